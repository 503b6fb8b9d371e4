package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * This action shows the message of a side menu activity task that is mandatory
 * as first execution and, once the message is confirmed, executes that
 * activity task
 */
public class ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask extends
		LinkedAction {
	/**
	 * Action that shows the first-execution message of a side menu activity task and then runs
	 * that task.
	 */
	private final ActivityTaskService activityTaskService;
	private final long mandatoryAsFirstExecutionSideMenuActivityTaskId;

	public ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask(
			Activity activity, long mandatoryAsFirstExecutionSideMenuActivityTaskId) {

		super(activity);
		activityTaskService = new ActivityTaskService(getActivity());
		this.mandatoryAsFirstExecutionSideMenuActivityTaskId = mandatoryAsFirstExecutionSideMenuActivityTaskId;
	}

	@Override
	public void doAction() {
		final ActivityTask activityTask = activityTaskService.retrieveById(mandatoryAsFirstExecutionSideMenuActivityTaskId);
		final String sideMenuMandatoryFirstExecutionMessage = activityTask.getSideMenuMandatoryFirstExecutionMessage();

		// The message has an empty title. The task runs as the next action only when the user
		// confirms; any other dismissal leaves no next action.
		getResult().setMessage(new ActionMessage("", sideMenuMandatoryFirstExecutionMessage, ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {
			@Override
			public void onMessageDismissed(boolean isConfirmed) {
				if (isConfirmed) {
					getResult().setNextAction(new ActionExecuteSideMenuActivityTask(getActivity(), activityTask));
				}
			}
		}));
	}

	@Override
	public void saveStateForRestore() {
		// Nothing to do.
	}

	@Override
	public void undoAction() {
		// Nothing to do.
	}

}
