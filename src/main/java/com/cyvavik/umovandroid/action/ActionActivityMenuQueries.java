/*
 * Hands control to the analytical query action by setting it as the next action on the result,
 * behind the downtime constraint added in the constructor.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;

public class ActionActivityMenuQueries extends LinkedAction {

	public ActionActivityMenuQueries(Activity activity) {
		super(activity, true);
		addConstraint(new DowntimeConstraint(getActivity()));
	}

	@Override
	public void doAction() {
		getResult().setNextAction(new ActionShowAnalyticalQuery(getActivity()));
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
