/*
 * Chooses the action that follows the section fields screen and sets it as the next action on the
 * result. doAction first discards the current item's section field values that were not yet
 * applied. It then walks a decision tree driven by the direction, the current section's item
 * configuration and TaskExecutionManager state, and finally clears the current field count and
 * components. The next action can be to execute another item, run the next section, list sections,
 * list items or collected items, finalize the activity task, or cancel it for consultation
 * activities. nextItem is filled by mustGoToNextItem and its helpers and read by goToNextItem. The
 * section list is loaded lazily, at most once per instance.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.lib.expressions.operand.item.ItemOperandFieldType;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.retroalimentation.RetroalimentationService;
import com.cyvavik.umovandroid.view.ActivityLocationAudioRecorderOrBackgroundSyncDisclosure;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActionQuitFieldsScreen extends LinkedAction {

	/**
	 * Only DIRECTION_FORWARD runs retroalimentation and can lead to the next item, the next
	 * section or finalizing; DIRECTION_BACKWARD only returns to item or section lists.
	 */
	public enum Direction {
		DIRECTION_FORWARD, DIRECTION_BACKWARD;
	}

	protected SectionService sectionService;

	/**
	 * Section list fetched from the service rather than the cache; it stays null until
	 * reloadSectionsFromActivity runs, and stays null if there is no current activity task.
	 */
	private List<Section> reloadedSectionsFromActivity;
	private final Direction direction;
	/**
	 * Passed unchanged to ActionFinalizeActivityTask1PrePhotos when the activity is finalized.
	 */
	private final boolean someScreenWasShowed;

	/**
	 * When true, the decision tree is skipped and the sections list is always shown; it is false
	 * unless setMustBackToSectionsAndConference is called before doAction.
	 */
	private boolean mustBackToSectionsAndConference;
	/**
	 * Null means no next item was found; mustGoToNextItem returns false in that case, so
	 * goToNextItem only runs with a non-null value.
	 */
	private Item nextItem;

	private final FieldHistoricalService fieldHistoricalService;

	public ActionQuitFieldsScreen(Activity activity, Direction direction, boolean someScreenWasShowed) {
		super(activity, true);

		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		this.sectionService = new SectionService(activity);

		this.direction = direction;
		this.someScreenWasShowed = someScreenWasShowed;
		this.fieldHistoricalService = new FieldHistoricalService(getActivity());
	}

	@Override
	public void doAction() {
		// With no current item there are no pending values to discard, so the removal is skipped.
		if(TaskExecutionManager.getInstance().getCurrentItem() != null) {
			TaskExecutionManager.getInstance().removeSectionFieldValuesNotAppliedYetOnItemsList(
					TaskExecutionManager.getInstance().getCurrentItem().getId());
		}
		doTasksBeforeQuitFieldsScreen();
	}

	@Override
	public void undoAction() {

	}

	private void cancelActivityTask() {
		getResult().setNextAction(new ActionCancelActivityTask(getActivity(), false));
	}

	/**
	 * Order matters: mustGoToNextItem is tested first because it is what fills nextItem, and
	 * mustFinalizeActivity loads the section list that the final else branch reuses.
	 */
	private void doTasksBeforeQuitFieldsScreen() {

		if (mustBackToSectionsAndConference) {

			// Even on the shortcut path, leaving forward still triggers the retroalimentations
			// before the sections list is shown.
			if (direction == Direction.DIRECTION_FORWARD) {
				executeRetroalimentationOnFinalizeItem();
			}

			goToSections(true);

		} else {

			switch (direction) {

				case DIRECTION_FORWARD:
					executeRetroalimentationOnFinalizeItem();
					if (isUsingItems()) {
						// Items flow: next unexecuted item first; then, if the section takes one
						// item, next section, finalize or sections list; otherwise back to the
						// item lists.
						if (mustGoToNextItem()) {
							goToNextItem();
						} else if (sectionMustFillOnlyOneItem()) {
							if (mustGoToNextSection()) {
								goToNextSection();
							} else if (mustFinalizeActivity()) {
								// Consultation activity tasks are cancelled instead of finalized;
								// the break leaves the switch, but the cleanup after it still
								// runs.
								if (isConsultationActivity()) {
									cancelActivityTask();
									break;
								}
								// false lets the finalize action run the activity finisher
								// section; the branches for a finisher section without items pass
								// true.
								finalizeActivity(false);
							} else {
								goToSections(true);
							}
						} else {
							flowWithItems();
						}

					} else if (mustGoToNextSection()) {
						goToNextSection();
					} else if (isSectionThatFinalizeActivityTaskAndHasNoItems()) {
						if (isConsultationActivity()) {
							cancelActivityTask();
							break;
						}
						finalizeActivity(true);
					} else if (mustFinalizeActivity()) {
						if (isConsultationActivity()) {
							cancelActivityTask();
							break;
						}
						finalizeActivity(false);
					} else {
						// If mustFinalizeActivity already loaded the list, this call reuses it.
						// More than one visible section, or a section-and-conference setting,
						// shows the list; otherwise the activity is finalized without its finisher
						// section.
						reloadSectionsFromActivity();
						if (sectionService.thereAreMoreThanOneVisibleSection(reloadedSectionsFromActivity)){
							goToSections(true);
						}else if (sectionService.mustBackToSectionsAndConference()) {
							goToSections(true);
						} else {
							if (isConsultationActivity()) {
								cancelActivityTask();
								break;
							}
							finalizeActivity(true);
						}

					}
					break;

				case DIRECTION_BACKWARD:
					if (isUsingItems()) {
						flowWithItems();

					} else {
						// Going back from the only section either shows the sections list, when
						// the task shows executions on the dashboard, or offers to suspend or
						// cancel the activity.
						if (TaskExecutionManager.getInstance().getCurrentSections().size() == 1) {

							if (TaskExecutionManager.getInstance().getCurrentActivityTask().isShowExecutionsOnDashboard()) {
								goToSections(true);
							} else {
								getResult().setNextAction(new ActionSuspendOrCancelActivity(getActivity()));
							}
						} else {
							// With several sections the list is shown with false, unlike every
							// other call in this class.
							goToSections(false);
						}
					}
					break;
			}

		}
		
		// Runs on every path, including after the break statements inside the switch.
		TaskExecutionManager.getInstance().clearCurrentFieldsCountAndComponents();
	}

	private void executeRetroalimentationOnFinalizeItem() {
		// Runs the retroalimentations for the current activity task and its historical, passing
		// the fixed argument 2 and the manager.
		new RetroalimentationService(getActivity()).executeRetroalimentations(TaskExecutionManager.getInstance().getCurrentActivityTask(),
				TaskExecutionManager.getInstance().getCurrentActivityHistorical(), 2, TaskExecutionManager.getInstance());
	}

	private void finalizeActivity(final boolean dontExecuteActivityFinisherSection) {
		final ActionFinalizeActivityTask1PrePhotos actionFinalizeActivityTask = new ActionFinalizeActivityTask1PrePhotos(
				getActivity(), someScreenWasShowed);
		actionFinalizeActivityTask
				.setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(dontExecuteActivityFinisherSection);
		getResult().setNextAction(actionFinalizeActivityTask);
	}

	private void flowWithItems() {

		final Section section = TaskExecutionManager.getInstance().getCurrentSection();

		// Collected items mode 2 always opens collected items; mode 1 opens them only when the
		// section already has field historicals; otherwise the target depends on which screen
		// hosts this action.
		if (section.getCollectedItemsMode() == 2
				|| (section.getCollectedItemsMode() == 1 && hasCollectedItems())) {
			goToCollectedItems();
		} else if (getActivity() instanceof ActivityFields || getActivity() instanceof ActivityLocationAudioRecorderOrBackgroundSyncDisclosure) {
			goToItems();
		} else if (getActivity() instanceof ActivityItems) {
			final ActivityItems activityItems = (ActivityItems) getActivity();
			// On the items screen nothing is finished; the master groups are reloaded and the
			// barcode check runs on the activity's handler instead of through a next action.
			activityItems.getHandler().post(new Runnable() {
				@Override
				public void run() {
					activityItems.getItemsFragment().loadMasterGroups(true);

					SectionService sectionService = new SectionService(getActivity());
					sectionService.readBarcodeWhenExecuteItemBarcodeFocus(getActivity(), section);
				}
			});
		}

	}

	private void goToCollectedItems() {
		// The current screen is finished before the collected items view opens, so it is not left
		// under it.
		getResult().setFinishActivity(true);
		getResult().setNextAction(new ActionManageCollectedItemsViewMode(getActivity(), null, 1));
	}

	private void goToItems() {
		getResult().setFinishActivity(true);
		getResult().setNextAction(new ActionShowItems(getActivity()));
	}

	private void goToNextItem() {
		getResult().setNextAction(
				new ActionExecuteItem(getActivity(), nextItem, TaskExecutionManager.getInstance().getCurrentSection()));
	}

	private void goToNextSection() {
		SectionService sectionService = new SectionService(getActivity());
		Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();

		Section nextSection = sectionService.getSectionToBeExecutedAfterSection(TaskExecutionManager.getInstance()
				.getCurrentSection(), TaskExecutionManager.getInstance());

		getResult().setNextAction(new ActionExecuteSection(getActivity(), nextSection, currentSection));
		// The action stack is cleared when moving to the next section.
		getResult().setClearActionStack(true);
	}

	private void goToSections(boolean showSectionsListWithOnlyOneRegister) {
		ActionShowSections actionShowSections =  new ActionShowSections(getActivity());
		actionShowSections.setShowSectionsListWithOnlyOneRegister(showSectionsListWithOnlyOneRegister);
		getResult(). setNextAction(actionShowSections);
	}

	private boolean hasCollectedItems() {
		Map<String, Map<Long, FieldHistorical>> fieldsHistorical = FieldHistoricalService
				.retrieveCurrentFieldHistoricalsFromSection(TaskExecutionManager.getInstance().getCurrentSection().getId(),
						TaskExecutionManager.getInstance());

		// A null or empty map counts as no collected items.
		return fieldsHistorical != null && !fieldsHistorical.isEmpty();
	}

	private boolean isConsultationActivity() {
		return TaskExecutionManager.getInstance().getCurrentActivityTask().isConsultation();
	}

	private boolean isSectionThatFinalizeActivityTaskAndHasNoItems() {

		boolean isActivityFinisherSection = TaskExecutionManager.getInstance().getCurrentSection().isActivityFinisher();
		boolean usingItems = TaskExecutionManager.getInstance().isUsingSomeItemStructure();

		// Requires forward direction, a finisher section and no item structure in use.
		return direction == Direction.DIRECTION_FORWARD && isActivityFinisherSection && !usingItems;
	}

	private boolean isUsingItems() {
		// Counts as using items if collected items mode is 2 or any item, group or master group
		// list is in use.
		return TaskExecutionManager.getInstance().getCurrentSection().getCollectedItemsMode() == 2
				|| TaskExecutionManager.getInstance().isUsingItemList()
				|| TaskExecutionManager.getInstance().isUsingGroupList()
				|| TaskExecutionManager.getInstance().isUsingMasterGroupList();
	}

	// Busca, apos o item atual, o proximo item da lista sem historico na secao
	private void loadNextItem(Section currentSection) {
		// Finds the current item by id, then scans only the items after it. For example, with [A,
		// B, C], current A and B already having historical, nextItem becomes C. If nothing
		// qualifies, nextItem keeps its previous value.
		TaskExecutionManager taskManager = TaskExecutionManager.getInstance();
		BaseEntity currentItem = taskManager.getCurrentItem();
		List<Item> items = taskManager.getItems();
		if(items != null) {
			for(int i = 0; i < items.size(); i++) {
				if(currentItem.getId() == items.get(i).getId()) {
                    for(int j = i+1; j< items.size(); j++){
                        Item item = items.get(j);
                        //CASO NAO TENHA NENHUM REGISTRO PEGO UM PROXIMO ITEM NAO EXECUTADO
                        if (!fieldHistoricalService.hasSomeHistoricalFromSectionAndItem(currentSection.getId(), item.getId(), taskManager)){
                            nextItem = item;
                            return;
                        }
                    }
				}
			}
		}		
	}

	// Quando nao ha proximo item no grupo atual, carrega os itens do proximo ItemGroup
	private void loadNextItemForOtherItemGroup(){

		TaskExecutionManager instance = TaskExecutionManager.getInstance();
		Section currentSection = instance.getCurrentSection();
		// Only runs when no next item was found in the current group and the section groups items
		// only by subgroup.
		if (this.nextItem == null && currentSection.isItemGroupingByOnlySubgroup()){
			BaseEntity currentTask = instance.getCurrentTask();

			SystemParameters systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
			ItemService itemService = new ItemService(getActivity());
			// The new group becomes the current one before its items are fetched, so later code
			// sees the next group as current.
			ItemGroup nextItemGroup = loadNextItemGroup();
			if (nextItemGroup != null) {
				// Seta o proximo item Group
				instance.setCurrentItemGroup(nextItemGroup);

				ValidationExpressionService validationExpressionService = new ValidationExpressionService(getActivity());
				// Busca as expressoes de validacao que ocultam itens da secao
				DataResult<ValidationExpressionVO> dataResultExpressionsThatHideItems = validationExpressionService.retrieveExpressionsThatHideItemsOfSection(currentSection.getId());
				List<ValidationExpressionVO> expressionsThatHideItemsOfSection = dataResultExpressionsThatHideItems.getQueryResult();
				Set<ItemOperandFieldType> fieldsUsed = validationExpressionService.getItemFieldsUsedByValidationExpressions(expressionsThatHideItemsOfSection);
				// A missing current task gives location 0, and the retrieval call below gets task
				// id 0.
				final long locationId = instance.getCurrentTask() == null ? 0 : instance.getCurrentTask().getLocationId();

				int limit = systemParameters.getLimitListItems();

				// The fetch is capped by the system parameter's item list limit.
				DataResult<Item> itemsResult = itemService.retrieveItemsToList(currentSection, nextItemGroup, currentTask == null ? 0 : currentTask.getId(), null, limit, fieldsUsed, locationId, null);

				// Only the first hiding expression decides whether the SQL already filtered the
				// items or the list must be filtered in memory.
				if (expressionsThatHideItemsOfSection.size() > 0) {
					ValidationExpressionVO validationExpression = expressionsThatHideItemsOfSection.get(0);
					if (itemService.shouldUseValidationExpressionFilterOnSQL(validationExpression, instance)) {
						// seta a lista de itens ja filtrada na SQL
						instance.setItems(itemsResult.getQueryResult());
					} else {
						// Filtra os itens pelas expressoes de validacao em memoria
						List<Item> items = itemsResult.getQueryResult();
						List<Item> filteredItems = itemService.filterByValidationExpression(items, currentSection, instance, false);
						// seta a lista de itens depois de ser filtrada
						instance.setItems(filteredItems);
					}
				} else {
					instance.setItems(itemsResult.getQueryResult());
				}
			
				// With the new group's list in place, takes its first item with no historical in
				// this section.
				setNextItemOfOtherItemGroup(currentSection);
			}
		}
	}
	
	/**
	 * Pega o grupo seguinte ao grupo atual na lista de grupos
	 * 
	 * @return Proximo ItemGroup
	 */
	private ItemGroup loadNextItemGroup(){
		// Returns the group that directly follows the one matching both the current item's master
		// group and the current group id. For example, with [G1, G2, G3] and current G2 it returns
		// G3. If the current group is last or not found, it returns null.
		ItemGroup currentItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
		Item currentItem = TaskExecutionManager.getInstance().getCurrentItem();
		boolean foundCurrentItemGroup = false;
		ItemGroup nextItemGroup= null;
		
		for(ItemGroup itemGroup : TaskExecutionManager.getInstance().getCurrentItemGroups()){
			if(foundCurrentItemGroup && itemGroup != null){
				nextItemGroup = itemGroup;
				break;
			}
			// The flag is reset every iteration, so only the group right after the match can be
			// chosen.
			foundCurrentItemGroup = false;
			if (currentItem.getMasterGroupId() == itemGroup.getMasterGroupId() && currentItemGroup.getId() == itemGroup.getId()){
				foundCurrentItemGroup = true;
			}
		}
		return nextItemGroup;
	}

	// Verifica se a secao deve repetir a execucao do unico item da lista
	private boolean mustExecuteASingleItemInLoop(Section currentSection){
		boolean mustExecuteASingleItem = false;
		List<Item> currentExecutionItems = TaskExecutionManager.getInstance().getItems();

		// All three must hold: show a single item, allow duplicates, and exactly one item in the
		// list.
		if (currentSection.isShowSingleItem() && currentSection.isAllowDuplicateItems() && currentExecutionItems.size() == 1){
			mustExecuteASingleItem = true;
		}
		return mustExecuteASingleItem;
	}
	private boolean mustFinalizeActivity() {
		
		// evitando cache de seções
		reloadSectionsFromActivity();
		
		// The reload runs even when the direction is backward, before the direction check
		// short-circuits.
		return direction == Direction.DIRECTION_FORWARD
				&& sectionService.mustFinalizeActivityAfterFillAnItemOnSection(TaskExecutionManager.getInstance(),
						reloadedSectionsFromActivity);
	}

	private boolean mustGoToNextItem() {
		Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
		// Outside forward direction, or when the section does not ask for the next item, nextItem
		// is left untouched and false is returned.
		if (direction == Direction.DIRECTION_FORWARD && currentSection.isMustGoToNextItem()) {
			// Carrega o proximo item da lista ainda nao executado
			loadNextItem(currentSection);

			// A single-item loop overrides what loadNextItem found and repeats the current item;
			// the search in the next group runs only otherwise.
			if (mustExecuteASingleItemInLoop(currentSection)){
				// O proximo item ira ser do mesmo item que estava.
				nextItem = TaskExecutionManager.getInstance().getCurrentItem();
			}else{
				loadNextItemForOtherItemGroup();
			}
			return nextItem != null;
		}
		return false;
	}

	private boolean mustGoToNextSection() {
		SectionService sectionService = new SectionService(getActivity());
		return direction == Direction.DIRECTION_FORWARD
				&& sectionService.mustGoToNextSectionAfterFillAnItemOnSection(TaskExecutionManager.getInstance()
						.getCurrentSection(), TaskExecutionManager.getInstance());
	}

	private void reloadSectionsFromActivity() {
		// Loads only on the first call; later calls on this instance keep the first list.
		if (reloadedSectionsFromActivity == null) {
			
			ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
			
			if (activityTask != null) {
				// Não usando a lista de seções em cache, para obter a
				// lista de seções do serviço
				reloadedSectionsFromActivity = sectionService.retrieveSectionsFromActivity(activityTask,
						TaskExecutionManager.getInstance()).getQueryResult();
			}
			
		}
	}

	@Override
	public void saveStateForRestore() {

	}

	private boolean sectionMustFillOnlyOneItem() {
		// True only when the item completion mode is exactly 1.
		return TaskExecutionManager.getInstance().getCurrentSection().getItemCompletionMode() == 1;
	}

	/**
	 * Read only inside doAction, so it must be set before the action runs.
	 */
	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}
	
	private void setNextItemOfOtherItemGroup(Section currentSection) {
        TaskExecutionManager instance = TaskExecutionManager.getInstance();
		// Takes the first item in list order with no historical for this section; if every item
		// has one, nextItem is unchanged.
		for (Item item : instance.getItems()) {
            if (!fieldHistoricalService.hasSomeHistoricalFromSectionAndItem(currentSection.getId(), item.getId(), instance)) {
                nextItem = item;
                break;
            }
        }

	}
}
