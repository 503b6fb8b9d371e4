/*
 * Pairs an item id with a groupingDuplicatedItem value as two plain long fields, both 0 until
 * their setters run.
 */
package com.cyvavik.umovandroid.model;

public class ItemIdAndGroupingDuplicatedItem {
	private long itemId;
	/**
	 * Kept as a long and returned exactly as set; nothing here ties it to a stored item.
	 */
	private long groupingDuplicatedItem;

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public long getGroupingDuplicatedItem() {
		return groupingDuplicatedItem;
	}

	public void setGroupingDuplicatedItem(long groupingDuplicatedItem) {
		this.groupingDuplicatedItem = groupingDuplicatedItem;
	}
}
