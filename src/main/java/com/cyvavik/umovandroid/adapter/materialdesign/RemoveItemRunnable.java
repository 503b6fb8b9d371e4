/*
 * When run, posts a RemoveItemUiRunnable to the adapter's activity, so the item removal happens on
 * the UI thread whichever thread runs this.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

import com.cyvavik.umovandroid.model.Item;

class RemoveItemRunnable implements Runnable {

    final ItemsAdapter itemsAdapter;
    final Item item;

    RemoveItemRunnable(ItemsAdapter itemsAdapter, Item item) {
        this.itemsAdapter = itemsAdapter;
        this.item = item;
    }

    @Override
    public void run() {
        this.itemsAdapter.activity.runOnUiThread(new RemoveItemUiRunnable(this));
    }
 }
