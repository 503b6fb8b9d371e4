/*
 * Holds list rows as five parallel vectors that ActivityListContent.toListableObject fills one row
 * at a time, and get rebuilds a single row as a SimpleModel. Callers add to the vectors through
 * the getters, so index i in every vector must belong to the same row.
 */
package com.cyvavik.umovandroid.lib.vo;

import java.util.List;
import java.util.Vector;

/**
 * The rows of a list field's data as parallel columns: identifier (alternative id), value
 * (description), object id, order column value and external value of each row.
 */
public class ListableObject {

	private final Vector<String> listIdentifiers = new Vector<String>();
	private final Vector<String> listValues = new Vector<String>();
	private final Vector<String> listObjectIds = new Vector<String>();
	private final Vector<String> orderColumnValues = new Vector<String>();
	private final Vector<List<String>> externalValuesList = new Vector<List<String>>();

	/**
	 * Row index as a model; the external value falls back to the value.
	 */
	public SimpleModel get(int index) {
		// Identifiers and values must have an entry at index, or Vector.get throws
		// ArrayIndexOutOfBoundsException. Object ids may be shorter, and a missing one becomes
		// null.
		SimpleModel model = new SimpleModel(listIdentifiers.get(index), listValues.get(index),
				index < listObjectIds.size() ? listObjectIds.get(index) : null);
		if (index < externalValuesList.size())
			model.setExternalValue(String.join(" - ", externalValuesList.get(index)));
		return model;
	}

	public Vector<List<String>> getExternalValuesList() {
		return externalValuesList;
	}

	public Vector<String> getListIdentifiers() {
		return listIdentifiers;
	}

	public Vector<String> getListObjectIds() {
		return listObjectIds;
	}

	public Vector<String> getListValues() {
		return listValues;
	}

	public Vector<String> getOrderColumnValues() {
		return orderColumnValues;
	}
}
