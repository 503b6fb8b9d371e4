/*
 * Handles the choice of a master group. It stores the group and its list position as current in
 * TaskExecutionManager and clears the current item group and the last item index and search. It
 * then queues ActionShowItems as the next action, telling it whether the choice came from
 * master-group navigation. Two constraints are attached in the constructor, and
 * saveStateForRestore and undoAction are empty.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.MasterGroup;

public class ActionSelectMasterGroup extends LinkedAction {

    private final int position;
    private final MasterGroup masterGroup;
    private final boolean actionFromMasterGroupNavigation;

    public ActionSelectMasterGroup(Activity activity, int position,
                                   MasterGroup masterGroup, boolean actionFromMasterGroupNavigation) {
       super(activity);

        this.addConstraint(new TaskAndActivityAvailabilityConstraint());

        this.addConstraint(new DowntimeConstraint(this.getActivity()));

        this.position = position;
        this.masterGroup = masterGroup;
        this.actionFromMasterGroupNavigation = actionFromMasterGroupNavigation;
    }

    @Override
    public void doAction() {
        TaskExecutionManager.getInstance().setIndexOfLastSelectedMasterGroup(this.position);
       	TaskExecutionManager.getInstance().setCurrentMasterGroup(this.masterGroup);
        // Clearing this keeps no item group from an earlier selection current while the items of
        // the new master group are shown.
        TaskExecutionManager.getInstance().setCurrentItemGroup(null);
        TaskExecutionManager.getInstance().clearLastItemIndexAndSearch();

       	ActionShowItems actionShowItems = new ActionShowItems(getActivity());
       	actionShowItems.setActionFromMasterGroupNavigation(this.actionFromMasterGroupNavigation);
       	// Queued as the result's next action instead of being run directly from here.
       	this.getResult().setNextAction(actionShowItems);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

}
