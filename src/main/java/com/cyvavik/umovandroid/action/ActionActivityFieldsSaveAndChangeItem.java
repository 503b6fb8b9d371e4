/*
 * Runs the same validation and save as its parent, but on success it goes straight on to the given
 * item and index in the current section instead of leaving the fields screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

public class ActionActivityFieldsSaveAndChangeItem extends ActionActivityFieldsSave {

    private final Item itemToExecute;
    private final int itemIndexToExecute;

    public ActionActivityFieldsSaveAndChangeItem(Activity activity, int currentPage, Item itemToExecute, int itemIndexToExecute) {
        super(activity, currentPage);
        this.itemToExecute = itemToExecute;
        this.itemIndexToExecute = itemIndexToExecute;
    }

    /**
     * Replaces the parent's forward exit, so mustBackToSectionsAndConference has no effect on this
     * path.
     */
    @Override
    protected void executeSuccessfulFlowAfterSave() {
        getResult().setNextAction(new ActionExecuteItem(getActivity(),
                itemToExecute,
                itemIndexToExecute,
                TaskExecutionManager.getInstance().getCurrentSection()));
    }

    public int getItemIndexToExecute() {
        return itemIndexToExecute;
    }

    public Item getItemToExecute() {
        return itemToExecute;
    }

}
