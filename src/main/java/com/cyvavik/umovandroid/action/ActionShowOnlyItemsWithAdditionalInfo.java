/*
 * Filters the items list of the current section down to items that have additional info at the
 * current task's location. doAction closes the filter dialog if one was set, switches the shared
 * show-items mode, and runs the query on the calling thread. It then hands the result to the
 * fragment on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;

public class ActionShowOnlyItemsWithAdditionalInfo extends LinkedAction {

    private ItemService itemService;

    /**
     * Optional; set through setItemsFilterDialog and dismissed before filtering, and nothing is
     * dismissed when it is null.
     */
    private Dialog itemsFilterDialog;
    private ItemsFragment itemsFragment;

    public ActionShowOnlyItemsWithAdditionalInfo(Activity activity, ItemsFragment itemsFragment) {
        super(activity);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        this.itemService = new ItemService(getActivity());
        this.itemsFragment = itemsFragment;
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

    private void closeItemsTagsDialog(){
        if(itemsFilterDialog != null){
            itemsFilterDialog.dismiss();
        }
    }

    /**
     * The fragment is updated through runOnUiThread because views may be touched only on the UI
     * thread; the query has already run on the caller's thread.
     */
    private void loadResultFromOnlyItemsWithAdditionalInfoFilter(final DataResult<Item> itemsResult){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                itemsFragment.loadResultFromItemsFilter(itemsResult);
            }
        });
    }

    @Override
    public void doAction() {
        closeItemsTagsDialog();

        // show only items with additional info
        TaskExecutionManager.getInstance().setModeShowItems(5);

        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        long locationId = TaskExecutionManager.getInstance().getCurrentTask().getLocationId();

        loadResultFromOnlyItemsWithAdditionalInfoFilter(itemService.retrieveOnlyItemsWithAdditionalInfo(currentSection, locationId, TaskExecutionManager.getInstance()));
    }

    public void setItemsFilterDialog(Dialog itemsFilterDialog) {
        this.itemsFilterDialog = itemsFilterDialog;
    }
}
