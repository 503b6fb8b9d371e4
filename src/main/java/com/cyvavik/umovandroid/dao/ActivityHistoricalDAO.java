/*
 * Maps ActivityHistorical objects to and from rows of the ACTIVITYHISTORICAL table for the generic
 * DAO base, and adds lookups by task and activity. setContentValuesToCreateOrUpdate builds the
 * values the base writes, and readFromCursor turns each row back into an object. Booleans go in
 * through ContentValues and are read back as integers compared to 1. getDefaultCriteriaToCompare
 * matches single records by id, and getOrderByCollumnNames sorts results by id.
 * replaceTaskIdWithCentralId moves every historical of one task id to another id in a single
 * update and marks them as no longer using an internal task id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

public class ActivityHistoricalDAO extends DAO<ActivityHistorical> {

    public ActivityHistoricalDAO(Context context) {
        // The table name given to the base class, which runs every query and update against it.
        super("ACTIVITYHISTORICAL", context);
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ActivityHistorical historical, ContentValues values) {

        // An id of 0 counts as not yet saved, so the column is left out and the insert does not
        // supply an id. Any other id is written as it is.
        if (historical.getId() != 0) {
            values.put("id", historical.getId());
        }

        values.put("taskId", historical.getTaskId());
        values.put("activityId", historical.getActivityId());
        values.put("dateAndTimeStart", historical.getDateAndTimeStart());
        values.put("dateAndTimeFinish", historical.getDateAndTimeFinish());
        values.put("photoIdentifier", historical.getIdentifier());
        // Booleans are stored as ContentValues Boolean entries; readFromCursor only takes the
        // value 1 as true.
        values.put("changeStatusToReturnedFromField", historical.isChangeStatusToReturnedFromField());
        values.put("syncCounter", historical.getSyncCounter());
        // Lists are stored as single strings: written through getCompletedSectionsIdsAsString,
        // then read back raw into setCompletedSectionsIdsList.
        values.put("completedSectionsIdsList", historical.getCompletedSectionsIdsAsString());
        values.put("taskUsingInternalId", historical.isTaskUsingInternalId());
        values.put("activityTaskDescription", historical.getActivityTaskDescription());
        values.put("activityTaskAlternativeId", historical.getActivityTaskAlternativeId());
        values.put("completedItemGroupsIdsList", historical.getCompletedItemGroupsList());
        values.put("waitingForMandatorySync", historical.isWaitingForMandatorySync());
        values.put("locationDescription", historical.getLocationDescription());
        values.put("backgroundExecution", historical.isBackgroundExecution());
        values.put("blockActivityTaskExecutionEdit", historical.isBlockActivityTaskExecutionEdit());
        values.put("completed", historical.isCompleted());
        values.put("requestHistoricalApproval", historical.isRequestHistoricalApproval());
        values.put("hasAudioByActivityTask", historical.isHasAudioByActivityTask());
        values.put("downloadedActivityHistoricalId", historical.getDownloadedActivityHistoricalId());
        values.put("mediaHistoricalCount", historical.getMediaHistoricalCount());
        values.put("originHistoricalId", historical.getOriginHistoricalId());
        values.put("activityTaskHasFinalized", historical.isActivityTaskHasFinalized());
        values.put("activitiesTaskIdsHiddenByValidationExpressionList", historical.getActivitiesTaskIdsHiddenByValidationExpression());
    }

    @Override
    protected ActivityHistorical readFromCursor(Cursor cursor) {

        ActivityHistorical historical = new ActivityHistorical();

        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so every
        // column read here has to be in the query result.
        historical.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        historical.setTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("taskId")));
        historical.setActivityId(cursor.getLong(cursor.getColumnIndexOrThrow("activityId")));
        historical.setDateAndTimeStart(cursor.getString(cursor.getColumnIndexOrThrow("dateAndTimeStart")));
        historical.setDateAndTimeFinish(cursor.getString(cursor.getColumnIndexOrThrow("dateAndTimeFinish")));
        historical.setIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("photoIdentifier")));
        // Any stored value other than 1, including 0, reads as false.
        historical.setChangeStatusToReturnedFromField(cursor.getInt(cursor.getColumnIndexOrThrow("changeStatusToReturnedFromField")) == 1);
        historical.setSyncCounter(cursor.getLong(cursor.getColumnIndexOrThrow("syncCounter")));
        historical.setCompletedSectionsIdsList(cursor.getString(cursor.getColumnIndexOrThrow("completedSectionsIdsList")));
        historical.setTaskUsingInternalId(cursor.getInt(cursor.getColumnIndexOrThrow("taskUsingInternalId")) == 1);
        historical.setActivityTaskDescription(cursor.getString(cursor.getColumnIndexOrThrow("activityTaskDescription")));
        historical.setActivityTaskAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("activityTaskAlternativeId")));
        historical.setCompletedItemGroupsList(cursor.getString(cursor.getColumnIndexOrThrow("completedItemGroupsIdsList")));
        historical.setWaitingForMandatorySync(cursor.getInt(cursor.getColumnIndexOrThrow("waitingForMandatorySync")) == 1);
        historical.setLocationDescription(cursor.getString(cursor.getColumnIndexOrThrow("locationDescription")));
        historical.setBackgroundExecution(cursor.getInt(cursor.getColumnIndexOrThrow("backgroundExecution")) == 1);
        historical.setBlockActivityTaskExecutionEdit(cursor.getInt(cursor.getColumnIndexOrThrow("blockActivityTaskExecutionEdit")) == 1);
        historical.setRequestHistoricalApproval(cursor.getInt(cursor.getColumnIndexOrThrow("requestHistoricalApproval")) == 1);
        historical.setHasAudioByActivityTask(cursor.getInt(cursor.getColumnIndexOrThrow("hasAudioByActivityTask")) == 1);
        historical.setOriginHistoricalId(cursor.getLong(cursor.getColumnIndexOrThrow("originHistoricalId")));
        historical.setCompleted(cursor.getInt(cursor.getColumnIndexOrThrow("completed")) == 1);
        historical.setDownloadedActivityHistoricalId(cursor.getLong(cursor.getColumnIndexOrThrow("downloadedActivityHistoricalId")));
        historical.setMediaHistoricalCount(cursor.getInt(cursor.getColumnIndexOrThrow("mediaHistoricalCount")));
        historical.setActivityTaskHasFinalized((cursor.getInt(cursor.getColumnIndexOrThrow("activityTaskHasFinalized")) == 1));
        historical.setActivitiesTaskIdsHiddenByValidationExpression(cursor.getString(cursor.getColumnIndexOrThrow("activitiesTaskIdsHiddenByValidationExpressionList")));

        return historical;
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // The base sorts retrieved records by id.
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ActivityHistorical historical) {
        // Records are matched to rows by id alone.
        return new Criteria("id", historical.getId());
    }

    /**
     * Replaces the taskId of the historicals with the central id and marks them as not using an internal task id
     *
     * @param oldId        current task id
     * @param newCentralId central task id
     */
    public void replaceTaskIdWithCentralId(long oldId, long newCentralId) {

        // Every row whose taskId equals oldId is updated in one statement, whatever its activity.
        // If no rows match, nothing changes.
        Criteria criteria = new Criteria("taskId", oldId);
        ContentValues values = new ContentValues();
        values.put("taskId", newCentralId);
        values.put("taskUsingInternalId", false);

        update(values, criteria);
    }

    public DataResult<ActivityHistorical> retrieveByActivityId(long activityId){
        Criteria criteria = new Criteria("activityId", activityId);
        return retrieve(criteria);
    }

    public DataResult<ActivityHistorical> retrieveByTask(long taskId) {
        Criteria criteria = new Criteria("taskId", taskId);
        return retrieve(criteria);
    }

    public DataResult<ActivityHistorical> retrieveByTaskAndActivityTask(long taskId, long activityTaskId) {
        Criteria criteria = new Criteria("taskId", taskId);
        criteria.and("activityId", activityTaskId);
        // Rows from background execution are left out, so only historicals made in the foreground
        // for this task and activity task come back.
        criteria.and("backgroundExecution", false);
        return retrieve(criteria);
    }

    public DataResult<ActivityHistorical> retrieveByTaskIdAndActivityIdNotIn(long taskId, List<Long> activityIds) {
        Criteria criteria = new Criteria("taskId", taskId);
        // An empty list adds no filter, so every historical of the task is returned.
        if (activityIds.size() > 0) {
            // Builds a raw SQL condition. For example, ids [5, 7] give "activityId not in(5,7,"
            // and deleteCharAt then removes the trailing comma to make "activityId not in(5,7)".
            // Each id is written through longValue, so only numbers go into the text.
            StringBuilder sql = new StringBuilder("activityId not in(");
            for (Long id : activityIds) {
                sql.append(id.longValue()).append(',');
            }
            sql.deleteCharAt(sql.length() - 1);
            sql.append(')');
            criteria.and(new Criteria(sql.toString()));
        }

        return retrieve(criteria);
    }

    public boolean thereAreIncompletedHistoricals(Task task){
        // True when at least one row for the task's id has completed stored as false.
        return getRecordsCount(new Criteria("completed", false).and("taskId", task.getId())) > 0;
    }
}
