/*
 * Links one tag string to an item through the item's id. It is Serializable so instances can be
 * passed in serialized form.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Representa uma tag associada a um item
 */
public class ItemTag implements Serializable {

private long itemId;
private String tag;

public long getItemId() {
	return itemId;
}

public String getTag() {
	return tag;
}

public void setItemId(long itemId) {
	this.itemId = itemId;
}

public void setTag(String tag) {
	this.tag = tag;
}

}
