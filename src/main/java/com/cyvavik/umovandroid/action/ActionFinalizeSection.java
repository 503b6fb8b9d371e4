/*
 * Does no work of its own beyond chaining ActionFinalizeActivityTask1PrePhotos as the next action.
 * It changes no state here, so it has nothing to save or undo.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * The finalize option of the items screen: the activity is finalized from the section being
 * executed, through the same chain as the other screens.
 */
public class ActionFinalizeSection extends LinkedAction {

    public ActionFinalizeSection(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        getResult().setNextAction(new ActionFinalizeActivityTask1PrePhotos(getActivity()));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
