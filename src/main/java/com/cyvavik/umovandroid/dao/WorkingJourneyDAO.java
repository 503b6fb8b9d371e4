/*
 * Stores WorkingJourney records in the WORKINGJOURNEY table through the generic DAO base. The base
 * calls back here to build ContentValues on write, to rebuild objects from cursor rows on read,
 * and to match records by task id and date. The activity-id and nonconformity lists are stored as
 * comma-separated text and split again on read, and the duplicate flag is stored as 1 or 0. Extra
 * queries fetch or delete by task id, and list rows still flagged as coming from a duplicated
 * task. updateTaskId moves rows to another task id and clears that flag.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.WorkingJourney;

import java.util.List;

public class WorkingJourneyDAO extends DAO<WorkingJourney> {

	/**
	 * One converter serves both list columns: it joins the lists in
	 * setContentValuesToCreateOrUpdate and splits them in readFromCursor.
	 */
	private StringUtils stringUtils = new StringUtils();

    public WorkingJourneyDAO(Context context) {
    	super("WORKINGJOURNEY", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
    	return new String[] {"taskId"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(WorkingJourney workingJourney) {
    	return new Criteria("taskId",
				workingJourney.getTaskId()).and("date",
				workingJourney.getDate());
    }

    /**
     * Looks up one task's journey on one date with the same taskId-and-date criteria as the match
     * key and returns only the first result. The date string must match the format stored in the
     * date column, or nothing is found.
     */
    public WorkingJourney getWorkingJourneyByTaskIdAndCurrentDate(long taksId, String currentDate) {
    	DataResult<WorkingJourney> workingJourneyByCurrentDate = this
				.retrieve(new Criteria("taskId",
						taksId).and("date",
						currentDate));
		WorkingJourney workingJourney = workingJourneyByCurrentDate.getFirstElementFromQueryResult();
		return workingJourney;
    }

    public DataResult<WorkingJourney> retrieveByTaskId(long taksId) {
    	return this.retrieve(new Criteria("taskId",
    			taksId));
    }

    /**
     * Removes the journey rows of the given task on every date and returns the DataResult from the
     * base delete.
     */
    public DataResult<WorkingJourney> deleteByTaskId(long taksId) {
    	return this.delete(new Criteria("taskId",
    			taksId));
    }

    /**
     * Moves all journeys of oldTaskId to newTaskId with one raw SQL statement and clears the
     * duplicate flag in the same statement, so the moved rows drop out of
     * retrieveDuplicatedTaskWithoutCentralIdYet. Both ids are longs appended directly, so no
     * quoting is needed. For example, updateTaskId(7, 1200) runs "update WORKINGJOURNEY set taskId
     * = 1200, fromDuplicatedTaskWithoutCentralIdYet = 0 where taskId = 7".
     */
    public void updateTaskId(long oldTaskId, long newTaskId) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("update WORKINGJOURNEY");
    	sql.append(" set ").append("taskId").append(" = ").append(newTaskId);
		sql.append(", ").append("fromDuplicatedTaskWithoutCentralIdYet").append(" = 0");
    	sql.append(" where ").append("taskId").append(" = ").append(oldTaskId);
    	this.doQueryBySQL(sql.toString());
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(WorkingJourney workingJourney, ContentValues contentValues) {
    	contentValues.put("taskId", workingJourney.getTaskId());
    	contentValues.put("date", workingJourney.getDate());
    	contentValues.put("clientId", workingJourney.getClientId());
    	contentValues.put("agentId", workingJourney.getAgentId());
    	contentValues.put("dateHourFirstExecution", workingJourney.getDateHourFirstExecution());
    	contentValues.put("dateHourLastExecution", workingJourney.getDateHourLastExecution());
    	contentValues.put("totalTaskTime", workingJourney.getTotalTaskTime());
    	contentValues.put("totalWorkedTime", workingJourney.getTotalWorkedTime());
    	contentValues.put("totalNotWorkedTime", workingJourney.getTotalNotWorkedTime());
    	contentValues.put("totalTimeWithoutExecution", workingJourney.getTotalTimeWithoutExecution());
    	contentValues.put("totalTraveledDistance", workingJourney.getTotalTraveledDistance());
		contentValues.put("negativeExecution", workingJourney.getNegativeExecution());
    	contentValues.put("totalExecutedActivities", workingJourney.getTotalExecutedActivities());
		// Activity ids go into one comma-separated text column. readFromCursor splits it on the
		// same separator, so both sides must change together.
		String listOfActivityIds = stringUtils.convertListOfLongAsStringWithSeparator(",", workingJourney.getActivitiesIds());
    	contentValues.put("activitiesIds", listOfActivityIds);
		// SQLite stores this boolean as 1 or 0, and readFromCursor turns it back into a boolean
		// with an == 1 test.
		contentValues.put("fromDuplicatedTaskWithoutCentralIdYet", workingJourney.isFromDuplicatedTaskWithoutCentralIdYet());
		String listOfNonConformities = stringUtils.convertListOfStringAsStringWithSeparator(",", workingJourney.getNonconformities());
		contentValues.put("nonconformities", listOfNonConformities);
		contentValues.put("locationCoordinate", workingJourney.getLocationCoordinate());
		contentValues.put("expectedTraveledDistance", workingJourney.getExpectedTraveledDistance());
		contentValues.put("expectedTaskTime", workingJourney.getExpectedTaskTime());
    }

    @Override
    protected WorkingJourney readFromCursor(Cursor cursor) {
    	WorkingJourney workingJourney = new WorkingJourney();
    	workingJourney.setTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("taskId")));
    	workingJourney.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
    	workingJourney.setClientId(cursor.getLong(cursor.getColumnIndexOrThrow("clientId")));
    	workingJourney.setAgentId(cursor.getLong(cursor.getColumnIndexOrThrow("agentId")));
    	workingJourney.setDateHourFirstExecution(cursor.getString(cursor.getColumnIndexOrThrow("dateHourFirstExecution")));
    	workingJourney.setDateHourLastExecution(cursor.getString(cursor.getColumnIndexOrThrow("dateHourLastExecution")));
    	workingJourney.setTotalTaskTime(cursor.getString(cursor.getColumnIndexOrThrow("totalTaskTime")));
    	workingJourney.setTotalWorkedTime(cursor.getString(cursor.getColumnIndexOrThrow("totalWorkedTime")));
    	workingJourney.setTotalNotWorkedTime(cursor.getString(cursor.getColumnIndexOrThrow("totalNotWorkedTime")));
    	workingJourney.setTotalTimeWithoutExecution(cursor.getString(cursor.getColumnIndexOrThrow("totalTimeWithoutExecution")));
    	workingJourney.setTotalTraveledDistance(cursor.getDouble(cursor.getColumnIndexOrThrow("totalTraveledDistance")));
		workingJourney.setNegativeExecution(cursor.getString(cursor.getColumnIndexOrThrow("negativeExecution")));
    	workingJourney.setTotalExecutedActivities(cursor.getInt(cursor.getColumnIndexOrThrow("totalExecutedActivities")));
    	String listOfActivityIdsAsString = cursor.getString(cursor.getColumnIndexOrThrow("activitiesIds"));
		List<Long> activitiesIds = stringUtils.convertStringWithSeparatorAsListOfLong(",", listOfActivityIdsAsString);
		workingJourney.setActivitiesIds(activitiesIds);
		// Any stored value other than 1 reads as false.
		int fromDuplicatedTaskWithoutCentralIdYet = cursor.getInt(cursor.getColumnIndexOrThrow("fromDuplicatedTaskWithoutCentralIdYet"));
		workingJourney.setFromDuplicatedTaskWithoutCentralIdYet(fromDuplicatedTaskWithoutCentralIdYet == 1);
		String listOfNonconformitiesAsString = cursor.getString(cursor.getColumnIndexOrThrow("nonconformities"));
		List<String> nonconformities = stringUtils.convertStringWithSeparatorAsListOfString(",", listOfNonconformitiesAsString);
		workingJourney.setNonconformities(nonconformities);
		workingJourney.setLocationCoordinate(cursor.getString(cursor.getColumnIndexOrThrow("locationCoordinate")));
		workingJourney.setExpectedTraveledDistance(cursor.getDouble(cursor.getColumnIndexOrThrow("expectedTraveledDistance")));
		workingJourney.setExpectedTaskTime(cursor.getString(cursor.getColumnIndexOrThrow("expectedTaskTime")));
        return workingJourney;
    }

	/**
	 * Finds journeys still flagged as coming from a duplicated task. After updateTaskId clears the
	 * flag, those rows no longer match.
	 */
	public DataResult<WorkingJourney> retrieveDuplicatedTaskWithoutCentralIdYet() {
		return this.retrieve(new Criteria("fromDuplicatedTaskWithoutCentralIdYet",
				Boolean.TRUE));
	}
}
