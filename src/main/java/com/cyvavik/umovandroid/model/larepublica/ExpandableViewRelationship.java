/*
 * Ties one hideable container to its expand button and a section id; expandOrHide toggles only
 * this card, while expandView and hideView act only when the given id matches, so they can be
 * called on every card at once.
 */
package com.cyvavik.umovandroid.model.larepublica;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An item card's hideable container and its expand button, turned upside down while expanded.
 * A section's expand-all or hide-all reaches only the cards of that section.
 */
public class ExpandableViewRelationship {
	private final long sectionId;
	private final LinearLayout containerToHide;
	private final ImageView expandButton;

	public ExpandableViewRelationship(long sectionId, LinearLayout containerToHide, ImageView expandButton) {
		this.sectionId = sectionId;
		this.containerToHide = containerToHide;
		this.expandButton = expandButton;
	}

	/**
	 * Sets visibility and rotation together so the arrow always matches the card's state: GONE
	 * pairs with 0 degrees and VISIBLE with 180.
	 */
	private void show(boolean expanded) {
		containerToHide.setVisibility(expanded ? View.VISIBLE : View.GONE);
		expandButton.setRotation(expanded ? 180 : 0);
	}

	public void expandOrHide() {
		// Any state other than VISIBLE, including INVISIBLE, counts as hidden, so calling this
		// expands the card.
		show(containerToHide.getVisibility() != View.VISIBLE);
	}

	public void expandView(long sectionId) {
		if (this.sectionId == sectionId) {
			show(true);
		}
	}

	public long getSectionId() {
		return sectionId;
	}

	public void hideView(long sectionId) {
		if (this.sectionId == sectionId) {
			show(false);
		}
	}
}
