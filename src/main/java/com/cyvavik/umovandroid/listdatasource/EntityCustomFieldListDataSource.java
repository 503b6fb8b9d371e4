/*
 * Reuses the parent's loading of a custom entity's entries with an empty column list, but
 * overrides addElements. Each entry then yields one row per value of the configured field instead
 * of one row for the entry itself.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.ActivityListContent;
import com.cyvavik.umovandroid.model.ActivityListContentElement;

import java.util.Collections;

/**
 * The values that one custom field holds across a custom entity's entries, one row each; a field
 * that points at another entity gives that entity's entries.
 */
public class EntityCustomFieldListDataSource extends CustomEntityListDataSource {

	private final String customFieldIdentifier;

	public EntityCustomFieldListDataSource(Context context, long customEntityId, String customFieldIdentifier) {
		// The empty column list means no headers are added and mustShowListAsGrid returns false.
		super(context, customEntityId, Collections.<String>emptyList());
		this.customFieldIdentifier = customFieldIdentifier;
	}

	@Override
	protected void addElements(ActivityListContent content, CustomEntityEntry entry) {
		for (SimpleModel value : customEntityEntryService.getEntryValueToFieldIdentifier(customFieldIdentifier, entry)) {
			// A field without a value gives an empty model, which is no row.
			if (value.getDescription() == null || value.getDescription().isEmpty()) {
				continue;
			}
			// Uses the value's own object id when it has one. Otherwise the owning entry's id is
			// used, so a value without an object id on entry 42 gets "42".
			String objectId = value.getObjectId() != null ? value.getObjectId() : String.valueOf(entry.getId());
			content.getElements().add(new ActivityListContentElement(value.getAlternativeId(), value.getDescription(), objectId, value.getDescription()));
		}
	}
}
