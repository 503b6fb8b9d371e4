/*
 * Applies a set of item tags chosen in a filter dialog to the items of the current task and
 * section. The caller first sets the dialog and the selected tags through the setters. doAction
 * then closes the dialog and stores the tags on the shared TaskExecutionManager. After that it
 * either delivers a tag-filtered result to the fragment or resets the show mode and moves on to
 * ActionShowItems.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;

import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ItemService;

import java.util.Set;

public class ActionApplyItemsTagsFilter extends LinkedAction {

	private ItemService itemService;
	private Dialog itemsFilterDialog;
	private Set<String> selectedItemsTags;
	private ItemsFragment itemsFragment;

	public ActionApplyItemsTagsFilter(Activity activity, ItemsFragment itemsFragment) {
		super(activity);
		this.itemService = new ItemService(activity);
		this.itemsFragment = itemsFragment;
	}

	private void closeItemsTagsDialog() {
		// With no dialog set there is nothing to close.
		if (this.itemsFilterDialog != null)
			itemsFilterDialog.dismiss();
	}

	private void loadResultFromItemsTagsFilter(final DataResult<Item> result) {
		// Posted so the fragment receives the result on the UI thread, whatever thread doAction
		// runs on.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				itemsFragment.loadResultFromItemsFilter(result);
			}
		});
	}

	@Override
	public void doAction() {
		closeItemsTagsDialog();
		// Stored even when null or empty, so the manager always holds the latest choice.
		TaskExecutionManager.getInstance().setSelectedItemsTags(selectedItemsTags);
		// A null or empty set clears the filter; otherwise items are looked up by tags for the
		// manager's current task and section.
		if (this.selectedItemsTags != null && !this.selectedItemsTags.isEmpty()) {
			TaskExecutionManager.getInstance().setModeShowItems(3);
			Task task = TaskExecutionManager.getInstance().getCurrentTask();
			Section section = TaskExecutionManager.getInstance().getCurrentSection();
			DataResult<Item> result = this.itemService.retrieveByItemsTagsAndSectionId(selectedItemsTags, section, task, TaskExecutionManager.getInstance());
			loadResultFromItemsTagsFilter(result);
		} else {
			TaskExecutionManager.getInstance().setModeShowItems(0);
			getResult().setNextAction(new ActionShowItems(getActivity()));
		}
	}

	@Override
	public void saveStateForRestore() {
	}

	public void setItemsFilterDialog(Dialog itemsFilterDialog) {
		this.itemsFilterDialog = itemsFilterDialog;
	}

	public void setSelectedItemsTags(Set<String> selectedItemsTags) {
		this.selectedItemsTags = selectedItemsTags;
	}

	@Override
	public void undoAction() {
	}
}
