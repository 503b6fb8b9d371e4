/*
 * Checks whether the current task may start, given another task left incomplete or activities
 * already run on a different task, and builds the warning text for the user. Each public
 * validation returns a pair of message and conflicting task; an empty message with a new blank
 * Task means no conflict was found. The message joins a localized heading, the other task's
 * display text and a fixed resource instruction, separated by blank lines. Display text comes from
 * evaluating an exhibition-field expression while that task is set on TaskAttributeRetriever, and
 * the task is cleared again afterwards. Services, feature toggle and system parameters are created
 * or read once, when the validator is constructed.
 */
package com.cyvavik.umovandroid.service

import android.app.Activity
import android.text.TextUtils

import com.cyvavik.pesquiseja.R
import com.cyvavik.umovandroid.expressions.TaskAttributeRetriever
import com.cyvavik.umovandroid.lib.expressions.operand.OperandParser
import com.cyvavik.umovandroid.manager.TaskExecutionManager
import com.cyvavik.umovandroid.model.FeatureToggle
import com.cyvavik.umovandroid.model.SystemParameters
import com.cyvavik.umovandroid.model.Task
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship

class TaskIncompleteOrExecuteTaskSimultaneousValidator(private val activity: Activity, private val currentTask: Task) {

    private var taskActivityTaskRelationshipService = TaskActivityTaskRelationshipService(activity)

    private var taskService = TaskService(activity)

    private var featureToggle: FeatureToggle = FeatureToggleService(activity).getFeatureToggle()

    private var systemParameters: SystemParameters = SystemParametersService(activity).getSystemParameters()

    /**
     * Checks only when simultaneous execution is disallowed and the current task has no execution
     * of its own, so a task that was already started is never blocked here.
     */
    fun validateIfExecuteSimultaneousTask(): Pair<String, Task> {

        if(systemParameters.isDontExecuteSimultaneousTask) {
            if (!taskActivityTaskRelationshipService.taskHasSomeExecution(currentTask.id)) {
                val taskActivityWithTaskIncomplete =
                    getTaskActivityTaskRelationshipWhenExecutedActivityOnAnotherTask(currentTask)

                taskActivityWithTaskIncomplete?.let {
                    // The `!!` requires retrieveById to find the task named by the relationship; a
                    // null result throws.
                    val task = taskService.retrieveById(taskActivityWithTaskIncomplete.taskId)

                    return Pair(
                        getMessage(
                            LanguageService.getValue(activity, "message.dontExecuteSimultaneousTask"),
                            getTaskExhibitionFieldOne(task!!)
                        ), task
                    )
                }
            }
        }

        // The empty string is the no-conflict signal; the blank Task only fills the pair.
        return Pair("", Task())
    }

    /**
     * Scoping by activity type needs both the feature toggle and task grouping by activity type to
     * be on.
     */
    private fun isValidateExecuteSimultaneousTaskByActivityType(): Boolean {
        return featureToggle.isEnableBlockTaskExecutionByActivityType && systemParameters.isGroupsTasksByActivityType
    }

    /**
     * Returns the first relationship in the order the service gives, or null when the list is
     * empty.
     */
    fun getTaskActivityTaskRelationshipWhenExecutedActivityOnAnotherTask(task: Task): TaskActivityTaskRelationship? {

        val taskActivityWithTaskIncomplete: List<TaskActivityTaskRelationship> =
            if(isValidateExecuteSimultaneousTaskByActivityType()) {
                taskActivityTaskRelationshipService.retrieveSomeExecutedActivityOnAnotherTaskByActivityType(task)
            }else{
                taskActivityTaskRelationshipService.retrieveSomeExecutedActivityOnAnotherTask(task)
            }

        if (taskActivityWithTaskIncomplete.isNotEmpty()) {
            return taskActivityWithTaskIncomplete[0]
        }


        return null
    }

    fun validateIfIncompleteTask(): Pair<String, Task>{
        val taskIncomplete = verifyIncompleteTask(currentTask.id)

        taskIncomplete?.let {
            val taskExhibitionField1 = getTaskExhibitionFieldOne(taskIncomplete)

            // HTML display text is not embedded: a fixed resource message is returned instead,
            // without the instruction suffix that getMessage adds.
            if (valueContainsHtml(taskExhibitionField1)) {
                return Pair(activity.resources.getString(R.string.taskIncompleteWithHtmlMessage), taskIncomplete)
            }

            return Pair(getMessage(LanguageService.getValue(activity, "message.taskIncomplete"), taskExhibitionField1), taskIncomplete)
        }

        return Pair("", Task())
    }

    /**
     * Evaluates the expression with no extra context and returns its value as text through
     * toString.
     */
    fun executeOperandForGetTaskExhibitionFieldOne(taskExhibitionOne: String): String {
        return OperandParser(activity, TaskExecutionManager.getInstance())
            .parseOperand(taskExhibitionOne, null)
            .value.toString()
    }

    /**
     * Sets the task first so the expression reads that task's attributes, and resets it to null
     * before returning.
     */
    fun getTaskExhibitionFieldOne(currentTask: Task): String {
        TaskAttributeRetriever.setCurrentTaskFromTaskListAdapter(currentTask)

        val taskExhibitionField1: String
        if (systemParameters.isGroupsTasksByActivityType) {
            val activityType = ActivityTypeService(activity).retrieveById(currentTask.activityTypeId)

            // When the activity type is not found, the task description is used instead of an
            // expression.
            taskExhibitionField1 = if(activityType != null) {
                executeOperandForGetTaskExhibitionFieldOne(activityType.taskExhibitionField1)
            }else{
                currentTask.description
            }
        } else {
            taskExhibitionField1 = executeOperandForGetTaskExhibitionFieldOne(systemParameters.taskExhibitionField1)
        }

        TaskAttributeRetriever.setCurrentTaskFromTaskListAdapter(null)

        return taskExhibitionField1
    }

    /**
     * Matches only these exact spellings, so "<Html>" gives false, and an empty value also gives
     * false.
     */
    fun valueContainsHtml(value: String): Boolean = !TextUtils.isEmpty(value) &&
            (value.contains("<HTML>") ||
                    value.contains("<html>") ||
                    value.contains("<!DOCTYPE ") ||
                    value.contains("<!doctype "))

    /**
     * The stored incomplete task id is ignored when it is zero or less, or equal to the current
     * task's id; for example, stored 42 with current 7 runs the query, while current 42 returns
     * null.
     */
    fun verifyIncompleteTask(currentTaskId: Long): Task? {
        val executionStateService = ServiceProvider(activity).
            getService(ExecutionStateService::class.java)

        val taskId = executionStateService.executionState.
                incompleteItemTaskId

        if(taskId > 0 && taskId != currentTaskId) {
            // A Task with only its id set serves as the query filter.
            val query = Task()
            query.id = taskId

            val taskService = ServiceProvider(activity).getService(TaskService::class.java)

            val taskList = taskService.retrieve(query).queryResult

            // A stored id with no matching task is stale, so the incomplete-item information is
            // cleared and null is returned.
            if(taskList.isEmpty()) {
                executionStateService.clearIncompleteActivityInformation()
            }
            else {
                return taskList[0] as Task
            }
        }

        return null
    }

    /**
     * Result for heading "H" and text "T" is "H\n\nT\n\n" followed by the instruction resource
     * string.
     */
    fun getMessage(messageToValidation: String, taskDescription: String): String {
        return getMessageWithExecuteTaskIncompleted(messageToValidation, taskDescription)
    }

    fun getMessageWithExecuteTaskIncompleted(messageToValidation: String, taskDescription: String): String{
        return getBaseMessage(messageToValidation, taskDescription) + "\n\n" +
                activity.resources.getString(R.string.executeTaskToValidationByIncompleteOrSimultaneous)
    }

    fun getBaseMessage(messageToValidation: String, taskDescription: String): String{
        return messageToValidation + "\n\n" +
                taskDescription
    }

}
