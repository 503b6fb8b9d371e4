/*
 * Applies the results of a background expression run to a row on the UI thread. It compares the
 * holder's current adapter position with the position captured when the run began, and it does
 * nothing when they differ, because a recycled holder now shows another item. When they match, it
 * loads the answers into the three field components, replacing text only for fields flagged as
 * changed, and then sets the save and undo buttons.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

import com.cyvavik.umovandroid.model.AnswersFromValueExpressionsToSectionFieldsOnItemsList;

class ExpressionsUiRunnable implements Runnable {

    private final ExpressionsRunnable expressionsRunnable;
    private final AnswersFromValueExpressionsToSectionFieldsOnItemsList list;
    private final boolean readOnlyChanged;
    private final boolean editTextChanged;
    private final boolean logicChanged;

    public ExpressionsUiRunnable(ExpressionsRunnable expressionsRunnable,
                                 AnswersFromValueExpressionsToSectionFieldsOnItemsList list,
                                 boolean readOnlyChanged,
                                 boolean editTextChanged,
                                 boolean logicChanged) {
        this.expressionsRunnable = expressionsRunnable;
        this.list = list;
        this.readOnlyChanged = readOnlyChanged;
        this.editTextChanged = editTextChanged;
        this.logicChanged = logicChanged;
    }

    @Override
    public void run() {
        // Example: if the holder was rebound from position 3 to position 10 during the run,
        // nothing is shown here. The answers already recorded as pending are picked up by
        // getAnswerForSectionFields the next time that item binds.
        if (expressionsRunnable.viewHolderItem.getAdapterPosition() == expressionsRunnable.position) {
            expressionsRunnable.itemsAdapter.setComponentsValuesFromValueExpression(list, expressionsRunnable.viewHolderItem,
                                                                                    expressionsRunnable.item, readOnlyChanged, editTextChanged,
                                                                                    logicChanged);
            // The buttons become visible when mustEnableSaveButtonAfterRunExpressions is true,
            // that is, when an expression filled an editable field or the item already had pending
            // editable changes.
            expressionsRunnable.itemsAdapter.manageEditableSectionFieldsButtons(expressionsRunnable.item, expressionsRunnable.viewHolderItem,
                                                                                expressionsRunnable.itemsAdapter.mustEnableSaveButtonAfterRunExpressions(list,
                                                                                                                                                         editTextChanged,
                                                                                                                                                         logicChanged,
                                                                                                                                                         expressionsRunnable.item));
        }
    }
}
