/*
 * Links an item to a mix by their long ids, with its own id and an int ordination; every field
 * reads 0 until set.
 */
package com.cyvavik.umovandroid.model;

public class ItemMix {
	private long mixId;
	private long itemId;
	/**
	 * Position value kept as given; this class neither sorts by it nor checks it for duplicates.
	 */
	private int ordination;
	private long id;

	public long getMixId() {
		return mixId;
	}

	public void setMixId(long mixId) {
		this.mixId = mixId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public int getOrdination() {
		return ordination;
	}

	public void setOrdination(int ordination) {
		this.ordination = ordination;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
}
