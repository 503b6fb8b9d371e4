/*
 * Stores WorkingJourney records in the WORKINGJOURNEYREADYTOBESENT table through the generic DAO
 * base, with the same columns and conversions as the WORKINGJOURNEY table. The base calls back
 * here to build ContentValues on write, to rebuild objects from cursor rows on read, and to match
 * records by task id and date. Rows fall into two sets by the duplicate flag: flagged rows can be
 * listed in full, and unflagged rows are fetched at most ten at a time. updateTaskId moves rows to
 * a new task id and clears the flag.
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

public class WorkingJourneyReadyToBeSentDAO extends DAO<WorkingJourney> {

	/**
	 * Joins the activity-id and nonconformity lists into comma-separated text on write and splits
	 * them back on read.
	 */
	private StringUtils stringUtils = new StringUtils();

    public WorkingJourneyReadyToBeSentDAO(Context context) {
    	super("WORKINGJOURNEYREADYTOBESENT", context);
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
     * Moves every row of oldTaskId to newTaskId and resets the duplicate flag to 0 in one raw SQL
     * statement, so the moved rows move from the flagged set to the unflagged one. For example,
     * updateTaskId(3, 4500) runs "update WORKINGJOURNEYREADYTOBESENT set taskId = 4500,
     * fromDuplicatedTaskWithoutCentralIdYet = 0 where taskId = 3".
     */
    public void updateTaskId(long oldTaskId, long newTaskId) {
    	StringBuilder sql = new StringBuilder();
    	sql.append("update WORKINGJOURNEYREADYTOBESENT");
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
		// The list goes into one text column. The split in readFromCursor uses the same ","
		// separator, so both must change together.
		String listOfActivityIds = stringUtils.convertListOfLongAsStringWithSeparator(",", workingJourney.getActivitiesIds());
    	contentValues.put("activitiesIds", listOfActivityIds);
		// The boolean is stored as 1 or 0 and is rebuilt in readFromCursor by comparing with 1.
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
		int fromDuplicatedTaskWithoutCentralIdYet = cursor.getInt(cursor.getColumnIndexOrThrow("fromDuplicatedTaskWithoutCentralIdYet"));
		// Any stored value other than 1 becomes false.
		workingJourney.setFromDuplicatedTaskWithoutCentralIdYet(fromDuplicatedTaskWithoutCentralIdYet == 1);
		String listOfNonconformitiesAsString = cursor.getString(cursor.getColumnIndexOrThrow("nonconformities"));
		List<String> nonconformities = stringUtils.convertStringWithSeparatorAsListOfString(",", listOfNonconformitiesAsString);
		workingJourney.setNonconformities(nonconformities);
		workingJourney.setLocationCoordinate(cursor.getString(cursor.getColumnIndexOrThrow("locationCoordinate")));
		workingJourney.setExpectedTraveledDistance(cursor.getDouble(cursor.getColumnIndexOrThrow("expectedTraveledDistance")));
		workingJourney.setExpectedTaskTime(cursor.getString(cursor.getColumnIndexOrThrow("expectedTaskTime")));
        return workingJourney;
    }

	public DataResult<WorkingJourney> retrieveDuplicatedTaskWithoutCentralIdYet() {
		// Lists every row still flagged as coming from a duplicated task.
		return this.retrieve(new Criteria("fromDuplicatedTaskWithoutCentralIdYet", Boolean.TRUE));
	}

	/**
	 * Returns rows whose duplicate flag is false and passes 10 to retrieve as the cap named in the
	 * method name. Rows re-pointed by updateTaskId join this set.
	 */
	public DataResult<WorkingJourney> retrieveWithTaskWithCentralIdLimit10() {
		return this.retrieve(new Criteria("fromDuplicatedTaskWithoutCentralIdYet", Boolean.FALSE), 10);
	}
}
