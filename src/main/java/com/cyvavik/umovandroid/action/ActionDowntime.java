/*
 * Only chains an ActionLogoff built with true and false flags, leaving nothing to save or undo.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

public class ActionDowntime extends LinkedAction {

    public ActionDowntime(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        getResult().setNextAction(new ActionLogoff(getActivity(), true, false));
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
