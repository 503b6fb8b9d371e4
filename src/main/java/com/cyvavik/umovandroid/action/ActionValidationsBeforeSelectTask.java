/*
 * Runs the checks that must pass before a task is opened, and records either a message or the next
 * action on the result. A mandatory version update is checked first. Next come the historical
 * limit and the wait for a mandatory sync. Then the task is loaded with its local data and checked
 * for simultaneous or incomplete execution, and then for priority and start time. Last comes the
 * choice between a mandatory first-execution side menu activity and the task's activity list. Each
 * failed check writes a message to getResult() and ends the chain.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskIncompleteOrExecuteTaskSimultaneousValidator;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.VersionService;
import com.cyvavik.umovandroid.type.ActionMessageType;

import kotlin.Pair;

public class ActionValidationsBeforeSelectTask extends LinkedAction {

    private final ActivityType activityType;
    private final int mode;
    private final long taskId;
    /**
     * Field initializers run after super(activity) returns, so getActivity() already holds the
     * activity passed to the constructor when these services are built.
     */
    private final ActivityTaskService activityTaskService = new ActivityTaskService(getActivity());
    private final TaskService taskService = new TaskService(getActivity());
    private final VersionService versionService = new VersionService(getActivity());
    private final SystemParameters systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(getActivity());
    /**
     * Stays false unless the setter is called before doAction; it is handed on to every
     * ActionShowActivities this action creates.
     */
    private boolean mustExecuteSendWhatsAppActivityTask;

    public ActionValidationsBeforeSelectTask(Activity activity, ActivityType activityType, int mode, long taskId) {
        super(activity);

        this.activityType = activityType;
        this.mode = mode;
        this.taskId = taskId;
    }

    /**
     * The incomplete-task check runs only when the simultaneous check returns an empty message, so
     * at most one confirmation is set. The method returns true only when both messages are empty.
     * A non-empty message becomes a confirmation whose acceptance opens the task carried in the
     * same pair.
     */
    private boolean doSimultaneousOrIncompleteTaskValidation(Task task) {
        TaskIncompleteOrExecuteTaskSimultaneousValidator validator = new TaskIncompleteOrExecuteTaskSimultaneousValidator(getActivity(), task);
        boolean mustContinueTaskConsistencyValidations = false;
        Pair<String, Task> simultaneousValidationMap = validator.validateIfExecuteSimultaneousTask();
        if (simultaneousValidationMap.getFirst().isEmpty()) {
            //Se não entrar em conflito que executa task simultânea, vamos validar se existe hoje uma task incompleta
            Pair<String, Task> incompleteValidationMap = validator.validateIfIncompleteTask();
            if (incompleteValidationMap.getFirst().isEmpty()) {
                mustContinueTaskConsistencyValidations = true;
            } else {
                setSimultaneousOrIncompleteTaskMessageConfirmation(incompleteValidationMap);
            }
        } else {
            setSimultaneousOrIncompleteTaskMessageConfirmation(simultaneousValidationMap);
        }

        return mustContinueTaskConsistencyValidations;
    }

    //Pega a task já com todos os dados locais: Seja o AF e etc
    private Task getTaskWithLocal(long taskId) {
        Task task = taskService.retrieveTaskWithLocal(taskId);
        if (activityType != null){
            task.setActivityTypeId(activityType.getId());
        }

        return task;
    }

    /**
     * Returns false and sets a message when the service reports the limit for historicals ready to
     * be sent. Dismissing that message runs, through runAndCheckResult, a step that chains
     * ActionManualSync. A true result means the validations may go on.
     */
    private boolean hasNoMaxNumberOfHistoricalForTaskExecution() {
        int maxNumberOfHistorical = systemParameters.getMaxNumberOfActivityHistoricalForTaskExecution();

        boolean reachedMaxNumberOfHistorical = activityHistoricalReadyToBeSentService.thereAreEqualsOrMoreHistoricalThenLimitForTaskExecution(maxNumberOfHistorical);
        if (reachedMaxNumberOfHistorical) {
            String messsageToShow = LanguageService.getValue(getActivity(), "message.maximumNumberOfHistoricalReached");
            getResult().setMessage(messsageToShow, result -> runAndCheckResult(new Runnable() {

                @Override
                public void run() {
                    getResult().setNextAction(new ActionManualSync(getActivity(), true));
                }
            }));

            return false;
        }

        return true;
    }

    private void setSimultaneousOrIncompleteTaskMessageConfirmation(Pair<String, Task> validationMap) {
        getResult().setMessage(getActionMessageByValidateTask(validationMap.getFirst(), validationMap.getSecond()));
    }

    private void setTaskAndTaskTypeOnTaskExecutionManager(Task task) {
        taskService.setTaskAndTaskTypeOnTaskExecutionManager(task);
    }

    /**
     * @param task Task for execution
     */
    private void showActivitesTask(Task task) {
        // ActionShowActivities is built from TaskExecutionManager's current task rather than from
        // the argument, so this setter call has to come first.
        setTaskAndTaskTypeOnTaskExecutionManager(task);

        ActionShowActivities actionShowActivities = new ActionShowActivities(getActivity(), activityType, mode, TaskExecutionManager.getInstance().getCurrentTask());
        actionShowActivities.setMustExecuteSendWhatsAppActivityTask(this.mustExecuteSendWhatsAppActivityTask);
        getResult().setNextAction(actionShowActivities);
    }

    /**
     * Returns false with a message while any historical waits for a mandatory sync, which blocks
     * the task until the sync is done.
     */
    private boolean thereAreHistoricalWaitingForMandatorySyncValidation() {
        boolean isWaiting = activityHistoricalReadyToBeSentService.thereAreHistoricalWaitingForMandatorySync();
        if (isWaiting) {
            String messsageToShow = LanguageService.getValue(getActivity(), "message.mustSyncActivityWaitingOnlineValidation");
            getResult().setMessage(messsageToShow);
            return false;
        }

        return true;
    }

    private boolean validateTaskPriorityAndDateTimeStartExecution(Task task) {
        // On failure, the message the service produced is shown as it is.
        ValidationResult validationResult = taskService.validateTaskPriorityAndDateTimeStartExecution(task, activityType);
        if (validationResult.getStatus()) {
            return true;
        }

        getResult().setMessage(validationResult.getMessage());
        return false;
    }

    @Override
    public void doAction() {
        // An old version alone does not stop the flow. Only when the update is also mandatory does
        // the update action replace all other validations.
        if (versionService.currentVersionIsMinorThanMinimalVersion() && systemParameters.isMandatoryUpdateVersion()) {
            getResult().setNextAction(new ActionManageUpdateVersion(getActivity(), false));
        } else if (hasNoMaxNumberOfHistoricalForTaskExecution() && thereAreHistoricalWaitingForMandatorySyncValidation()) {
            Task task = getTaskWithLocal(taskId);
            if (doSimultaneousOrIncompleteTaskValidation(task)) {
                if (validateTaskPriorityAndDateTimeStartExecution(task)) {
                    // A null result means no mandatory side menu activity exists, so the task
                    // opens directly.
                    BaseEntity mandatorySideMenuActivityTaskAtFirstExecuteTask = activityTaskService.retrieveMandatorySideMenuActivityTask();
                    if (mandatorySideMenuActivityTaskAtFirstExecuteTask == null) {
                        showActivitesTask(task);
                    } else {
                        //Verifica se o agente em questão já fez algum trabalho no app
                        AgentService agentService = new AgentService(getActivity());
                        // An agent who has already executed some activity skips the mandatory
                        // first-execution activity.
                        if (agentService.currentAgentHasExecutedSomeActivity()) {
                            showActivitesTask(task);
                        } else {
                            getResult().setNextAction(new ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask(getActivity(), mandatorySideMenuActivityTaskAtFirstExecuteTask.getId()));
                        }
                    }
                }
            }
        }
    }

    /**
     * The confirmation has an empty title and acts only when confirmed. It reloads the task by id
     * through getTaskWithLocal, so fresh local data and the current activityType are applied
     * before the activities open.
     */
    public ActionMessage getActionMessageByValidateTask(String message, final Task task) {
        return new ActionMessage("", message, ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {

            @Override
            public void onMessageDismissed(boolean confirmed) {
                if (confirmed) {
                    showActivitesTask(getTaskWithLocal(task.getId()));
                }
            }
        });
    }

    @Override
    public void saveStateForRestore() {

    }

    /**
     * Must be set before doAction runs, because showActivitesTask reads it when it builds the next
     * action.
     */
    public void setMustExecuteSendWhatsAppActivityTask(boolean mustExecuteSendWhatsAppActivityTask) {
        this.mustExecuteSendWhatsAppActivityTask = mustExecuteSendWhatsAppActivityTask;
    }

    @Override
    public void undoAction() {

    }
}
