/*
 * Fails while the activity in execution is marked as blocked for edition, replacing the action
 * with the blocked message from resources.
 */
package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.ActivityHistorical;

/**
 * Fails while the activity in execution is blocked for edition: the action doesn't run and the
 * blocked message is shown.
 */
public class ActivityTaskBlockedConstraint implements ActionConstraint {

    private final ActivityHistorical activityHistorical;

    public ActivityTaskBlockedConstraint(ActivityHistorical activityHistorical) {
        this.activityHistorical = activityHistorical;
    }

    @Override
    public ActionConstraintResult validate(LinkedAction action) {
        // A null ActivityHistorical counts as not blocked, so the action runs.
        if (activityHistorical == null || !activityHistorical.isBlockActivityTaskExecutionEdit())
            return new ActionConstraintResult(true);

        // The message text is resolved on the stopped action's activity, in that activity's
        // locale.
        return new ActionConstraintResult(false, new ActionMessage(null, action.getActivity().getString(R.string.messageActivityTaskBlocked)));
    }
}
