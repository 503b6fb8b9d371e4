/*
 * Refreshes the section screen of a task after a change, choosing the refresh by the manager's
 * item display mode. In mode 2 it chains ActionManageCollectedItemsViewMode instead. In any other
 * mode it posts a UI-thread update that sets the historicals flag, also refreshes the master-group
 * and item-group status in mode 0, and then reloads the item list.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

/**
 * Action responsible for updating the interface elements of the section view
 * of a task.
 * 
 */
public class ActionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD extends LinkedAction {
    private ItemsFragment sectionFragment;

    public ActionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD(Activity activity, ItemsFragment sectionFragment) {
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        this.sectionFragment = sectionFragment;
    }

    @Override
    public void doAction() {
        // The cast runs before the mode check, so the hosting activity must be an ActivityItems
        // even when mode 2 never uses it.
        final ActivityItems activityItems = (ActivityItems) getActivity();

        if (TaskExecutionManager.getInstance().getModeShowItems() == 2) {
            getResult().setNextAction(new ActionManageCollectedItemsViewMode(getActivity(), sectionFragment, 1));

        } else {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Computed inside the UI runnable so the flag reflects the current section at
                    // the moment the screen is redrawn.
                    final boolean thereAreHistoricals = FieldHistoricalService.thereAreHistoricalsFromSection(TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance());
                    if (thereAreHistoricals) {
                        activityItems.setThereAreHistoricals(true);
                    } else {
                        activityItems.setThereAreHistoricals(false);
                    }

                    // Only mode 0 shows the group status, so only then are the master-group and
                    // item-group indicators refreshed.
                    if (TaskExecutionManager.getInstance().getModeShowItems() == 0) {
                        activityItems.updateStatusMasterGroup();
                        activityItems.updateStatusItemsGroups();
                    }

                    // Runs last in every non-2 mode, after the historicals flag and group status
                    // are updated.
                    activityItems.refreshItemsList();
                }
            });
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

}
