/*
 * Cancels the item that a field-history entry points to, removes that entry from the dialog's list
 * adapter and refreshes the items screen. When the removal empties the adapter, execution state
 * for the current item and section is cleared through FieldHistoricalService. The material design
 * items flow is then chained as the next action and the dialog is closed. The Item and Section are
 * rebuilt from the entry's ids on each call rather than kept as fields.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.adapter.AlertDialogListAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

public class ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems extends LinkedAction {

    private final ItemService itemService;
    private final FieldHistorical fieldHistorical;
    private final AlertDialogListAdapter alertDialogListAdapter;
    private final Dialog dialog;

    public ActionRemoveFieldHistoricalFromSectionWithDuplicatedItems(
            Activity activity,
            FieldHistorical fieldHistorical,
            AlertDialogListAdapter alertDialogListAdapter,
            Dialog dialog) {
        // The service is created after super, so getActivity() already returns the activity passed
        // in; both constraints are registered on the base action here in the constructor.
        super(activity, true);
        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));
        this.itemService = new ItemService(getActivity());
        this.fieldHistorical = fieldHistorical;
        this.alertDialogListAdapter = alertDialogListAdapter;
        this.dialog = dialog;
    }

    private Item getItem() {
        // Only the id and the grouping-duplicate id are copied from the entry, so every other Item
        // field stays at its default.
        Item item = new Item();
        item.setId(fieldHistorical.getItemId());
        item.setGroupingDuplicateItemId(fieldHistorical.getGroupingDuplicateItem());
        return item;
    }

    private Section getSection() {
        Section section = new Section();
        section.setId(fieldHistorical.getSectionId());
        return section;
    }

    @Override
    public void doAction() {
        itemService.cancelItem(getItem(), TaskExecutionManager.getInstance(), getSection());
        // List.remove(Object) matches by equals and drops only the first match; if the entry is
        // absent, the list is unchanged and the empty check below sees the remaining entries.
        alertDialogListAdapter.getItems().remove(fieldHistorical);
        alertDialogListAdapter.notifyDataSetChanged();

        if (getActivity() instanceof ActivityItems) {
            getActivity().runOnUiThread(() -> ((ActivityItems) getActivity()).refreshItemsList());
        }

        // True only when the removed entry was the last one; for example, a list of one entry
        // becomes empty here.
        if (alertDialogListAdapter.getItems().isEmpty()) {
            Item currentItem = TaskExecutionManager.getInstance().getCurrentItem();
            Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
            new FieldHistoricalService(getActivity()).clearExecutionAfterRemoveFieldHistorical(getActivity(), currentItem, currentSection, TaskExecutionManager.getInstance());

            getResult().setNextAction(new ActionExecuteMaterialDesignInterfaceFlowFromActivityItemsMD(getActivity(), ((ActivityItems) getActivity()).getItemsFragment()));
            if (dialog != null)
                getActivity().runOnUiThread(() -> dialog.dismiss());

        }

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
