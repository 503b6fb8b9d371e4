/*
 * Runs the ActionCancelItem flow for the item in the current section, using the caller's cancel
 * mode.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

/**
 * Cancels the item opened through a section field type and returns to the section that holds that
 * field.
 */
public class ActionActivityGoToOtherSectionAndCancelItem extends ActionCancelItem {

    public ActionActivityGoToOtherSectionAndCancelItem(Activity activity, Item item, int cancelMode) {
        super(activity, item, cancelMode, TaskExecutionManager.getInstance().getCurrentSection());
    }

    @Override
    protected void executeSuccessfulFlowAfterCancel() {
        // Reached only when the cancel succeeds, so a failed cancel never schedules the return to
        // the earlier section.
        getResult().setNextAction(new ActionGoToSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(getActivity()));
    }
}
