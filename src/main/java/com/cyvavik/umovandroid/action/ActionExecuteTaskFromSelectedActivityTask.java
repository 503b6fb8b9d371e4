/*
 * Marks the same activity task it passes to ActionExecuteTask as the one to execute, so the task
 * starts directly inside it.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityTask;

/**
 * Starts the current task and goes straight into the activity task chosen on the activities
 * screen, with the constraints scoped to that activity task.
 */
public class ActionExecuteTaskFromSelectedActivityTask extends ActionExecuteTask {

    public ActionExecuteTaskFromSelectedActivityTask(Activity activity, int flow, ActivityTask activityTask) {
        super(activity, flow, activityTask);
        // Runs after the parent constructor, so the selected activity task is the value in place
        // once construction ends.
        setActivityToExecute(activityTask);
    }
}
