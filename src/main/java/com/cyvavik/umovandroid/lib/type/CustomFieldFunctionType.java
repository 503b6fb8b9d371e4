/*
 * Maps string codes to constants and back; WITHOUT_FUNCTION carries the empty code, so a stored
 * empty string reads back as that constant rather than as null.
 */
package com.cyvavik.umovandroid.lib.type;

/**
 * What fills a custom field by itself.
 */
public enum CustomFieldFunctionType {
	WITHOUT_FUNCTION(""),
	CURRENT_DATE("CURRENT_DATE"),
	CURRENT_TIME("CURRENT_TIME");

	private final String identifier;

	CustomFieldFunctionType(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * An empty identifier is the field without one; an unknown identifier gives null.
	 */
	public static CustomFieldFunctionType parseByIdentifier(String identifier) {
		for (CustomFieldFunctionType value : values()) {
			// A null identifier matches nothing and gives null.
			if (value.identifier.equals(identifier))
				return value;
		}
		return null;
	}

	public String getIdentifier() {
		return identifier;
	}
}
