/*
 * Stores WorkingJourneySchedule rows in the WORKINGJOURNEYSCHEDULE table through the generic DAO
 * base. The base calls back here to write each field into ContentValues, to rebuild objects from
 * cursor rows, and to match records by id. Each row holds a day of week and three start/finish
 * time pairs stored as text.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.WorkingJourneySchedule;

public class WorkingJourneyScheduleDAO extends DAO<WorkingJourneySchedule> {

	public WorkingJourneyScheduleDAO(Context context) {
		super("WORKINGJOURNEYSCHEDULE", context);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "dayOfWeek" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(WorkingJourneySchedule workingJourneySchedule) {
		// Records are matched by id alone; workingJourneyScheduleId is stored but plays no part in
		// matching.
		return new Criteria("id", workingJourneySchedule.getId());
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(WorkingJourneySchedule workingJourneySchedule, ContentValues contentValues) {
		// The id is written as a column too, so the stored row keeps the value that the match
		// criteria compare against.
		contentValues.put("id", workingJourneySchedule.getId());
		contentValues.put("workingJourneyScheduleId", workingJourneySchedule.getWorkingJourneyScheduleId());
		contentValues.put("dayOfWeek", workingJourneySchedule.getDayOfWeek());
		contentValues.put("startTime1", workingJourneySchedule.getStartTime1());
		contentValues.put("finishTime1", workingJourneySchedule.getFinishTime1());
		contentValues.put("startTime2", workingJourneySchedule.getStartTime2());
		contentValues.put("finishTime2", workingJourneySchedule.getFinishTime2());
		contentValues.put("startTime3", workingJourneySchedule.getStartTime3());
		contentValues.put("finishTime3", workingJourneySchedule.getFinishTime3());
	}

	@Override
	protected WorkingJourneySchedule readFromCursor(Cursor cursor) {
		WorkingJourneySchedule workingJourneySchedule = new WorkingJourneySchedule();
		workingJourneySchedule.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		workingJourneySchedule.setWorkingJourneyScheduleId(cursor.getLong(cursor.getColumnIndexOrThrow("workingJourneyScheduleId")));
		// dayOfWeek is read as an int and the six time columns as strings, the same types that
		// setContentValuesToCreateOrUpdate writes.
		workingJourneySchedule.setDayOfWeek(cursor.getInt(cursor.getColumnIndexOrThrow("dayOfWeek")));
		workingJourneySchedule.setStartTime1(cursor.getString(cursor.getColumnIndexOrThrow("startTime1")));
		workingJourneySchedule.setFinishTime1(cursor.getString(cursor.getColumnIndexOrThrow("finishTime1")));
		workingJourneySchedule.setStartTime2(cursor.getString(cursor.getColumnIndexOrThrow("startTime2")));
		workingJourneySchedule.setFinishTime2(cursor.getString(cursor.getColumnIndexOrThrow("finishTime2")));
		workingJourneySchedule.setStartTime3(cursor.getString(cursor.getColumnIndexOrThrow("startTime3")));
		workingJourneySchedule.setFinishTime3(cursor.getString(cursor.getColumnIndexOrThrow("finishTime3")));
		return workingJourneySchedule;
	}

}
