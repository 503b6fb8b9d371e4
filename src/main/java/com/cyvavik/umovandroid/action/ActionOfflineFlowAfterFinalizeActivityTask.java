/*
 * Decides which action follows once an activity task has been finalized, choosing between the task
 * list, restarting the task and re-running the same activity. The constructor takes the current
 * task, activity type and activity task from the TaskExecutionManager singleton, and doAction can
 * reset that manager before the branch methods read them. doAction sends the user to the task list
 * while historical records wait for mandatory sync; otherwise it branches on the activity task's
 * execution type, and type 3 defers to an expression flow result. WhatsApp data and a public link
 * URL, set before doAction runs, are handed to ActionShowTasks and steer some restart branches to
 * the task list.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.TaskService;

public class ActionOfflineFlowAfterFinalizeActivityTask extends LinkedAction {

    private final Task currentTask;
    private final ActivityType currentActivityType;
    private final ActivityTask currentActivityTask;
    private final TaskService taskService;
    private WhatsAppMessageData whatsAppMessageData;
    private String publicLinkUrlFromTask;
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;

    public ActionOfflineFlowAfterFinalizeActivityTask(Activity activity) {
        super(activity, true);
        currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        currentActivityType = TaskExecutionManager.getInstance().getCurrentActivityType();
        currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

        taskService = new TaskService(getActivity());

        activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(getActivity());
    }

    @Override
    public void doAction() {
        // Expression-driven tasks skip this early reset because case 3 still reads the expression
        // flow from the manager; that branch resets only after using it.
        if(!currentActivityTask.isExecutionTypeByValidationExpression())
            TaskExecutionManager.resetExecution();

        if(activityHistoricalReadyToBeSentService.thereAreHistoricalWaitingForMandatorySync()){
            showTasks();
        }else {
            // An execution type outside 0 to 3 matches no case, so this method sets no next
            // action.
            switch (currentActivityTask.getExecutionType()) {
                case 0:
                    //Keeps task, according to the task "Keep/Repeat/Finish" parameter.
                    executeFlowByKeepTask();

                    break;
                case 1:
                    //Finishes the task.
                    executeFlowByFinishTask();

                    break;
                case 2:
                    //Finishes the activityTask.
                    executeFlowByFinishActivityTask();

                    break;
                case 3:
                    // The flow is defined by the validation expression result.
                    defineExecutionTypeFlowAccordingExpressionFlow(TaskExecutionManager.getInstance().getExpressionsFlowForExecutionTypeByExpression());
                    // Let's reset the execution to avoid 'dirty' objects.
                    TaskExecutionManager.resetExecution();
                    break;
            }
        }
    }

    private void defineExecutionTypeFlowAccordingExpressionFlow(ExpressionsFlow expressionsFlow) {
        // Flow 9 finishes the activity task, 8 finishes the task, and every other value keeps the
        // task; for example flow 8 goes through executeFlowByFinishTask straight to showTasks.
        switch (expressionsFlow.getFlow()) {
            case 9:
                executeFlowByFinishActivityTask();
                break;
            case 8:
                executeFlowByFinishTask();
                break;
            default:
                executeFlowByKeepTask();
                break;
        }
    }

    private void executeFlowByFinishActivityTask() {

        if (wasTaskRemoved()) {
            showTasks();
        }else
            restartTask();
    }

    /**
     * The task counts as removed when retrieving it gives an empty query result.
     */
    private boolean wasTaskRemoved() {
        return taskService.retrieve(currentTask).getQueryResult().size() == 0;
    }

    private void executeFlowByFinishTask() {
        showTasks();
    }

    private void restartTask() {
        // Only with neither WhatsApp data nor a public link does it chain to
        // ActionFlowAfterCancelSuspendOrFinalizeActivityTask with the value 1; either extra sends
        // the user to the task list, where ActionShowTasks receives them.
        if (!mustSendWhatsAppMessage() && !mustShowPublicLinkUrlFromTask()) {
            getResult().setNextAction(new ActionFlowAfterCancelSuspendOrFinalizeActivityTask(getActivity(),
                    currentTask, currentActivityTask, 1));
        }else{
            showTasks();
        }
    }

    private void executeFlowByKeepTask() {
        // Non-loop activity tasks go back to the task list when the task runs its first activity
        // automatically, and otherwise restart the task; loop tasks re-run the same activity.
        if (!currentActivityTask.isLoopExecution())
            if(taskService.mustExecuteFirstActivityAutomaticallyForTask(currentTask))
                showTasks();
            else
                restartTask();
        else
            restartActivity();

    }

    private void restartActivity() {
        // Writes the values taken in the constructor back into the manager, which doAction may
        // already have reset, before ActionExecuteActivityTask is chained.
        TaskExecutionManager.getInstance().setCurrentTask(currentTask);
        TaskExecutionManager.getInstance().setCurrentActivityTask(currentActivityTask);

        // Only WhatsApp data diverts to the task list here; a public link URL alone still
        // re-executes the activity.
        if(mustSendWhatsAppMessage())
            showTasks();
        else
            getResult().setNextAction(new ActionExecuteActivityTask(getActivity()));
    }

    /**
     * Both extras are passed on even when null or empty.
     */
    private void showTasks() {
        ActionShowTasks actionShowTasks = new ActionShowTasks(getActivity());
        actionShowTasks.setWhatsAppMessageData(whatsAppMessageData);
        actionShowTasks.setPublicLinkUrlFromTask(publicLinkUrlFromTask);
        getResult().setNextAction(actionShowTasks);
    }

    private boolean mustShowPublicLinkUrlFromTask(){ return ! TextUtils.isEmpty(publicLinkUrlFromTask); }

    private boolean mustSendWhatsAppMessage() {
        return whatsAppMessageData != null;
    }

    public void setWhatsAppMessageData(WhatsAppMessageData whatsAppMessageData) {
        this.whatsAppMessageData = whatsAppMessageData;
    }

    public void setPublicLinkUrlFromTask(String publicLinkUrlFromTask) {
        this.publicLinkUrlFromTask = publicLinkUrlFromTask;
    }

    @Override
    public void undoAction() { }

    @Override
    public void saveStateForRestore() { }
}
