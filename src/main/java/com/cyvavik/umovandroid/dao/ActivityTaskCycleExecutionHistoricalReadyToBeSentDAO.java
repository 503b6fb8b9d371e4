/*
 * Keeps a second table of the same ActivityTaskCycleExecutionHistorical model, storing only id,
 * clientId, taskId and activityId. The sign of taskId splits the rows: separate methods fetch
 * negative taskIds and taskIds of zero or more. updateTaskId moves rows from one taskId to
 * another, e.g. from -5 to 1234, which shifts them from the first set into the second.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityTaskCycleExecutionHistorical;
import com.cyvavik.umovandroid.model.DataResult;

public class ActivityTaskCycleExecutionHistoricalReadyToBeSentDAO extends DAO<ActivityTaskCycleExecutionHistorical> {
    public ActivityTaskCycleExecutionHistoricalReadyToBeSentDAO(Context applicationContext) {
        super("ACTIVITYTASKCYCLEEXECUTIONHISTORICALREADYTOBESENT", applicationContext);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ActivityTaskCycleExecutionHistorical activityTaskCycleExecutionHistorical) {
        return new Criteria("id", activityTaskCycleExecutionHistorical.getId());
    }

    @Override
    protected ActivityTaskCycleExecutionHistorical readFromCursor(Cursor cursor) {
        // activityHistoricalId is neither read nor written for this table, so that field is never
        // set on objects built here.
        ActivityTaskCycleExecutionHistorical result = new ActivityTaskCycleExecutionHistorical();

        result.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        result.setClientId(cursor.getLong(cursor.getColumnIndexOrThrow("clientId")));
        result.setTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("taskId")));
        result.setActivityId(cursor.getLong(cursor.getColumnIndexOrThrow("activityId")));

        return result;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ActivityTaskCycleExecutionHistorical activityTaskCycleExecutionHistorical, ContentValues values) {
        // Unlike the historical DAO, the id is put into the values even when it is 0.
        values.put("id", activityTaskCycleExecutionHistorical.getId());
        values.put("clientId", activityTaskCycleExecutionHistorical.getClientId());
        values.put("taskId", activityTaskCycleExecutionHistorical.getTaskId());
        values.put("activityId", activityTaskCycleExecutionHistorical.getActivityId());
    }

    public DataResult<ActivityTaskCycleExecutionHistorical> retrieveDuplicatedTaskWithoutCentralIdYet() {
        // Selects rows with a negative taskId, e.g. -3, which can never also satisfy the condition
        // in retrieveWithTaskWithCentralId.
        return retrieve(new Criteria("taskId", "<", 0));
    }

    public DataResult<ActivityTaskCycleExecutionHistorical> retrieveWithTaskWithCentralId() {
        // For whole-number taskIds, "> -1" means 0 or more, so together with the method above
        // every row falls into exactly one of the two sets.
        return retrieve(new Criteria("taskId", ">", -1));
    }

    public void updateTaskId(long previousTaskId, long newTaskId) {
        // The statement is built by appending the two numbers. For example, previousTaskId -5 and
        // newTaskId 1234 give "... set taskId = 1234 where taskId = -5", which rewrites every row
        // holding the old id in one statement.
        doQueryBySQL("update ACTIVITYTASKCYCLEEXECUTIONHISTORICALREADYTOBESENT set taskId = " + newTaskId + " where taskId = " + previousTaskId);
    }

    public DataResult<ActivityTaskCycleExecutionHistorical> deleteByTaskAndActivityTask(long taskId, long activityTaskId) {
        // Both conditions must hold, so only rows matching that task and that activity together
        // are removed.
        return delete(new Criteria("taskId", taskId).and("activityId", activityTaskId));
    }
}
