/*
 * Carries one count with the ids it belongs to; groupId or masterGroupId names the group, and the
 * other can stay 0, the default for an unset long.
 */
package com.cyvavik.umovandroid.model;

/**
 * How many items an item group, or a master group, holds.
 */
public class CountItemsFromMasterGroupOrItemGroup {
	private int itemsCounter;
	private long groupId;
	private long masterGroupId;

	public int getItemsCounter() {
		return itemsCounter;
	}

	public void setItemsCounter(int itemsCounter) {
		this.itemsCounter = itemsCounter;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getMasterGroupId() {
		return masterGroupId;
	}

	public void setMasterGroupId(long masterGroupId) {
		this.masterGroupId = masterGroupId;
	}
}
