/*
 * Replaces the action with ActionDowntime, which logs off, when DowntimeService reports that the
 * idle time has run out.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionDowntime;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.DowntimeService;

/**
 * Fails once the user has been idle longer than the downtime: the action then logs off
 * (ActionDowntime) instead of running.
 */
public class DowntimeConstraint implements ActionConstraint {

    /**
     * The check and the logoff use this activity from construction, not the activity of the action
     * being validated.
     */
    private final Activity activity;

    public DowntimeConstraint(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ActionConstraintResult validate(LinkedAction action) {
        // A true result from checkDowntime means the session is still within its allowed idle
        // time.
        if (new DowntimeService(activity).checkDowntime())
            return new ActionConstraintResult(true);

        return new ActionConstraintResult(false, new ActionDowntime(activity));
    }
}
