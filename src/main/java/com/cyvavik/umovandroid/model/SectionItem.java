/*
 * Places one item in one section, with its own id, a mandatory flag and an int ordination; the
 * numbers read 0 and mandatory reads false until set.
 */
package com.cyvavik.umovandroid.model;

public class SectionItem {
	private long id;
	private long sectionId;
	private long itemId;
	/**
	 * Defaults to false, so an instance built without setMandatory reads as not mandatory.
	 */
	private boolean mandatory;
	/**
	 * Kept as given; any sorting by it happens outside this class.
	 */
	private int ordination;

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

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public int getOrdination() {
		return ordination;
	}

	public void setOrdination(int ordination) {
		this.ordination = ordination;
	}
}
