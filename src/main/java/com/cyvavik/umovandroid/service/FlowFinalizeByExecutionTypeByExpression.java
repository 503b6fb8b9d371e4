/*
 * When the activity task's execution type is by validation expression, this loads that task's
 * should-finalize expressions and evaluates them through the expressions controller against the
 * shared task execution manager. It stores the outcome on that manager and then has the historical
 * service change status using the same manager. The constructor builds every helper service from
 * the context, and executeFlow does nothing for other execution types.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;

import java.util.List;

public class FlowFinalizeByExecutionTypeByExpression {

    private final ActivityTask activityTask;
    private final ValidationExpressionService validationExpressionService;
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;
    private final ExpressionsController expressionsController;
    private final TaskExecutionManager taskExecutionManager;

    public FlowFinalizeByExecutionTypeByExpression(Context context, ActivityTask activityTask, TaskExecutionManager taskExecutionManager) {

        this.activityTask = activityTask;
        validationExpressionService = new ValidationExpressionService(context);
        activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(context);
        expressionsController = new ExpressionsController(context);
        this.taskExecutionManager = taskExecutionManager;
    }

    public void executeFlow() {


        if (activityTask.isExecutionTypeByValidationExpression()) {
            // The expressions are looked up by the activity task's id, so the task must already
            // have its id set.
            List<ValidationExpressionVO> expressions = validationExpressionService.retrieveShouldFinalizeTaskOrActivityTaskExpressionByObjectId(activityTask.getId());
            taskExecutionManager.setExpressionsFlowForExecutionTypeByExpression(expressionsController.executeExpressionForFinalizeTaskOrActivityTask(expressions, taskExecutionManager));
            // This runs after the evaluation result has been stored on the manager, so it receives
            // a manager that already carries the expression flow.
            activityHistoricalReadyToBeSentService.changeStatusToReturnedFromFieldWhenExecutionTypeByValidationExpression(taskExecutionManager);
        }

    }
}
