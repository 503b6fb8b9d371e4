/*
 * Saves and restores a snapshot of where a task execution stands: the current task, task type,
 * activity type, activity task, section, master group, item group, item and activity historical
 * ids, plus whether the activity task was finalized. readFromCursor and
 * setContentValuesToCreateOrUpdate map these columns one to one. The DAO also returns true from
 * isRetrieveAllWithoutPagination, the base class's pagination switch.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.TaskExecutionManagerStorable;

public class TaskExecutionManagerStorableDAO extends DAO<TaskExecutionManagerStorable> {

	public TaskExecutionManagerStorableDAO(Context context) {
		super("TASKEXECUTIONMANAGERSTORABLE", context);
	}

	/**
	 * Overrides the base class hook to true for this table.
	 */
	@Override
	protected boolean isRetrieveAllWithoutPagination() {
		return true;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskExecutionManagerStorable object) {
		return new Criteria("id", object.getId());
	}

	@Override
	protected TaskExecutionManagerStorable readFromCursor(Cursor c) {
		TaskExecutionManagerStorable taskExecutionManagerStorable = new TaskExecutionManagerStorable();
		taskExecutionManagerStorable.setId(c.getLong(c.getColumnIndexOrThrow("id")));
		taskExecutionManagerStorable.setCurrentTaskId(c.getLong(c.getColumnIndexOrThrow("currentTaskId")));
		taskExecutionManagerStorable.setCurrentActivityTypeId(c.getLong(c.getColumnIndexOrThrow("currentActivityTypeId")));
		taskExecutionManagerStorable.setCurrentActivityTaskId(c.getLong(c.getColumnIndexOrThrow("currentActivityTaskId")));
		taskExecutionManagerStorable.setCurrentSectionId(c.getLong(c.getColumnIndexOrThrow("currentSectionId")));
		taskExecutionManagerStorable.setCurrentMasterGroupId(c.getLong(c.getColumnIndexOrThrow("currentMasterGroupId")));
		taskExecutionManagerStorable.setCurrentItemGroupId(c.getLong(c.getColumnIndexOrThrow("currentItemGroupId")));
		taskExecutionManagerStorable.setCurrentItemId(c.getLong(c.getColumnIndexOrThrow("currentItemId")));
		taskExecutionManagerStorable.setCurrentActivityHistoricalId(c.getLong(c.getColumnIndexOrThrow("currentActivityHistoricalId")));
		// activityTaskFinalized is true only when the stored integer is 1.
		taskExecutionManagerStorable.setActivityTaskFinalized(c.getInt(c.getColumnIndexOrThrow("activityTaskFinalized")) == 1);
		taskExecutionManagerStorable.setCurrentTaskTypeId(c.getLong(c.getColumnIndexOrThrow("currentTaskTypeId")));

		return taskExecutionManagerStorable;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskExecutionManagerStorable object, ContentValues cv) {
		// A zero id is left out of the values, and a non-zero id is written as given.
		if (object.getId() != 0) {
			cv.put("id", object.getId());
		}
		cv.put("currentTaskId", object.getCurrentTaskId());
		cv.put("currentActivityTypeId", object.getCurrentActivityTypeId());
		cv.put("currentActivityTaskId", object.getCurrentActivityTaskId());
		cv.put("currentSectionId", object.getCurrentSectionId());
		cv.put("currentMasterGroupId", object.getCurrentMasterGroupId());
		cv.put("currentItemGroupId", object.getCurrentItemGroupId());
		cv.put("currentItemId", object.getCurrentItemId());
		cv.put("currentActivityHistoricalId", object.getCurrentActivityHistoricalId());
		cv.put("activityTaskFinalized", object.isActivityTaskFinalized());
		cv.put("currentTaskTypeId", object.getCurrentTaskTypeId());
	}

}
