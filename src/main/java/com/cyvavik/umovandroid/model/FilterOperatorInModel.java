/*
 * The list is held by reference as given, not copied, so later changes made through the caller's
 * list show here; both fields stay null until set.
 */
package com.cyvavik.umovandroid.model;

import java.util.List;

/**
 * A "field in (ids)" filter: the field and its ids in the order given.
 */
public class FilterOperatorInModel {
	private String filter;
	private List<String> ids;

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
