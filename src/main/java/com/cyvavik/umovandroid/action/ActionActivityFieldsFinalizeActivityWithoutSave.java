/*
 * Cancels the current item in the current section with MODE_DONT_DELETE_DATA and, once that
 * succeeds, chains to ActionFinalizeActivityTask1PrePhotos.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

/**
 * Nothing was changed on the fields: the current item is left without deleting its data, and the
 * activity is finalized.
 */
public class ActionActivityFieldsFinalizeActivityWithoutSave extends ActionCancelItem {

    public ActionActivityFieldsFinalizeActivityWithoutSave(Activity activity, Item item) {
        super(activity, item, MODE_DONT_DELETE_DATA, TaskExecutionManager.getInstance().getCurrentSection());
    }

    @Override
    protected void executeSuccessfulFlowAfterCancel() {
        // Runs only after a successful cancel and passes true, the same value the
        // save-and-finalize path passes.
        getResult().setNextAction(new ActionFinalizeActivityTask1PrePhotos(getActivity(), true));
    }
}
