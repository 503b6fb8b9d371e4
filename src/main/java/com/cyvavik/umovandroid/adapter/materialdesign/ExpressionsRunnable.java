/*
 * Runs one item's value expressions off the UI thread, then hands the results to the UI thread for
 * display. run() asks the adapter's expression service for answers to the read-only, edit-text and
 * logic fields and caches them under the item id. It records each non-empty answer as a pending
 * field answer, but only when that field has no stored historical value. It then posts an
 * ExpressionsUiRunnable with the answers and the three changed flags, and that runnable applies
 * them only if the holder still shows the same position.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

import android.text.TextUtils;

import com.cyvavik.umovandroid.model.AnswersFromValueExpressionsToSectionFieldsOnItemsList;
import com.cyvavik.umovandroid.model.Item;

/**
 * Captures the adapter position at the moment executeExpressions started the thread, so the UI
 * step can tell whether the holder was recycled meanwhile.
 */
class ExpressionsRunnable implements Runnable {

    final ItemsAdapter itemsAdapter;
    final Item item;
    final ItemsAdapter.ViewHolderItem viewHolderItem;
    final int position;

    ExpressionsRunnable(ItemsAdapter itemsAdapter, final Item item, final ItemsAdapter.ViewHolderItem viewHolderItem, int position) {
        this.itemsAdapter = itemsAdapter;
        this.item = item;
        this.viewHolderItem = viewHolderItem;
        this.position = position;
    }

    @Override
    public void run() {
        // Uses the adapter's cloned task execution manager, not the singleton. That field and
        // executionExpressionsService are set in the adapter constructor whenever any section
        // field exists, which is also required for executeExpressions to be reached.
        AnswersFromValueExpressionsToSectionFieldsOnItemsList answersFromValueExpressionsToSectionFieldsOnItemsList = itemsAdapter.executionExpressionsService.getFieldAnswerAfterToRunExpressions(item.getId(),
                                                                                                                                                                                                  itemsAdapter.readOnlyField, itemsAdapter.editTextField,
                                                                                                                                                                                                  itemsAdapter.logicField,
                                                                                                                                                                                                  itemsAdapter.taskExecutionManager);
        // Once this entry exists, mustExecuteExpressions returns false for the item, so later
        // binds do not start another thread and instead read the hidden flags and last values from
        // the cache.
        itemsAdapter.valueExpressionCache.put(item.getId(), answersFromValueExpressionsToSectionFieldsOnItemsList);
        // Changed means no historical exists and the expression text is non-empty. Example:
        // historical "5" with expression "7" gives false, so the stored value is kept; no
        // historical with expression "7" gives true, and "7" becomes the pending answer.
        final boolean readOnlyChanged = itemsAdapter.getFieldHistorical(item, itemsAdapter.readOnlyField) == null && !TextUtils.isEmpty(answersFromValueExpressionsToSectionFieldsOnItemsList.getReadOnlyComponentAnswerFromValueExpression());
        final boolean editTextChanged = itemsAdapter.getFieldHistorical(item, itemsAdapter.editTextField) == null && !TextUtils.isEmpty(answersFromValueExpressionsToSectionFieldsOnItemsList.getEditTextComponentAnswerFromValueExpression());
        final boolean logicChanged = itemsAdapter.getFieldHistorical(item, itemsAdapter.logicField) == null && !TextUtils.isEmpty(answersFromValueExpressionsToSectionFieldsOnItemsList.getLogicComponentAnswerFromValueExpression());

        if (readOnlyChanged)
            itemsAdapter.onChangeReadOnlySectionFieldValue(item, answersFromValueExpressionsToSectionFieldsOnItemsList.getReadOnlyComponentAnswerFromValueExpression());

        if (editTextChanged)
            itemsAdapter.onChangeEditTextSectionFieldValue(item, answersFromValueExpressionsToSectionFieldsOnItemsList.getEditTextComponentAnswerFromValueExpression());

        if (logicChanged)
            itemsAdapter.onChangeLogicSectionFieldValue(item, answersFromValueExpressionsToSectionFieldsOnItemsList.getLogicComponentAnswerFromValueExpression());

        itemsAdapter.activity.runOnUiThread(new ExpressionsUiRunnable(this,
                                                                      answersFromValueExpressionsToSectionFieldsOnItemsList,
                                                                      readOnlyChanged, editTextChanged, logicChanged));
    }
}
