/*
 * Bundles the section being queried with two ready-made order-by strings and the flag that picks
 * between them, so the choice can be made wherever the model is passed. Nothing here makes the
 * choice itself: a caller reads the flag and then the matching getter. Any string left unset is
 * null.
 */
package com.cyvavik.umovandroid.model;

/**
 * The ordering choices of an item query: grouped or not, and the clause for each case.
 */
public class CustomSelectCriteriaItemClauseOrderByModel {
	/**
	 * Held by reference as set, so changes to that Section object are seen through this model.
	 */
	private Section section;
	private boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags;
	private String orderByWithGrouping;
	private String orderByWithoutGrouping;

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public boolean isItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags() {
		return itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags;
	}

	public void setItemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags(boolean itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags) {
		this.itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags = itemGroupingBySubgroupOrGroupOnlyRetrieveByItemTags;
	}

	public String getOrderByWithGrouping() {
		return orderByWithGrouping;
	}

	public void setOrderByWithGrouping(String orderByWithGrouping) {
		this.orderByWithGrouping = orderByWithGrouping;
	}

	public String getOrderByWithoutGrouping() {
		return orderByWithoutGrouping;
	}

	public void setOrderByWithoutGrouping(String orderByWithoutGrouping) {
		this.orderByWithoutGrouping = orderByWithoutGrouping;
	}
}
