/*
 * Collects the rows and header names that a data source loads, both as mutable lists filled
 * through the getters, and toListableObject turns the rows into ListableObject's parallel columns.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.lib.vo.ListableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The data of a list field: its rows and the names of the columns shown for them.
 */
public class ActivityListContent {
	private final List<ActivityListContentElement> elements = new ArrayList<>();
	private final List<String> fieldsNamesToShow = new ArrayList<>();

	public List<ActivityListContentElement> getElements() {
		return elements;
	}

	public List<String> getFieldsNamesToShow() {
		return fieldsNamesToShow;
	}

	/**
	 * The rows as the parallel columns that the list components read, in row order.
	 */
	public ListableObject toListableObject() {
		ListableObject listableObject = new ListableObject();
		for (ActivityListContentElement element : elements) {
			listableObject.getListIdentifiers().add(element.getIdentifier());
			listableObject.getListValues().add(element.getDescription());
			// Added even when null, so all five columns keep the same index for each row.
			listableObject.getListObjectIds().add(element.getObjectId());
			// A row without an order column value is ordered by its description.
			listableObject.getOrderColumnValues().add(element.getOrderColumnValue() != null ? element.getOrderColumnValue() : element.getDescription());
			// A grid row passes its column values, which ListableObject.get joins as "A - B".
			// Other rows pass a one-element list holding the external value.
			listableObject.getExternalValuesList().add(element.getColumnValues() != null ? element.getColumnValues() : Collections.singletonList(element.getExternalValue()));
		}
		return listableObject;
	}
}
