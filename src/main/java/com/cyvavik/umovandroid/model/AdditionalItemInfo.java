/*
 * A free-text note, info, tied to one item within one section at one location, with its own id;
 * the accessors store and return values unchanged, and nothing here checks that the three ids
 * belong together.
 */
package com.cyvavik.umovandroid.model;

public class AdditionalItemInfo {
	private long id;
	private long locationId;
	private long sectionId;
	private long itemId;
	private String info;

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

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
