/*
 * Upgrades the schema by comparing every table in DataBaseCreator.TABLES with the live database,
 * one table and one column at a time.
 */
package com.cyvavik.umovandroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Brings an older database to the current schema, keeping its rows: tables that are missing are
 * created, and columns that are missing are added to the tables that exist.
 */
public class DataBaseUpdater {

	public DataBaseUpdater(Context context) {
	}

	public void upgradeToVersion(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String[] table : DataBaseCreator.TABLES) {
			db.execSQL(DataBaseCreator.createTableStatement(table));
			// Entry 0 is the table name and each later entry is a column definition whose first
			// word is the column name; for example, "status INTEGER" gives status.
			for (int i = 1; i < table.length; i++) {
				// Every definition must contain a space after the name; otherwise indexOf returns
				// -1 and substring throws.
				String column = table[i].substring(0, table[i].indexOf(' '));
				// A primary key can't be added by ALTER TABLE; it is there when the table is.
				if (!DataBaseManager.isColumnExists(db, table[0], column) && !table[i].contains("PRIMARY KEY")) {
					db.execSQL("ALTER TABLE " + table[0] + " ADD COLUMN " + table[i]);
				}
			}
		}
	}
}
