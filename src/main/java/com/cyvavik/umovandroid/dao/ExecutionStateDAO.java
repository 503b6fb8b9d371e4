package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ExecutionState;

public class ExecutionStateDAO extends DAO<ExecutionState> {

	public ExecutionStateDAO(Context context) {
		super("EXECUTIONSTATE", context);
	}


	@Override
	protected Criteria getDefaultCriteriaToCompare(ExecutionState item) {
		// The criteria uses no field of the item, so every ExecutionState yields the same empty
		// criteria.
		return new Criteria ();
	}

	@Override
	protected ExecutionState readFromCursor(Cursor cursor) {
		ExecutionState out = new ExecutionState();
		// Every column is read with getLong, so each stored value comes back as a long. A column
		// missing from the cursor throws IllegalArgumentException.
		out.setIncompleteItemTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("incompleteItemTaskId")));
		out.setIncompleteItemActivityId(cursor.getLong(cursor.getColumnIndexOrThrow("incompleteItemActivityId")));
		out.setIncompleteItemSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("incompleteItemSectionId")));
		out.setIncompleteItemSubgroupId(cursor.getLong(cursor.getColumnIndexOrThrow("incompleteItemSubgroupId")));
		out.setIncompleteItemId(cursor.getLong(cursor.getColumnIndexOrThrow("incompleteItemId")));
		out.setIncompleteGroupingDuplicateItemId(cursor.getLong(cursor.getColumnIndexOrThrow("incompleteGroupingDuplicateItemId")));
		out.setIncompleteActivityHistoricalId(cursor.getLong(cursor.getColumnIndexOrThrow("incompleteActivityHistoricalId")));
		return out;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ExecutionState model, ContentValues contentValues) {
		// These keys must match the names read in readFromCursor, or a saved value would not load
		// back.
		contentValues.put("incompleteItemTaskId", model.getIncompleteItemTaskId());
		contentValues.put("incompleteItemActivityId", model.getIncompleteItemActivityId());
		contentValues.put("incompleteItemSectionId", model.getIncompleteItemSectionId());
		contentValues.put("incompleteItemSubgroupId", model.getIncompleteItemSubgroupId());
		contentValues.put("incompleteItemId", model.getIncompleteItemId());
		contentValues.put("incompleteGroupingDuplicateItemId", model.getIncompleteGroupingDuplicateItemId());
		contentValues.put("incompleteActivityHistoricalId", model.getIncompleteActivityHistoricalId());
	}
	
}
