package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.EnabledActivity;

public class EnabledActivityDAO extends DAO<EnabledActivity> {

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "description" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(EnabledActivity item) {
		// The criteria is built from the item's id alone, so the description plays no part in it.
		return new Criteria ("id", item.getId());
	}

	public EnabledActivityDAO(Context context) {
		super("ENABLEDACTIVITY", context);
	}

	@Override
	protected EnabledActivity readFromCursor(Cursor cursor) {
		EnabledActivity out = new EnabledActivity();
		// getColumnIndexOrThrow throws IllegalArgumentException if the query did not select this
		// column.
		out.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		out.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		return out;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(EnabledActivity model, ContentValues contentValues) {
		contentValues.put("id", model.getId());
		contentValues.put("description", model.getDescription());
	}
	
}
