/*
 * Persists a CustomTheme in the CUSTOMTHEME table as three columns: a primary color and an icon
 * group, both stored as integers, and a field-type-icon flag. The flag is written as a boolean and
 * reads back as true only when the stored integer is 1.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;

public class CustomThemeDAO extends DAO<CustomTheme> {

	public CustomThemeDAO(Context context) {
		super("CUSTOMTHEME", context);
	}

	/**
	 * Supplies null as the criteria for matching a theme to a stored row.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomTheme model) {
		return null;
	}

	@Override
	protected CustomTheme readFromCursor(Cursor cursor) {
		CustomTheme customTheme = new CustomTheme();
		customTheme.setComponentsPrimaryColor(cursor.getInt(cursor.getColumnIndexOrThrow("componentsPrimaryColor")));
		customTheme.setButtonsIconsGroup(cursor.getInt(cursor.getColumnIndexOrThrow("buttonsIconsGroup")));
		customTheme.setShowFieldTypeIcon((cursor.getInt(cursor.getColumnIndexOrThrow("showFieldTypeIcon")) == 1));
		return customTheme;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(CustomTheme model, ContentValues values) {
		values.put("componentsPrimaryColor", model.getComponentsPrimaryColor());
		values.put("buttonsIconsGroup", model.getButtonsIconsGroup());
		values.put("showFieldTypeIcon", model.isShowFieldTypeIcon());
	}
}
