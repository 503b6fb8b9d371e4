/*
 * Starts filling in one item of a section, guarded by task/activity availability and downtime
 * constraints, and chains to the field screen when every check passes. doAction checks the item
 * mix, reloads the item and publishes it to the shared TaskExecutionManager. It then checks for
 * another pending incomplete item and for single-item sections, and marks the item and its group
 * as incomplete. Each refusal either sets a message or asks for undo, and no next action is
 * chained. saveStateForRestore captures the current item, index and execution state, and
 * undoAction writes them back.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.ItemMixService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MasterGroupService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.util.Date;
import java.util.List;

public class ActionExecuteItem extends LinkedAction {

	/**
	 * Backup fields are filled by saveStateForRestore and written back to the manager and
	 * execution state by undoAction.
	 */
	private Item backupOfPreviousItem;
	private int backupOfPreviousItemIndex;
	private Item item;
	private final int itemIndex;
	private final PhoneParametersService phoneParametersService;
	private final ItemService itemService;
	/**
	 * Supplied from outside through the public setter; while it stays 0, a section that allows
	 * duplicates gets a fresh grouping id from the clock.
	 */
	private long groupingDuplicatedItemId;
	private ExecutionState backupOfExecutionState;
	private final FieldHistoricalService fieldHistoricalService;
	/**
	 * Set only when the section has no value expressions; it gates pushing the new timestamp into
	 * the field historicals.
	 */
	private boolean mustUpdateDateTimeOnInsertOrUpdateItem;
	private final ExecutionStateService executionStateService;
	private final ItemGroupService itemGroupService;
	/**
	 * Cleared when the user is sent to a different incomplete item, so undo then skips
	 * recalculating this section's status.
	 */
	private boolean mustVerifySectionIsCompletedOnRollback = true;
	/**
	 * When true, the pending-incomplete-item check is skipped entirely.
	 */
	private boolean executeItemFromAnotherSection;
	private final Section section;
	private boolean mustBackToSectionsAndConference;
	private final FeatureToggle featureToggle;
	private final ValueExpressionService valueExpressionService;

	public ActionExecuteItem(Activity activity, Item item, Section section) {
		// An index of -1 is stored as the current item index when no position is known.
		this(activity, item, -1, section);
	}

	public ActionExecuteItem(Activity activity, Item item, int itemIndex, Section section) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		this.item = item;
		this.itemIndex = itemIndex;
		phoneParametersService = new PhoneParametersService(activity);
		itemService = new ItemService(activity);
		fieldHistoricalService = new FieldHistoricalService(activity);
		executionStateService = new ExecutionStateService(activity);
		itemGroupService = new ItemGroupService(activity);
		this.section = section;
		featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
		valueExpressionService = new ValueExpressionService(getActivity());
	}

	/**
	 * Refuses only when all three hold: completion mode is 1, the section already has current
	 * historicals, and this item has none. For example, in a mode-1 section where another item was
	 * filled, a new item gets false, while the already-filled item gets true.
	 */
	private boolean canExecuteOneMoreItem() {
		boolean sectionAllowsOnlyOneItem = section.getItemCompletionMode() == 1;
		boolean thereIsFilledHistoricalsFromSection = FieldHistoricalService
				.retrieveCurrentFieldHistoricalsFromSection(section.getId(),
						TaskExecutionManager.getInstance()) != null;
		boolean itemHasFieldHistoricals = fieldHistoricalService.hasFieldHistoricalsForSectionAndItemId(section,
				item.getId());
		return !sectionAllowsOnlyOneItem || !thereIsFilledHistoricalsFromSection || itemHasFieldHistoricals;
	}

	/**
	 * Confirming chains a new execution of the pending item in the same section with index -1;
	 * declining asks for this action to be undone.
	 */
	private ActionMessage getMessageByIncompleteItemAndSelectIfNecessary(final Item incompleteItem) {
		return new ActionMessage("", getMessageWhenCanExecuteIncompleteItem(incompleteItem),
				ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {

					@Override
					public void onMessageDismissed(boolean confirmed) {

						if (confirmed) {
							getResult().setNextAction(
									new ActionExecuteItem(getActivity(), incompleteItem, getSection(ActionExecuteItem.this)));
						}
						else {
							getResult().setUndo(true);
						}
					}
				});
	}

	private String getMessageWhenCanExecuteIncompleteItem(Item item) {
		String message = getActivity().getResources().getString(R.string.incompletedItemShouldFinishOrCancel)
				+ "\n\n"
				+ item.getDescription()
				+ "\n\n"
				+ getActivity().getResources().getString(R.string.wantToRunIt);
		return message;
	}

	/**
	 * With a default item, the passed item is replaced outright; otherwise it is re-read by id,
	 * section and current task location, and an empty result makes get(0) throw.
	 */
	private void loadItemFromDatabase() {

		if (section.isUsesDefaultItem()) {
			item = section.getDefaultItem();
		}
		else {
			item = (Item) itemService.retrieveByIdAndSection(item.getId(), section, TaskExecutionManager.getInstance()
					.getCurrentTask().getLocationId()).getQueryResult().get(0);
		}
		// Publishes the fresh item and drops the cached expression item, so later expression
		// evaluation uses this one.
		TaskExecutionManager.getInstance().setCurrentItem(item);
		TaskExecutionManager.getInstance().clearCurrentItemForExpression();
	}

	private void setCurrentItemAsPending() {
		// Only the id is set on this group; it identifies which group to mark incomplete.
		ItemGroup itemGroup = new ItemGroup();
		itemGroup.setId(item.getItemGroupId());
		executionStateService
				.setSectionItemGroupAndItemAsIncomplete(TaskExecutionManager.getInstance().getCurrentActivityTask(),
						section, itemGroup, item, TaskExecutionManager.getInstance().getCurrentActivityHistorical());
	}

	/**
	 * Grouping 0 or a default item clears both groups. Grouping 1 clears the master group but
	 * still loads the item group. Any other grouping looks up the item's master group and stores
	 * null when none is found.
	 */
	private void setMasterGroupAndItemGroupOnMemory() {
		if (section.getItemGrouping() != 0 && !section.isUsesDefaultItem()) {
			if (section.getItemGrouping() == 1) {
				TaskExecutionManager.getInstance().setCurrentMasterGroup(null);
			}
			else {
				MasterGroupService masterGroupService = new MasterGroupService(getActivity());
				List<MasterGroup> masterGroups = masterGroupService.retrieve(new MasterGroup(item
						.getMasterGroupId())).getQueryResult();
				if (masterGroups.isEmpty()) {
					TaskExecutionManager.getInstance().setCurrentMasterGroup(null);
				}
				else {
					TaskExecutionManager.getInstance().setCurrentMasterGroup(masterGroups.get(0));
				}
			}
			ItemGroup itemGroup = itemGroupService.retrieveById(item.getItemGroupId());
			TaskExecutionManager.getInstance().setCurrentItemGroup(itemGroup);
		}
		else {
			TaskExecutionManager.getInstance().setCurrentMasterGroup(null);
			TaskExecutionManager.getInstance().setCurrentItemGroup(null);
		}
	}

	private boolean verifyIfItemIsOnItemMix() {
		if (section.hasMixId()) {
			ItemMixService itemMixService = new ItemMixService(getActivity());
			return itemMixService.itemContainsInItemMix(section.getMixId(), item.getId());
		}
		// A section without a mix accepts every item.
		return true;
	}

	private boolean verifyPendingIncompletedItem() {
		if (executeItemFromAnotherSection) {
			return true;
		}
		ExecutionState executionState = executionStateService.getExecutionState();
		// Blocks only when a different item (id above 0) is recorded as incomplete and still
		// exists in the database; a stale id that no longer resolves lets execution go on.
		if ((executionState.getIncompleteItemId() > 0) && (executionState.getIncompleteItemId() != item.getId())) {

			Item filter = new Item();
			filter.setId(executionState.getIncompleteItemId());

			Item incompletedItem = (Item) itemService.retrieve(filter).getFirstElementFromQueryResult();
			if (incompletedItem != null) {
				getResult().setMessage(getMessageByIncompleteItemAndSelectIfNecessary(incompletedItem));
				mustVerifySectionIsCompletedOnRollback = false;
				return false;
			}
		}
		return true;
	}

	@Override
	public void doAction() {
		System.gc();
		FieldsPagesManager.releaseInstance();
		// Checked before the item is reloaded, so a rejected item changes no shared state.
		if (!verifyIfItemIsOnItemMix()) {
			getResult().setMessage(
					getActivity().getResources().getString(
							R.string.itemNotPresenteInItemMix));
			return;
		}

		loadItemFromDatabase();
		TaskExecutionManager.getInstance().setCurrentItemIndex(itemIndex);

		// With value expressions the timestamp is 0 and historicals are not touched; otherwise a
		// generated timestamp is set and later written to the historicals.
		if (valueExpressionService.thereIsValueExpressionsForSection(section)){
			item.setDateTimeOnInsertOrUpdateItem(0L);
		}else {
			item.setDateTimeOnInsertOrUpdateItem(new ItemService(getActivity()).generateTimeStamp());
			mustUpdateDateTimeOnInsertOrUpdateItem = true;
		}
		// When the phone must use automatic date and time, only that message action is chained and
		// the item is never marked pending.
		if (phoneParametersService.mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()) {
			getResult().setNextAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity()));
		}
		else {
			if (verifyPendingIncompletedItem()) {
				if (canExecuteOneMoreItem()) {
					// Reads backupOfExecutionState, so saveStateForRestore must have run first
					// whenever the section allows duplicate items.
					setGroupingDuplicatedItemId();

					if (mustUpdateDateTimeOnInsertOrUpdateItem) {
						long historicalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
						// Uses the section held by the manager, not this action's section field.
						long sectionId = TaskExecutionManager.getInstance().getCurrentSection().getId();
						fieldHistoricalService.updateDateTimeOnInsertOrUpdateItem(
								item.getDateTimeOnInsertOrUpdateItem(), historicalId, sectionId, item.getId());
					}

					// Groups are put in memory before the item group is removed from the completed
					// list and the item is marked incomplete, so those calls see the current
					// selection.
					setMasterGroupAndItemGroupOnMemory();
					itemGroupService.removeItemGroupOfCompletedItemGroups(item, TaskExecutionManager.getInstance(),
							section);
					setCurrentItemAsPending();
					new SectionService(getActivity()).onItemIncompleted(item, TaskExecutionManager.getInstance(),
							section);

					TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

					// Mode 1 is chosen when historicals already exist for this item and grouping
					// id, meaning an existing entry is reopened; otherwise mode 0 starts a fresh
					// one.
					if (FieldHistoricalService.hasSomeHistoricalFromSectionAndItemByGroupingDuplicatedItem(section,
							item.getId(), item.getGroupingDuplicateItemId(), taskExecutionManager)) {
						taskExecutionManager.setItemExecutionMode(1);
					} else {
						taskExecutionManager.setItemExecutionMode(0);
					}

					ActionShowFields showFieldsAction = new ActionShowFields(getActivity(),
							1,
							(byte) 1, false, section);
					showFieldsAction.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
					getResult()
							.setNextAction(showFieldsAction);
				}
				else {
					getResult().setMessage(
							LanguageService.getValue(getActivity(), "message.sectionOnlyOneItemFilled"));
					// Undo restores the previous item, index and execution state that were already
					// changed above.
					getResult().setUndo(true);
				}
			}
		}
	}

	/**
	 * Static accessor so the anonymous confirmation callback can reach the section.
	 */
	private static Section getSection(ActionExecuteItem actionExecuteItem) {
		return actionExecuteItem.section;
	}

	public Item getItem() {
		return item;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	@Override
	public void saveStateForRestore() {
		// Snapshot taken before doAction changes the current item, index and execution state.
		backupOfPreviousItem = TaskExecutionManager.getInstance().getCurrentItem();
		backupOfPreviousItemIndex = TaskExecutionManager.getInstance().getCurrentItemIndex();
		backupOfExecutionState = executionStateService.getExecutionState();
	}

	public void setExecuteItemFromAnotherSection(boolean executeItemFromAnotherSection) {
		this.executeItemFromAnotherSection = executeItemFromAnotherSection;
	}

	public void setGroupingDuplicatedItemId(long groupingDuplicatedItemId) {
		this.groupingDuplicatedItemId = groupingDuplicatedItemId;
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	@Override
	public void undoAction() {
		TaskExecutionManager.getInstance().setCurrentItem(backupOfPreviousItem);
		TaskExecutionManager.getInstance().setCurrentItemIndex(backupOfPreviousItemIndex);
		executionStateService.saveExecutionState(backupOfExecutionState);
		if (mustVerifySectionIsCompletedOnRollback) {
			new SectionService(getActivity()).manageSectionStatus(TaskExecutionManager.getInstance()
					.getCurrentTask(), section, TaskExecutionManager.getInstance().getCurrentActivityHistorical(),
					TaskExecutionManager.getInstance());
		}
	}

	/**
	 * Does nothing unless duplicates are allowed. Reuses the grouping id recorded in the backed-up
	 * state when this item is the incomplete one there. Otherwise it uses the externally supplied
	 * id when above 0, else the current epoch milliseconds. The result is then stored as the
	 * incomplete grouping id in a freshly read execution state.
	 */
	private void setGroupingDuplicatedItemId() {
		if ( section.isAllowDuplicateItems()){
			if (itemService.isSectionAndItemIncompleted(item, backupOfExecutionState, section)) {
				item.setGroupingDuplicateItemId(backupOfExecutionState.getIncompleteGroupingDuplicateItemId());
			}
			else {
				if (groupingDuplicatedItemId > 0) {
					item.setGroupingDuplicateItemId(groupingDuplicatedItemId);
				}
				else {
					item.setGroupingDuplicateItemId(new Date().getTime());
				}
			}
			ExecutionState executionState = executionStateService.getExecutionState();
			executionState.setIncompleteGroupingDuplicateItemId(item.getGroupingDuplicateItemId());
			executionStateService.update(executionState);
		}
	}
}
