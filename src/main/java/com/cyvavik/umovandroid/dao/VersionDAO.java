/*
 * Maps the VERSION table to plain strings through the generic DAO base: each record is the single
 * version column, written from the string, read back as a string and matched by its own value.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;

public class VersionDAO extends DAO<String> {

	public VersionDAO(Context context) {
		super("VERSION", context);
	}

	@Override
    protected Criteria getDefaultCriteriaToCompare(String version) {
        return new Criteria("version", version);
    }

	@Override
	protected String readFromCursor(Cursor cursor) {
		return cursor.getString(cursor
				.getColumnIndexOrThrow("version"));
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(String version,
			ContentValues contentValues) {
		contentValues.put("version", version);
	}

}
