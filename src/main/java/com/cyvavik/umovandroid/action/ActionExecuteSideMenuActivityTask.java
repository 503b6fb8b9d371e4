/*
 * Marks the shared TaskExecutionManager as running from the side menu, sets a fake task with a
 * fake location from TaskService as the current task, then chains to ActionSelectActivityTask.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.TaskService;

/**
 * Runs an activity task from the side menu. It belongs to no task, so it runs on a fake task with
 * a fake location, as SaveAndRestoreUmovContext recreates it.
 */
public class ActionExecuteSideMenuActivityTask extends LinkedAction {

    private final ActivityTask activityTask;

    public ActionExecuteSideMenuActivityTask(Activity activity, ActivityTask activityTask) {
        super(activity);
        this.activityTask = activityTask;
    }

    @Override
    public void doAction() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        // Both manager settings are made before the next action is set, so
        // ActionSelectActivityTask is queued with that state already in place.
        taskExecutionManager.setExecutionFromSideMenuActivityTask(true);
        taskExecutionManager.setCurrentTask(new TaskService(getActivity()).createFakeTaskWithFakeLocation());
        getResult().setNextAction(new ActionSelectActivityTask(getActivity(), activityTask));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
