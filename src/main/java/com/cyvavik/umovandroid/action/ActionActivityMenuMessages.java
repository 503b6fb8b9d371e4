/*
 * Opens the message list screen when performed, guarded by a downtime constraint added at
 * construction; saving state and undoing do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.view.ActivityListMessages;

public class ActionActivityMenuMessages extends LinkedAction {

    public ActionActivityMenuMessages(Activity activity) {
        // Defaults to not executing the action continuously.
        this(activity, false);
    }

    public ActionActivityMenuMessages(Activity activity, boolean executeActionContinuously) {
        super(activity, executeActionContinuously);
        addConstraint(new DowntimeConstraint(getActivity()));
    }

    @Override
    public void doAction() {
        Intent intent = new Intent(getActivity(), ActivityListMessages.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
