/*
 * Adds nothing to ActionSuspendOrCancelActivity; it only gives that behavior its own name for this
 * entry point.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Leaves the execution screens: suspends or cancels the current activity as its settings say and
 * returns to the activities of the current task (or to the tasks, when the task has only one
 * activity).
 */
public class ActionBackToActivities extends ActionSuspendOrCancelActivity {

    public ActionBackToActivities(Activity activity) {
        super(activity);
    }
}
