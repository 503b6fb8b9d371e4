/*
 * Mutable holder of one item and its answers; the answers list starts empty and can be replaced,
 * while the views list is final and is filled through its getter.
 */
package com.cyvavik.umovandroid.model.sectionsandconference;

import android.view.View;

import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * An item on the conference screen with its answers, and the views that show it.
 */
public class ItemConference {
	private Item item;
	private List<FieldHistorical> fieldHistoricals = new ArrayList<>();
	private final List<View> views = new ArrayList<>();
	/**
	 * Starts false, so a new item reads as collapsed.
	 */
	private boolean expanded;

	public List<FieldHistorical> getFieldHistoricals() {
		return fieldHistoricals;
	}

	public void setFieldHistoricals(List<FieldHistorical> fieldHistoricals) {
		this.fieldHistoricals = fieldHistoricals;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public List<View> getViews() {
		return views;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	/**
	 * The item's heading in the conference PDF; its answers follow it.
	 */
	public String toHtml() {
		// Wraps the description in a level-two heading, so a description of Pump gives
		// <h2>Pump</h2>; a null description prints as null, and a null item throws
		// NullPointerException.
		return "<h2>" + item.getDescription() + "</h2>";
	}
}
