/*
 * One flag chooses between two kinds of lookup: when customFieldFieldType is true, field names a
 * custom field by id, and when it is false, propertyColumnName names a column of the entry;
 * fieldIsNumeric marks the field's value as numeric.
 */
package com.cyvavik.umovandroid.model.retroalimentation;

/**
 * One condition used to find the custom entity entry that an answer feeds back: either a custom
 * field (by id) or a property column of the entry.
 */
public class RetroalimentationCriteria {
	private String field;
	private boolean fieldIsNumeric;
	private boolean customFieldFieldType;
	private String propertyColumnName;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public boolean isFieldIsNumeric() {
		return fieldIsNumeric;
	}

	public void setFieldIsNumeric(boolean fieldIsNumeric) {
		this.fieldIsNumeric = fieldIsNumeric;
	}

	public boolean isCustomFieldFieldType() {
		return customFieldFieldType;
	}

	/**
	 * The negation of the flag, so every criterion is exactly one of the two kinds; a new instance
	 * counts as a property criterion because the flag starts false.
	 */
	public boolean isPropertyFieldType() {
		return !customFieldFieldType;
	}

	public void setCustomFieldFieldType(boolean customFieldFieldType) {
		this.customFieldFieldType = customFieldFieldType;
	}

	public String getPropertyColumnName() {
		return propertyColumnName;
	}

	public void setPropertyColumnName(String propertyColumnName) {
		this.propertyColumnName = propertyColumnName;
	}
}
