/*
 * Task selection for an activity task that has already been chosen: both parent flows are
 * overridden, so doAction always chains an ActionExecuteTaskFromSelectedActivityTask built with
 * the inherited execution mode and the stored activity task, and never opens the details screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;

public class ActionSelectTasksFromSelectedActivityTask extends ActionSelectTask {

    private final ActivityTask activityTask;

    public ActionSelectTasksFromSelectedActivityTask(
        Activity activity, Task task, ActivityTask activityTask
    ) {
        super(activity, task, false, activityTask);
        this.activityTask = activityTask;
    }

    private void executeTask() {
        ActionExecuteTaskFromSelectedActivityTask actionExecuteTaskFromSelectedActivityTask = new ActionExecuteTaskFromSelectedActivityTask(getActivity(), executionMode, activityTask);
        getResult().setNextAction(actionExecuteTaskFromSelectedActivityTask);
    }

    @Override
    protected void flowExecuteTask() {
        executeTask();
    }

    @Override
    protected void flowViewTaskData() {
        executeTask();
    }
}
