package com.cyvavik.umovandroid.model;

/**
 * One row of a list field's data: its identifier (alternative id), description, object id and
 * external value.
 */
public class ActivityListContentElement {
	private final String identifier;
	private final String description;
	private final String objectId;
	private final String externalValue;

	public ActivityListContentElement(String identifier, String description, String objectId, String externalValue) {
		this.identifier = identifier;
		this.description = description;
		this.objectId = objectId;
		this.externalValue = externalValue;
	}

	public String getDescription() {
		return description;
	}

	public String getExternalValue() {
		return externalValue;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getObjectId() {
		return objectId;
	}
}
