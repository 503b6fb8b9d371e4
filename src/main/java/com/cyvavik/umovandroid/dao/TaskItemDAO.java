/*
 * Stores the link rows between a task and an item (id, taskId, itemId) through the generic DAO
 * base, and matches each object to its row by id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.TaskItem;

public class TaskItemDAO extends DAO<TaskItem> {

	public TaskItemDAO(Context ctx) {
		super("TASKITEM", ctx);
	}

	/**
	 * Both taskId and itemId must match. The method returns the id of the first matching row, or 0
	 * when no row matches.
	 */
	public long getIdByTaskAndItem(long taskId, long itemId) {
		Criteria c = new Criteria("taskId", taskId).and("itemId", itemId);
		TaskItem taskItem = this.retrieve(c).getFirstElementFromQueryResult();
		return taskItem == null ? 0 : taskItem.getId();
	}

	public boolean hasItemsOnTask(long taskId) {
		// The numeric taskId is concatenated into the SQL, and any count above zero gives true.
		int count = this.getRecordsCountBySQL("select count(1) from TaskItem where taskId = " + taskId);
		return count > 0;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskItem objectToCompare) {
		return new Criteria("id", objectToCompare.getId());
	}

	@Override
	protected TaskItem readFromCursor(Cursor cursor) {
		TaskItem obj = new TaskItem();

		obj.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		obj.setTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("taskId")));
		obj.setItemId(cursor.getLong(cursor.getColumnIndexOrThrow("itemId")));

		return obj;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskItem taskItem, ContentValues values) {

		// Unlike the DAOs that skip an id of 0, this one always writes the id column, even when it
		// is 0.
		values.put("id", taskItem.getId());
		values.put("taskId", taskItem.getTaskId());
		values.put("itemId", taskItem.getItemId());

	}
}
