/*
 * Shows every group of the current task execution as a list titled with the localized groups
 * label; undo and state saving do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.adapter.MasterGroupListAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActionShowMasterGroups extends LinkedAction {

    public ActionShowMasterGroups(Activity activity) {
        super(activity, true);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
    }

    @Override
    public void undoAction() { }

    @Override
    public void saveStateForRestore() { }

    @Override
    public void doAction() {
        // The activity is cast to TTActionBarActivity, so this action works only when created with
        // such an activity; otherwise the cast throws ClassCastException. The adapter is handed to
        // the result rather than shown here.
        MasterGroupListAdapter adapter = new MasterGroupListAdapter(
                (TTActionBarActivity) getActivity(),
                TaskExecutionManager.getInstance().getAllGroups()
        );

        getResult().setBaseAdapter(
                adapter,
                LanguageService.getValue(getActivity(), "general.groups"),
                true
        );
    }

}
