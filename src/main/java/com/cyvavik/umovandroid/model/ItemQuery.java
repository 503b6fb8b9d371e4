/*
 * Keeps the query type as an int and the search words as a string; searchKeywords comes back
 * exactly as set, null until then.
 */
package com.cyvavik.umovandroid.model;

/**
 * A search of items: the words typed and the kind of search the mobile parameters set.
 */
public class ItemQuery {
	private int queryType;
	private String searchKeywords;

	public void setQueryType(int queryType) {
		this.queryType = queryType;
	}

	public String getSearchKeywords() {
		return searchKeywords;
	}

	public void setSearchKeywords(String searchKeywords) {
		this.searchKeywords = searchKeywords;
	}
}
