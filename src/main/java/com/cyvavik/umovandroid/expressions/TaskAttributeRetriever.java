/*
 * Resolves task fields named in expressions into ExpressionValues, each labelled with a translated
 * alias from LanguageService. Built-in fields map to Task getters. Any other name goes to the base
 * class's custom field value service with the entity type TASK. The task comes from a static
 * override that the task list sets while binding cards, so every instance and thread shares that
 * override until it is set back to null.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Task operands of expressions. While a task list binds a card, the task of that card is the one
 * the operands read; otherwise the task being executed.
 */
public class TaskAttributeRetriever extends DefaultEntitiesAttributeRetriever {

    /**
     * Static, so it must be set back to null after binding; otherwise later lookups keep reading
     * that card's task instead of the executing one.
     */
    private static Task currentTaskFromTaskListAdapter;

    public TaskAttributeRetriever(Context context, TaskExecutionManager taskExecutionManager) {
        super(context, taskExecutionManager);
    }

    public static void setCurrentTaskFromTaskListAdapter(Task task) {
        currentTaskFromTaskListAdapter = task;
    }

    private Task getCurrentTask() {
        return currentTaskFromTaskListAdapter != null ? currentTaskFromTaskListAdapter : getTaskExecutionManager().getCurrentTask();
    }

    private ExpressionValue value(String alias, String value) {
        return new ExpressionValue(LanguageService.getValue(getContext(), alias), value);
    }

    /**
     * "description", "alternativeId", "obs", "location" (the location's description) or "1".."10"
     * (the task's own custom columns); any other name is a custom field central id. No task gives
     * an empty value.
     */
    public ExpressionValue getCurrentTaskAttribute(String taskField) {
        Task task = getCurrentTask();
        // The returned value carries a null label.
        if (task == null)
            return new ExpressionValue(null, "");
        // Switching on a null taskField throws NullPointerException, so callers must pass a name.
        switch (taskField) {
            case "description": return value("task.description", task.getDescription());
            case "alternativeId": return value("task.alternativeId", task.getAlternativeId());
            case "obs": return value("task.obs", task.getObservation());
            case "location": return value("local.description", task.getLocationDescription());
            case "1": return value("task.customField1", task.getCustomField1());
            case "2": return value("task.customField2", task.getCustomField2());
            case "3": return value("task.customField3", task.getCustomField3());
            case "4": return value("task.customField4", task.getCustomField4());
            case "5": return value("task.customField5", task.getCustomField5());
            case "6": return value("task.customField6", task.getCustomField6());
            case "7": return value("task.customField7", task.getCustomField7());
            case "8": return value("task.customField8", task.getCustomField8());
            case "9": return value("task.customField9", task.getCustomField9());
            case "10": return value("task.customField10", task.getCustomField10());
            default:
                // An unknown name, such as "42", is passed as the custom field id to
                // retrieveExpressionValue for this task's id.
                return getCustomFieldValueService().retrieveExpressionValue(task.getId(), taskField, null, getTaskExecutionManager(), false, true);
        }
    }

    @Override
    public CustomFieldEntityType getCustomFieldEntityType() {
        return CustomFieldEntityType.TASK;
    }
}
