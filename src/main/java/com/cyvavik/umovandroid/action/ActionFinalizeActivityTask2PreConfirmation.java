/*
 * Second step of activity finalization. It runs the post-activity expressions for the current
 * activity task. From their result and the task's closure-confirmation setting, it then either
 * stops, hands off to ActionCheckData, asks the user to confirm, or moves straight on to
 * ActionFinalizeActivityTask3CheckMandatoryGpsRetry. Control enters at doAction and passes through
 * executeExpressions and confirmFinalization. It ends either with a next action set on the result
 * or with a confirmation message whose answer comes back in onMessageDismissed. A warning from the
 * expressions is kept in a field and reused by the dialog and by the check-data step.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

public class ActionFinalizeActivityTask2PreConfirmation extends LinkedAction implements ActionMessage.ActionMessageCallback {

    /**
     * Holds the message of a flow-2 expression result and otherwise stays null; whether it is null
     * decides if the optional confirmation dialog appears and if ActionCheckData gets a custom
     * message.
     */
    private String expressionWarningMessage = null;
    /**
     * Set by the caller through its setter before doAction runs; read only when the closure
     * setting is 2.
     */
    private boolean byPassActivityValidation = false;
    /**
     * Set by the caller through its setter before doAction runs; read only when the closure
     * setting is 3.
     */
    private boolean byPassActivityValidationUncollected = false;
    private final boolean backToActivityFields;
    private final ActivityTaskService activityTaskService;

    public ActionFinalizeActivityTask2PreConfirmation(Activity activity) {
        this(activity, false);
    }

    /**
     * backToActivityFields only changes which previous flow ActionCheckData is told about; both
     * constraints are registered before the action runs.
     */
    public ActionFinalizeActivityTask2PreConfirmation(Activity activity, boolean backToActivityFields) {
        super(activity, true);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        this.backToActivityFields = backToActivityFields;
        activityTaskService = new ActivityTaskService(getActivity());
    }

    /**
     * Maps the closure-confirmation setting to an outcome: setting 1 or 0 may show the dialog or
     * go straight on, and settings 2 and 3 show the dialog only when their bypass flag is set and
     * otherwise defer to ActionCheckData. A value outside 0 to 3 matches no case, so neither a
     * message nor a next action is set.
     */
    private void confirmFinalization() {
        ActivityTask currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        ActivityTaskService activityTaskServiceLocal = new ActivityTaskService(getActivity());
        switch (currentActivityTask.getConfirmClosure()) {
            case 1:
                // With setting 1 the service decides; even when it says no popup, a pending
                // expression warning still forces the dialog through the only-if-needed path.
                if (activityTaskServiceLocal.mustShowFinalizeConfirmationPopup(TaskExecutionManager.getInstance())) {
                    showFinalizationConfirmationMessageDialog();
                } else {
                    showFinalizationConfirmationMessageDialogOnlyIfNeeded();
                }
                break;
            case 2:
                if (this.byPassActivityValidation) {
                    showFinalizationConfirmationMessageDialog();
                } else {
                    showFinalizationConfirmationMessageAndCheckData();
                }
                break;
            case 3:
                if (this.byPassActivityValidationUncollected) {
                    showFinalizationConfirmationMessageDialog();
                } else {
                    showFinalizationConfirmationMessageAndCheckData();
                }
                break;
            case 0:
                showFinalizationConfirmationMessageDialogOnlyIfNeeded();
                break;
        }
    }

    /**
     * Flow 3 blocks finalization: its message is shown as a toast or a simple message, the result
     * is marked for undo, and confirmFinalization is never reached. Flow 2 stores the warning
     * before confirming, so the later dialog or check-data step can show it. Any other flow value
     * sets nothing on the result.
     */
    private void executeExpressions() {
        ExpressionsController expressionsController = ExpressionsController.getInstance(getActivity());
        ExpressionsFlow expressionsFlow = expressionsController.executePostActivityExpressions(TaskExecutionManager.getInstance().getCurrentActivityTask().getId(), TaskExecutionManager.getInstance());

        switch (expressionsFlow.getFlow()) {
            case 3:
                getResult().setMessage(new ActionMessage(null, expressionsFlow.getMessage(), expressionsFlow.isShowMessageAsToast() ? ActionMessageType.TOAST : ActionMessageType.SIMPLE));
                getResult().setUndo(true);
                break;

            case 2:
                expressionWarningMessage = expressionsFlow.getMessage();
                confirmFinalization();
                break;

            case 1:
                confirmFinalization();
                break;
        }
    }

    private void finalizeActivity() {
        // If we reach here, its all ok to proceed with finalize service execution
        getResult().setNextAction(getNextAction());
    }

    private LinkedAction getNextAction() {
        return new ActionFinalizeActivityTask3CheckMandatoryGpsRetry(getActivity());
    }

    private void showFinalizationConfirmationMessageAndCheckData() {
        // The check-data step is told to skip the uncollected-field validation and not to run the
        // finisher section; the expression warning, when present, becomes its custom message.
        ActionCheckData actionCheckData = new ActionCheckData(getActivity(), backToActivityFields ? ActivityCheckDataPreviousFlow.SECTION_FIELDS : ActivityCheckDataPreviousFlow.UNSPECIFIED, true);
        actionCheckData.setByPassActivityValidationUncollected(true);
        actionCheckData.setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(true);
        if (expressionWarningMessage != null) {
            actionCheckData.setCustomMessage(expressionWarningMessage);
        }
        getResult().setNextAction(actionCheckData);
    }

    private void showFinalizationConfirmationMessageDialog() {
        // Example: a warning "W" gives "W", two newlines, then the localized confirmation text;
        // with no warning only the localized text appears. This action is passed as the callback,
        // so the answer arrives in onMessageDismissed.
        StringBuilder message = new StringBuilder();
        if (expressionWarningMessage != null) {
            message.append(expressionWarningMessage + "\n\n");
        }
        message.append(LanguageService.getValue(getActivity(), "confirmFinalizeActivity.confirmFinalizeActivity"));
        getResult().setMessage(new ActionMessage(null, message.toString(), ActionMessageType.CONFIRMATION, this));
    }

    /**
     * With setting 0 and no warning the user is never asked, and finalization moves straight to
     * the GPS step.
     */
    private void showFinalizationConfirmationMessageDialogOnlyIfNeeded() {
        if (expressionWarningMessage == null) {
            finalizeActivity();
        } else {
            showFinalizationConfirmationMessageDialog();
        }
    }

    @Override
    public void doAction() {
        executeExpressions();
    }

    @Override
    public void onMessageDismissed(boolean yes) {
        // On yes, a required automatic date/time setting takes priority: the settings message
        // becomes the next action and the result is undone instead of finalizing.
        if(yes) {
            PhoneParametersService settingsService = new PhoneParametersService(getActivity());
            boolean mustAllowAutomaticTimeZone = settingsService.mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings();
            if(mustAllowAutomaticTimeZone) {
                getResult().setNextAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity()));
                getResult().setUndo(true);
            } else {
                finalizeActivity();
            }
        } else {
            // IN CASE USER HAS REFUSED THE CONFIRMATION AND THE CURRENT SECTION SHOWS NO FIELDS PAGE,
            // ACTION SHOW SECTIONS MUST BE INIT IN ORDER TO COME BACK TO ORIGINAL FLOW
            if (getActivity() instanceof ActivityFields && !TaskExecutionManager.getInstance().getCurrentSection().isShowSomeFieldsPage()) {
                ActionShowSections actionShowSections = new ActionShowSections(getActivity());
                getResult().setNextAction(actionShowSections);
            }

            // A refusal always undoes; the activity stays open on its screen.
            getResult().setUndo(true);
        }
    }

    @Override
    public void saveStateForRestore() {}

    public void setByPassActivityValidation(boolean byPassActivityValidation) {
        this.byPassActivityValidation = byPassActivityValidation;
    }

    public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {
        this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
    }

    @Override
    public void undoAction() {
        // IF ANY EXECUTION STRUCTURE WAS SHOWN, THE ACTIVITY MUST BE CANCELED
        activityTaskService.cancelActivityIfAnyExecutionStructureWasShowed(TaskExecutionManager.getInstance(), true);
    }
}
