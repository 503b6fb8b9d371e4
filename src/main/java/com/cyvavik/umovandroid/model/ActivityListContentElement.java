/*
 * The four constructor values are fixed. The order column value and column values stay null until
 * a data source sets them, and toListableObject replaces a null with the description or the
 * external value respectively.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

/**
 * One row of a list field's data: its identifier (alternative id), description, object id and
 * external value.
 */
public class ActivityListContentElement {
	private final String identifier;
	private final String description;
	private final String objectId;
	private final String externalValue;
	private String orderColumnValue;
	private List<String> columnValues;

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

	public String getOrderColumnValue() {
		return orderColumnValue;
	}

	public void setOrderColumnValue(String orderColumnValue) {
		this.orderColumnValue = orderColumnValue;
	}

	/**
	 * The values of the columns shown in a grid, in the order of the content's field names.
	 */
	public List<String> getColumnValues() {
		return columnValues;
	}

	/**
	 * Stores the given list itself, so later changes to it show in this row.
	 */
	public void setColumnValues(List<String> columnValues) {
		this.columnValues = columnValues;
	}
}
