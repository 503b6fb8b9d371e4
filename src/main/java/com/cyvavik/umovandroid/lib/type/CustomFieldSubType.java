/*
 * Two-way mapping between a subtype constant and its string code, where the empty code stands for
 * a field with no subtype; matching is exact and case-sensitive.
 */
package com.cyvavik.umovandroid.lib.type;

/**
 * The kind of content of a custom field that has one.
 */
public enum CustomFieldSubType {
	WITHOUT_SUB_TYPE(""),
	MULTIMEDIA_IMAGE("MULTIMEDIA_IMAGE");

	private final String identifier;

	CustomFieldSubType(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * An empty identifier is the field without one; an unknown identifier gives null.
	 */
	public static CustomFieldSubType parseByIdentifier(String identifier) {
		for (CustomFieldSubType value : values()) {
			if (value.identifier.equals(identifier))
				return value;
		}
		return null;
	}

	public String getIdentifier() {
		return identifier;
	}
}
