/*
 * Registers a DowntimeConstraint at construction, and doAction only puts an explicit intent for
 * ActivityCreateNewTaskNew on the result. No other state changes, so restore and undo are empty.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.view.ActivityCreateNewTaskNew;

/**
 * The "new task" entry of the task screen: opens the screen that finds or creates the location of
 * the new task.
 */
public class ActionActivityTasksAddNewTask extends LinkedAction {

	public ActionActivityTasksAddNewTask(Activity activity) {
		super(activity);
		addConstraint(new DowntimeConstraint(getActivity()));
	}

	@Override
	public void doAction() {
		getResult().setIntent(new Intent(getActivity(), ActivityCreateNewTaskNew.class));
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
