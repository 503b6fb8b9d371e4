/*
 * Produces the tracking URL of the current task for TASK_TRACKING_URL. The URL is the management
 * panel URL from system parameters, followed by "/tracking/task/" and the task token.
 * calculateValue stores both inputs in fields, so later evaluations on the same instance reuse the
 * first task and parameters it found. If either input is null, the result is an empty string.
 */
package com.cyvavik.umovandroid.lib.expressions.operand.function;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.Operand;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandFirstArgFilter;
import com.cyvavik.umovandroid.lib.expressions.operand.annotation.FormulaOperandToken;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

@FormulaOperandFirstArgFilter("TASK_TRACKING_URL")
@FormulaOperandToken("M")
public class TaskTrackingFunctionOperand extends Operand {

	private SystemParameters systemParameters;
	private Task currentTask;

	private String getUrlTrackingTask(String baseUrl, String taskToken) {
		// Plain concatenation: base "B" and token "T" give "B/tracking/task/T". A base ending in
		// "/" produces a double slash.
		return baseUrl + "/tracking/task/" + taskToken;
	}

	@Override
	public ExpressionValue calculateValue() {
        systemParameters = getSystemParameters();
        currentTask = getCurrentTask();

        // Either input missing yields "" instead of a partial URL.
        if (systemParameters != null && currentTask != null) {
            return new ExpressionValue(getUrlTrackingTask(systemParameters.getManagementPanelUrl(), currentTask.getTaskToken()));
        } else {
            return new ExpressionValue("");
        }

	}

	/**
	 * Fetched lazily from the singleton execution manager and then kept. A later change of the
	 * current task is not seen by this instance.
	 */
	public Task getCurrentTask() {
		if (currentTask == null) {
			currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		}
		return currentTask;
	}

	@Override
	public String getOperandDescription() {

		return null;
	}

	@Override
	public List<Long> getReferencedFieldIds() {

		return null;
	}

	public SystemParameters getSystemParameters() {
		// Returns the stored parameters if present. Otherwise it loads them without storing them,
		// and only calculateValue assigns the field.
		return systemParameters == null
				? new SystemParametersService(getContext()).getSystemParameters()
				: systemParameters;
	}

}
