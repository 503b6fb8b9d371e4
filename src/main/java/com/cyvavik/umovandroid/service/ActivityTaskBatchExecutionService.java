/*
 * Decides whether an activity runs in batch across tasks that share a grouping, and collects those
 * tasks. getTasksWithSameGrouping first checks the task in execution against the
 * show-tasks-on-same-grouping validation expressions. It then checks each candidate with the same
 * grouping, keeping those whose flow result is not 10. Every check loads the task's Location, sets
 * the task as TaskExecutionManager's current grouping task, runs the expressions, and sets that
 * task back to null.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskBatchExecutionService {
	
	private final Context context;
	
	public ActivityTaskBatchExecutionService(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns false only for flow code 10. The current grouping task is cleared right after
	 * evaluation so that later expression runs don't see a stale task.
	 */
	private boolean currentTaskIsApprovedByExpressions(Task task, TaskExecutionManager taskExecutionManager, long activityTaskId) {
		taskExecutionManager.setCurrentTaskOnSameGroupingForExpression(task);
		ExpressionsFlow flow = taskExecutionManager.getExpressionsController().executeShowTasksOnSameGroupingValidationExpressions(activityTaskId, taskExecutionManager);
		taskExecutionManager.setCurrentTaskOnSameGroupingForExpression(null);
		
		if (flow.getFlow() == 10) {
			return false;
		}
		return true;
	}
	
	public List<Task> getTasksWithSameGrouping(Task taskInExecution, long activityTaskId) {
		List<Task> tasks = new ArrayList<Task>();
		
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		
		LocationService locationService = new LocationService(context);
		DataResult<Location> result = locationService.retrieveByCentralId(taskInExecution.getLocationId());
		// The location is loaded before the expressions run, so it is present on the task when
		// they evaluate.
		taskInExecution.setLocation((Location) result.getFirstElementFromQueryResult());
		
		// If the task in execution itself is rejected, no candidates are looked at and the
		// returned list is empty.
		if (currentTaskIsApprovedByExpressions(taskInExecution, taskExecutionManager, activityTaskId)) {
		
			TaskService taskService = new TaskService(context);
			DataResult<Task> tasksResult = taskService.retrieveTasksWithSameGrouping(taskInExecution.getId(), taskInExecution.getGrouping(), activityTaskId);
			
			List<Task> tasksWithSameGrouping = tasksResult.getQueryResult();
			if (tasksWithSameGrouping.size() > 0) {
				
				for (Task task : tasksWithSameGrouping) {
					result = locationService.retrieveByCentralId(task.getLocationId());
					task.setLocation((Location) result.getFirstElementFromQueryResult());
					
					taskExecutionManager.setCurrentTaskOnSameGroupingForExpression(task);
					ExpressionsFlow flow = taskExecutionManager.getExpressionsController().executeShowTasksOnSameGroupingValidationExpressions(activityTaskId, taskExecutionManager);
					taskExecutionManager.setCurrentTaskOnSameGroupingForExpression(null);
					
					if (flow.getFlow() != 10) {
						tasks.add(task);
					}
				}
			}
		}
		return tasks;
	}
	
	/**
	 * Needs a non-empty grouping and a batch execution type of 1 or 2. Any other type, or an empty
	 * or null grouping, returns false.
	 */
	public boolean mustLoadTasksForBatchExecution(Task task, ActivityTask activityTask) {
		if (!TextUtils.isEmpty(task.getGrouping())) {
			if (activityTask.getBatchExecutionType() == 2 || activityTask.getBatchExecutionType() == 1) {
				return true;
			}
		}
		return false;
	}

	public boolean mustShowBatchExecutionMessageOnSelectOrFinishActivityTask(Task task, ActivityTask activityTask) {
		// Only type 2 qualifies, so every case that shows the message is also a case that loads
		// tasks for batch execution.
		return !TextUtils.isEmpty(task.getGrouping()) && activityTask.getBatchExecutionType() == 2;
	}

}
