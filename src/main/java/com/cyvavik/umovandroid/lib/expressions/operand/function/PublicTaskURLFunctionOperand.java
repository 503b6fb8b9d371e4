/*
 * Builds the public link URL of the task currently being executed, for the argument-less
 * PUBLIC_TASK_URL() formula function. It takes the base URL from the stored system parameters and
 * the id and token of the current task. TaskService then assembles the final URL. The result
 * depends on whatever task the execution manager reports as current when the formula is evaluated.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.List;

/**
 * Retorna a url pubica para a task atual.
 *
 */
@FormulaOperandFirstArgFilter("PUBLIC_TASK_URL") // PUBLIC_TASK_URL()
@FormulaOperandToken("M")
public class PublicTaskURLFunctionOperand extends Operand {

    @Override
    public ExpressionValue calculateValue() {
        TaskService taskService = new TaskService(getContext());
        // System parameters are loaded fresh on every evaluation, so a changed base URL takes
        // effect immediately.
        SystemParameters systemParameters = new SystemParametersService(getContext()).getSystemParameters();
        String systemBaseUrl = systemParameters.getUrlBaseFromHistoricals();
        long taskId = getTaskExecutionManager().getCurrentTask().getId();
        String taskToken = getTaskExecutionManager().getCurrentTask().getTaskToken();

        // The URL format itself is decided by TaskService; this operand only gathers its three
        // inputs.
        String taskPublicLinkUrl = taskService.getPublicLinkUrlFromTask(systemBaseUrl, taskId, taskToken);

        return new ExpressionValue(taskPublicLinkUrl);
    }

    @Override
    public String getOperandDescription() {
        // The description is the fixed function name, so it is not localized.
        return "PUBLIC_TASK_URL";
    }

    @Override
    public List<Long> getReferencedFieldIds() {
        return null;
    }
}
