/*
 * Cancels the current item through ActionCancelItem with the caller's cancel mode, then chains to
 * executing another item.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

/**
 * Leaves the current item unsaved (cancelled in the given mode) and moves to the chosen item.
 */
public class ActionActivityFieldsChangeItemWithoutSave extends ActionCancelItem {

    /**
     * Holds the item and index to open once the cancel succeeds; both go to ActionExecuteItem
     * unchanged.
     */
    private final Item itemToExecute;
    private final int itemIndexToExecute;

    public ActionActivityFieldsChangeItemWithoutSave(Activity activity, Item currentItem, Item itemToExecute, int itemIndexToExecute, int cancelMode) {
        super(activity, currentItem, cancelMode, TaskExecutionManager.getInstance().getCurrentSection());
        this.itemToExecute = itemToExecute;
        this.itemIndexToExecute = itemIndexToExecute;
    }

    @Override
    protected void executeSuccessfulFlowAfterCancel() {
        // Reads the section again here, when the cancel finishes, instead of reusing the one read
        // at construction.
        getResult().setNextAction(new ActionExecuteItem(getActivity(),
                itemToExecute,
                itemIndexToExecute,
                TaskExecutionManager.getInstance().getCurrentSection()));
    }
}
