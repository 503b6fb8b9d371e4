/*
 * Finishes the current activity when performed, optionally asking the runtime for garbage
 * collection first.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.ActivityTaskBlockedConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class ActionBack extends LinkedAction {

    private final boolean callSystemGc;

	public ActionBack(Activity activity) {
		this(activity, false);
	}

    public ActionBack(Activity activity, boolean callSystemGc) {
        super(activity, false);
        // The constraint receives the activity history entry that is current at construction time,
        // not at execution.
        addConstraint(new ActivityTaskBlockedConstraint(TaskExecutionManager.getInstance().getCurrentActivityHistorical()));
        this.callSystemGc = callSystemGc;
    }

    @Override
	public void doAction() {
        // System.gc is only a request, and the runtime may ignore it.
        if(callSystemGc)
            System.gc();
		getResult().setFinishActivity(true);
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
