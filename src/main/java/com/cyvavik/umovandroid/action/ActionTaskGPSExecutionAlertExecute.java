/*
 * Handles an accepted GPS execution alert. It records the alert as dismissed, just as a dismissal
 * would, then loads the task and the radius activity. If both exist, the task becomes current in
 * TaskExecutionManager and an ActionSelectTask is chained that runs the activity straight away. If
 * either one is gone, the alert screen just finishes.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.TaskService;

/**
 * The user accepted the alert: the task is opened on the radius activity, and the alert counts as
 * handled.
 */
public class ActionTaskGPSExecutionAlertExecute extends LinkedAction {

	private final long taskId;
	private final long activityId;
	private final int executionType;

	public ActionTaskGPSExecutionAlertExecute(Activity activity, long taskId, long activityId, int executionType) {
		super(activity);
		this.taskId = taskId;
		this.activityId = activityId;
		this.executionType = executionType;
	}

	@Override
	public void doAction() {
		// The alert state is recorded first, so it counts as handled even when the task turns out
		// to be gone.
		ActionTaskGPSExecutionAlertDontExecute.markAlertDismissed(getActivity(), taskId, executionType);

		TaskService taskService = new TaskService(getActivity());
		Task task = taskService.retrieveTaskWithLocal(taskId);
		ActivityTask activityTask = new ActivityTaskService(getActivity()).retrieveById(activityId);
		// Either lookup coming back null ends the screen with no message and no task opened.
		if (task == null || activityTask == null) {
			getResult().setFinishActivity(true);
			return;
		}

		// As a task chosen on the list: the task is the current one, and the alert's activity
		// runs at once.
		taskService.setTaskAndTaskTypeOnTaskExecutionManager(task);
		// The activity is given both in the constructor and through setActivityToExecute.
		ActionSelectTask selectTask = new ActionSelectTask(getActivity(), task, true, activityTask);
		selectTask.setActivityToExecute(activityTask);
		// Turning off the details screen opens the activity directly instead of going through task
		// details.
		selectTask.setAllowShowTaskDetailsScreen(false);
		getResult().setNextAction(selectTask);
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
