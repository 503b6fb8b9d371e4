/*
 * Wraps a Cursor so callers can read typed values by column name. Each getter looks up the column
 * index with getColumnIndexOrThrow on every call and reads from whatever row the cursor is on, so
 * the caller must move the cursor to a row before reading.
 */
package com.cyvavik.umovandroid.db;

import android.database.Cursor;

/**
 * Reads the current row of a cursor by column name. A column missing from the cursor throws
 * IllegalArgumentException.
 */
public class CursorReader {
	private final Cursor cursor;

	public CursorReader(Cursor cursor) {
		this.cursor = cursor;
	}

	public double getDouble(String columnName) {
		return cursor.getDouble(cursor.getColumnIndexOrThrow(columnName));
	}

	public int getInt(String columnName) {
		return cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
	}

	public long getLong(String columnName) {
		return cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
	}

	public String getString(String columnName) {
		return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
	}
}
