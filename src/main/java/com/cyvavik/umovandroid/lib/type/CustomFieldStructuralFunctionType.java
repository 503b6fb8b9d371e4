/*
 * Uses the same mapping as the other custom field types: each constant's string code equals its
 * name, except WITHOUT_STRUCTURAL_FUNCTION, which has the empty code. Lookup scans values() and
 * compares codes exactly, case included.
 */
package com.cyvavik.umovandroid.lib.type;

/**
 * The app function that a structural custom field feeds.
 */
public enum CustomFieldStructuralFunctionType {
	WITHOUT_STRUCTURAL_FUNCTION(""),
	DOWNTIME("DOWNTIME"),
	EXECUTION_RADIUS("EXECUTION_RADIUS"),
	EXECUTION_RADIUS_LEAVE("EXECUTION_RADIUS_LEAVE"),
	EXECUTION_TIME_EXCEEDED("EXECUTION_TIME_EXCEEDED"),
	ITEM_MIX("ITEM_MIX");

	private final String identifier;

	CustomFieldStructuralFunctionType(String identifier) {
		this.identifier = identifier;
	}

	/**
	 * An empty identifier is the field without one; an unknown identifier gives null.
	 */
	public static CustomFieldStructuralFunctionType parseByIdentifier(String identifier) {
		// A null identifier matches no code and gives null.
		for (CustomFieldStructuralFunctionType value : values()) {
			if (value.identifier.equals(identifier))
				return value;
		}
		return null;
	}

	public String getIdentifier() {
		return identifier;
	}
}
