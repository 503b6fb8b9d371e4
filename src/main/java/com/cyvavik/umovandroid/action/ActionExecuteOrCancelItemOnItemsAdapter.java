/*
 * Handles a tap on an item in the items list. If the section allows duplicate items, the item is
 * executed again through ActionExecuteItem. Otherwise the tap chains an ActionCancelItem, which is
 * given the fragment and the runnable that removes the item and refreshes the adapter.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

public class ActionExecuteOrCancelItemOnItemsAdapter extends LinkedAction {
	private final Section section;

	private final Item item;

	private final ItemsFragment itemsFragment;

	private final Runnable runnableToRemoveItemAndRefreshAdapter;

	public ActionExecuteOrCancelItemOnItemsAdapter(Activity activity, Section section, Item item, ItemsFragment itemsFragment, Runnable runnableToRemoveItemAndRefreshAdapter) {
		super(activity);
		this.section = section;
		this.item = item;
		this.itemsFragment = itemsFragment;
		this.runnableToRemoveItemAndRefreshAdapter = runnableToRemoveItemAndRefreshAdapter;
	}

	@Override
	public void doAction() {
		// Duplicates allowed means a tap adds another execution of the item; without them a tap on
		// an item cancels it.
		if (section.isAllowDuplicateItems()) {
			getResult().setNextAction(new ActionExecuteItem(getActivity(), item, section));
		} else {
			ActionCancelItem actionCancelItem = new ActionCancelItem(getActivity(), item, section);
			actionCancelItem.setItemsFragment(itemsFragment);
			actionCancelItem.setRunnableToRemoveItemAndRefreshAdapter(runnableToRemoveItemAndRefreshAdapter);
			getResult().setNextAction(actionCancelItem);
		}
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
