/*
 * Base for the item query builders that CustomSelectCriteriaItemFactory returns. It passes the
 * section, the validation flag and the cached item ids on to CustomCriteriaItem, and its text is
 * whatever getSql produced.
 */
package com.cyvavik.umovandroid.dao.customcriteria;

import android.content.Context;

import com.cyvavik.umovandroid.model.Section;

import java.util.List;

/**
 * An item query builder whose text is the statement its subclass built.
 */
public abstract class CustomSelectCriteriaItem extends CustomCriteriaItem {

	public CustomSelectCriteriaItem(Context context, Section section, boolean skipValidationFilter, List<Long> itemCacheIds) {
		super(context, section, skipValidationFilter, itemCacheIds);
	}

	@Override
	public String toString() {
		return getSql().toString();
	}
}
