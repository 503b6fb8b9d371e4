/*
 * Does no work of its own and chains to ActionCancelActivityTask with true, leaving the cancel
 * itself to that action; undo and restore are empty.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The cancel button of the sections and conference screen: cancels the activity after the user
 * confirms.
 */
public class ActionCancelActivityTaskFromSectionsAndConference extends LinkedAction {

    public ActionCancelActivityTaskFromSectionsAndConference(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        getResult().setNextAction(new ActionCancelActivityTask(getActivity(), true));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
