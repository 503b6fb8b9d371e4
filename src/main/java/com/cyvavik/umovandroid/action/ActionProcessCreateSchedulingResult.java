/*
 * Does no work of its own beyond chaining ActionExecuteEcaBeforeFinalizeActivity, the same step
 * ActionProcessPaymentResult chains after a paid order.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The scheduling page reported the new schedule: the activity goes on finalizing along the
 * default flow, which leaves this screen (it stays open while a connector is called).
 */
public class ActionProcessCreateSchedulingResult extends LinkedAction {

	public ActionProcessCreateSchedulingResult(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(getActivity()));
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
