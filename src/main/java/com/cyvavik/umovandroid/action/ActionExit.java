/*
 * Calls ClearDataService.releaseForLogoff and marks the result so the executer finishes the
 * activity; saving state and undoing do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.ClearDataService;

public class ActionExit extends LinkedAction {

	private final ClearDataService clearDataService = new ClearDataService(getActivity());

	public ActionExit(Activity activity) {
		super(activity, false);
	}

	@Override
	public void doAction() {
		clearDataService.releaseForLogoff();
		getResult().setFinishActivity(true);
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}

}
