/*
 * Decides, once a master group is chosen, whether to run one item group at once or to show the
 * item groups that belong to that master group. All shared state lives in the TaskExecutionManager
 * singleton. doAction picks the path. setAndExecuteItemGroup chains an ActionExecuteItemsGroup as
 * the next action, while flowWithManyItemGroups stores the filtered groups and asks the fragment
 * to show them. undoAction writes back the values that saveStateForRestore captured.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.ItemGroupService;

import java.util.List;

/**
 * 
 * An action that executes item group given a master group.
 * 
 */
public class ActionExecuteMasterGroup extends LinkedAction {
	private final ItemGroupService itemGroupService;
	/**
	 * Values read by saveStateForRestore and written back by undoAction; until saveStateForRestore
	 * runs they hold null and false.
	 */
	private String backupOfPreviousValueToFindOnItemsSearch;
	private ItemGroup backupOfPreviousItemGroup;
	private boolean backupOfUsingGroupListFlag;
	private final ItemsFragment itemFragment;

	public ActionExecuteMasterGroup(Activity activity, ItemsFragment itemFragment) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		itemGroupService = new ItemGroupService(activity);

		this.itemFragment = itemFragment;
	}

	/**
	 * ActionExecuteItemsGroup reads the current item group from the manager, so that group must be
	 * set before this call.
	 */
	private void flowExecuteItemGroup() {
		getResult().setNextAction(new ActionExecuteItemsGroup(getActivity(), itemFragment));
	}

	private void flowWithManyItemGroups(
			final List<ItemGroup> currentItemGroups) {
		TaskExecutionManager.getInstance().setCurrentItemGroupsByCurrentMasterGroup(currentItemGroups);
		// A group that is already selected is kept; only when none is set does the first filtered
		// group become current, e.g. groups [A, B] with nothing selected make A current.
		if (TaskExecutionManager.getInstance().getCurrentItemGroup() == null) {
			TaskExecutionManager.getInstance().setCurrentItemGroup(
					currentItemGroups.get(0));
		}
		loadItemGroupsOnFragment();
	}

	private void loadItemGroupsOnFragment() {
		// The fragment reload touches views, so it is posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				itemFragment.loadSubgroups(true);
			}
		});
	}

	private void setAndExecuteItemGroup(ItemGroup itemGroup) {
		TaskExecutionManager.getInstance().setUsingGroupList(false);
		TaskExecutionManager.getInstance().setCurrentItemGroup(itemGroup);
		flowExecuteItemGroup();
	}

	@Override
	public void doAction() {
		if (TaskExecutionManager.getInstance().getCurrentSection().isUsesDefaultItem()) {
			// With a default item the group choice is skipped: no group is set and
			// ActionExecuteItemsGroup runs the section's default item.
			this.setAndExecuteItemGroup(null);
		} else {
			// A newly chosen master group starts with an empty search text and the selected-group
			// index back at 0.
			TaskExecutionManager.getInstance().setValueToFindOnItemsSearch("");
			TaskExecutionManager.getInstance().setIndexOfLastSelectedItemGroup(0);

			final List<ItemGroup> itemGroups = TaskExecutionManager.getInstance().getCurrentItemGroups();
			final List<ItemGroup> currentItemGroups = itemGroupService.getItemGroupsByMasterGroup(itemGroups, TaskExecutionManager.getInstance().getCurrentMasterGroup());
			// Grouping values 1 and 2 both work through item groups; any other value goes on with
			// no current group.
			if (TaskExecutionManager.getInstance().getCurrentSection().getItemGrouping() == 2
					|| TaskExecutionManager.getInstance().getCurrentSection().getItemGrouping() == 1) {

				// Exactly one group needs no choice, so it runs at once; any other count sets the
				// group-list flag and shows the list.
				if (currentItemGroups.size() == 1) {
					this.setAndExecuteItemGroup(currentItemGroups.get(0));
				} else {
					TaskExecutionManager.getInstance().setUsingGroupList(true);
					this.flowWithManyItemGroups(currentItemGroups);
				}

			} else {
				this.setAndExecuteItemGroup(null);
			}
		}
	}




	@Override
	public void saveStateForRestore() {
		// Only these three values are restored by undoAction; the search text and group index
		// reset in doAction are not part of this backup.
		backupOfUsingGroupListFlag = TaskExecutionManager.getInstance()
				.isUsingGroupList();
		backupOfPreviousItemGroup = TaskExecutionManager.getInstance()
				.getCurrentItemGroup();
		backupOfPreviousValueToFindOnItemsSearch = TaskExecutionManager
				.getInstance().getValueToFindOnItemsSearch();
	}

	@Override
	public void undoAction() {
		TaskExecutionManager.getInstance()
				.setValueToFindOnItemsSearch(
						backupOfPreviousValueToFindOnItemsSearch);
		TaskExecutionManager.getInstance().setUsingGroupList(
				backupOfUsingGroupListFlag);
		TaskExecutionManager.getInstance().setCurrentItemGroup(
				backupOfPreviousItemGroup);
	}
}
