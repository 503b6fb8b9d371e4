/*
 * Resolves the formula operand with token "A" to an attribute of the current task's task type. The
 * task comes from the task execution manager, and its type is loaded through TaskTypeService.
 * calculateValue picks the attribute by the first element of the split field id. It then builds
 * the label from the resulting value and finally applies the substring step to that value.
 * getOperandDescription calls getValue() only while the label is still null.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.taskType;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandArg;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.TaskTypeService;

import java.util.List;

@FormulaOperandToken("A")
public class TaskTypeOperand extends Operand {

    private static final String DESCRIPTION_FIELD = "description";
    private static final String ALTERNATIVE_IDENTIFIER_FIELD = "alternativeId";

    @FormulaOperandArg(0)
    private String fieldId;


    /**
     * Returns null for a type id of zero or below, so no service lookup happens; a new
     * TaskTypeService is built on every call.
     */
    private TaskType getTaskTypeByTask(Task task) {
        if (task.getTaskTypeId() > 0){
            TaskTypeService taskTypeService = new TaskTypeService(getContext());
            return taskTypeService.retrieveById(task.getTaskTypeId());
        } else return null;
    }

    @Override
    public ExpressionValue calculateValue() {
        ExpressionValue value = new ExpressionValue("");
        // Element 0 names the attribute to read; the same array is later passed to
        // doSubstringOnValue.
        String[] attributeIdStartAndEndSubstringIndexes = getAttributeIdStartAndEndSubstringIndexes(getFieldId());
        Task currentTask = getTaskExecutionManager().getCurrentTask();
        if (currentTask != null) {
            TaskType taskTypeByTask = getTaskTypeByTask(currentTask);
            if (taskTypeByTask != null) {
                // Any attribute name other than the two constants keeps the empty-string value, as
                // does a missing task or task type.
                switch (attributeIdStartAndEndSubstringIndexes[0]) {
                    case DESCRIPTION_FIELD:
                        value = new ExpressionValue(taskTypeByTask.getDescription());
                        break;
                    case ALTERNATIVE_IDENTIFIER_FIELD:
                        value = new ExpressionValue(taskTypeByTask.getAlternativeId());
                        break;
                }
            }
        }
        // The label is built before doSubstringOnValue runs on the value.
        label = value.getFieldDescription();
        // For example, a description of "Visit" appends " (Visit)" to the label, while a null,
        // empty or whitespace-only description appends nothing.
        if (value.getDescription() != null && value.getDescription().trim().length() > 0) {
            label += " (" + value.getDescription() + ")";
        }
        doSubstringOnValue(value, attributeIdStartAndEndSubstringIndexes);
        return value;
    }
    public String getFieldId() {
        return fieldId;
    }

    @Override
    public String getOperandDescription() {
        if (label == null) getValue();
        return label;
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }
}
