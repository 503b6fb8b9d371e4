/*
 * Opens the check-data screen so the user can review what they collected, or skips that screen and
 * goes straight to finalizing the activity. Task, activity task and historical record come from
 * the second constructor or, when absent, from the TaskExecutionManager singleton, each one
 * separately. createDataCheckingService and getActivityCheckDataIntent both switch on whether all
 * three were given explicitly. The setters must be called before doAction, because the flags are
 * read only when the intent is built. Undo and state saving do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.DataCheckingService;
import com.cyvavik.umovandroid.service.larepublica.DataCheckingServiceCurrent;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.larepublica.ActivityCheckData;

import java.io.Serializable;

/**
 * Exibe o Check Data para o usuário analisar o account executado pelo mesmo, antes de enviar ao servidor.
 */
public class ActionCheckData extends LinkedAction implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Passed unchanged to the screen as the previous-flow extra.
     */
    private ActivityCheckDataPreviousFlow previousFlow;
    private boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask;
    private boolean backToActivityFields;
    private boolean showFinishActivityConfirmation;
    /**
     * When true, the check-data intent gets FLAG_ACTIVITY_CLEAR_TOP.
     */
    private boolean mustFinishAndroidActivity = false;
    private boolean byPassActivityValidationUncollected = false;
    private boolean isShowCheckDataWithoutButtonShareData;
    private String customMessage = null;
    
    /**
     * Optional explicit context from the second constructor; null means the manager's current
     * values are used.
     */
    private ActivityTask currentActivityTask;
    private ActivityHistorical currentActivityHistorical;
    private Task currentTask;

    public ActionCheckData(Activity activity, ActivityCheckDataPreviousFlow previousFlow, boolean showFinishActivityConfirmation) {
        super(activity, true);
        this.previousFlow = previousFlow;
        this.showFinishActivityConfirmation = showFinishActivityConfirmation;
    }

    public ActionCheckData(Activity activity, Task currentTask, ActivityTask currentActivityTask, ActivityHistorical currentActivityHistoric, ActivityCheckDataPreviousFlow previousFlow, boolean showFinishActivityConfirmation) {
        this(activity, previousFlow, showFinishActivityConfirmation);
        this.currentTask = currentTask;
        this.currentActivityTask = currentActivityTask;
        this.currentActivityHistorical = currentActivityHistoric;
    }
    
    /**
     * Uses the refresh-aware service only when all three explicit values are set. Its refresh flag
     * is the inverse of the historical block flag, so a blocked historical gives false and an
     * unblocked one gives true.
     */
    private DataCheckingService createDataCheckingService() {
        if(currentActivityHistorical != null && currentActivityTask != null && currentTask != null){
            boolean mustRefreshBlockedActivity = !this.currentActivityHistorical.isBlockActivityTaskExecutionEdit();
            return new DataCheckingServiceCurrent(getActivity(), mustRefreshBlockedActivity);
        }else{
            return new DataCheckingServiceCurrent(getActivity());
        }
    }

    /**
     * Copies the action's flags into extras at call time. The activityTask argument supplies the
     * confirm-closure value.
     */
    private Intent getActivityCheckDataIntent(ActivityTask activityTask) {
        Intent intent = new Intent(getActivity(), ActivityCheckData.class);
        
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK", dontExecuteActivityFinisherSectionOnFinalizeActivityTask);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CAN_FINALIZE_ACTIVITY", showFinishActivityConfirmation);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CONFIRM_CLOSURE", activityTask.getConfirmClosure());
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED", byPassActivityValidationUncollected);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_PREVIOUS_FLOW", previousFlow);

        // Same all-three test as the service factory. If any one is null, only the back-to-fields
        // flag is added, and no task objects reach the screen.
        if(this.currentTask != null && this.currentActivityTask != null && this.currentActivityHistorical != null){
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_SHOW_CHECK_DATA_WITHOUT_BUTTON_SHARE_DATA", isShowCheckDataWithoutButtonShareData);
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_IS_BLOCKED_ACTIVITY", this.currentActivityHistorical.isBlockActivityTaskExecutionEdit());
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_TASK", this.currentTask);
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_ACTIVITY_TASK", this.currentActivityTask);
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_CURRENT_ACTIVITY_HISTORICAL", this.currentActivityHistorical);
        }else{
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityCheckDataLR.ID_EXTRA_BACK_TO_ACTIVITY_FIELDS", backToActivityFields);
        }
        
        return intent;
    }

    @Override
    public void doAction() {
        // Each value falls back on its own, so an explicit task can be combined with the manager's
        // current activity task.
        Task task = this.currentTask != null ? this.currentTask : TaskExecutionManager.getInstance().getCurrentTask();
        ActivityTask activityTask = this.currentActivityTask != null ? this.currentActivityTask : TaskExecutionManager.getInstance().getCurrentActivityTask();
        ActivityHistorical activityHistorical = this.currentActivityHistorical != null ? this.currentActivityHistorical : TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        DataCheckingService dataCheckingService = createDataCheckingService();

        // Short-circuit order matters: the uncollected-items query runs only when confirmation is
        // enabled and confirm closure equals 3. If that query finds nothing uncollected, the
        // review screen is skipped.
        if(showFinishActivityConfirmation 
                && activityTask.getConfirmClosure() == 3 
                && !dataCheckingService.hasUncollectedItems(task, activityTask, activityHistorical, TaskExecutionManager.getInstance())) {
            ActionFinalizeActivityTask1PrePhotos actionFinalizeActivityTask1PrePhotos = new ActionFinalizeActivityTask1PrePhotos(getActivity());
            // The uncollected check already passed above, so the finalize step is told to skip it.
            actionFinalizeActivityTask1PrePhotos.setByPassActivityValidationUncollected(true);
            getResult().setNextAction(actionFinalizeActivityTask1PrePhotos);         
        } else {
        	Intent intentCheckData = getActivityCheckDataIntent(activityTask);

            if (mustFinishAndroidActivity) {
                intentCheckData.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            
            getResult().setIntent(intentCheckData);
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    /**
     * Read in getActivityCheckDataIntent, so it must be set before doAction to take effect.
     */
    public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {
        this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
    }
    
    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }
    
    public void setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(boolean dontExecuteActivityFinisherSectionOnStart) {
        this.dontExecuteActivityFinisherSectionOnFinalizeActivityTask = dontExecuteActivityFinisherSectionOnStart;
    }

    /**
     * Must be set before doAction; it is applied to the intent inside doAction.
     */
    public void setMustFinishAndroidActivity(boolean mustFinishAndroidActivity) {
        this.mustFinishAndroidActivity = mustFinishAndroidActivity;
    }
    
    /**
     * Sent to the screen only when all three explicit context values are set.
     */
    public void setShowCheckDataWithoutButtonShareData(boolean isShowCheckDataWithoutButtonShareData){
        this.isShowCheckDataWithoutButtonShareData = isShowCheckDataWithoutButtonShareData;
    }
}
