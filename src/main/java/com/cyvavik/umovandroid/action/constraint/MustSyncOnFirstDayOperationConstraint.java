/*
 * Blocks the action when SystemParametersService says a sync is due before the day's first
 * operation, showing the mustSyncOnFirstDayOperation string instead.
 */
package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * Fails when a sync is mandatory on the first operation of the day and the last one was on an
 * earlier day: the user is asked to sync first.
 */
public class MustSyncOnFirstDayOperationConstraint implements ActionConstraint {

    @Override
    public ActionConstraintResult validate(LinkedAction action) {
        if (!new SystemParametersService(action.getActivity()).mustSyncOnFirstDayOperation(null))
            return new ActionConstraintResult(true);

        // No sync is started here; the user only sees the message, and the action does not run.
        return new ActionConstraintResult(false, new ActionMessage(null, action.getActivity().getString(R.string.mustSyncOnFirstDayOperation)));
    }
}
