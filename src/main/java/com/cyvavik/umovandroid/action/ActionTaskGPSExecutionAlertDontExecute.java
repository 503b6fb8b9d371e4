/*
 * Handles a dismissed GPS execution alert. markAlertDismissed first records the dismissal on the
 * task's TaskGPSState for the enter or leave case. Every queued alert of that task is then removed
 * from the shared queue, under a lock on the activity. An empty queue finishes the alert screen;
 * otherwise a single-top intent brings the same screen back to show the next alert.
 * ActionTaskGPSExecutionAlertExecute reuses markAlertDismissed.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.dao.TaskGPSStateDAO;
import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.model.TaskGPSState;
import com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert;

import java.util.Iterator;
import java.util.List;

/**
 * The alert of a task was dismissed: its state remembers it, so it is not shown again until the
 * task enters or leaves the radius anew, and its alerts leave the queue. The next one is shown, or
 * the screen closes when none is left.
 */
public class ActionTaskGPSExecutionAlertDontExecute extends LinkedAction {

	private final long taskId;
	/**
	 * This is the alert screen's own queue, changed in place, so removals here are seen by that
	 * screen.
	 */
	private final List<TaskGPSExecutionAlertData> alertDataQueue;
	private final int executionType;

	public ActionTaskGPSExecutionAlertDontExecute(Activity activity, long taskId, List<TaskGPSExecutionAlertData> alertDataQueue, int executionType) {
		super(activity);
		this.taskId = taskId;
		this.alertDataQueue = alertDataQueue;
		this.executionType = executionType;
	}

	@Override
	public void doAction() {
		// The state is saved before the queue changes, so the dismissal is recorded even if the
		// screen then closes.
		markAlertDismissed(getActivity(), taskId, executionType);

		// The activity object is the lock around the queue, so other code must hold the same lock
		// when it changes the queue.
		synchronized (getActivity()) {
			Iterator<TaskGPSExecutionAlertData> iterator = alertDataQueue.iterator();
			while (iterator.hasNext()) {
				// Every alert of this task leaves the queue, both enter and leave alerts, not just
				// the one shown.
				if (iterator.next().getTaskId() == taskId) {
					iterator.remove();
				}
			}
		}

		// Example: a queue holding two alerts of this task and one of another task keeps one
		// alert, so the screen reopens rather than finishing.
		if (alertDataQueue.isEmpty()) {
			getResult().setFinishActivity(true);
		} else {
			// onNewIntent shows the new head of the queue.
			Intent intent = new Intent(getActivity(), ActivityTaskGPSExecutionAlert.class);
			// SINGLE_TOP makes Android deliver the intent to the alert screen already on top
			// instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getResult().setIntent(intent);
		}
	}

	/**
	 * Package-private and static so the execute action can record the same state. A task with no
	 * stored GPS state is skipped with nothing written.
	 */
	static void markAlertDismissed(Activity activity, long taskId, int executionType) {
		TaskGPSStateDAO taskGPSStateDAO = new TaskGPSStateDAO(activity);
		TaskGPSState taskGPSState = taskGPSStateDAO.retrieveByTaskId(taskId).getFirstElementFromQueryResult();
		if (taskGPSState == null) {
			return;
		}

		// Only EXECUTION_TYPE_ENTER sets the entered flag; any other type sets the left-radius
		// flag.
		if (executionType == ActivityTaskGPSExecutionAlert.EXECUTION_TYPE_ENTER) {
			taskGPSState.setAlertShownAndDismissedSinceEnteredRadius(true);
		} else {
			taskGPSState.setAlertShownAndDismissedSinceLeftRadius(true);
		}
		taskGPSStateDAO.update(taskGPSState);
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
