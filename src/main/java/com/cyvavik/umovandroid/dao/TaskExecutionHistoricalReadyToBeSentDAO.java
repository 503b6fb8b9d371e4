/*
 * Holds a separate table of task execution historical entries, using the same
 * TaskExecutionHistorical model and column mapping as the main historical DAO. Entries can be
 * deleted per task or in bulk by a list of ids through deleteSentHistoricals.
 * replaceTaskIdWithCentralId re-points a task's entries to a new id, and results are ordered by
 * id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;

import java.util.List;

public class TaskExecutionHistoricalReadyToBeSentDAO extends DAO<TaskExecutionHistorical> {

	public TaskExecutionHistoricalReadyToBeSentDAO(Context context) {
		super("TASKEXECUTIONHISTORICALREADYTOBESENT", context);
	}

	public DataResult<TaskExecutionHistorical> deleteByTaskId(long taskId) {
		Criteria c = new Criteria("taskId", taskId);
		return delete(c);
	}
	
	/**
	 * Deletes by primary key using an IN criterion over the whole list in one call.
	 */
	public DataResult<TaskExecutionHistorical> deleteSentHistoricals(List<Long> listOfRemoteHistoricalIds) {
		return delete(new Criteria("id", "IN", listOfRemoteHistoricalIds));
	}
	
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}
	
	/**
	 * Same task id rewrite as in the main historical table, applied to this table's rows.
	 */
	public void replaceTaskIdWithCentralId(long oldIdToReplace, long newTaskId) {
		Criteria c = new Criteria("taskId", oldIdToReplace);

		ContentValues cv = new ContentValues();
		cv.put("taskId", newTaskId);

		update(cv, c);
	}	
	
	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskExecutionHistorical object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected TaskExecutionHistorical readFromCursor(Cursor c) {
		TaskExecutionHistorical historical = new TaskExecutionHistorical();
		historical.setId(c.getLong(c.getColumnIndexOrThrow("id")));
		historical.setTaskId(c.getLong(c.getColumnIndexOrThrow("taskId")));
		historical.setHistoricalType(c.getInt(c.getColumnIndexOrThrow("historicalType")));
		historical.setDateAndTime(c.getString(c.getColumnIndexOrThrow("dateAndTime")));
		historical.setSyncCounter(c.getLong(c.getColumnIndexOrThrow("syncCounter")));
		historical.setActivityHistoricalId(c.getLong(c.getColumnIndexOrThrow("activityHistoricalId")));
		historical.setBackgroundExecution(c.getInt(c.getColumnIndexOrThrow("backgroundExecution")) == 1);

		return historical;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskExecutionHistorical object, ContentValues cv) {
		// A zero id is left out of the values, and a non-zero id is written as given.
		if (object.getId() != 0) {
			cv.put("id", object.getId());
		}
		cv.put("taskId", object.getTaskId());
		cv.put("historicalType", object.getHistoricalType());
		cv.put("dateAndTime", object.getDateAndTime());
		cv.put("syncCounter", object.getSyncCounter());
		cv.put("activityHistoricalId", object.getActivityHistoricalId());
		cv.put("backgroundExecution", object.isBackgroundExecution());
	}
}
