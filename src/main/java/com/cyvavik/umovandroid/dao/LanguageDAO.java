/*
 * Maps rows of the LANGUAGE table as pairs of key and expression, and identifies each row by its
 * key alone.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Language;

public class LanguageDAO extends DAO<Language>{
	public LanguageDAO(Context context) {
		super("LANGUAGE", context);
	}

	@Override
	protected Language readFromCursor(Cursor cursor) {
		Language language = new Language();
		language.setKey(cursor.getString(cursor.getColumnIndexOrThrow("key")));
		language.setExpression(cursor.getString(cursor.getColumnIndexOrThrow("expression")));
		return language;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Language language) {
		// The key alone identifies a row, so two Language objects with the same key count as the
		// same record.
		return new Criteria("key", language.getKey());
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Language language, ContentValues contentValues) {
		contentValues.put("key", language.getKey());
		contentValues.put("expression", language.getExpression());
	}
}
