/*
 * Checks through TaskService that a task and its activity still exist, and on failure shows the
 * message TaskService returns. The no-argument form reads the current task and activity from
 * TaskExecutionManager each time validate runs. The two-argument form checks the pair given at
 * construction.
 */
package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.model.ValidationResult;

/**
 * Fails when the task (or its activity) has left the database meanwhile, e.g. removed by a sync:
 * the action doesn't run and the reason is shown. Without arguments it checks the task and
 * activity in execution.
 */
public class TaskAndActivityAvailabilityConstraint implements ActionConstraint {

    private final Task task;
    private final ActivityTask activityTask;
    /**
     * True only for the no-argument constructor; it makes the stored task and activityTask fields
     * unused.
     */
    private final boolean currentTaskAndActivity;

    public TaskAndActivityAvailabilityConstraint() {
        this.task = null;
        this.activityTask = null;
        this.currentTaskAndActivity = true;
    }

    public TaskAndActivityAvailabilityConstraint(Task task, ActivityTask activityTask) {
        this.task = task;
        this.activityTask = activityTask;
        this.currentTaskAndActivity = false;
    }

    @Override
    public ActionConstraintResult validate(LinkedAction action) {
        Task taskToCheck = task;
        ActivityTask activityTaskToCheck = activityTask;
        // The current pair is read at validation time, so a constraint built earlier still checks
        // whatever task is in execution when the action runs.
        if (currentTaskAndActivity) {
            taskToCheck = TaskExecutionManager.getInstance().getCurrentTask();
            activityTaskToCheck = TaskExecutionManager.getInstance().getCurrentActivityTask();
        }
        // Whether a null task or activity passes is decided by TaskService, not here.
        ValidationResult result = new TaskService(action.getActivity()).validateTaskAndActivityAreStillAvailable(taskToCheck, activityTaskToCheck);
        if (result.getStatus())
            return new ActionConstraintResult(true);

        // The message comes from the validation result, so the reason shown matches the check that
        // failed.
        return new ActionConstraintResult(false, new ActionMessage(null, result.getMessage()));
    }
}
