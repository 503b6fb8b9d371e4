/*
 * Looks up the template activity task whose structural function is CREATION_LOCAL. It chains to
 * the side-menu runner when one exists and to ActionEditLocation's create-location action
 * otherwise; a DowntimeConstraint is registered at construction.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;

/**
 * A new location is created by the workspace's "criacao_local" template activity when there is
 * one, run like a side-menu activity; otherwise by the location edit screen.
 */
public class ActionCreationNewLocationByActivityTemplateOrNormalFlow extends LinkedAction {

    /**
     * Used only on the fallback path, where it is passed to ActionEditLocation; it is ignored when
     * a template is found.
     */
    private final boolean showCheckBoxToCreateTask;

    public ActionCreationNewLocationByActivityTemplateOrNormalFlow(Activity activity, boolean showCheckBoxToCreateTask) {
        super(activity);
        this.showCheckBoxToCreateTask = showCheckBoxToCreateTask;
        addConstraint(new DowntimeConstraint(getActivity()));
    }

    @Override
    public void doAction() {
        ActivityTask creationLocationTemplate = new ActivityTaskService(getActivity())
                .retrieveTemplateActivity(ActivityTaskStructuralFunctionType.CREATION_LOCAL);

        // A null result means no such template exists, and that is the only case in which the edit
        // screen is used.
        if (creationLocationTemplate != null) {
            getResult().setNextAction(new ActionExecuteSideMenuActivityTask(getActivity(), creationLocationTemplate));
        } else {
            getResult().setNextAction(ActionEditLocation.createActionForCreateLocation(getActivity(), showCheckBoxToCreateTask));
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
