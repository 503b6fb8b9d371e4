/*
 * Maps rows of the TaskGPSState table to TaskGPSState objects and back, on top of the generic DAO
 * base. The base calls the overridden hooks: readFromCursor when it loads a row,
 * setContentValuesToCreateOrUpdate when it saves one, and getDefaultCriteriaToCompare to match an
 * object to its row by id. Rows are sorted by the ordination column, and the pagination hook
 * returns true. Boolean flags are written as booleans and read back as integers, where 1 means
 * true.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.CursorReader;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TaskGPSState;

public class TaskGPSStateDAO extends DAO<TaskGPSState> {

	public TaskGPSStateDAO(Context ctx) {
		super("TaskGPSState", ctx);
	}
	
	/**
	 * Filters only on taskId and returns the whole DataResult rather than one object, so a task
	 * can own several GPS state rows, listed in ordination order.
	 */
	public DataResult<TaskGPSState> retrieveByTaskId(long taskId) {
		
		Criteria c = new Criteria("taskId", taskId); 
		return this.retrieve(c);
		
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		String[] names = { "ordination" };
		return names;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskGPSState objectToCompare) {
		return new Criteria("id", objectToCompare.getId());
	}

	@Override
	protected TaskGPSState readFromCursor(Cursor cursor) {
		CursorReader cursorReader = new CursorReader(cursor);

		TaskGPSState obj = new TaskGPSState();

		obj.setId(cursorReader.getLong("id"));
		obj.setTaskId(cursorReader.getLong("taskId"));
		obj.setOrdination(cursorReader.getInt("ordination"));
		// Only a stored value of exactly 1 reads as true, so 0, or any other integer, reads as
		// false.
		obj.setInsideExecutionRadius(cursorReader.getInt("insideExecutionRadius") == 1);
		obj.setLastCalculatedDistanceToUser(cursorReader.getDouble("lastCalculatedDistanceToUser"));
		obj.setEnteredRadiusNow(cursorReader.getInt("enteredRadiusNow") == 1);
		obj.setLeftRadiusNow(cursorReader.getInt("leftRadiusNow") == 1);
		obj.setInsideExecutionRadiusAtLeastOnce(cursorReader.getInt("insideExecutionRadiusAtLeastOnce") == 1);
		obj.setAlertShownAndDismissedSinceEnteredRadius(cursorReader.getInt("alertShownAndDismissedSinceEnteredRadius") == 1);
		// The date and time stay as the stored text, with no parsing here.
		obj.setDateAndTime(cursorReader.getString("dateAndTime"));
		obj.setAlertShownAndDismissedSinceLeftRadius(cursorReader.getInt("alertShownAndDismissedSinceLeftRadius") == 1);
		
		return obj;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskGPSState taskGPSState, ContentValues values) {

		// An id of 0 is left out of the values, so the id column is not written with 0. Any
		// nonzero id is written as it is.
		if (taskGPSState.getId() != 0) {
			values.put("id", taskGPSState.getId());
		}

		values.put("taskId", taskGPSState.getTaskId());
		values.put("ordination", taskGPSState.getOrdination());
		// SQLite stores a boolean from ContentValues as 1 or 0, which matches the == 1 test in
		// readFromCursor.
		values.put("insideExecutionRadius", taskGPSState.isInsideExecutionRadius());
		values.put("lastCalculatedDistanceToUser", taskGPSState.getLastCalculatedDistanceToUser());
		values.put("enteredRadiusNow", taskGPSState.hasEnteredRadiusNow());
		values.put("leftRadiusNow", taskGPSState.hasLeftRadiusNow());
		values.put("insideExecutionRadiusAtLeastOnce", taskGPSState.wasInsideExecutionRadiusAtLeastOnce());
		values.put("alertShownAndDismissedSinceEnteredRadius", taskGPSState.wasAlertShownAndDismissedSinceEnteredRadius());
		values.put("dateAndTime", taskGPSState.getDateAndTime());
		values.put("alertShownAndDismissedSinceLeftRadius", taskGPSState.wasAlertShownAndDismissedSinceLeftRadius());
	}

	/**
	 * Returning true tells the base to fetch every matching row for this table instead of a page
	 * of them.
	 */
	@Override
	protected boolean isRetrieveAllWithoutPagination() {
		return true;
	}

}
