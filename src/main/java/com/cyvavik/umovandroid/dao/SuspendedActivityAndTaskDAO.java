/*
 * Stores rows keyed by the pair of activityId and taskId, each holding the ids of an incomplete
 * section, item group and item. The table has no id column: getDefaultCriteriaToCompare matches an
 * entity on both key columns together, and the read and write methods handle only these five
 * columns. retrieveActivitiesIdsByTask reads the rows of one task and collects their activity ids.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SuspendedActivityAndTask;
import com.cyvavik.umovandroid.model.Task;

import java.util.HashSet;
import java.util.Set;

public class SuspendedActivityAndTaskDAO extends DAO<SuspendedActivityAndTask> {

    public SuspendedActivityAndTaskDAO(Context context) {
        super("SUSPENDEDACTIVITYANDTASK", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(SuspendedActivityAndTask entity) {
        // Matching uses both columns, so rows that share only the activity or only the task are
        // not treated as the same entity.
        return new Criteria("activityId", entity.getActivityId()).and("taskId", entity.getTaskId());
    }

    @Override
    protected SuspendedActivityAndTask readFromCursor(Cursor cursor) {

        SuspendedActivityAndTask entity = new SuspendedActivityAndTask();

        entity.setActivityId(cursor.getLong(cursor.getColumnIndexOrThrow("activityId")));
        entity.setTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("taskId")));
        entity.setIncompletedSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("incompletedSectionId")));
        entity.setIncompletedItemGroupId(cursor.getLong(cursor.getColumnIndexOrThrow("incompletedItemGroupId")));
        entity.setIncompletedItemId(cursor.getLong(cursor.getColumnIndexOrThrow("incompletedItemId")));

        return entity;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(SuspendedActivityAndTask entity, ContentValues values) {
        values.put("activityId", entity.getActivityId());
        values.put("taskId", entity.getTaskId());
        values.put("incompletedSectionId", entity.getIncompletedSectionId());
        values.put("incompletedItemGroupId", entity.getIncompletedItemGroupId());
        values.put("incompletedItemId", entity.getIncompletedItemId());
    }

    /**
     * Queries by the task's id and adds each row's activityId to a HashSet, so an activity
     * repeated across rows appears once and no order is kept. For rows (activity 5, task 9),
     * (activity 8, task 9), (activity 5, task 9) the result is {5, 8}; a task with no rows gives
     * an empty set.
     */
    public Set<Long> retrieveActivitiesIdsByTask(Task task){

        Set<Long> result = new HashSet<Long>();

        DataResult<SuspendedActivityAndTask> dataResult = retrieve(new Criteria("taskId", task.getId()));

        for(SuspendedActivityAndTask item : dataResult.getQueryResult())
            result.add(item.getActivityId());

        return result;
    }
}
