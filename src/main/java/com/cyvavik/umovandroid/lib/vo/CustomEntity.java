/*
 * Plain data holder with getters and setters and no checks; id starts at 0 and the strings start
 * as null until set.
 */
package com.cyvavik.umovandroid.lib.vo;

/**
 * A custom entity: a table of entries that the server defines, with its custom fields.
 */
public class CustomEntity {

	private long id;
	private String description;
	/**
	 * Stored as given and never parsed here.
	 */
	private String customFieldsAsString;

	public String getCustomFieldsAsString() {
		return customFieldsAsString;
	}

	public String getDescription() {
		return description;
	}

	public long getId() {
		return id;
	}

	public void setCustomFieldsAsString(String customFieldsAsString) {
		this.customFieldsAsString = customFieldsAsString;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(long id) {
		this.id = id;
	}
}
