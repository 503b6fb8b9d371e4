/*
 * Its only state is a long id, 0 until setId runs; implementing Serializable lets subclasses be
 * serialized along with it.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Base of the models kept in a table under a numeric id.
 */
public class BaseEntity implements Serializable {
	private long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
