/*
 * Refreshes the items list fragment according to the item display mode held by
 * TaskExecutionManager. doAction closes the search layout on the UI thread and may force the
 * collected-items mode. It then either loads master groups directly or chains the action for that
 * mode. A custom executor relays simple messages to the fragment, which shows them only after this
 * action has been undone.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;

public class ActionExecuteItemFragment extends LinkedAction {

	private ItemsFragment itemsFragment;
	private ItemService itemService;
	/**
	 * Set by undoAction and read on the UI thread to decide whether relayed messages reach the
	 * fragment.
	 */
	private boolean wasUndone;
	/**
	 * When true, collected-items mode 1 does not force the collected view.
	 */
	private boolean actionFromMasterGroupNavigation;

	public ActionExecuteItemFragment(Activity activity, ItemsFragment itemsFragment) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		this.itemsFragment = itemsFragment;
		itemService = new ItemService(getActivity());
		// Replaces the default executor so simple messages are also relayed to the fragment.
		setActionExecuter(createCustomActionExecutor());
	}

	private void closeAndClearMaterialDesignSearchLayout() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				itemsFragment.closeAndClearMaterialDesignSearchLayout();
			}
		});
	}

	private ActionExecuter createCustomActionExecutor() {
		return new ActionExecuter(
				getActivity()) {

			@Override
			protected void showSimpleMessage(ActionMessage message, LinkedAction linkedAction) {
				super.showSimpleMessage(message, linkedAction);
				relayMessageToFragment(ActionExecuteItemFragment.this, message.getText());
			}
		};
	}

	@Override
	public void doAction() {
		closeAndClearMaterialDesignSearchLayout();
		// Runs before the switch, so a forced mode 2 selects the collected-items case below.
		showAsCollectedItemsMode(TaskExecutionManager.getInstance().getCurrentSection());
		// Mode 0 loads master groups in place. Modes 2 and 4 chain view mode 1 and 2 respectively.
		// Any value not listed leaves the result without a next action.
		switch (TaskExecutionManager.getInstance().getModeShowItems()) {
			case 0:
				loadMasterGroupsOnFragment();
				break;
			case 1:
				getResult().setNextAction(
					new ActionSearchItems(getActivity(), itemsFragment, itemService.createItemQueryForSearch(
							TaskExecutionManager.getInstance().getValueToFindOnItemsSearch()), null));
				break;
			case 2:
				getResult().setNextAction(
					new ActionManageCollectedItemsViewMode(getActivity(), itemsFragment,
							1));
				break;
			case 4:
				getResult().setNextAction(
					new ActionManageCollectedItemsViewMode(getActivity(), itemsFragment,
							2));
				break;
			case 3:
				ActionApplyItemsTagsFilter actionApplyItemsTagsFilter = new ActionApplyItemsTagsFilter(getActivity(),
						itemsFragment);
				// The filter action receives the tags already selected in the manager, so the same
				// filter is reapplied.
				actionApplyItemsTagsFilter.setSelectedItemsTags(TaskExecutionManager.getInstance().getSelectedItemsTags());

				getResult().setNextAction(actionApplyItemsTagsFilter);
				break;
			case 5:
				getResult().setNextAction(
						new ActionShowOnlyItemsWithAdditionalInfo(getActivity(), itemsFragment));
				break;
		}
	}

	@Override
	public void saveStateForRestore() {
	}

	public void setActionFromMasterGroupNavigation(boolean actionFromMasterGroupNavigation) {
		this.actionFromMasterGroupNavigation = actionFromMasterGroupNavigation;
	}

	@Override
	public void undoAction() {
		wasUndone = true;
	}

	/**
	 * Static accessors let the anonymous Runnables read this instance's fields.
	 */
	private static ItemsFragment getItemsFragment(ActionExecuteItemFragment actionExecuteItemFragment) {
		return actionExecuteItemFragment.itemsFragment;
	}

	private static boolean isWasUndone(ActionExecuteItemFragment actionExecuteItemFragment) {
		return actionExecuteItemFragment.wasUndone;
	}

	private static void relayMessageToFragment(ActionExecuteItemFragment actionExecuteItemFragment,
			String messageText) {
		actionExecuteItemFragment.showMessageOnFragment(messageText);

	}

	private void loadMasterGroupsOnFragment() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				getItemsFragment(ActionExecuteItemFragment.this).loadMasterGroups(true);
			}
		});
	}

	/**
	 * Mode 2 always forces the collected view. Mode 1 forces it only when the section has
	 * historicals and the action did not come from master group navigation. Otherwise the current
	 * display mode is kept.
	 */
	private void showAsCollectedItemsMode(Section section) {
		if (section.getCollectedItemsMode() == 2) {
			TaskExecutionManager.getInstance().setModeShowItems(2);
		}
		else if ((section.getCollectedItemsMode() == 1)
				&& FieldHistoricalService.thereAreHistoricalsFromSection(section, 
						TaskExecutionManager.getInstance())
						&& !actionFromMasterGroupNavigation) {
			
			TaskExecutionManager.getInstance().setModeShowItems(2);
		}
	}

	private void showMessageOnFragment(final String messageText) {
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The flag is read when the Runnable runs, so an undo that happens before that
				// point still lets the message show.
				if(isWasUndone(ActionExecuteItemFragment.this)) {
					getItemsFragment(ActionExecuteItemFragment.this).showMessage(messageText);
				}
			}
		});
	}
}
