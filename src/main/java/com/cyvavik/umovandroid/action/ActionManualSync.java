/*
 * Adds no behaviour of its own to ActionSync. Only the backToTasksList choice comes from the
 * caller, and the other two arguments are constants.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The sync the agent asks for (menu or pull to refresh on the task list): stat 1, forced, then
 * back to the task list when backToTasksList is set.
 */
public class ActionManualSync extends ActionSync {

    public ActionManualSync(Activity activity, boolean backToTasksList) {
        super(activity, backToTasksList, 1, true);
    }

}
