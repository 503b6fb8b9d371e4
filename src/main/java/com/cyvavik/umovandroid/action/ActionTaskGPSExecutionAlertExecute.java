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
		ActionTaskGPSExecutionAlertDontExecute.markAlertDismissed(getActivity(), taskId, executionType);

		Task task = new TaskService(getActivity()).retrieveById(taskId);
		ActivityTask activityTask = new ActivityTaskService(getActivity()).retrieveById(activityId);
		if (task == null || activityTask == null) {
			getResult().setFinishActivity(true);
			return;
		}

		getResult().setNextAction(new ActionSelectTask(getActivity(), task, true, activityTask));
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
