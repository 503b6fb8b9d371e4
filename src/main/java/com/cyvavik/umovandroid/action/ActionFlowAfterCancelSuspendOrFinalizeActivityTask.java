/*
 * Chooses the screen to show next for a task and one of its activity tasks, by queuing the next
 * action on this action's result. doAction first asks TaskService whether the task still exists.
 * If it does not, the task list is shown. The task list is also shown when mustShowTasks finds a
 * lateral structural menu type, a structural-function creation location or the side-menu flag.
 * Otherwise the task becomes current in TaskExecutionManager and its activity list is shown.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.TaskService;

public class ActionFlowAfterCancelSuspendOrFinalizeActivityTask extends LinkedAction {

    private final Task currentTask;
    private final ActivityTask currentActivityTask;
    /**
     * Passed through unchanged to ActionShowActivities; this class never inspects it.
     */
    private final int showActivitiesMode;

    private final ActivityTypeService activityTypeService;

    public ActionFlowAfterCancelSuspendOrFinalizeActivityTask(Activity activity, Task currentTask,
                                                              ActivityTask currentActivityTask, int showActivitiesMode) {
        super(activity);
        this.currentTask = currentTask;
        this.currentActivityTask = currentActivityTask;
        this.activityTypeService = new ActivityTypeService(getActivity());
        this.showActivitiesMode = showActivitiesMode;
    }

    @Override
    public void doAction() {
        TaskService taskService = new TaskService(getActivity());

        boolean taskStillExists = taskService.taskStillExists(this.currentTask);

        if (taskStillExists) {
            if (mustShowTasks()) {
                getResult().setNextAction(new ActionShowTasks(getActivity()));
            } else {
                // The current task is set before the manager's current activity type is read for
                // the new ActionShowActivities.
                TaskExecutionManager.getInstance().setCurrentTask(this.currentTask);
                ActionShowActivities actionShowActivities = new ActionShowActivities(getActivity(),
                        TaskExecutionManager.getInstance().getCurrentActivityType(), this.showActivitiesMode, this.currentTask);
                getResult().setNextAction(actionShowActivities);
            }
        } else {
            getResult().setNextAction(new ActionShowTasks(getActivity()));
        }
    }

    public boolean mustShowTasks() {
        // A null from retrieveById skips the lateral-menu check, and the decision falls to the two
        // flags on the activity task itself.
        ActivityType activityType = this.activityTypeService.retrieveById(this.currentActivityTask.getActivityTypeId());

        boolean mustShowTasks = false;

        // se for uma fun√ßao estrutural lateral
        if (activityType != null) {
            mustShowTasks = activityType.isStructuralFunctionMenuLateral();
        }

        if (mustShowTasks) {
            return true;
        }

        // The three checks are alternatives: the first one that holds returns true, and only when
        // all fail is false returned.
        if (this.currentActivityTask.isCreationLocationStructuralFunction()) {
            return true;
        }

        return this.currentActivityTask.isSideMenu();
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
