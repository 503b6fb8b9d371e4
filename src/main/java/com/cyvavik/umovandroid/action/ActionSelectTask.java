/*
 * Decides what happens when a task is picked: either open the task details screen with location
 * and task custom field values, or chain straight into task execution. The constructors can
 * register three constraints (version support, task and activity availability, downtime) through
 * addConstraint. The main constructor loads the system parameters once so that doAction can read
 * them later. doAction opens the details screen only when the per-instance allowance, the system
 * parameter and the caller's list flag are all true; otherwise it sets an ActionExecuteTask as the
 * next action on the result. The setters affect only a doAction that runs after them.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.CheckIfVersionIsSupportedConstraint;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityTaskNew;

import java.io.Serializable;

public class ActionSelectTask extends LinkedAction {

    /**
     * Passed unchanged to the execute-task action; the main constructor sets it to 1, and
     * subclasses read it when they build their own execute action.
     */
    protected int executionMode;
    private final boolean showTaskActivitiesList;
    private ActivityTask activityToExecute;
    private boolean allowShowTaskDetailsScreen = true;
    private final SystemParameters systemParameters;
    private final CustomFieldService customFieldService;

    /**
     * Delegates with showTaskActivitiesList set to true, so the details screen can still appear
     * when the system parameters allow it.
     */
    public ActionSelectTask(Activity activity, Task task, boolean finishActivity, boolean checkConstraints) {
        this(activity, task, finishActivity, true, checkConstraints);
    }

    /**
     * Passes false for checkConstraints and then adds the same three constraints itself, so with
     * this constructor constraints are always registered and the availability check receives the
     * given activityTask instead of null.
     */
    public ActionSelectTask(Activity activity, Task task, boolean finishActivity, ActivityTask activityTask) {
        this(activity, task, finishActivity, true, false);

        addConstraint(new CheckIfVersionIsSupportedConstraint());
        addConstraint(new TaskAndActivityAvailabilityConstraint(task, activityTask));
        addConstraint(new DowntimeConstraint(getActivity()));
    }

    public ActionSelectTask(
        Activity activity, Task task, boolean finishActivity, boolean showTaskActivitiesList, boolean checkConstraints
    ) {
        super(activity, true);

        if (checkConstraints) {
            addConstraint(new CheckIfVersionIsSupportedConstraint());
            addConstraint(new TaskAndActivityAvailabilityConstraint(task, null));
            addConstraint(new DowntimeConstraint(getActivity()));
        }

        executionMode = 1;

        this.showTaskActivitiesList = showTaskActivitiesList;

        // The system parameters are captured here, and mustShowTaskDetailsScreen reads this object
        // on every doAction.
        this.systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        this.customFieldService = new CustomFieldService(activity);
        // Whether to finish the current screen is fixed at construction and carried on the result,
        // whichever flow doAction takes.
        getResult().setFinishActivity(finishActivity);
    }

    @Override
    public void doAction() {
        // Example: allowance true, header-data parameter true and list flag true open the details
        // screen; if any one of them is false, the task is executed directly.
        if (mustShowTaskDetailsScreen() && showTaskActivitiesList) {
            flowViewTaskData();
        } else {
            flowExecuteTask();
        }
    }

    protected void flowExecuteTask() {
        // activityToExecute is passed through as it is and stays null if setActivityToExecute was
        // never called.
        LinkedAction executeTaskAction = new ActionExecuteTask(getActivity(), executionMode, true);
        ((ActionExecuteTask)executeTaskAction).setActivityToExecute(activityToExecute);
        getResult().setNextAction(executeTaskAction);
    }

    protected void flowViewTaskData() {
        Intent intent = new Intent(getActivity(), ActivityTaskNew.class);
        // Both custom field collections are cast to Serializable so they can be stored as intent
        // extras; a value that does not implement Serializable would fail with ClassCastException
        // at this cast.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromLocation", (Serializable) customFieldService.getCustomFieldsLocationWithValues(false));
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityTaskNew.customFieldsFromTask", (Serializable) customFieldService.getCustomFieldsTaskWithValues());
        getResult().setIntent(intent);
    }

    protected boolean mustShowTaskDetailsScreen() {
        return allowShowTaskDetailsScreen && systemParameters.isShowHeaderDataLocationAndTask();
    }

    @Override
    public void saveStateForRestore() {
    }

    public void setActivityToExecute(ActivityTask activityToExecute) {
        this.activityToExecute = activityToExecute;
    }

    public void setAllowShowTaskDetailsScreen(boolean allowShowTaskDetailsScreen) {
        this.allowShowTaskDetailsScreen = allowShowTaskDetailsScreen;
    }

    @Override
    public void undoAction() {
    }
}
