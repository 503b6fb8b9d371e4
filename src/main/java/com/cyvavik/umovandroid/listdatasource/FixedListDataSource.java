/*
 * Parses the stored text again on each loadData, trims identifier and description, and skips blank
 * rows, so "a=A; ;b" gives rows ("a", "A") and ("b", "b").
 */
package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.ActivityListContentElement;

/**
 * A list written in the field itself: rows separated by ";", each "identificador=descrição", or
 * one text that is both.
 */
public class FixedListDataSource extends ListDataSource {

	private final String listData;

	public FixedListDataSource(String listData) {
		this.listData = listData;
	}

	@Override
	protected ActivityListContent loadData() {
		ActivityListContent content = new ActivityListContent();
		if (listData == null || listData.trim().isEmpty()) {
			return content;
		}
		for (String row : listData.split(";")) {
			if (row.trim().isEmpty()) {
				continue;
			}
			// Only the first '=' splits a row, so "a=b=c" gives identifier "a" and description
			// "b=c".
			int separator = row.indexOf('=');
			String identifier = separator < 0 ? row.trim() : row.substring(0, separator).trim();
			String description = separator < 0 ? row.trim() : row.substring(separator + 1).trim();
			// Fixed rows have an empty object id, and the description doubles as the external
			// value.
			content.getElements().add(new ActivityListContentElement(identifier, description, "", description));
		}
		return content;
	}
}
