/*
 * A button inflated from layout XML and then set up once through configureButton, which stores its
 * targets and sets its label and left icon; after that, only the section can be replaced.
 */
package com.cyvavik.umovandroid.model.larepublica;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

/**
 * A button of the check data screen that knows the section, and the item, it acts on, and the
 * divider line drawn with it.
 */
public class CheckDataButton extends AppCompatButton {
	private Item item;
	private Section section;
	private View line;

	/**
	 * The only constructor is the one that takes attributes, which is the one used when inflating
	 * from layout XML.
	 */
	public CheckDataButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void configureButton(Item item, Section section, int iconResourceId, String text, View line) {
		this.item = item;
		this.section = section;
		this.line = line;
		setText(text);
		// The icon goes on the left side only; the zeros leave top, right and bottom without a
		// drawable, and an icon id of 0 clears the left one too.
		setCompoundDrawablesWithIntrinsicBounds(iconResourceId, 0, 0, 0);
	}

	public Item getItem() {
		return item;
	}

	public View getLine() {
		return line;
	}

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}
}
