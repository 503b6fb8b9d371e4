/*
 * On the UI thread, makes the adapter re-run the show-items validation expressions for the stored
 * item and remove it when they require it.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

class RemoveItemUiRunnable implements Runnable {

    final RemoveItemRunnable removeItemRunnable;

    RemoveItemUiRunnable(RemoveItemRunnable RemoveItemRunnable) {
        this.removeItemRunnable = RemoveItemRunnable;
    }

    @Override
    public void run() {
        removeItemRunnable.itemsAdapter.removeFromAdapterByValidationExpression(removeItemRunnable.item);
    }
}
