/*
 * Maps each entity kind to its fixed int code both ways: getIdentifier gives the code, and
 * parseByIdentifier finds the constant by scanning values() in order.
 */
package com.cyvavik.umovandroid.lib.type;

/**
 * The entity a custom field belongs to, as the server numbers it.
 */
public enum CustomFieldEntityType {
	PERSON(1),
	TASK(2),
	LOCATION(3),
	ITEM(4),
	TASK_ITEM(5),
	LOCATION_ITEM(6),
	CUSTOM_ENTITY(7),
	LOCATION_TYPE(8);

	private final int identifier;

	CustomFieldEntityType(int identifier) {
		this.identifier = identifier;
	}

	/**
	 * An unknown identifier gives null.
	 */
	public static CustomFieldEntityType parseByIdentifier(int identifier) {
		for (CustomFieldEntityType value : values()) {
			if (value.identifier == identifier)
				return value;
		}
		return null;
	}

	public int getIdentifier() {
		return identifier;
	}
}
