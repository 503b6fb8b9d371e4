/*
 * Holds one section, its item entries and its views, plus three display flags; the two lists are
 * final and filled through their getters, and every flag starts false.
 */
package com.cyvavik.umovandroid.model.sectionsandconference;

import android.view.View;

import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * A section on the conference screen with its answered items, and the views that show it.
 */
public class SectionConference {
	private Section section;
	private final List<ItemConference> itemsConferences = new ArrayList<>();
	private final List<View> views = new ArrayList<>();
	/**
	 * Set from outside; the class does not derive it from the items list.
	 */
	private boolean sectionWithoutItems;
	private boolean expanded;
	/**
	 * Kept apart from expanded: expanded tracks whether the section itself is open, while this
	 * tracks whether all of its items' answers are open.
	 */
	private boolean allItemsAnswersExpanded;

	public List<ItemConference> getItemsConferences() {
		return itemsConferences;
	}

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public List<View> getViews() {
		return views;
	}

	/**
	 * True when some item of the section holds an answer.
	 */
	public boolean hasSomeHistoricalFromSection() {
		// Stops at the first item whose answer list is not empty, so items holding 0 and then 3
		// answers return true at the second; an empty item list returns false.
		for (ItemConference itemConference : itemsConferences) {
			if (!itemConference.getFieldHistoricals().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	public boolean isAllItemsAnswersExpanded() {
		return allItemsAnswersExpanded;
	}

	public void setAllItemsAnswersExpanded(boolean allItemsAnswersExpanded) {
		this.allItemsAnswersExpanded = allItemsAnswersExpanded;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isSectionWithoutItems() {
		return sectionWithoutItems;
	}

	public void setSectionWithoutItems(boolean sectionWithoutItems) {
		this.sectionWithoutItems = sectionWithoutItems;
	}
}
