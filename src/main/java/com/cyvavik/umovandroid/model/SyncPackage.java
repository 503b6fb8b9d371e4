/*
 * One stored package: a long id and its data as a single string, kept as given.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

public class SyncPackage implements AutoIncrementIndex {
	private long id;
	/**
	 * Null until set; no parsing of the data happens here.
	 */
	private String data;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
