/*
 * Links one section to one item group by their long ids, with its own id; all three are 0 until
 * set and nothing here checks them against stored rows.
 */
package com.cyvavik.umovandroid.model;

public class SectionItemGroup {
	private long id;
	private long sectionId;
	private long itemGroupId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getItemGroupId() {
		return itemGroupId;
	}

	public void setItemGroupId(long itemGroupId) {
		this.itemGroupId = itemGroupId;
	}
}
