/*
 * Maps the TASKTYPE table to TaskType objects, and keys every row by centralId instead of a local
 * id. The compare criteria, retrieveById and getKeyField all name centralId, so the base and
 * callers find a type by its central identifier. Lists are sorted by description. Each boolean
 * flag is an integer column that reads as true only when it equals 1.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.TaskType;

import java.util.List;

public class TaskTypeDAO extends DAO<TaskType> {

	public TaskTypeDAO(Context ctx) {
		super("TASKTYPE", ctx);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		String[] names = { "description" };
		return names;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskType objectToCompare) {
		return new Criteria("centralId", objectToCompare.getCentralId());
	}

	@Override
	protected TaskType readFromCursor(Cursor cursor) {
		TaskType obj = new TaskType();

		obj.setCentralId(cursor.getLong(cursor.getColumnIndexOrThrow("centralId")));
		obj.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		// Each of these has* and enable/can flags follows the same rule: a stored 1 is true, and
		// anything else is false.
		obj.setHasEarlyStart(cursor.getInt(cursor.getColumnIndexOrThrow("hasEarlyStart")) == 1);
		obj.setHasLateStart(cursor.getInt(cursor.getColumnIndexOrThrow("hasLateStart")) == 1);
		obj.setHasEarlyEnd(cursor.getInt(cursor.getColumnIndexOrThrow("hasEarlyEnd")) == 1);
		obj.setHasLateEnd(cursor.getInt(cursor.getColumnIndexOrThrow("hasLateEnd")) == 1);
		obj.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));
		obj.setEnableChat(cursor.getInt(cursor.getColumnIndexOrThrow("enableChat")) == 1);
		obj.setTasksCanBeScripted(cursor.getInt(cursor.getColumnIndexOrThrow("tasksCanBeScripted")) == 1);
		obj.setCanCreateTask(cursor.getInt(cursor.getColumnIndexOrThrow("canCreateTask")) == 1);

		return obj;
	}

	/**
	 * Filters on canCreateTask = true and returns only the bare list, without the DataResult
	 * wrapper.
	 */
	public List<TaskType> retrieveCanCreateTask() {
		Criteria c = new Criteria("canCreateTask", true);
		return this.retrieve(c).getQueryResult();
	}

	/**
	 * This override reads its argument as a centralId, not a local row id. It gives the first
	 * match, which can be null when no row matches, as the null check in TaskItemDAO relies on.
	 */
	@Override
	public TaskType retrieveById(long centralId) {

		Criteria c = new Criteria("centralId", centralId);
		
		return this.retrieve(c).getFirstElementFromQueryResult();
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskType taskType, ContentValues values) {

		values.put("centralId", taskType.getCentralId());
		values.put("description", taskType.getDescription());
		values.put("hasEarlyStart", taskType.isHasEarlyStart());
		values.put("hasLateStart", taskType.isHasLateStart());
		values.put("hasEarlyEnd", taskType.isHasEarlyEnd());
		values.put("hasLateEnd", taskType.isHasLateEnd());
		values.put("alternativeId", taskType.getAlternativeId());
		values.put("enableChat", taskType.isEnableChat());
		values.put("tasksCanBeScripted", taskType.isTasksCanBeScripted());
		values.put("canCreateTask", taskType.isCanCreateTask());
	}

	/**
	 * Tells the base that centralId is the key column, in line with the compare criteria above.
	 */
	@Override
	public String getKeyField() {
		return "centralId";
	}
}
