/*
 * Records suspended activity executions per activity and task, carrying over the stopped position
 * from the execution state on suspension. Records are addressed by a probe object holding only
 * activity and task ids, built by newSuspendedActivityAndTask and handed to delete and retrieve.
 * removeIncompletedSectionItemGroupAndItem zeroes a kept position without lifting the suspension,
 * and checkSuspendedActivityIntegrity prunes records whose task or activity has gone.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.SuspendedActivityAndTaskDAO;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.SuspendedActivityAndTask;
import com.cyvavik.umovandroid.model.Task;

import java.util.Set;

/**
 * Service for the activities suspended in a task, with the section, item group and item where
 * each execution stopped.
 */
public class SuspendedActivityAndTaskService extends CrudService<SuspendedActivityAndTask> {

    private final SuspendedActivityAndTaskDAO suspendedActivityAndTaskDao;

    public SuspendedActivityAndTaskService(Context context) {
        super(new SuspendedActivityAndTaskDAO(context));
        suspendedActivityAndTaskDao = (SuspendedActivityAndTaskDAO) super.getDAO();
    }

    /**
     * Keeps where the execution stopped when the execution state points at this activity and task,
     * then clears the execution state's incomplete information, so the suspended activity blocks no
     * other task; resuming it marks it incomplete again and restores the kept position.
     */
    public void addActivityAsSuspended(ActivityTask activityTask, Task task) {
        SuspendedActivityAndTask suspendedActivityAndTask = newSuspendedActivityAndTask(activityTask.getId(), task.getId());
        // The position is copied only when the incomplete item belongs to this very activity and
        // task; otherwise the record is saved with its position fields as the new object holds
        // them.
        ExecutionState executionState = getServiceProvider().getService(ExecutionStateService.class).getExecutionState();
        if (executionState.getIncompleteItemActivityId() == activityTask.getId() && executionState.getIncompleteItemTaskId() == task.getId()) {
            suspendedActivityAndTask.setIncompletedSectionId(executionState.getIncompleteItemSectionId());
            suspendedActivityAndTask.setIncompletedItemGroupId(executionState.getIncompleteItemSubgroupId());
            suspendedActivityAndTask.setIncompletedItemId(executionState.getIncompleteItemId());
            // Clearing comes after the copy, since the getters above read the information this
            // call clears.
            getServiceProvider().getService(ExecutionStateService.class).clearIncompleteActivityInformation();
        }
        createOrUpdate(suspendedActivityAndTask);
    }

    public void removeActivityAsSuspended(ActivityTask activityTask, Task task) {
        // delete gets a new object carrying only the two ids, so no stored record has to be loaded
        // first.
        delete(newSuspendedActivityAndTask(activityTask.getId(), task.getId()));
    }

    public void removeIncompletedSectionItemGroupAndItem(long activityId, long taskId) {
        for (SuspendedActivityAndTask suspendedActivityAndTask : retrieve(newSuspendedActivityAndTask(activityId, taskId)).getQueryResult()) {
            // Zero in all three fields drops the kept position while the suspension itself stays;
            // every record matching the pair is changed.
            suspendedActivityAndTask.setIncompletedSectionId(0);
            suspendedActivityAndTask.setIncompletedItemGroupId(0);
            suspendedActivityAndTask.setIncompletedItemId(0);
            update(suspendedActivityAndTask);
        }
    }

    public Set<Long> retrieveActivitiesTaskIdsByTask(Task task) {
        // As a Set, each id appears at most once.
        return suspendedActivityAndTaskDao.retrieveActivitiesIdsByTask(task);
    }

    /**
     * After a sync, a suspension whose task or activity is no longer on the device is removed.
     */
    public void checkSuspendedActivityIntegrity() {
        TaskService taskService = getServiceProvider().getService(TaskService.class);
        ActivityTaskService activityTaskService = getServiceProvider().getService(ActivityTaskService.class);
        for (SuspendedActivityAndTask suspendedActivityAndTask : retrieveAll().getQueryResult()) {
            // A missing task or a missing activity is enough to drop the record; both lookups run
            // through services from this service's provider.
            if (taskService.retrieveById(suspendedActivityAndTask.getTaskId()) == null
                    || activityTaskService.retrieveById(suspendedActivityAndTask.getActivityId()) == null) {
                delete(suspendedActivityAndTask);
            }
        }
    }

    private SuspendedActivityAndTask newSuspendedActivityAndTask(long activityId, long taskId) {
        SuspendedActivityAndTask suspendedActivityAndTask = new SuspendedActivityAndTask();
        suspendedActivityAndTask.setActivityId(activityId);
        suspendedActivityAndTask.setTaskId(taskId);
        return suspendedActivityAndTask;
    }
}
