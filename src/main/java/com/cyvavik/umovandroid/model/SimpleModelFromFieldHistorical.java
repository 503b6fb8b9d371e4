/*
 * Stores three strings only through setters; each value is kept as given and is null until its
 * setter runs.
 */
package com.cyvavik.umovandroid.model;

/**
 * One answer of a list field as downloaded with an activity historical: internal value as id,
 * external value, and the custom entity entry it came from ("0" when none).
 */
public class SimpleModelFromFieldHistorical {
	private String id;
	private String value;
	/**
	 * A string, so the "0" for no entry is text, not a number.
	 */
	private String objectId;

	public void setId(String id) {
		this.id = id;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
