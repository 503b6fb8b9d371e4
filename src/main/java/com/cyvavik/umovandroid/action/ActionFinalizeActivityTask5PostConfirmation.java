/*
 * Finishes the current activity of a task once the user has confirmed it. doAction first copies
 * the current task, activity task, activity type and historical from the TaskExecutionManager
 * singleton into fields. If the batch-execution service asks for it and tasks with the same
 * grouping exist, it shows a dialog of pre-checked task checkboxes; only the tasks left checked
 * are then finalized along with the current one. Otherwise finalizeProcess runs at once. That
 * method updates media and distance data, then does the historical work inside one database
 * transaction, and on success chains ActionExecuteEcaAfterFinalizeActivity as the next action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.model.hidebyexpressionvalidation.ActivityTasksAndSectionsHiddenByValidationExpression;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskBatchExecutionService;
import com.cyvavik.umovandroid.service.ActivityTaskCycleExecutionHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AudioPlayerAndRecorderService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FlowFinalizeByExecutionTypeByExpression;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.RealimentationService;
import com.cyvavik.umovandroid.service.RetroalimentationRollbackService;
import com.cyvavik.umovandroid.service.SuspendedActivityAndTaskService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskActivityTaskRelationshipService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalService;
import com.cyvavik.umovandroid.service.TaskExecutionManagerStorableService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.TimeWorkIntervalsService;
import com.cyvavik.umovandroid.service.TraveledDistanceService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.service.retroalimentation.RetroalimentationService;
import com.cyvavik.umovandroid.util.AppRuntime;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActionFinalizeActivityTask5PostConfirmation extends LinkedAction {

    /**
     * These four fields are a snapshot taken in doAction. Every other method reads them, so
     * doAction must run before any of them.
     */
    private Task currentTask;
    private ActivityTask currentActivityTask;
    private ActivityHistorical currentActivityHistorical;
    private ActivityType currentActivityType;
    /**
     * Stays null unless loadTasksForBatchExecution loads grouped tasks. After the dialog is
     * confirmed it is replaced by the subset whose checkboxes were still checked.
     */
    private List<Task> tasksOnBatchExecution;
    /**
     * Rebuilt on each finalization with the current task at index 0, followed by the batch tasks.
     * processWithBatchExecution searches it by id to pair each historical with its task.
     */
    private List<Task> allRunningTasks;
    private final TaskService taskService;
    private final ActivityTaskService activityTaskService;
    private final TaskActivityTaskRelationshipService taskActivityTaskRelationshipService;
    private final AudioPlayerAndRecorderService audioPlayerAndRecorderService;
    /**
     * Not read by this class. It is only forwarded to the next action in finalizeProcess.
     */
    private boolean activityTaskFinalizationFromPaymentSuccess;
    /**
     * Filled by executeStructuralFunctionsFromActivityTask during the transaction, then handed to
     * the next action.
     */
    private WhatsAppMessageData whatsAppMessageData;
    private final SystemParameters systemParameters;
    /**
     * Holds the current historical at index 0, followed by the copies made for each batch task. It
     * feeds the ready-to-be-sent move, the per-task loop and the next action.
     */
    private List<ActivityHistorical> allRunningActivityHistoricals;
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;
    private final MediaHistoricalService mediaHistoricalService;
    private final ActivityHistoricalService activityHistoricalService;
    /**
     * Starts as a failed result with a generic message. processWithBatchExecution overwrites it
     * once per historical, so the next action receives the result for the last entry in
     * allRunningActivityHistoricals.
     */
    private DataResult<Task> finishResult = new DataResult<>(false, "unexpected error", null);
    /**
     * finalizeProcess sets this to true before the transaction and onError sets it to false. It
     * decides whether the post-transaction steps and the next action happen.
     */
    private boolean finalizeProcessSuccess;
    private final TimeWorkIntervalsService timeWorkIntervalsService;
    private final ActivityTaskBatchExecutionService activityTaskBatchExecutionService;
    private final GeoPositionHistoricalService geoPositionHistoricalService;
    private final FieldHistoricalService fieldHistoricalService;
    private final TaskExecutionHistoricalService taskExecutionHistoricalService;
    private final ActivityTaskCycleExecutionHistoricalService activityTaskCycleExecutionHistoricalService;
    private final AgentService agentService;
    /**
     * Assigned when the dialog asks for its custom view. It is read back on confirmation to find
     * which checkboxes are checked.
     */
    private View viewFromTasksOnBatchExecution;

    /**
     * Registers the task/activity availability and downtime constraints and builds the services
     * once per action instance. System parameters are read here, so the URL base used for the
     * public link is the value loaded at construction.
     */
    public ActionFinalizeActivityTask5PostConfirmation(Activity activity) {
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        taskService = new TaskService(activity);
        activityTaskService = new ActivityTaskService(activity);
        taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(activity);
        audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getActivity());
        SystemParametersService systemParametersService = new SystemParametersService(getActivity());
        systemParameters = systemParametersService.getSystemParameters();
        activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(activity);
        mediaHistoricalService = new MediaHistoricalService(activity);
        activityHistoricalService = new ActivityHistoricalService(getActivity());
        timeWorkIntervalsService = new TimeWorkIntervalsService(getActivity());
        activityTaskBatchExecutionService = new ActivityTaskBatchExecutionService(getActivity());
        geoPositionHistoricalService = new GeoPositionHistoricalService(getActivity());
        fieldHistoricalService = new FieldHistoricalService(getActivity());
        taskExecutionHistoricalService = new TaskExecutionHistoricalService(getActivity());
        activityTaskCycleExecutionHistoricalService = new ActivityTaskCycleExecutionHistoricalService(getActivity());
        agentService = new AgentService(getActivity());
    }

    /**
     * Keeps the current historical first, ahead of the batch copies. On an empty list, add and
     * add(0, …) give the same single-element result.
     */
    private void addMainActivityHistoricalOnList(List<ActivityHistorical> activityHistoricals) {
        if (activityHistoricals.isEmpty()) {
            activityHistoricals.add(currentActivityHistorical);
        } else {
            activityHistoricals.add(0, currentActivityHistorical);
        }
    }

    /**
     * With the feature toggle on, the task's observation is shown instead of its description.
     */
    private void addTaskDescriptionOnCheckBox(FeatureToggle featureToggle, CheckBox checkBox, Task task) {
        if (featureToggle.isEnableTaskObsAsDescriptionOnBatchExecutionList()) {
            checkBox.setText(task.getObservation());
        } else {
            checkBox.setText(task.getDescription());
        }
    }

    /**
     * Returns an empty list when no batch tasks are selected. Otherwise it records batch-begin
     * historicals for those tasks. activityHistoricalService then fills the list with one copy of
     * the current historical per task. The field, geoposition and cycle copy services receive that
     * filled list, so the activity copy has to come first.
     */
    private List<ActivityHistorical> copyHistoricalsToTasksOnBatchExecution() {
        List<ActivityHistorical> activityHistoricals = new ArrayList<>();
        if (tasksOnBatchExecution != null && tasksOnBatchExecution.size() > 0) {
            taskExecutionHistoricalService.createTaskBatchExecutionBeginHistoricals(tasksOnBatchExecution);
            activityHistoricalService.copyTasksBatchExecution(currentActivityHistorical, tasksOnBatchExecution,
                    activityHistoricals);
            fieldHistoricalService.copyTasksBatchExecution(currentActivityHistorical, activityHistoricals);
            geoPositionHistoricalService.copyTasksBatchExecution(currentActivityHistorical, activityHistoricals);
            activityTaskCycleExecutionHistoricalService.copyTasksBatchExecution(activityHistoricals,
                    taskActivityTaskRelationshipService, agentService.getCurrentAgent());
        }
        return activityHistoricals;
    }

    /**
     * Each checkbox is inflated without a parent, starts checked and is appended to the container.
     * Its position in the container is what loadSelectedTasksForBatchExecutionAndFinalizeProcess
     * later maps back to a task.
     */
    private CheckBox createTaskBatchExecutionCheckBox(LayoutInflater layoutInflater,
                                                      LinearLayoutCompat layoutContainer,
                                                      int id, FeatureToggle featureToggle, Task task,
                                                      boolean checkBoxEnabled) {
        CheckBox checkBox = (CheckBox) layoutInflater.inflate(R.layout.simple_checkbox, null);
        checkBox.setEnabled(checkBoxEnabled);
        checkBox.setId(id);
        addTaskDescriptionOnCheckBox(featureToggle, checkBox, task);
        checkBox.setChecked(true);
        layoutContainer.addView(checkBox);
        return checkBox;
    }

    /**
     * Runs the finalize flow that FlowFinalizeByExecutionTypeByExpression builds for the current
     * activity task, using the shared TaskExecutionManager.
     */
    private void executeFlowFinalizeByExecutionTypeByExpression() {
        new FlowFinalizeByExecutionTypeByExpression(getActivity(), currentActivityTask,
                TaskExecutionManager.getInstance()).executeFlow();
    }

    /**
     * Runs the retroalimentations for the current activity and historical. It then deletes the
     * rollback records stored for that historical, which are no longer wanted once the activity is
     * finalized.
     */
    private void executeRetroalimentationsOnFinalizeActivityTask() {
        RetroalimentationService retroalimentationService = new RetroalimentationService(getActivity());
        retroalimentationService.executeRetroalimentations(currentActivityTask,
                currentActivityHistorical, 1, TaskExecutionManager.getInstance());

        RetroalimentationRollbackService retroalimentationRollbackService =
                new RetroalimentationRollbackService(getActivity());
        retroalimentationRollbackService.deleteByActivityHistorical(currentActivityHistorical.getId());
    }

    /**
     * Executes, in this order, the check-in, SMS, working-journey agent update and DPL print
     * structural functions of the activity task. It then keeps the WhatsApp message data for the
     * next action.
     */
    private void executeStructuralFunctionsFromActivityTask(ActivityTask activityTask,
                                                            ActivityHistorical activityHistorical, Task task) {
        activityTaskService.executeCheckInStructuralFunctionFromActivityTask(activityTask, task);
        activityTaskService.executeSendSmsStructuralFunctionFromActivityTask(activityTask, activityHistorical);
        activityTaskService.updateAgentActiveToWorkOnExecuteStartOrEndWorkingJourneyFromStructuralFunction(
                activityTask, activityHistorical);
        activityTaskService.executePrintDPLStructuralFunctionFromActivityTask(activityTask, activityHistorical);
        whatsAppMessageData = activityTaskService.getWhatsAppMessageData(activityTask);
    }

    /**
     * Media count, traveled distance, work-interval distance sums and the activity-task cycle
     * historical are all handled before the transaction begins.
     */
    private void finalizeProcess() {
        updateTotalMediasOnActivityHistorical(currentActivityHistorical);
        processAndUpdateGeopositionHistoricalOnTraveledDistance();
        timeWorkIntervalsService.loadSumOfDistancesFromTask(currentTask.getId());
        activityTaskCycleExecutionHistoricalService.createActivityTaskCycleHistorical(
                taskActivityTaskRelationshipService, currentTask, currentActivityTask,
                currentActivityHistorical, agentService.getCurrentAgent());

        // Everything from loading the running tasks to othersFinalizeProcess runs inside a single
        // transaction. setTransactionSuccessful is reached only when every step returned without
        // error.
        DataBaseManager dataBaseManager = DataBaseManager.getInstance(getActivity());
        finalizeProcessSuccess = true;
        try {
            dataBaseManager.beginDatabaseTransaction();
            loadAllRunningTasks();
            loadAllRunningActivityHistoricals();
            // Moves every running historical, main and batch copies alike, to ready-to-be-sent. A
            // false return skips the remaining steps and reports the error.
            boolean transactionSuccess = activityHistoricalReadyToBeSentService.
                    moveDataHistoricalToReadyToBeSentAndCompleteOthersHistoricalTypes(
                            allRunningActivityHistoricals);
            if (transactionSuccess) {
                try {
                    executeFlowFinalizeByExecutionTypeByExpression();
                    othersFinalizeProcess();
                    dataBaseManager.setTransactionSuccessful();
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    onError();
                }
            } else {
                onError();
            }
        } finally {
            // Runs even when loadAllRunningTasks or loadAllRunningActivityHistoricals throws;
            // those two calls sit outside the inner catch, so their exception still propagates
            // afterwards.
            dataBaseManager.endDataBaseTransaction();
        }
        // Only a fully successful transaction marks the activity finalized, clears the
        // hidden-by-expression cache and stops the activity audio recording. On failure, onError's
        // message callback decides the next action instead.
        if (finalizeProcessSuccess) {
            new TaskExecutionManagerStorableService(getActivity()).setActivityTaskAsFinalized();
            setMandatoryAsFirstExecutionSideMenuActivityTaskAsExecuted();
            ActivityTasksAndSectionsHiddenByValidationExpression.clearInstance();
            audioPlayerAndRecorderService.onlyStopActivityTaskAudioRecordService();
            // The next action receives the final task result, all running historicals, the payment
            // flag, the WhatsApp data and the public link.
            ActionExecuteEcaAfterFinalizeActivity actionFinalizeActivityTask6PostCloseEca =
                    new ActionExecuteEcaAfterFinalizeActivity(getActivity(), finishResult,
                            allRunningActivityHistoricals);
            actionFinalizeActivityTask6PostCloseEca.setActivityTaskFinalizationFromPaymentSuccess(
                    activityTaskFinalizationFromPaymentSuccess);
            actionFinalizeActivityTask6PostCloseEca.setWhatsAppMessageData(whatsAppMessageData);
            actionFinalizeActivityTask6PostCloseEca.setPublicLinkUrlFromTask(getPublicLinkUrlFromTask());

            getResult().setNextAction(actionFinalizeActivityTask6PostCloseEca);
        }
    }

    /**
     * A link is built only when the activity task's share data type is 3 and the task has a
     * non-empty token. Every other case returns null.
     */
    private String getPublicLinkUrlFromTask() {
        if (currentActivityTask.getShareDataType() == 3 &&
                !TextUtils.isEmpty(currentTask.getTaskToken())) {
            return taskService.getPublicLinkUrlFromTask(
                    systemParameters.getUrlBaseFromHistoricals(), currentTask.getId(),
                    currentTask.getTaskToken());
        }
        return null;
    }

    /**
     * Linear search by id through allRunningTasks. It returns null when no running task matches
     * the historical's task id.
     */
    private Task getTaskFromRunningActivityHistorical(ActivityHistorical activityHistorical) {
        for (Task task : allRunningTasks) {
            if (task.getId() == activityHistorical.getTaskId()) {
                return task;
            }
        }
        return null;
    }

    /**
     * Builds the dialog body. The counter starts at the batch size plus one, because the current
     * task is always included; for example, 3 grouped tasks show a count of 4.
     */
    private View getViewFromTasksOnBatchExecution(List<Task> listTasksOnBatchExecution) {
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.
                inflate(R.layout.tasks_on_batch_execution,
                        null);
        TextView textViewMessageTasksOnBatchExecution = view.findViewById(R.id.batchExecutionTasksMessage);
        TextView textViewTasksSelectedCounter = view.findViewById(R.id.tasksSelectedCounter);
        String pattern = LanguageService.getValue(getActivity(),
                "message.batchExecutionOnFinishingActivityTask");
        textViewMessageTasksOnBatchExecution.setText(pattern);
        pattern = LanguageService.getValue(getActivity(), "message.selectedBatchExecutionTasksCounter");
        textViewTasksSelectedCounter.setText(pattern + ": " + (listTasksOnBatchExecution.size() + 1));
        LinearLayoutCompat layoutContainer = view.findViewById(R.id.tasksContainer);
        int currentViewId = 0;
        FeatureToggleService featureToggleService = new FeatureToggleService(getActivity());
        FeatureToggle featureToggle = featureToggleService.getFeatureToggle();
        List<CheckBox> checkBoxesTaskBatchExecution = new ArrayList<>(listTasksOnBatchExecution.size());

        // The current task gets id 0 and a disabled checkbox, so it can never be deselected. It is
        // always child 0 of the container.
        createTaskBatchExecutionCheckBox(layoutInflater, layoutContainer, currentViewId, featureToggle,
                currentTask, false);

        // Batch tasks get ids 1..n and enabled checkboxes, added in list order. Child index pos
        // therefore matches list index pos - 1.
        for (Task task : listTasksOnBatchExecution) {
            CheckBox checkBox = createTaskBatchExecutionCheckBox(layoutInflater, layoutContainer,
                    ((int) ++currentViewId), featureToggle, task, true);
            checkBoxesTaskBatchExecution.add(checkBox);

            // On each click the checked boxes are recounted and 1 is added for the current task.
            // For example, unchecking one of 3 boxes shows 3.
            checkBox.setOnClickListener(view1 -> {
                int countTasksSelected = 0;
                for (CheckBox checkBoxTask : checkBoxesTaskBatchExecution) {
                    if (checkBoxTask.isChecked()) {
                        countTasksSelected++;
                    }
                    String pattern1 = LanguageService.getValue(getActivity(),
                            "message.selectedBatchExecutionTasksCounter");
                    textViewTasksSelectedCounter.setText(pattern1 + ": " + (countTasksSelected + 1));
                }
            });
        }
        return view;
    }

    /**
     * Order matters: the batch copies are created first and the main historical is inserted in
     * front of them.
     */
    private void loadAllRunningActivityHistoricals() {
        allRunningActivityHistoricals = copyHistoricalsToTasksOnBatchExecution();
        addMainActivityHistoricalOnList(allRunningActivityHistoricals);
    }

    /**
     * Locations are attached to the batch tasks before the list is built. The current task always
     * ends up at index 0.
     */
    private void loadAllRunningTasks() {
        allRunningTasks = new ArrayList<>();
        loadLocationOnTasksOnBatchExecution();
        if (tasksOnBatchExecution == null || tasksOnBatchExecution.size() == 0) {
            allRunningTasks.add(currentTask);
        } else {
            allRunningTasks.addAll(tasksOnBatchExecution);
            allRunningTasks.add(0, currentTask);
        }
    }

    private void loadLocationOnTasksOnBatchExecution() {
        if (tasksOnBatchExecution != null && tasksOnBatchExecution.size() > 0) {
            LocationService locationService = new LocationService(getActivity());
            for (Task task : tasksOnBatchExecution) {
                // The task's location id is looked up as a central id, and the first result from
                // the query is stored on the task.
                DataResult<Location> dataResult = locationService.retrieveByCentralId(task.getLocationId());
                task.setLocation(dataResult.getFirstElementFromQueryResult());
            }
        }
    }

    /**
     * Child 0 is the fixed current-task checkbox, so the scan starts at 1 and maps child pos to
     * element pos - 1 of the loaded list. For example, with 3 tasks and the second unchecked,
     * children 1 and 3 give the tasks at indexes 0 and 2.
     */
    private void loadSelectedTasksForBatchExecutionAndFinalizeProcess() {
        List<Task> tasksOnBatchExecution = new ArrayList<>();
        ViewGroup viewGroupLayout = (LinearLayoutCompat) viewFromTasksOnBatchExecution.findViewById(R.id.tasksContainer);
        int count = viewGroupLayout.getChildCount();
        for (int pos = 1; pos < count; pos++) {
            CheckBox checkBox = (CheckBox)viewGroupLayout.getChildAt(pos);
            if (checkBox.isChecked()) {
                tasksOnBatchExecution.add(this.tasksOnBatchExecution.get(pos - 1));
            }
        }
        // The list is replaced before finalizeProcess runs, so only the checked tasks are copied
        // and finalized.
        this.tasksOnBatchExecution = tasksOnBatchExecution;
        finalizeProcess();
    }

    /**
     * When the service says loading is not required, tasksOnBatchExecution stays as it was: null
     * on a fresh action.
     */
    private void loadTasksForBatchExecution() {
        boolean mustLoadTasksForBatchExecution =
                activityTaskBatchExecutionService.
                        mustLoadTasksForBatchExecution(currentTask, currentActivityTask);
        if (mustLoadTasksForBatchExecution) {
            tasksOnBatchExecution = activityTaskBatchExecutionService.getTasksWithSameGrouping(currentTask,
                    currentActivityTask.getId());
        }
    }

    /**
     * The size check is evaluated only after the service returns true, because of the
     * short-circuit &&. An empty grouping skips the dialog and finalizes directly.
     */
    private boolean mustShowBatchExecutionTaskList() {
        return activityTaskBatchExecutionService.mustShowBatchExecutionMessageOnSelectOrFinishActivityTask(
                currentTask, currentActivityTask) && tasksOnBatchExecution.size() > 0;
    }

    /**
     * Clears the success flag so finalizeProcess stops. When the user dismisses the error message,
     * the next action becomes ActionShowTasks.
     */
    private void onError() {
        finalizeProcessSuccess = false;
        String message = getActivity().getResources().
                getString(R.string.activityhistorical_transaction_error_message);
        getResult().setMessage(message, confirmed -> getResult().
                setNextAction(new ActionShowTasks(getActivity())));
    }

    /**
     * These steps run inside the open transaction: time-work intervals, clearing
     * incomplete-activity state, removing the suspended mark, structural functions and
     * retroalimentations. Then come extra geoposition capture, entity updates from collected data
     * and photo release. The per-task loop runs last.
     */
    private void othersFinalizeProcess() {
        timeWorkIntervalsService.manageTimeWorkIntervals(TaskExecutionManager.getInstance());
        ExecutionStateService executionStateService = new ExecutionStateService(getActivity());
        executionStateService.clearIncompleteActivityInformation();

        SuspendedActivityAndTaskService suspendedActivityAndTaskService =
                new SuspendedActivityAndTaskService(getActivity());
        suspendedActivityAndTaskService.removeActivityAsSuspended(currentActivityTask, currentTask);

        executeStructuralFunctionsFromActivityTask(currentActivityTask, currentActivityHistorical, currentTask);
        executeRetroalimentationsOnFinalizeActivityTask();
        geoPositionHistoricalService.captureAfterActivityFinishForSomeMoreTime(currentTask, currentActivityHistorical);
        RealimentationService realimentationService = new RealimentationService(getActivity());
        realimentationService.updateEntitiesByCollectedData(currentTask, currentActivityTask,
                currentActivityHistorical, null, true,
                TaskExecutionManager.getInstance());
        mediaHistoricalService.releasePhotosHistoricals();
        processWithBatchExecution();
    }

    /**
     * Does nothing when no geoposition historical matches the current historical's identifier.
     * Otherwise the traveled-distance service updates the geoposition before it is saved.
     */
    private void processAndUpdateGeopositionHistoricalOnTraveledDistance() {
        GeoPositionHistorical geoPositionHistorical =
                geoPositionHistoricalService.retrieveByIdentifier(currentActivityHistorical.getIdentifier());
        if (geoPositionHistorical != null) {
            TraveledDistanceService traveledDistanceService = TraveledDistanceService.getInstance(getActivity());
            traveledDistanceService.onGetGeoCoordinatesFromActivityTaskOnFinishActivityTask(currentActivityType,
                    currentActivityTask, currentActivityHistorical, geoPositionHistorical);
            geoPositionHistoricalService.update(geoPositionHistorical);
            ValueExpressionService valueExpressionService = new ValueExpressionService(getActivity());
            // Only when a value expression uses the checkout-distance operand is the field value
            // overwritten with the last execution distance, as text.
            if (valueExpressionService.hasCheckoutDistanceOperand()) {
                fieldHistoricalService.updateValueOnFieldWithCheckoutDistanceOperandValueExpression(
                        String.valueOf(geoPositionHistorical.getDistanceLastExecution()),
                        currentActivityHistorical.getId());
            }
        }
    }

    /**
     * For each running historical, the matching task's mandatory-activity flag is recomputed from
     * its non-finalized related activities, and the task is saved. The task-finish logic then runs
     * and the status on the historical is managed. finishResult keeps the result from the last
     * iteration.
     */
    private void processWithBatchExecution() {
        for (ActivityHistorical activityHistorical : allRunningActivityHistoricals) {
            Task task = getTaskFromRunningActivityHistorical(activityHistorical);
            List<Long> ids = taskActivityTaskRelationshipService.retrieveNonFinalizedActivitiesIdsRelatedToTask(task);
            task.setHasMandatoryActivity(activityTaskService.thereIsMandatoryActivityForIds(ids));
            taskService.update(task);
            finishResult = taskService.afterActivityTaskFinish(task, currentActivityTask,
                    activityHistorical, TaskExecutionManager.getInstance());
            activityHistoricalReadyToBeSentService.manageTaskStatusAndActivityTaskStatusOnActivityHistoric(task,
                    currentActivityTask, activityHistorical, TaskExecutionManager.getInstance());
        }
    }

    /**
     * Applies to side-menu activities only. A mandatory-first-execution activity is flagged as
     * executed. A first-action-of-day activity instead stores today's date in ISO date-only
     * format, and that date is what gets compared.
     */
    private void setMandatoryAsFirstExecutionSideMenuActivityTaskAsExecuted() {
        AppRuntime appRuntime = new AppRuntime(getActivity());
        if (currentActivityTask.isSideMenu()) {
            if (currentActivityTask.isSideMenuMandatoryAsFirstExecution()) {
                appRuntime.setMandatorySideMenuActivityTaskAsExecuted(true);
            } else if (currentActivityTask.isSideMenuMandatoryExecutionOnFirstActionOnDay()) {
                DateFormatter dateFormatter = new DateFormatter();
                String lastDateExecution = dateFormatter.parseDateToOnlyDateISOFormat(new Date());
                appRuntime.setDateLastExecutionActivityTaskSideMenuOnFirstOnDay(lastDateExecution);
            }
        }
    }

    /**
     * The dialog has an empty message and a custom view. Confirming it reads the checkboxes and
     * finalizes only the selected tasks.
     */
    private void showBatchExecutionTaskList() {
        getResult().setMessage("", confirmed -> {
            loadSelectedTasksForBatchExecutionAndFinalizeProcess();
        }, new CustomViewOnMessageDialogInterface() {
            @Override
            public View getCustomView() {
                // The view is kept in a field so the confirm callback can read the same checkbox
                // container back.
                viewFromTasksOnBatchExecution =
                        getViewFromTasksOnBatchExecution(tasksOnBatchExecution);

                return viewFromTasksOnBatchExecution;
            }
        });
    }

    /**
     * Stores the media count for this historical's id on the historical and persists it before the
     * finalization steps continue.
     */
    private void updateTotalMediasOnActivityHistorical(ActivityHistorical activityHistorical) {
        activityHistorical.setMediaHistoricalCount(
                mediaHistoricalService.getTotalMediasFromActivityHistorical(activityHistorical.getId()));
        activityHistoricalService.update(activityHistorical);
    }

    @Override
    public void doAction() {
        // Per-execution field counters and components are cleared first. Then the current entities
        // are captured, and all later methods depend on them.
        TaskExecutionManager.getInstance().clearCurrentFieldsCountAndComponents();
        currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        currentActivityType = TaskExecutionManager.getInstance().getCurrentActivityType();
        currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        loadTasksForBatchExecution();
        if (mustShowBatchExecutionTaskList()) {
            showBatchExecutionTaskList();
        } else {
            finalizeProcess();
        }
    }

    /**
     * Left empty: this action saves no state for restore.
     */
    @Override
    public void saveStateForRestore() {

    }

    /**
     * Must be called before doAction's chain reaches finalizeProcess for the flag to be forwarded
     * to the next action.
     */
    public void setActivityTaskFinalizationFromPaymentSuccess(boolean activityTaskFinalizationFromPaymentSuccess) {
        this.activityTaskFinalizationFromPaymentSuccess = activityTaskFinalizationFromPaymentSuccess;
    }

    /**
     * Left empty: finalization has no undo step here.
     */
    @Override
    public void undoAction() {

    }
}
