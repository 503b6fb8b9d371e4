/*
 * Maps ActivityHistorical objects to and from rows of the ACTIVITYHISTORICALREADYTOBESENT table.
 * It uses the same column layout as ActivityHistoricalDAO, except that this mapping neither writes
 * nor reads blockActivityTaskExecutionEdit or completed. Rows are found by their own id, by
 * originHistoricalId or by task id. Sent rows are removed by a list of ids, and background rows by
 * their flag. Counts back the checks for whether anything is waiting, and the task id can be
 * replaced with a central id the same way as in the historical table.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;

public class ActivityHistoricalReadyToBeSentDAO extends DAO<ActivityHistorical> {

    public ActivityHistoricalReadyToBeSentDAO(Context context) {
        super("ACTIVITYHISTORICALREADYTOBESENT", context);
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ActivityHistorical historical, ContentValues values) {

        // The id is always written, even when it is 0, so a stored row keeps whatever id the
        // object carries. Lookups here by id rely on that.
        values.put("id", historical.getId());
        values.put("taskId", historical.getTaskId());
        values.put("activityId", historical.getActivityId());
        values.put("dateAndTimeStart", historical.getDateAndTimeStart());
        values.put("dateAndTimeFinish", historical.getDateAndTimeFinish());
        values.put("photoIdentifier", historical.getIdentifier());
        values.put("changeStatusToReturnedFromField", historical.isChangeStatusToReturnedFromField());
        values.put("syncCounter", historical.getSyncCounter());
        values.put("completedSectionsIdsList", historical.getCompletedSectionsIdsAsString());
        values.put("taskUsingInternalId", historical.isTaskUsingInternalId());
        values.put("activityTaskDescription", historical.getActivityTaskDescription());
        values.put("activityTaskAlternativeId", historical.getActivityTaskAlternativeId());
        values.put("completedItemGroupsIdsList", historical.getCompletedItemGroupsList());
        values.put("waitingForMandatorySync", historical.isWaitingForMandatorySync());
        values.put("locationDescription", historical.getLocationDescription());
        values.put("backgroundExecution", historical.isBackgroundExecution());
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

        historical.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        historical.setTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("taskId")));
        historical.setActivityId(cursor.getLong(cursor.getColumnIndexOrThrow("activityId")));
        historical.setDateAndTimeStart(cursor.getString(cursor.getColumnIndexOrThrow("dateAndTimeStart")));
        historical.setDateAndTimeFinish(cursor.getString(cursor.getColumnIndexOrThrow("dateAndTimeFinish")));
        historical.setIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("photoIdentifier")));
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
        historical.setRequestHistoricalApproval(cursor.getInt(cursor.getColumnIndexOrThrow("requestHistoricalApproval")) == 1);
        historical.setHasAudioByActivityTask(cursor.getInt(cursor.getColumnIndexOrThrow("hasAudioByActivityTask")) == 1);
        historical.setDownloadedActivityHistoricalId(cursor.getLong(cursor.getColumnIndexOrThrow("downloadedActivityHistoricalId")));
        historical.setMediaHistoricalCount(cursor.getInt(cursor.getColumnIndexOrThrow("mediaHistoricalCount")));
        // Other boolean columns below follow the same rule, where only 1 reads as true.
        historical.setOriginHistoricalId(cursor.getInt(cursor.getColumnIndexOrThrow("originHistoricalId")));
        historical.setActivityTaskHasFinalized((cursor.getInt(cursor.getColumnIndexOrThrow("activityTaskHasFinalized")) == 1));
        historical.setActivitiesTaskIdsHiddenByValidationExpression(cursor.getString(cursor.getColumnIndexOrThrow("activitiesTaskIdsHiddenByValidationExpressionList")));

        return historical;
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // The base sorts retrieved rows by id.
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ActivityHistorical historical) {
        // Records are matched to rows by id alone.
        return new Criteria("id", historical.getId());
    }

    public boolean thereIsActivityHistoricalReadyToBeSent(long activityHistoricalId) {
        // True only when exactly one row has this id. No row gives false.
        return getRecordsCount(new Criteria("id", activityHistoricalId)) == 1;
    }

    public DataResult<ActivityHistorical> retrieveByOriginHistoricalId(long originHistoricalId) {
        // Returns the rows whose originHistoricalId equals the given value, which can be none, one
        // or several.
        return retrieve(new Criteria("originHistoricalId", originHistoricalId));
    }

    /**
     * Replaces the taskId of the historicals with the central id and marks them as not using an internal task id
     *
     * @param oldId        current task id
     * @param newCentralId central task id
     */
    public void replaceTaskIdWithCentralId(long oldId, long newCentralId) {

        // Same update as ActivityHistoricalDAO.replaceTaskIdWithCentralId, applied to this table:
        // every row with taskId oldId gets newCentralId and taskUsingInternalId set to false.
        Criteria criteria = new Criteria("taskId", oldId);
        ContentValues values = new ContentValues();
        values.put("taskId", newCentralId);
        values.put("taskUsingInternalId", false);

        update(values, criteria);
    }

    public DataResult<ActivityHistorical> retrieveByTaskId(long taskId) {
        return retrieve(new Criteria("taskId", taskId));
    }

    public boolean thereAreHistoricalsReadyToBeSentByTaskId(long taskId) {
        // True when at least one row for the task is waiting to be sent.
        return getRecordsCount(new Criteria("taskId", taskId)) > 0;
    }

    public int getHistoricalWaitingForMandatorySyncCount() {
        // Gives the number of rows flagged as waiting for mandatory sync rather than a yes or no,
        // so 0 means none.
        return getRecordsCount(new Criteria("waitingForMandatorySync", true));
    }

    public DataResult<ActivityHistorical> deleteSentHistoricals(List<Long> activityHistoricalIds) {
        // Deletes every row whose id is in the list, using the Criteria IN form, and returns the
        // base's DataResult.
        return delete(new Criteria("id", "IN", activityHistoricalIds));
    }

    public DataResult<ActivityHistorical> deleteBackgroundHistoricals() {
        // Deletes every row flagged as background execution in one call, whatever its task.
        return delete(new Criteria("backgroundExecution", true));
    }
}
