/*
 * An id and a description for a kind of location; id defaults to 0 and description to null.
 */
package com.cyvavik.umovandroid.model;

public class LocationType {
	private long id;
	private String description;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
