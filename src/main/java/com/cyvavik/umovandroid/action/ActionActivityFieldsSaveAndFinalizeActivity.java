/*
 * Keeps the page and save behavior of ActionActivityFieldsSave and replaces only the step that
 * follows a successful save.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Same save flow, but once saved the activity is finalized, coming back to the fields if the
 * finalize is not confirmed.
 */
public class ActionActivityFieldsSaveAndFinalizeActivity extends ActionActivityFieldsSave {

    public ActionActivityFieldsSaveAndFinalizeActivity(Activity activity, int currentPage) {
        super(activity, currentPage);
    }

    @Override
    protected void executeSuccessfulFlowAfterSave() {
        // Chains to the same finalize action that the no-save finalize uses.
        getResult().setNextAction(new ActionFinalizeActivityTask1PrePhotos(getActivity(), true));
    }
}
