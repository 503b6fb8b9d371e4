/*
 * Joins one location to one item by their long ids, with its own id; all three read 0 until set,
 * and nothing here checks them against stored rows.
 */
package com.cyvavik.umovandroid.model;

public class LocationItem {
	private long id;
	private long locationId;
	private long itemId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}
}
