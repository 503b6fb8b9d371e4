/*
 * Decides what happens when the agent leaves the activity in progress: suspend it, cancel it, or
 * move on when no activity is running. doAction reads the current task, activity task and
 * historical record from TaskExecutionManager and queues exactly one next action in the result.
 * Each branch has a navigation-drawer variant; when the drawer flag is set, the follow-up goes to
 * the task chosen in the drawer instead of the usual flow.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.SuspendedActivityAndTaskService;

public class ActionSuspendOrCancelActivity extends LinkedAction {
    /**
     * This initializer runs after super(activity, true), so getActivity() already returns the
     * activity here.
     */
    private final SuspendedActivityAndTaskService suspendedActivityAndTaskService = new SuspendedActivityAndTaskService(getActivity());
    private final ActivityTaskService activityService;
    private final FieldHistoricalService fieldHistoricalService;
    /**
     * This field and the flag below are set only by the three-argument constructor; otherwise they
     * stay null and false.
     */
    private Task selectedTaskFromNavigationDrawer;
    private boolean isActionSelectTaskFromNavigationDrawer;

    public ActionSuspendOrCancelActivity(Activity activity) {
        super(activity, true);
        activityService = new ActivityTaskService(activity);
        fieldHistoricalService = new FieldHistoricalService(activity);
    }

    private boolean canSuspendActivity() {
        return activityService.canCurrentActivityExecutionBeSuspended(TaskExecutionManager.getInstance());
    }

    /**
     * In drawer mode the argument is ignored; the flag sent is the negation of
     * canSuspendExecution, along with the selected task. Otherwise the argument is passed with no
     * task.
     */
    private void cancelActivity(boolean hasAtLeastOneFieldHistorical) {
        if (isActionSelectTaskFromNavigationDrawer) {
            ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
            // Example: an activity task that can suspend gives false, and one that cannot gives
            // true.
            boolean hadSuspendExecution = !activityTask.canSuspendExecution();
            getResult().setNextAction(new ActionCancelActivityTask(getActivity(), hadSuspendExecution, true, selectedTaskFromNavigationDrawer));
        } else {
            ActionCancelActivityTask actionCancelActivityTask = new ActionCancelActivityTask(getActivity(), hasAtLeastOneFieldHistorical, false, null);
            getResult().setNextAction(actionCancelActivityTask);
        }
    }

    private void executeSameTask() {
        // Used when no activity task is in progress and the action was not started from the
        // drawer.
        ActionExecuteTask actionExecuteTask = new ActionExecuteTask(getActivity(), 0, true);
        getResult().setNextAction(actionExecuteTask);
    }

    @Override
    public void doAction() {

        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

        // With no activity task in progress there is nothing to suspend or cancel, so the flow
        // only moves on.
        if (activityTask == null) {
            if (isActionSelectTaskFromNavigationDrawer) {
                executeSelectedTaskFromNavigationDrawer();
            } else {
                executeSameTask();
            }
        } else if (canSuspendActivity() && !activityTask.isConsultation()) {
            suspendActivity();
        } else if (activityTask.isShowCancelMessageOnExit() && activityHistorical != null) {
            cancelActivity(fieldHistoricalService.thereAreFieldHistoricalsForActivityHistorical(activityHistorical));
        } else {
            cancelActivity(false);
        }
    }

    private void executeSelectedTaskFromNavigationDrawer() {
        getResult().setNextAction(new ActionSelectTask(getActivity(), selectedTaskFromNavigationDrawer, false, false, true));
    }

    @Override
    public void saveStateForRestore() {
        //Não usa
    }

    private void suspendActivity() {

        Task task = TaskExecutionManager.getInstance().getCurrentTask();
        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

        AudioPlayerAndRecorderService audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getActivity());
        // The audio service is stopped and this activity's audio file is deleted before the
        // activity is recorded as suspended.
        audioPlayerAndRecorderService.stopServiceAndDeleteActivityTaskAudioFile(activityTask, activityHistorical);

        suspendedActivityAndTaskService.addActivityAsSuspended(activityTask, task);
        if (isActionSelectTaskFromNavigationDrawer) {
            executeSelectedTaskFromNavigationDrawer();
        } else {
            getResult().setNextAction(new ActionFlowAfterCancelSuspendOrFinalizeActivityTask(getActivity(), task, activityTask, 2));
        }

    }

    @Override
    public void undoAction() {
        //Não usa
    }

    /**
     * Chains to the one-argument constructor, which builds the services, and then sets the drawer
     * fields.
     */
    public ActionSuspendOrCancelActivity(Activity activity, boolean isActionSelectTaskFromNavigationDrawer, Task selectedTaskFromNavigationDrawer) {
        this(activity);
        this.isActionSelectTaskFromNavigationDrawer = isActionSelectTaskFromNavigationDrawer;
        this.selectedTaskFromNavigationDrawer = selectedTaskFromNavigationDrawer;
    }
}
