/*
 * Declares the callbacks only; the begin, batches, finish order is kept by the caller, not by this
 * interface.
 */
package com.cyvavik.umovandroid.listener;

import com.cyvavik.umovandroid.model.Item;

import java.util.List;

/**
 * Told by ItemService as the items of a list load in batches: before, per batch, and after.
 */
public interface ItemsLoadListener {

    void onItemsLoadBegin();

    void onItemsLoaded(List<Item> itemsLoaded);

    void onItemsLoadFinished();
}
