package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Leaves the execution screens and returns to the activities of the current task (or to the
 * tasks, when the task has only one activity).
 */
public class ActionBackToActivities extends LinkedAction {

    public ActionBackToActivities(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        getResult().setNextAction(new ActionShowActivities(getActivity(), taskExecutionManager.getCurrentActivityType(),
                ActionShowActivities.MODE_GOING_BACK, taskExecutionManager.getCurrentTask()));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
