/*
 * Sets or clears the request-historical-approval flag on an activity history and persists it
 * through the service. It then makes that object the task's current activity history, so later
 * reads through the execution manager see the updated flag.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;

public class ActivityHistoricalManipulator {
	private final ActivityHistoricalService activityHistoricalService;
	private final TaskExecutionManager taskExecutionManager;

	public ActivityHistoricalManipulator(Context context, TaskExecutionManager taskExecutionManager) {
		this.taskExecutionManager = taskExecutionManager;
		activityHistoricalService = new ActivityHistoricalService(context);
	}
	
	public void updateHistoricalWhenRequestHistoricalApproval(ActivityHistorical historical, boolean bool){
		historical.setRequestHistoricalApproval(bool);
		activityHistoricalService.update(historical);
		taskExecutionManager.setCurrentActivityHistorical(historical);
	}
}
