package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SuspendedActivityAndTaskDAO;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.SuspendedActivityAndTask;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;
import java.util.Set;

/**
 * The activities that were suspended on a task, with the section, item group and item where their
 * execution stopped.
 */
public class SuspendedActivityAndTaskService extends CrudService<SuspendedActivityAndTask> {

    private final SuspendedActivityAndTaskDAO suspendedActivityAndTaskDAO;

    public SuspendedActivityAndTaskService(Context context) {
        super(new SuspendedActivityAndTaskDAO(context));
        this.suspendedActivityAndTaskDAO = (SuspendedActivityAndTaskDAO) this.getDAO();
    }

    /** Marks the activity as suspended on the task, where the execution state says it stopped. */
    public void addActivityAsSuspended(ActivityTask activityTask, Task task) {
        ExecutionState executionState = new ExecutionStateService(getContext()).getExecutionState();
        SuspendedActivityAndTask suspended = new SuspendedActivityAndTask();
        suspended.setActivityId(activityTask.getId());
        suspended.setTaskId(task.getId());
        suspended.setIncompletedSectionId(executionState.getIncompleteItemSectionId());
        suspended.setIncompletedItemGroupId(executionState.getIncompleteItemSubgroupId());
        suspended.setIncompletedItemId(executionState.getIncompleteItemId());
        createOrUpdate(suspended);
    }

    public void removeActivityAsSuspended(ActivityTask activityTask, Task task) {
        delete(suspended(activityTask.getId(), task.getId()));
    }

    /** The activity stays suspended, without the section, item group and item where it stopped. */
    public void removeIncompletedSectionItemGroupAndItem(long activityId, long taskId) {
        List<SuspendedActivityAndTask> found = retrieve(suspended(activityId, taskId)).getQueryResult();
        for (SuspendedActivityAndTask suspended : found) {
            suspended.setIncompletedSectionId(0);
            suspended.setIncompletedItemGroupId(0);
            suspended.setIncompletedItemId(0);
            update(suspended);
        }
    }

    public Set<Long> retrieveActivitiesTaskIdsByTask(Task task) {
        return this.suspendedActivityAndTaskDAO.retrieveActivitiesIdsByTask(task);
    }

    /** Drops the suspensions whose activity execution is no longer on the device. */
    public void checkSuspendedActivityIntegrity() {
        ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
        for (SuspendedActivityAndTask suspended : retrieveAll().getQueryResult()) {
            if (activityHistoricalService.retrieveByTaskAndActivityTask(suspended.getTaskId(), suspended.getActivityId()).getQueryResult().isEmpty())
                delete(suspended);
        }
    }

    private static SuspendedActivityAndTask suspended(long activityId, long taskId) {
        SuspendedActivityAndTask suspended = new SuspendedActivityAndTask();
        suspended.setActivityId(activityId);
        suspended.setTaskId(taskId);
        return suspended;
    }
}
