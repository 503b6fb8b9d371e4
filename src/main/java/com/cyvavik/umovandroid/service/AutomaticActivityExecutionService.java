/*
 * Runs an activity of a task from start to finish with no user input. The public entry point
 * reloads the task, validates and starts it, and builds a TaskExecutionManager that carries the
 * task, activity, historical, current section, item and components through every later step. From
 * there control goes activity, then each section, then the section's default item, then each
 * fields page. Expression results, mandatory-field checks and cancellations are applied at each
 * level. A successful activity is finalized inside a database transaction and may trigger a sync.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldsPage;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.ArrayList;
import java.util.List;

public class AutomaticActivityExecutionService extends Service {

    /**
     * Optional list-item fields set through the public setters; when non-null, their ids are
     * reported as changed on every fields page before the pre-field expressions run.
     */
    private Field editTextSectionField;
    private Field logicSectionField;

    public AutomaticActivityExecutionService(Context context) {
        super(context);
    }

    /**
     * Does nothing when the manager is null, so the catch block in the entry point can call it
     * even if the failure happened before createExecution returned.
     */
    private void cancelActivityExecution(TaskExecutionManager taskExecutionManager) {
        if (taskExecutionManager != null) {
            getServiceProvider().getService(ActivityTaskService.class).cancelActivity(taskExecutionManager.getCurrentActivityHistorical(), taskExecutionManager.getCurrentActivityTask(), taskExecutionManager.getCurrentTask(), false);
        }
    }

    /**
     * The item is cancelled against whatever section the manager holds as current, so the current
     * section must already be set.
     */
    private void cancelItem(Item item, TaskExecutionManager taskExecutionManager) {
        getServiceProvider().getService(ItemService.class).cancelItem(item, taskExecutionManager, taskExecutionManager.getCurrentSection());
    }

    private void cancelSection(Section section, TaskExecutionManager taskExecutionManager) {
        getServiceProvider().getService(SectionService.class).cancelCurrentSectionHistoricals(section, taskExecutionManager);
    }

    /**
     * Success is decided only by the flow value: 1 or 2 sets ok, and any other value leaves the
     * no-arg constructor's default. The expressions message is copied only when non-empty, so an
     * ok result can still carry a message.
     */
    private GeneralStatusMessageAndData checkFormulasResult(TaskExecutionManager taskExecutionManager, ExpressionsFlow expressionsFlow) {
        GeneralStatusMessageAndData result = new GeneralStatusMessageAndData();
        if (expressionsFlow.getFlow() == 1 || expressionsFlow.getFlow() == 2) {
            result.setOk(true);
        }
        if (!TextUtils.isEmpty(expressionsFlow.getMessage())) {
            result.setMessage(expressionsFlow.getMessage());
        }
        return result;
    }

    /**
     * Changes the caller's result in place and only on failure, so a result that came in ok stays
     * ok when every component passes. It stops at the first failing component. For example, with a
     * hidden component marked validate-only-if-visible followed by one that fails, the first is
     * skipped and the second's message is copied.
     */
    private void checkMandatoryFields(TaskExecutionManager taskExecutionManager, GeneralStatusMessageAndData result) {
        FieldValidatorService fieldValidatorService = new FieldValidatorService(getContext());

        for (TTComponent component : taskExecutionManager.getCurrentComponents()) {
            if (!mustExecuteFieldValidation(component)) {
                continue;
            }
            DataResult<Object> fieldValidationResult = fieldValidatorService.validate(component, true);
            if (fieldValidationResult.isOk() == false) {
                result.setOk(fieldValidationResult.isOk());
                result.setMessage(fieldValidationResult.getMessage());
                break;
            }
        }
    }

    /**
     * Passes only when the ancestor activities that unlock this one are valid for the task.
     */
    private boolean checkPreviousActivities(ActivityTask activityTask, Task task) {
        ActivityTaskService activityTaskService = getServiceProvider().getService(ActivityTaskService.class);
        ValidationResult activityTaskValidationResult = activityTaskService.validateAncestorActivitiesThatUnlockExecution(activityTask, task);

        return activityTaskValidationResult.getStatus();
    }

    /**
     * Takes the first entry of the created historical's query result as the current activity
     * historical. A new ExpressionsController is attached here because every later step runs
     * expressions through the manager.
     */
    private TaskExecutionManager createExecution(ActivityTask activityTask, Task task) {
        ActivityHistoricalService activityHistoricalService = getServiceProvider().getService(ActivityHistoricalService.class);
        DataResult<ActivityHistorical> createdActivityHistoricalResult = null;
        TaskExecutionManager taskExecutionManager = new TaskExecutionManager();

        taskExecutionManager.setCurrentTask(task);
        taskExecutionManager.setCurrentActivityTask(activityTask);
        createdActivityHistoricalResult = activityHistoricalService.createHistorical(task, activityTask, true);
        taskExecutionManager.setCurrentActivityHistorical(createdActivityHistoricalResult.getQueryResult().get(0));
        taskExecutionManager.setExpressionsController(new ExpressionsController(getContext()));

        return taskExecutionManager;
    }

    /**
     * onActivityStarted runs before any precondition check, so an activity whose checks fail has
     * already been marked started when it is cancelled.
     */
    private void executeActivity(ActivityTask activityTask, TaskExecutionManager taskExecutionManager) {
        SectionService sectionService = getServiceProvider().getService(SectionService.class);
        FieldService fieldService = getServiceProvider().getService(FieldService.class);
        boolean preConditionOk = false;

        getServiceProvider().getService(ActivityTaskService.class).onActivityStarted(taskExecutionManager.getCurrentTask());

        // Pre-activity expressions run only when the ancestor check passes.
        preConditionOk = checkPreviousActivities(activityTask, taskExecutionManager.getCurrentTask());
        if (preConditionOk) {
            preConditionOk = checkFormulasResult(taskExecutionManager, taskExecutionManager.getExpressionsController().executePreActivityExpressions(activityTask.getId(), taskExecutionManager)).isOk();
        }

        if (preConditionOk) {
            List<Section> sections = sectionService.retrieveSectionsFromActivity(activityTask, taskExecutionManager).getQueryResult();
            List<Field> fields = fieldService.retrieveActivityTaskSectionFields(activityTask).getQueryResult();

            // Sections and activity fields are stored on the manager before the loop because
            // executeItem filters the current activity fields by the current section.
            taskExecutionManager.setCurrentSections(sections);
            taskExecutionManager.setCurrentActivityFields(fields);

            // Each section runs whatever the outcome of the one before it. A failed section is
            // cancelled by executeSection and does not stop the loop.
            for (Section section : sections) {
                executeSection(section, taskExecutionManager);
            }

            // finalizeActivity cancels the activity itself when post-activity expressions fail, so
            // this method cancels only when preconditions fail.
            finalizeActivity(activityTask, taskExecutionManager);
        }

        if (preConditionOk == false) {
            cancelActivityExecution(taskExecutionManager);
        }
    }

    private GeneralStatusMessageAndData executeFieldsPage(FieldsPage fieldsPage, TaskExecutionManager taskExecutionManager) {
        FieldService fieldService = getServiceProvider().getService(FieldService.class);
        FieldHistoricalService fieldHistoricalService = getServiceProvider().getService(FieldHistoricalService.class);
        GeneralStatusMessageAndData result = null;

        // Order matters here: components are built first, then their ids are registered as
        // editable, then stored historicals are loaded into them before any expression runs.
        taskExecutionManager.setCurrentComponents(fieldService.createComponentsForFields(fieldsPage.getFields(), new FieldsPagesManager()));
        taskExecutionManager.getExpressionsController().setCurrentEditableFieldsIds(getFieldIdsFromPage(fieldsPage), taskExecutionManager);
        fieldHistoricalService.loadHistoricalsIntoComponents(taskExecutionManager.getCurrentComponents(), taskExecutionManager);

        executeNotifyValueChangedOnEditTextAndLogicSectionFieldsFromItemsList(taskExecutionManager);

        // Post-field expressions run only when pre-field expressions pass, and mandatory fields
        // are checked only when both pass.
        result = checkFormulasResult(taskExecutionManager, taskExecutionManager.getExpressionsController().executePreFieldExpressions(taskExecutionManager));
        if (result.isOk()) {
            result = checkFormulasResult(taskExecutionManager, taskExecutionManager.getExpressionsController().executePostFieldExpressions(taskExecutionManager));
        }

        if (result.isOk()) {
            checkMandatoryFields(taskExecutionManager, result);
        }

        if (result.isOk()) {
            fieldHistoricalService.saveFieldHistoricalsToCurrentActivity(taskExecutionManager.getCurrentComponents(), taskExecutionManager.getCurrentItem(), taskExecutionManager.getCurrentSection(), taskExecutionManager);
        } else {
            cancelItem(taskExecutionManager.getCurrentItem(), taskExecutionManager);
        }

        // Cleanup runs on both paths. Resetting the editable ids to an empty array keeps later
        // expressions from seeing this page's fields.
        taskExecutionManager.clearCurrentFieldsCountAndComponents();
        taskExecutionManager.getExpressionsController().setCurrentEditableFieldsIds(new long[0], taskExecutionManager);

        return result;
    }


    private void executeNotifyValueChangedOnEditTextAndLogicSectionFieldsFromItemsList(TaskExecutionManager taskExecutionManager) {
        if (editTextSectionField != null) {
            taskExecutionManager.getExpressionsController().notifyFieldValueChanged(editTextSectionField.getId(), taskExecutionManager, true);
        }

        if (logicSectionField != null) {
            taskExecutionManager.getExpressionsController().notifyFieldValueChanged(logicSectionField.getId(), taskExecutionManager, true);
        }
    }

    /**
     * Sets up the section and runs its default item, if it has one; other sections get no item
     * execution here.
     */
    private void executeSection(Section section, TaskExecutionManager taskExecutionManager) {
        SectionService sectionService = getServiceProvider().getService(SectionService.class);
        boolean isTheSectionOk = true;

        // The &= operator does not short-circuit, so validation expressions still run when the
        // value expressions fail.
        isTheSectionOk &= checkFormulasResult(taskExecutionManager, taskExecutionManager.getExpressionsController().executePreSectionValueExpressions(section.getId(), taskExecutionManager)).isOk();
        isTheSectionOk &= checkFormulasResult(taskExecutionManager, taskExecutionManager.getExpressionsController().executePreSectionValidationExpressions(section.getId(), taskExecutionManager)).isOk();

        if (isTheSectionOk) {
            // The current section is set only when the section passes, because cancelItem and
            // executeItem read it from the manager.
            taskExecutionManager.setCurrentSection(section);

            // The check runs before isUsesDefaultItem is read.
            sectionService.checkSectionUsingDefaultItem(section);

            if (section.isUsesDefaultItem()) {
                // Passing false leaves section status management out of this path.
                executeItem(section.getDefaultItem(), taskExecutionManager, false);
            }
        } else {
            cancelSection(section, taskExecutionManager);
        }
    }

    private void finalizeActivity(ActivityTask activityTask, TaskExecutionManager taskExecutionManager) {
        ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService = getServiceProvider().getService(ActivityHistoricalReadyToBeSentService.class);
        TaskService taskService = getServiceProvider().getService(TaskService.class);

        // Post-activity expressions decide whether the activity is committed or cancelled.
        boolean ok = checkFormulasResult(taskExecutionManager, taskExecutionManager.getExpressionsController().executePostActivityExpressions(activityTask.getId(), taskExecutionManager)).isOk();

        if (ok) {
            DataBaseManager dataBaseManager = DataBaseManager.getInstance(getContext());

            try {
                dataBaseManager.beginDatabaseTransaction();

                List<ActivityHistorical> activityHistoricals = new ArrayList<ActivityHistorical>(1);

                activityHistoricals.add(taskExecutionManager.getCurrentActivityHistorical());

                // The transaction is marked successful only after the move, the task finish and
                // the status update all run. The finally block ends the transaction on every path,
                // including exceptions.
                ok = activityHistoricalReadyToBeSentService.moveDataHistoricalToReadyToBeSentAndCompleteOthersHistoricalTypes(activityHistoricals);
                if (ok) {
                    taskService.afterActivityTaskFinish(taskExecutionManager.getCurrentTask(), activityTask, taskExecutionManager.getCurrentActivityHistorical(), taskExecutionManager);
                    activityHistoricalReadyToBeSentService.manageTaskStatusAndActivityTaskStatusOnActivityHistoric(taskExecutionManager.getCurrentTask(), activityTask, taskExecutionManager.getCurrentActivityHistorical(), taskExecutionManager);

                    dataBaseManager.setTransactionSuccessful();
                }
            } finally {
                dataBaseManager.endDataBaseTransaction();
            }
            // Runs whenever post-activity expressions passed, even if the move to ready-to-be-sent
            // returned false.
            syncIfNeeded(activityTask);
        } else {
            cancelActivityExecution(taskExecutionManager);
        }
    }

    /**
     * Copies ids in page order. For example, a page with fields whose ids are 7 and 9 gives [7,
     * 9], and an empty page gives an empty array.
     */
    private long[] getFieldIdsFromPage(FieldsPage fieldsPage) {
        long[] fieldsIds = new long[fieldsPage.getFields().size()];
        int counter = 0;

        for (Field field : fieldsPage.getFields()) {
            fieldsIds[counter] = field.getId();
            counter++;
        }

        return fieldsIds;
    }

    /**
     * Validation is skipped only for a field marked validate-only-if-visible whose component is
     * not shown; every other component is validated.
     */
    private boolean mustExecuteFieldValidation(TTComponent component) {
        boolean execute = true;

        if (component.getSectionField().mustValidateOnlyIfVisible()) {
            execute = component.mustShow();
        }

        return execute;
    }

    /**
     * The task is marked started in the background only when validation passes, and the same
     * status is returned so the caller can stop early.
     */
    private boolean startTask(Task task, ActivityTask activityTask) {
        TaskService taskService = getServiceProvider().getService(TaskService.class);
        ValidationResult taskStartValidationResult = taskService.validateTaskBeforeExecution(task);

        if (taskStartValidationResult.getStatus()) {
            taskService.onTaskStartedInBackground(task, activityTask);
        }

        return taskStartValidationResult.getStatus();
    }

    private void sync() {
        SyncHeaderService syncHeaderService = getServiceProvider().getService(SyncHeaderService.class);
        SyncHeader syncHeader = syncHeaderService.createHeader(23, false);

        BackgroundSyncController backgroundSyncController = new BackgroundSyncController(getContext(), syncHeader, null);
        backgroundSyncController.sync();
    }

    /**
     * Syncs only when automatic background sync is off and the activity's communication type is 1
     * or 3. With type 2, or with automatic sync on, nothing is sent here.
     */
    private void syncIfNeeded(ActivityTask activityTask) {
        SystemParameters systemParameters = null;
        SystemParametersService systemParametersService = new SystemParametersService(getContext());

        systemParameters = systemParametersService.getSystemParameters();

        if (systemParameters.hasAutomaticBackgroundSync() == false) {
            if (activityTask.getCommunicationType() == 1 || activityTask.getCommunicationType() == 3) {
                sync();
            }
        }
    }

    /*
        Starts the task, then executes and finalizes the activity without user interaction.
     */
    public void executeAndFinishActivityAutomatically(final ActivityTask activityTask, final Task task) {
        // Stays null until createExecution returns, which makes the cancellation in the catch
        // block a no-op for failures before that point.
        TaskExecutionManager taskExecutionManager = null;
        boolean executionOk = true;
        Task taskToExecute = null;

        try {
            TaskService taskService = getServiceProvider().getService(TaskService.class);
            // The task is reloaded by id, so the argument supplies only its id.
            taskToExecute = taskService.retrieveTaskWithLocal(task.getId());

            executionOk = startTask(taskToExecute, activityTask);
            if (executionOk) {
                taskExecutionManager = createExecution(activityTask, taskToExecute);
                executeActivity(activityTask, taskExecutionManager);
            }
        } catch (Exception ex) {
            // The rethrown exception is caught right away by the inner catch and printed, so the
            // caller never receives it.
            try {
                cancelActivityExecution(taskExecutionManager);
                throw (ex);
            } catch (Exception innerEx) {
                innerEx.printStackTrace();
            }
        }
    }

    /**
     * Runs the same flow inside the application's executeSynchronized wrapper.
     */
    public void executeAndFinishActivityAutomaticallySynchronizedToApp(final ActivityTask activityTask, final Task task) {
        UMovApplication.getInstance().executeSynchronized(new Runnable() {
            @Override
            public void run() {
                executeAndFinishActivityAutomatically(activityTask, task);
            }
        });
    }

    public GeneralStatusMessageAndData executeItem(Item item, TaskExecutionManager taskExecutionManager, boolean finalizeSectionAfterItemExecution) {
        // Starts as ok, so a section with no fields pages returns ok and can still have its status
        // managed.
        GeneralStatusMessageAndData result = new GeneralStatusMessageAndData(true, "");
        FieldService fieldService = getServiceProvider().getService(FieldService.class);
        List<Field> sectionFields = null;
        List<FieldsPage> fieldsPages = null;
        final ItemService itemService = getServiceProvider().getService(ItemService.class);

        taskExecutionManager.setCurrentItem(item);
        taskExecutionManager.setCurrentItemForExpression(item);

        // The item's timestamp is refreshed before any page runs, even if a page later cancels the
        // item.
        item.setDateTimeOnInsertOrUpdateItem(itemService.generateTimeStamp());

        // Needs the current activity fields and the current section to be set on the manager
        // beforehand.
        sectionFields = fieldService.filterFieldsOfSection(taskExecutionManager.getCurrentActivityFields(), taskExecutionManager.getCurrentSection());

        fieldsPages = fieldService.separateFieldsIntoPages(sectionFields);

        for (FieldsPage fieldsPage : fieldsPages) {
            result = executeFieldsPage(fieldsPage, taskExecutionManager);
            // executeFieldsPage has already cancelled the item, so later pages are skipped.
            if (result.isOk() == false) {
                break;
            }
        }

        if (result.isOk() && finalizeSectionAfterItemExecution) {
            SectionService sectionService = new SectionService(getContext());
            sectionService.manageSectionStatus(taskExecutionManager.getCurrentTask(), taskExecutionManager.getCurrentSection(), taskExecutionManager.getCurrentActivityHistorical(), taskExecutionManager);
        }

        return result;
    }

    public void setEditTextSectionFieldFromListItems(Field editTextSectionField) {
        this.editTextSectionField = editTextSectionField;
    }

    public void setLogicSectionFieldFromListItems(Field logicSectionField) {
        this.logicSectionField = logicSectionField;
    }
}
