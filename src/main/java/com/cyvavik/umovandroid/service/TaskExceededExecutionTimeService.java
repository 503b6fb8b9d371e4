/*
 * Stores one timestamped row per task whose execution time is being watched. When the time has run
 * out, it executes and finishes the template "execution time exceeded" activity on that task
 * automatically. onActivityStartedOnTask loads the template and adds a row if the task has none.
 * verifyAllTasks checks every row and triggers the automatic execution. onActivityCanceledOnTask
 * removes the row once nothing on the task is executed. timeExceededActivityTask is shared state
 * set only by loadTaskTimeExceededActivityTask, so verifyAllTasks does nothing until that method
 * has found a template.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.TaskExceededExecutionTimeDAO;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.model.TaskExceededExecutionTime;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskExceededExecutionTimeService extends CrudService<TaskExceededExecutionTime> {

    private final TaskExceededExecutionTimeDAO exceededTimeDao;
    private final FeatureToggle featureToggle;
    private final ActivityTaskService activityTaskService;
    private final TaskActivityTaskRelationshipService relationshipService;
    private final AutomaticActivityExecutionService automaticExecutionService;
    private final CustomFieldValueService customFieldValueService;
    private final TaskService taskService;
    /**
     * Null until loadTaskTimeExceededActivityTask runs, and still null if no such template exists.
     */
    private ActivityTask timeExceededActivityTask;

    public TaskExceededExecutionTimeService(Context context) {
        super(new TaskExceededExecutionTimeDAO(context));
        exceededTimeDao = (TaskExceededExecutionTimeDAO) this.getDAO();
        featureToggle = new FeatureToggleService(getContext()).getFeatureToggle();
        activityTaskService = new ActivityTaskService(getContext());
        relationshipService = new TaskActivityTaskRelationshipService(getContext());
        automaticExecutionService = new AutomaticActivityExecutionService(getContext());
        customFieldValueService = new CustomFieldValueService(getContext());
        taskService = new TaskService(getContext());
    }

    /**
     * Both conditions are needed: a template is loaded, and the task has a relationship to it that
     * is not finalized.
     */
    private boolean canExecuteTimeExceedActivityTask(Task task) {
        return thereIsTaskTimeExceededActivityTask() && thereIsTaskTimeExceededActivityTaskNotFinalizedOnTaskActivityTaskRelationship(task);
    }

    private void createTimeExceedHistorical(Task task) {
        TaskExceededExecutionTime taskExceededExecutionTime = new TaskExceededExecutionTime();
        taskExceededExecutionTime.setTaskId(task.getId());
        DateFormatter dateFormatter = new DateFormatter();
        taskExceededExecutionTime.setDateAndTime(dateFormatter.convertDateAndTimeToStringInternalFormat(new Date()));
        create(taskExceededExecutionTime);
    }

    /**
     * Rows whose task can no longer be found are skipped.
     */
    private void doAutomaticActivityTaskExecution(TaskExceededExecutionTime taskExceededExecutionTime) {
        long taskId = taskExceededExecutionTime.getTaskId();
        Task task = taskService.retrieveTaskWithLocal(taskId);
        if (task != null && canExecuteTimeExceedActivityTask(task)) {
            automaticExecutionService.executeAndFinishActivityAutomatically(timeExceededActivityTask, task);
        }
    }

    /**
     * The deadline is the last verification time plus the custom-field minutes, and only a time
     * strictly after it counts. Example: verified at 10:00 with 30 minutes gives true at 10:31 and
     * false at exactly 10:30, where compareTo is 0. With no custom-field value the result is
     * false.
     */
    private boolean exceededTimeCheckByMinutesFromCustomField(long taskId, Date lastVerificationDateWithTime) {
        Calendar cal = Calendar.getInstance();
        Integer maxMinutes = getMaxMinutes(taskId);
        Date currentDate = new Date();

        if (maxMinutes != null) {
            cal.setTime(lastVerificationDateWithTime);
            cal.add(Calendar.MINUTE, maxMinutes);
            if (currentDate.compareTo(cal.getTime()) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when the task is missing or has no expected end. Otherwise it returns true
     * only once now is after the expected end.
     */
    private boolean exceededTimeCheckByTaskExpectedEndingDateAndTime(long taskId, DateFormatter dateFormatter) {
        TaskService taskService = new TaskService(getContext());
        Task task = taskService.retrieveById(taskId);
        if (task != null) {
            String expectedEndDateAndTimeStr = task.getExpectedEndingDateAndTime();
            if (!TextUtils.isEmpty(expectedEndDateAndTimeStr)) {
                Date expectedEndingDateAndTime = dateFormatter.convertStringInternalFormatToDateAndTime(expectedEndDateAndTimeStr);
                Date currentDate = new Date();
                return currentDate.after(expectedEndingDateAndTime);
            }
        }
        return false;
    }

    private Integer getMaxMinutes(long taskId) {
        return customFieldValueService.retrieveIntStructuralCustomFieldValue(CustomFieldEntityType.TASK, CustomFieldStructuralFunctionType.EXECUTION_TIME_EXCEEDED, taskId);
    }

    /**
     * A task with no relationship to the template cannot run it, so the result is false.
     */
    private boolean thereIsTaskTimeExceededActivityTaskNotFinalizedOnTaskActivityTaskRelationship(Task task) {
        TaskActivityTaskRelationship relationship = relationshipService.retrieveByTaskAndActivity(task, timeExceededActivityTask);
        if (relationship != null) {
            return !relationship.isFinalized();
        }
        return false;
    }

    public void changeTaskIds(List<TaskIdChange> taskIdChanges) {
        for (TaskIdChange taskIdChange : taskIdChanges) {
            exceededTimeDao.changeTaskId(taskIdChange.getCurrentId(), taskIdChange.getNewId());
        }
    }

    public void deleteByTaskId(long taskId) {
        TaskExceededExecutionTime taskExceededExecutionTime = new TaskExceededExecutionTime();
        taskExceededExecutionTime.setTaskId(taskId);
        delete(taskExceededExecutionTime);
    }

    /**
     * When the feature toggle is on, only the task's expected end matters and the stored timestamp
     * is ignored. When it is off, the custom-field minute limit is measured from the stored
     * timestamp.
     */
    public boolean hasTaskExceededExecutionTimeSinceLastVerification(TaskExceededExecutionTime taskExceededExecutionTime) {
        DateFormatter dateFormatter = new DateFormatter();
        if (featureToggle.isUseDateTimeFinishTaskOnTaskExceededTime()) {
            return exceededTimeCheckByTaskExpectedEndingDateAndTime(taskExceededExecutionTime.getTaskId(), dateFormatter);
        }
        String lastVerificationDateStr = taskExceededExecutionTime.getDateAndTime();
        Date lastVerificationDateWithTime = dateFormatter.convertStringInternalFormatToDateAndTime(lastVerificationDateStr);

        return exceededTimeCheckByMinutesFromCustomField(taskExceededExecutionTime.getTaskId(), lastVerificationDateWithTime);

    }

    public void loadTaskTimeExceededActivityTask() {
        timeExceededActivityTask = activityTaskService.retrieveTemplateActivity(ActivityTaskStructuralFunctionType.EXECUTION_TIME_EXCEEDED);
    }

    public void onActivityCanceledOnTask(ActivityTask activityTask, Task task) {
        // Locks on the runtime class object, which is the same lock onActivityStartedOnTask uses,
        // so cancellations and row creation on the same class never overlap.
        synchronized (getClass()) {
            if (activityTask != null && task != null) {
                // The row is kept if any activity on the task is executed, or if the activity
                // being cancelled is the time-exceeded template itself.
                boolean thereIsNoneExecution = !relationshipService.isThereSomeExecutedActivity(task.getId());
                String taskStructuralFunctionType = activityTask.getActivityTaskTemplateType();
                boolean isTimeExceededTemplateActivityTask = ActivityTaskStructuralFunctionType.EXECUTION_TIME_EXCEEDED.getType().equals(taskStructuralFunctionType);
                if (thereIsNoneExecution && !isTimeExceededTemplateActivityTask) {
                    deleteByTaskId(task.getId());
                }
            }
        }
    }

    public void onActivityStartedOnTask(Task task) {
        synchronized (getClass()) {
            // Reloads the template on every start, so the shared field matches the stored data
            // before the check.
            loadTaskTimeExceededActivityTask();
            if (canExecuteTimeExceedActivityTask(task)) {
                // True when at least one row already exists. A row is created only when the count
                // is 0, so this path adds at most one row per task.
                boolean hasExceededTimeNotificationNeverRegister = exceededTimeDao.getRecordsCountForTaskId(task.getId()) > 0;
                if (!hasExceededTimeNotificationNeverRegister) {
                    createTimeExceedHistorical(task);
                }
            }
        }
    }

    public boolean thereIsTaskTimeExceededActivityTask() {
        return timeExceededActivityTask != null;
    }

    /**
     * Relies on the template loaded by an earlier loadTaskTimeExceededActivityTask call. Each row
     * is checked and handled on its own.
     */
    public void verifyAllTasks() {
        List<TaskExceededExecutionTime> all = null;

        if (thereIsTaskTimeExceededActivityTask()) {
            all = retrieveAll().getQueryResult();
            for (TaskExceededExecutionTime taskExceededExecutionTime : all) {
                if (this.hasTaskExceededExecutionTimeSinceLastVerification(taskExceededExecutionTime)) {
                    doAutomaticActivityTaskExecution(taskExceededExecutionTime);
                }
            }
        }
    }

}
