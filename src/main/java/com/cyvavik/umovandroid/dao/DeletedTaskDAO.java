/*
 * Maps DeletedTask objects to rows of the DELETEDTASKS table, with columns taskId and locationId,
 * and supplies the ordering, matching, reading and writing hooks that the generic DAO base calls.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DeletedTask;

public class DeletedTaskDAO extends DAO<DeletedTask> {

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "taskId" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(DeletedTask item) {
		// Only the item's taskId is the comparison key, and locationId is ignored.
		return new Criteria ("taskId", item.getTaskId());
	}

	public DeletedTaskDAO(Context context) {
		super("DELETEDTASKS", context);
	}

	@Override
	protected DeletedTask readFromCursor(Cursor cursor) {
		DeletedTask out = new DeletedTask();
		// This throws if the cursor's projection lacks either column.
		out.setTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("taskId")));
		out.setLocationId(cursor.getLong(cursor.getColumnIndexOrThrow("locationId")));
		return out;
	}


	@Override
	protected void setContentValuesToCreateOrUpdate(DeletedTask model,ContentValues out) {
		out.put("taskId", model.getTaskId());
		out.put("locationId", model.getLocationId());
	}

}
