/*
 * Chains a manual sync only when the screen tracked by ViewController is the task list or the
 * message list; from any other screen the action does nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.view.ActivityListMessages;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

public class ActionRequestSync extends LinkedAction {

    public ActionRequestSync(Activity activity) {
        super(activity, true);
    }

    private void sync() {
        if (ViewController.getCurrentActivity() instanceof ActivityTasks || ViewController.getCurrentActivity() instanceof ActivityListMessages)
            getResult().setNextAction(new ActionManualSync(getActivity(), true));
    }

    @Override
    public void doAction() {
        // Any exception from the check is swallowed, so a failure leaves no next action instead of
        // propagating.
        try {
            sync();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }


}
