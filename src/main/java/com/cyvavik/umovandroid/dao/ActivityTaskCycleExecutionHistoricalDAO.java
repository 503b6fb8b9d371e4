/*
 * Maps ActivityTaskCycleExecutionHistorical records to and from the
 * ACTIVITYTASKCYCLEEXECUTIONHISTORICAL table through the DAO base class hooks. readFromCursor
 * builds one object per row, and setContentValuesToCreateOrUpdate fills the values that are
 * written back. Rows are ordered and matched by id. The two public helpers select or delete every
 * row tied to one activityHistoricalId.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityTaskCycleExecutionHistorical;
import com.cyvavik.umovandroid.model.DataResult;

public class ActivityTaskCycleExecutionHistoricalDAO extends DAO<ActivityTaskCycleExecutionHistorical> {
    public ActivityTaskCycleExecutionHistoricalDAO(Context applicationContext) {
        // Hands this table's name to the base class, which the inherited retrieve and delete calls
        // below build on.
        super("ACTIVITYTASKCYCLEEXECUTIONHISTORICAL", applicationContext);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ActivityTaskCycleExecutionHistorical activityTaskCycleExecutionHistorical) {
        // Two objects count as the same row when their ids are equal; no other column is compared.
        return new Criteria("id", activityTaskCycleExecutionHistorical.getId());
    }

    @Override
    protected ActivityTaskCycleExecutionHistorical readFromCursor(Cursor cursor) {
        ActivityTaskCycleExecutionHistorical result = new ActivityTaskCycleExecutionHistorical();

        // Each column is looked up by name, so a column missing from the cursor throws rather than
        // being read from a wrong index.
        result.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        result.setClientId(cursor.getLong(cursor.getColumnIndexOrThrow("clientId")));
        result.setTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("taskId")));
        result.setActivityId(cursor.getLong(cursor.getColumnIndexOrThrow("activityId")));
        result.setActivityHistoricalId(cursor.getLong(cursor.getColumnIndexOrThrow("activityHistoricalId")));

        return result;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ActivityTaskCycleExecutionHistorical activityTaskCycleExecutionHistorical, ContentValues values) {
        // An id of 0 is treated as not yet assigned, so the id column is left out of the values
        // entirely. Any nonzero id, negative ones included, is written as is.
        if (activityTaskCycleExecutionHistorical.getId() != 0) {
            values.put("id", activityTaskCycleExecutionHistorical.getId());
        }
        values.put("clientId", activityTaskCycleExecutionHistorical.getClientId());
        values.put("taskId", activityTaskCycleExecutionHistorical.getTaskId());
        values.put("activityId", activityTaskCycleExecutionHistorical.getActivityId());
        values.put("activityHistoricalId", activityTaskCycleExecutionHistorical.getActivityHistoricalId());
    }

    public DataResult<ActivityTaskCycleExecutionHistorical> retrieveByActivityHistorical(long activityHistoricalId) {
        // Matches every row whose activityHistoricalId equals the argument, so one historical
        // activity can yield several rows.
        return retrieve(new Criteria("activityHistoricalId", activityHistoricalId));
    }

    public DataResult<ActivityTaskCycleExecutionHistorical> deleteByActivityHistorical(long activityHistoricalId) {
        return delete(new Criteria("activityHistoricalId", activityHistoricalId));
    }
}
