package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The scheduling page reported the new schedule: its screen closes and the activity goes on
 * finalizing along the default flow.
 */
public class ActionProcessCreateSchedulingResult extends LinkedAction {

	public ActionProcessCreateSchedulingResult(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setFinishActivity(true);
		getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(getActivity()));
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
