/*
 * Stores one record per task holding a date-and-time string for a task whose execution time was
 * exceeded. Rows are matched by taskId rather than a separate id, and changeTaskId re-points
 * existing rows when a task's id changes. Reading goes through the CursorReader helper instead of
 * direct column-index lookups.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.CursorReader;
import com.cyvavik.umovandroid.model.TaskExceededExecutionTime;

public class TaskExceededExecutionTimeDAO extends DAO<TaskExceededExecutionTime> {

	public TaskExceededExecutionTimeDAO(Context context) {
		super("TaskExceededExecutionTime", context);
	}

	/**
	 * Rewrites taskId on all rows of the old task and returns nothing.
	 */
	public void changeTaskId(long oldTaskId, long newTaskId) {
		ContentValues cv = new ContentValues();
		cv.put("taskId", newTaskId);

		update(cv, new Criteria("taskId", oldTaskId));
	}

	/**
	 * Counts rows for the task through the Criteria-based count, which lets callers check whether
	 * a record already exists.
	 */
	public long getRecordsCountForTaskId(long taskId) {
		Criteria c = new Criteria("taskId", taskId);
		return getRecordsCount(c);
	}

	/**
	 * taskId acts as the key, so each task is expected to have at most one matching row.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskExceededExecutionTime object){
		return new Criteria("taskId", object.getTaskId());
	}

	@Override
	protected TaskExceededExecutionTime readFromCursor(Cursor c){
		TaskExceededExecutionTime obj = new TaskExceededExecutionTime();
		CursorReader r = new CursorReader(c);
		obj.setTaskId( r.getLong("taskId") );
		obj.setDateAndTime( r.getString("dateAndTime") );
		
		return obj;
	}



	@Override
	protected void setContentValuesToCreateOrUpdate(TaskExceededExecutionTime object, ContentValues cv){
		cv.put("taskId", object.getTaskId());
		cv.put("dateAndTime", object.getDateAndTime());
	}

}
