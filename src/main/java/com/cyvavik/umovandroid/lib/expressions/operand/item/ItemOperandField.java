package com.cyvavik.umovandroid.lib.expressions.operand.item;

/**
 * The item attribute that an item operand reads: its type and the identifier written in the
 * formula (a custom field id for CUSTOMFIELD).
 */
public class ItemOperandField {

	private final ItemOperandFieldType type;
	private final String identifier;

	public ItemOperandField(ItemOperandFieldType type, String identifier) {
		this.type = type;
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public ItemOperandFieldType getType() {
		return type;
	}
}
