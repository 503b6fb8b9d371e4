package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.SearchItemsSettingsService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

/**
 * 
 * This action is responsible for executing an item group, either by executing
 * its only item directly or by showing the list of items
 * 
 */
public class ActionExecuteItemsGroup extends LinkedAction {
	/**
	 * Fields below are filled by doAction only when the section has no default item; the default
	 * item path never reads them.
	 */
	private TaskExecutionManager taskExecutionManager;
	private SystemParametersService systemParametersService;
	private Task currentTask;
	private Section currentSection;
	private ItemService itemService;
	/**
	 * Values saved by saveStateForRestore and written back by undoAction.
	 */
	private List<Item> backupOfPreviousFoundItems;
	private String backupOfValueToFindOnItemsSearch;
	private boolean backupOfUsingItemListFlag;
	private ItemGroup currentGroup;
	private final ItemsFragment itemFragment;

	public ActionExecuteItemsGroup(Activity activity, ItemsFragment itemFragment) {
		super(activity, false);

		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));

		this.itemFragment = itemFragment;
	}

	/**
	 * This method creates the search items settings of the current section,
	 * only if they do not exist previously
	 */
	private void createSearchItemsSettings() {
		final Section currentSection = TaskExecutionManager.getInstance()
				.getCurrentSection();

		final SearchItemsSettingsService searchItemsSettingsService = new SearchItemsSettingsService(
				getActivity());
		if (!searchItemsSettingsService
				.existsSearchItemsSettingsBySectionId(currentSection.getId())) {
			searchItemsSettingsService
					.createSearchItemsSettingsBySection(currentSection);
		}
	}

	/**
	 * This method checks whether master and item groups lists are not currently
	 * being used
	 */
	private boolean doNotUsesMasterGroupAndItemGroup() {
		boolean usingMasterGroupList = TaskExecutionManager.getInstance()
				.isUsingMasterGroupList();
		boolean usingGroupList = TaskExecutionManager.getInstance()
				.isUsingGroupList();
		return !usingMasterGroupList && !usingGroupList;
	}

	private void executeItem(Item selectedItem, boolean usingItemList) {
		TaskExecutionManager.getInstance().setUsingItemList(usingItemList);
		ActionExecuteItem actionExecuteItem = new ActionExecuteItem(getActivity(),
				selectedItem, TaskExecutionManager.getInstance()
						.getCurrentSection());

		getResult().setNextAction(actionExecuteItem);
	}

	/**
	 * This method returns the list of items to show. If a search has already been carried out, the result of the search is returned; otherwise the items are loaded and kept as the current search result for the next calls
	 */
	private List<Item> getItems() {
		List<Item> items;

		if (taskExecutionManager.getCurrentItemsSearchResult() == null) {
			DataResult<Item> dataResult = this.loadItems(systemParametersService, itemService, currentTask, currentSection, currentGroup);

			taskExecutionManager.setCurrentItemsSearchResult(dataResult.getQueryResult());

			items = dataResult.getQueryResult();
		} else {
			items = taskExecutionManager.getCurrentItemsSearchResult();
		}
		return items;
	}

	/**
	 * This method checks if the current section finalizes the activity and
	 * no item structure is being used
	 */
	private boolean isSectionThatFinalizeActivityTaskAndHasNoItems() {
		boolean isActivityFinisher = TaskExecutionManager.getInstance()
				.getCurrentSection().isActivityFinisher();
		boolean isUsingSomeItemStructure = TaskExecutionManager.getInstance()
				.isUsingSomeItemStructure();
		return isActivityFinisher && !isUsingSomeItemStructure;
	}

	private DataResult<Item> loadItems(SystemParametersService systemParametersService, ItemService itemService, Task task, Section section, ItemGroup group) {
		// When the section does not go to the next item, at most two items are loaded. showItems
		// uses only the first of them, but this capped list is still the one cached as the search
		// result.
		int limit = section.isMustGoToNextItem() ? systemParametersService.getSystemParameters().getLimitListItems() : 2;
		return itemService.retrieveItemsForList(section, group, task, limit, TaskExecutionManager.getInstance(), false);
	}

	private void loadItemsOnFragment() {
		// The fragment updates its views, so loading happens on the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The last master and item group selection is restored before the items are
				// loaded, so the list matches that selection.
				itemFragment.setLastMasterAndItemGroupSelected();
				itemFragment.loadItems(false, null);
			}
		});
	}


	/**
	 * This method checks if a task with a section attached and having a list of
	 * items is to go immediately to the first item (happens when the
	 * item structure has only one element)
	 */
	private boolean mustExecuteItem() {
		// The flag checks come first so the count query in thereIsOnlyOneItem runs only when they
		// all pass.
		return this.doNotUsesMasterGroupAndItemGroup() && !currentSection.isShowSingleItem() && !currentSection.isExecuteItemOnlyBySearch() && thereIsOnlyOneItem();
	}

	/**
	 * Method responsible for showing the items to carry out a task.
	 * <p>
	 * When the item structure has only one item, it is executed automatically.
	 * Otherwise the list of items is shown.
	 */
	private void showItems() {
		// The fields are read from the manager again here, since mustExecuteItem and getItems
		// depend on them.
		createSearchItemsSettings();
		taskExecutionManager = TaskExecutionManager.getInstance();
		currentTask = taskExecutionManager.getCurrentTask();
		currentSection = taskExecutionManager.getCurrentSection();

		if (mustExecuteItem()) {
			final List<Item> items = getItems();
			// The count may report one item while the loaded list is null or empty. In that case
			// no next action is set and the list is not shown either.
			if (items != null && items.size() > 0) {
				// The flag is false because the item runs without the list being shown.
				this.executeItem(items.get(0), false);
			}
		} else {
			this.setUsingItemsListAndShowItems();
		}
	}

	/**
	 * This method checks whether or not there is only one item to show on the
	 * list
	 */
	private boolean thereIsOnlyOneItem() {
		return itemService.countItemsToList(currentTask, currentSection, currentGroup) == 1;
	}

	@Override
	public void doAction() {
		// A default item is executed directly, with no count or list query.
		if (TaskExecutionManager.getInstance().getCurrentSection().isUsesDefaultItem()) {
			Item selectedItem = TaskExecutionManager.getInstance().getCurrentSection().getDefaultItem();
			this.executeItem(selectedItem, false);
		} else {
			taskExecutionManager = TaskExecutionManager.getInstance();
			systemParametersService = new SystemParametersService(getActivity());
			currentTask = TaskExecutionManager.getInstance().getCurrentTask();
			currentSection = TaskExecutionManager.getInstance().getCurrentSection();
			currentGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
			// All of these must be set before showItems, because getItems and thereIsOnlyOneItem
			// read them.
			itemService = new ItemService(getActivity());

			showItems();
		}
	}

	@Override
	public void saveStateForRestore() {
		// Only these three values are saved; undoAction writes back exactly these.
		backupOfValueToFindOnItemsSearch = TaskExecutionManager.getInstance()
				.getValueToFindOnItemsSearch();
		backupOfPreviousFoundItems =  TaskExecutionManager.getInstance().getCurrentItemsSearchResult();
		backupOfUsingItemListFlag = TaskExecutionManager.getInstance()
				.isUsingItemList();
	}

	/**
	 * This method sets the flag to indicate that the item list is currently
	 * being used and calls the method to show the list
	 */
	protected void setUsingItemsListAndShowItems() {
		TaskExecutionManager.getInstance().setUsingItemList(true);
		showItemsList();
	}

	protected void showItemsList() {
		loadItemsOnFragment();
	}

	@Override
	public void undoAction() {
		TaskExecutionManager.getInstance().setValueToFindOnItemsSearch(
				backupOfValueToFindOnItemsSearch);
		TaskExecutionManager.getInstance().setCurrentItemsSearchResult(backupOfPreviousFoundItems);
		TaskExecutionManager.getInstance().setUsingItemList(
				backupOfUsingItemListFlag);
	}

}
