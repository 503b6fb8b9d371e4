/*
 * Creates cycle execution historicals, each linking the agent's central client id, a task, an
 * activity and an activity historical. A record is created only when the task–activity
 * relationship exists and is flagged as having a cycle. Both creating methods do nothing when the
 * feature toggle disables cycle calculation on the mobile. The toggle is read once in the
 * constructor, so an instance keeps the value it saw at creation.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityTaskCycleExecutionHistoricalDAO;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityTaskCycleExecutionHistorical;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;

import java.util.List;

public class ActivityTaskCycleExecutionHistoricalService extends CrudService<ActivityTaskCycleExecutionHistorical> {
	
	private final ActivityTaskCycleExecutionHistoricalDAO cycleExecutionHistoricalDao;
	/**
	 * Captured at construction and never refreshed.
	 */
	private final FeatureToggle featureToggle;

	public ActivityTaskCycleExecutionHistoricalService(Context context) {
		super(new ActivityTaskCycleExecutionHistoricalDAO(context));
		cycleExecutionHistoricalDao = (ActivityTaskCycleExecutionHistoricalDAO) getDAO();
		
		FeatureToggleService featureToggleService = new FeatureToggleService(getContext());
		featureToggle = featureToggleService.getFeatureToggle();
	}
	
	/**
	 * Builds a Task and an ActivityTask that carry only the ids from the historical, just enough
	 * to query the relationship. A missing relationship counts as no cycle.
	 */
	private boolean hasCycleOnTaskActivityTaskRelationship(TaskActivityTaskRelationshipService taskActivityRelationshipService, ActivityHistorical activityHistorical) {
		Task task = new Task();
		task.setId(activityHistorical.getTaskId());
		
		ActivityTask activityTask = new ActivityTask();
		activityTask.setId(activityHistorical.getActivityId());
		
		TaskActivityTaskRelationship activityRelationship = taskActivityRelationshipService.retrieveByTaskAndActivity(task, activityTask);
		
		return activityRelationship != null && activityRelationship.isHasCycle();
	}
	
	/**
	 * Meant for batch copies. Each historical is checked against its own task and activity, and
	 * the created record points at that historical's id.
	 */
	public void copyTasksBatchExecution(List<ActivityHistorical> activityHistoricals, 
			TaskActivityTaskRelationshipService taskActivityRelationshipService, Agent agent ) {
		if (!featureToggle.isDisableCycleCalculationByMobile()) {
			for (ActivityHistorical historical : activityHistoricals) {
				
				boolean hasCycle = hasCycleOnTaskActivityTaskRelationship(taskActivityRelationshipService, historical);
				
				if (hasCycle) {
					ActivityTaskCycleExecutionHistorical cycleExecutionHistorical = new ActivityTaskCycleExecutionHistorical();
					cycleExecutionHistorical.setClientId(agent.getCentralClientId());
					cycleExecutionHistorical.setTaskId(historical.getTaskId());
					cycleExecutionHistorical.setActivityId(historical.getActivityId());
					cycleExecutionHistorical.setActivityHistoricalId(historical.getId());
					
					create(cycleExecutionHistorical);
				}
			}
		}
	}
	
	/**
	 * Single-execution form of the same rule, taking the ids from the task and activity that are
	 * passed in rather than from the historical.
	 */
	public void createActivityTaskCycleHistorical(TaskActivityTaskRelationshipService taskActivityRelationshipService, 
			Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, Agent agent) {
		if (!featureToggle.isDisableCycleCalculationByMobile()) {
			TaskActivityTaskRelationship activityRelationship = taskActivityRelationshipService.retrieveByTaskAndActivity(task, activityTask);
			
			if (activityRelationship != null && activityRelationship.isHasCycle()) {
				ActivityTaskCycleExecutionHistorical cycleExecutionHistorical = new ActivityTaskCycleExecutionHistorical();
				cycleExecutionHistorical.setClientId(agent.getCentralClientId());
				cycleExecutionHistorical.setTaskId(task.getId());
				cycleExecutionHistorical.setActivityId(activityTask.getId());
				cycleExecutionHistorical.setActivityHistoricalId(activityHistorical.getId());
				
				create(cycleExecutionHistorical);
			}
		}
	}
	
	/**
	 * Removes the cycle records tied to one activity historical id.
	 */
	public DataResult<ActivityTaskCycleExecutionHistorical> deleteByActivityHistorical(long activityHistoricalId) {
		return cycleExecutionHistoricalDao.deleteByActivityHistorical(activityHistoricalId);
	}
	
	public DataResult<ActivityTaskCycleExecutionHistorical> retrieveByActivityHistorical(long activityHistoricalId) {
		return cycleExecutionHistoricalDao.retrieveByActivityHistorical(activityHistoricalId);
	}

}
