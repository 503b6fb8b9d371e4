/*
 * Decides what happens when the user opens a section of the current task, and puts the outcome
 * into the action result as a message, an undo flag or a next action. doAction runs guard checks
 * first: a finisher section, DPL label fields, another section left incomplete, a completed
 * dependent section, the item mix and the predecessor section. It then runs the section's
 * expressions and, through executeSection, either redirects to a search section or loads item
 * groups and routes to master-group execution or the item list. Most progress is kept in the
 * TaskExecutionManager singleton, which the helpers read after doAction has set the current
 * section. retryAction picks where the user returns to when the action has to be retried.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.hidebyexpressionvalidation.ActivityTasksAndSectionsHiddenByValidationExpression;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.ItemsTagsService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationItemService;
import com.cyvavik.umovandroid.service.MasterGroupService;
import com.cyvavik.umovandroid.service.SearchItemsSettingsService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.TaskItemService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.ActivityActivities;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivitySections;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import java.util.Iterator;
import java.util.List;

/**
 * Runs a single section; each instance is bound to one section and, optionally, the section the
 * user came from, which is passed on when checking for a required search section.
 */
public class ActionExecuteSection extends LinkedAction {

	private final Section section;
	/**
	 * Null when built through the two-argument constructor.
	 */
	private final Section comingFromSection;
	private final SectionService sectionService;
	private final MasterGroupService masterGroupService;
	private final ItemGroupService itemGroupService;
	private final ItemService itemService;
	private final ItemsTagsService itemsTagsService;
	private final ActionShowSections actionShowSections;
	private final ActionSuspendOrCancelActivity actionSuspendOrCancelActivity;
	private final FieldService fieldService;
	/**
	 * Not final because createSearchItemsSettings replaces it with a fresh instance on each run.
	 */
	private SearchItemsSettingsService searchItemsSettingsService;
	private final TaskItemService taskItemService;
	private final LocationItemService locationItemService;
	private final FeatureToggleService featureToggleService;

	/**
	 * When set, doAction switches the shared manager to item display mode 4 after its checks.
	 */
	private boolean showAsNotCollectedItemsMode;

	public ActionExecuteSection(Activity activity, Section section, Section comingFromSection) {
		super(activity, true);
		// Both constraints are registered here, before any field is assigned, so every instance
		// carries them.
		this.addConstraint(new TaskAndActivityAvailabilityConstraint());
		this.addConstraint(new DowntimeConstraint(this.getActivity()));
		this.section = section;
		this.comingFromSection = comingFromSection;
		this.sectionService = new SectionService(this.getActivity());
		this.masterGroupService = new MasterGroupService(this.getActivity());
		this.itemGroupService = new ItemGroupService(this.getActivity());
		this.itemService = new ItemService(this.getActivity());
		this.itemsTagsService = new ItemsTagsService(this.getActivity());
		this.actionShowSections = new ActionShowSections(this.getActivity());
		// Lets the sections list be shown even when it holds only one entry, for the retry path
		// that returns to the sections screen.
		this.actionShowSections.setShowSectionsListWithOnlyOneRegister(true);

		this.actionSuspendOrCancelActivity = new ActionSuspendOrCancelActivity(this.getActivity());
		this.fieldService = new FieldService(this.getActivity());
		this.searchItemsSettingsService = new SearchItemsSettingsService(this.getActivity());
		this.taskItemService = new TaskItemService(this.getActivity());
		this.locationItemService = new LocationItemService(this.getActivity());
		this.featureToggleService = new FeatureToggleService(this.getActivity());
	}

	public ActionExecuteSection(Activity activity, Section section) {
		this(activity, section, null);
	}

	public Section getSection() {
		return this.section;
	}

	@Override
	public void saveStateForRestore() {
	}

	/**
	 * Reached only when more than one master group exists; if none is selected yet, the first of
	 * all groups becomes current, and the item list comes next.
	 */
	protected void flowWithManyMasterGroups() {
		if (TaskExecutionManager.getInstance().getCurrentMasterGroup() == null) {
			TaskExecutionManager.getInstance().setCurrentMasterGroup(TaskExecutionManager.getInstance().getAllGroups().get(0));
		}
		this.getResult().setNextAction(new ActionShowItems(this.getActivity()));
	}

	/**
	 * Sections that use a default item skip the item list and execute the master group directly
	 * with a null argument; all others go to the item list.
	 */
	protected void flowExecuteMasterGroup() {
		if (TaskExecutionManager.getInstance().getCurrentSection().isUsesDefaultItem()) {
			this.getResult().setNextAction(new ActionExecuteMasterGroup(this.getActivity(), null));
		} else {
			this.getResult().setNextAction(new ActionShowItems(this.getActivity()));
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void doAction() {
		// Clears any earlier section state first, so every check below starts from a clean
		// execution.
		TaskExecutionManager.getInstance().clearSectionExecution();
		this.section.setShowSomeFieldsPage(false);

		// This check returns without setting a message or undo here.
		if (this.section.isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted())
			return;

		// For a DPL print task, at least one DPL label field must exist among the current
		// sections; otherwise a message stops execution.
		if (TaskExecutionManager.getInstance().getCurrentActivityTask().isPrintDPLStructuralFunction()) {
			if (!this.fieldService.isPrintDPLLabelFieldsExists(TaskExecutionManager.getInstance().getCurrentSections())) {
				this.getResult().setMessage(this.getActivity().getString(R.string.messagePrintDPLStructuralFunctionFieldNotFilled));
				return;
			}
		}

		ServiceProvider serviceProvider = new ServiceProvider(this.getActivity());

		// A different, visible section left with an incomplete item takes priority: the user gets
		// a confirmation instead of the requested section.
		Section sectionIncomplete = this.verifySectionIncomplete(this.section);
		if (sectionIncomplete != null) {
			this.getResult().setMessage(this.getMessageByIncompleteSectionAndSelectIfNecessary(serviceProvider, sectionIncomplete));
		}
		else {
			// Stops with undo when a completed predecessor makes this section dependent, as
			// decided by SectionService.
			if (this.sectionService.hasCompletedPredecessorSection(this.section)) {
				this.getResult().setMessage(this.sectionService.getMessageForCompletedDependentSection(this.section));
				this.getResult().setUndo(true);
				return;
			}

			// The current section is set only after both the item mix and the predecessor check
			// pass, because the expression and item-group steps read it from the manager.
			if (this.loadItemMix()) {
				if (this.verifyPredecessorSection()) {
					TaskExecutionManager.getInstance().setCurrentSection(this.section);
					this.executeExpressions();
				}
			}

			// Runs after the item-mix and predecessor checks whatever their outcome, as long as no
			// incomplete section was found.
			if (this.showAsNotCollectedItemsMode)
				TaskExecutionManager.getInstance().setModeShowItems(4);
		}

	}

	/**
	 * Returns false and sets message plus undo when the section service cannot load the item mix.
	 */
	private boolean loadItemMix() {
		GeneralStatusMessageAndData generalStatusMessageAndData = this.sectionService.loadItemMix(this.section);
		if (!generalStatusMessageAndData.isOk()) {
			this.getResult().setMessage(generalStatusMessageAndData.getMessage());
			this.getResult().setUndo(true);
		}

		return generalStatusMessageAndData.isOk();
	}

	public void setShowAsNotCollectedItemsMode(boolean showAsNotCollectedItemsMode) {
		this.showAsNotCollectedItemsMode = showAsNotCollectedItemsMode;
	}

	/**
	 * Maps the expression flow onto the result: 3 sets the message and undoes, 2 shows the message
	 * and continues once it is dismissed, 1 continues at once; any other value leaves the result
	 * unchanged.
	 */
	private void executeExpressions() {
		ExpressionsFlow expressionsFlow = new SectionService(this.getActivity()).executeExpressionsForSection(this.section, TaskExecutionManager.getInstance().getCurrentTask(),
				TaskExecutionManager.getInstance().getCurrentActivityHistorical(), TaskExecutionManager.getInstance());
		if (expressionsFlow.getFlow() == 3) {
			this.getResult().setMessage(expressionsFlow.getMessage());
			this.getResult().setUndo(true);
		}

		else if (expressionsFlow.getFlow() == 2) {
			// Execution continues only from the dismiss callback, so the section is not entered
			// until the user has seen the message.
			this.showMessage(expressionsFlow.getMessage(), new Runnable() {

				@Override
				public void run() {
					executeSectionFor(ActionExecuteSection.this);
				}

			}, expressionsFlow.isShowMessageAsToast());
		}
		else if (expressionsFlow.getFlow() == 1) {
			this.executeSection();
		}
	}

	/**
	 * Static entry point used by the anonymous callback above to reach the private executeSection.
	 */
	static void executeSectionFor(ActionExecuteSection actionExecuteAfterSearchSection) {
		actionExecuteAfterSearchSection.executeSection();
	}

	/**
	 * If SectionService reports that a search section must run before this one, the first returned
	 * section becomes a new ActionExecuteSection and the item-group loading is skipped.
	 */
	private void executeSection() {
		DataResult<Section> resultSearchSection = this.sectionService.mustExecuteSearchSectionBeforeNextSection(this.section, this.comingFromSection, TaskExecutionManager
				.getInstance().getCurrentActivityTask());
		if (resultSearchSection.isOk()) {
			Section sectionSearch = resultSearchSection.getQueryResult().get(0);
			this.getResult().setNextAction(new ActionExecuteSection(this.getActivity(), sectionSearch));
		}
		else {
			this.loadItemGroupsAndListMasterGroups();
		}
	}

	/**
	 * Branch order matters: a default-item section that allows duplicates is rejected before the
	 * plain default-item case, and the task/location item check runs before any item groups are
	 * queried.
	 */
	private void loadItemGroupsAndListMasterGroups() {

		// Search settings are prepared before any items are retrieved.
		this.createSearchItemsSettings();

		this.setDefaultItemForSection();

		if (TaskExecutionManager.getInstance().getCurrentSection().isUsesDefaultItem() && TaskExecutionManager.getInstance().getCurrentSection().isAllowDuplicateItems()) {
			this.getResult().setMessage(this.getActivity().getString(R.string.duplicateItemSectionWithoutItems));
		}
		else if (TaskExecutionManager.getInstance().getCurrentSection().isUsesDefaultItem()) {
			this.setAndExecuteMasterGroup(null);
		}
		else if (this.taskAndLocationHasNoItems()) {
			this.doRollbackActionWithoutItems(true);
		} else {
			// Resets the last selected master group to the first position for this new execution.
			TaskExecutionManager.getInstance().setIndexOfLastSelectedMasterGroup(0);
			long taskId = TaskExecutionManager.getInstance().getCurrentTask().getId();
            long taskLocalId = TaskExecutionManager.getInstance().getCurrentTask().getLocationId();
			DataResult<ItemGroup> resultItemGroup = this.itemGroupService.retrieveItemGroupsFromSectionTaskLocal(this.section, taskId, taskLocalId);
			// Short-circuits: the filtering pass over groups runs only when the query returned
			// some; either way an empty outcome rolls back with the generic no-items message.
			boolean itemGroupsOmited = resultItemGroup.getQueryResult().isEmpty() || this.removeItemGroupsByItemValidationExpression(resultItemGroup.getQueryResult());
			if (itemGroupsOmited) {
				this.doRollbackActionWithoutItems(false);
			}
			else {
				// Tags are loaded and the groups stored in the manager before master groups are
				// built, so later item screens can read them.
				this.itemsTagsService.loadItemsTags(TaskExecutionManager.getInstance(), this.section);
				TaskExecutionManager.getInstance().setCurrentItemGroups(resultItemGroup.getQueryResult());
				// Only item grouping 2 builds master groups; any other value runs with no master
				// group.
				if (this.section.getItemGrouping() == 2) {
					List<MasterGroup> groups = this.masterGroupService.retrieveMasterGroupsWithCountItems(resultItemGroup.getQueryResult());

					// With zero or one master group no list is shown: null or that single group is
					// executed directly; two or more turn on list mode.
					if (groups.isEmpty()){
						this.setAndExecuteMasterGroup(null);
					}
					else if (groups.size() == 1) {
						this.setAndExecuteMasterGroup(groups.get(0));
					}
					else {
						TaskExecutionManager.getInstance().setUsingMasterGroupList(true);
						TaskExecutionManager.getInstance().setAllGroups(groups);
						this.flowWithManyMasterGroups();
					}
				}
				else {
					this.setAndExecuteMasterGroup(null);
				}
			}
		}
	}

	/**
	 * Lets SectionService check and adjust the current section for default-item use before the
	 * branches below read isUsesDefaultItem.
	 */
	private void setDefaultItemForSection(){
		this.sectionService.checkSectionUsingDefaultItem(TaskExecutionManager.getInstance().getCurrentSection());
	}

	/**
	 * When the section asks for it, removes in place every item group whose item query, with the
	 * arguments passed here, returns nothing; the list is the one later stored as current item
	 * groups. Returns true when no group is left, e.g. three groups with two empty leaves one
	 * group and returns false.
	 */
	private boolean removeItemGroupsByItemValidationExpression(List<ItemGroup> resultItemGroup) {
		Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
		if (currentSection.isRemoveItemGroupsThroughItemValidationExpressions()) {
			Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();

			Iterator<ItemGroup> iterator = resultItemGroup.iterator();
			while (iterator.hasNext()) {
				ItemGroup itemGroup = iterator.next();

				DataResult<?> queryResult = this.itemService.retrieveItemsForList(currentSection, itemGroup, currentTask, 1, TaskExecutionManager.getInstance(), true);

				if (queryResult.getQueryResult().isEmpty())
					iterator.remove();
			}
		}
		return resultItemGroup.isEmpty();
	}

	/**
	 * Turns list mode off, records the given group (null allowed) as current and then chooses the
	 * next action.
	 */
	private void setAndExecuteMasterGroup(MasterGroup group) {
		TaskExecutionManager.getInstance().setUsingMasterGroupList(false);
		TaskExecutionManager.getInstance().setCurrentMasterGroup(group);
		this.flowExecuteMasterGroup();
	}

	/**
	 * True when more than one section is loaded, so retrying only needs to clear the section
	 * execution instead of leaving the activity.
	 */
	private boolean onlyClearCurrentExecution() {
		return TaskExecutionManager.getInstance().getCurrentSections().size() > 1;
	}

	private boolean isNotTasksOrActivitiesScreen() {
		return !(ViewController.getCurrentActivity() instanceof ActivityTasks) && !(ViewController.getCurrentActivity() instanceof ActivityActivities);
	}

	private boolean isNotOnActivitySectionsView() {
		return !(ViewController.getCurrentActivity() instanceof ActivitySectionsAndConference) && !(ViewController.getCurrentActivity() instanceof ActivitySections);
	}

	/**
	 * Outside the task, activity and sections screens, the sections list is shown; on a sections
	 * screen with several sections, only the execution is cleared; on the task or activity
	 * screens, or with one section, the activity suspend-or-cancel action runs.
	 */
	@Override
	public void retryAction() {
		if (this.isNotTasksOrActivitiesScreen() && this.isNotOnActivitySectionsView()) {
			this.actionShowSections.executeOnCurrentThread();
		}
		else if (this.isNotTasksOrActivitiesScreen() && this.onlyClearCurrentExecution()) {
			TaskExecutionManager.getInstance().clearSectionExecution();
		}
		else {
			this.actionSuspendOrCancelActivity.executeOnCurrentThread();
		}
	}

	/**
	 * Always true, so a retry is requested every time this action needs one.
	 */
	@Override
	public boolean mustRetryAction() {
		return true;
	}

	/**
	 * Builds a confirmation whose callback, when confirmed, sets a new action for the incomplete
	 * section as the next action; declining leaves the result unchanged.
	 */
	private ActionMessage getMessageByIncompleteSectionAndSelectIfNecessary(final ServiceProvider serviceProvider, final Section incompleteSection) {
		return new ActionMessage("", this.getMessageToIncompleteSectionAndItem(serviceProvider, incompleteSection), ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {

			public void onMessageDismissed(boolean messageExecuted) {
				if (messageExecuted)
					ActionExecuteSection.this.getResult().setNextAction(new ActionExecuteSection(ActionExecuteSection.this.getActivity(), incompleteSection));
			}
		});
	}

	/**
	 * Joins the fixed prompt, the section description when a section is given, and the closing
	 * instruction, with blank lines between them.
	 */
	private String getMessageToIncompleteSectionAndItem(ServiceProvider serviceProvider, Section section) {
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(this.getActivity().getResources().getString(R.string.incompletedSectionAndItemShouldFinishOrCancel));

		if (section != null) {
			stringBuilder.append("\n\n");
			stringBuilder.append(section.getDescription());
		}

		stringBuilder.append("\n\n");
		stringBuilder.append(this.getActivity().getResources().getString(R.string.executeTaskToValidationByIncompleteOrSimultaneous));
		return stringBuilder.toString();
	}

	/**
	 * Reads the incomplete-item section id from the saved execution state; values of 0 or less,
	 * the current section's own id, or a hidden section all mean nothing blocks execution.
	 */
	private Section verifySectionIncomplete(Section currentSection) {

		long incompleteItemSectionId = new ExecutionStateService(this.getActivity()).getExecutionState().getIncompleteItemSectionId();
		if (incompleteItemSectionId > 0 && incompleteItemSectionId != currentSection.getId()) {
			Section incompleteSection = new SectionService(this.getActivity()).retrieveById(incompleteItemSectionId);
			if(incompleteSection.isHidden()) {
				return null;
			}
			else {
				return incompleteSection;
			}
		}
		return null;
	}

	/**
	 * Replaces the result so that only the message shows; on dismiss a fresh result carries the
	 * next action and clears the action stack.
	 */
	private void showMessage(String message, LinkedAction nextAction) {
		this.setResult(new ActionResult());
		this.getResult().setMessage(new ActionMessage(null, message, new ActionMessage.ActionMessageCallback() {

			public void onMessageDismissed(boolean messageExecuted) {
				ActionExecuteSection.this.setResult(new ActionResult());
				ActionExecuteSection.this.getResult().setNextAction(nextAction);
				ActionExecuteSection.this.getResult().setClearActionStack(true);
			}
		}));
	}

    /**
     * Resets the result on dismiss before the callback runs, so the callback writes into an empty
     * result.
     */
    private void showMessage(String message, final Runnable callback, boolean showAsToast) {
		this.setResult(new ActionResult());
		this.getResult().setMessage(new ActionMessage(null, message, showAsToast ? ActionMessageType.TOAST : ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {

			@Override
			public void onMessageDismissed(boolean messageExecuted) {
				ActionExecuteSection.this.setResult(new ActionResult());

                callback.run();
			}
		}));
	}

	/**
	 * A toast cannot wait for dismissal, so the next action is set together with the message;
	 * otherwise it waits for the dismiss callback.
	 */
	private void showMessage(String message, boolean showAsToast, final LinkedAction nextAction) {
		this.setResult(new ActionResult());

		if (showAsToast) {
			this.getResult().setMessage(new ActionMessage(null, message, ActionMessageType.TOAST, null));
			this.getResult().setNextAction(nextAction);
		} else {
            this.showMessage(message, nextAction);
		}
	}

	/**
	 * The specific not-linked messages are used only on the task/location check path (flag true)
	 * and depend on the link type; every other case reports no items, and all cases undo.
	 */
	private void doRollbackActionWithoutItems(boolean isNewModuleHandlingGroups) {
		Section section = TaskExecutionManager.getInstance().getCurrentSection();
		if (section.isTypeFilterItemsByTaskAndLocation() && section.isTypeLinkItemsByItems() && isNewModuleHandlingGroups) {
			this.getResult().setMessage(LanguageService.getValue(this.getActivity(), "message.itemsNotLinked"));
		}
		else if (section.isTypeFilterItemsByTaskAndLocation() && section.isTypeLinkItemsByItemGroups() && isNewModuleHandlingGroups) {
			this.getResult().setMessage(LanguageService.getValue(this.getActivity(), "message.groupsNotLinked"));
		}
		else {
			this.getResult().setMessage(LanguageService.getValue(this.getActivity(), "message.noItems"));
		}

		this.getResult().setUndo(true);
	}

	/**
	 * Only sections that filter items by task and location are checked; for them, having items on
	 * either the task or its location is enough, and all other sections report false.
	 */
	private boolean taskAndLocationHasNoItems() {
		boolean sectionUsesOldModule = this.section.isTypeFilterItemsByTaskAndLocation();
		boolean taskAndLocationHasItems = true;

		if (sectionUsesOldModule) {
			boolean taskHaveItems = this.taskItemService.hasItemsOnTask(TaskExecutionManager.getInstance().getCurrentTask().getId());

			boolean locationHaveItems = this.locationItemService.hasItemsOnLocation(TaskExecutionManager.getInstance().getCurrentTask().getLocationId());

			taskAndLocationHasItems = taskHaveItems || locationHaveItems;
		}

		return !taskAndLocationHasItems;
	}

	/**
	 * Returns false, with message and undo set, when the predecessor has no field historicals and
	 * is not among the sections hidden by validation expressions, or when its lookup fails.
	 */
	private boolean verifyPredecessorSection() {

		ActivityTasksAndSectionsHiddenByValidationExpression instance = ActivityTasksAndSectionsHiddenByValidationExpression.getInstance();
		List<Section> sectionsHiddenByValidationExpression = instance.getSectionsHiddenByValidationExpression();

		if (this.section.hasPreviousSection()) {
			// A missing historical for the predecessor is read as the predecessor not having been
			// executed.
			if (FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(this.section.getPreviousSectionId(), TaskExecutionManager.getInstance()) == null) {

				Section sectionSearch = new Section();
				sectionSearch.setId(this.section.getPreviousSectionId());
				SectionService sectionService = new SectionService(this.getActivity());
				DataResult<Section> queryResult = sectionService.retrieve(sectionSearch);
				if (queryResult.isOk() && queryResult.getQueryResult().size() > 0) {

					boolean foudSectionPredecessorInHidden = false;

					if (sectionsHiddenByValidationExpression.size() > 0) {
						for (Section hiddenSection : sectionsHiddenByValidationExpression) {
							if (hiddenSection.getId() == sectionSearch.getId()) {
								foudSectionPredecessorInHidden = true;
								break;
							}
						}
					}

					// A predecessor hidden by a validation expression cannot be executed, so it
					// does not block this section.
					if (foudSectionPredecessorInHidden)
						return true;
					else {
						this.showPreviousSectionNotExecutedMessage(queryResult.getQueryResult().get(0));
					}

				}
				else {
					// Lookup failed or returned nothing: the error message includes the
					// predecessor id and the service message.
					this.getResult().setMessage(LanguageService.getValue(this.getActivity(), "message.errorSearchPreSectionException") + this.section.getPreviousSectionId() + "\n"
							+ queryResult.getMessage());
				}

				this.getResult().setUndo(true);
				return false;
			} else {
				// Only with this feature toggle on does an executed predecessor also have to be
				// complete, and only when it uses the all-items completion mode.
				if (this.featureToggleService.getFeatureToggle().isEnableValidatePreviousSectionAllItemsFilledWhenMandatory()){
					Section predecessorSection = this.sectionService.retrieveById(this.section.getPreviousSectionId());
					if (predecessorSection.isItemCompletionModeAllType()
							&& this.sectionService.sectionHasFieldHistoricalsAndIsIncompleted(predecessorSection, TaskExecutionManager.getInstance())) {
						this.getResult().setMessage(this.getActivity().getString(R.string.sectionNotFinalized, predecessorSection.getDescription()));

						this.getResult().setUndo(true);
						return false;
					}

					return true;
				}
			}

		}

		return true;
	}

	private void showPreviousSectionNotExecutedMessage(Section predecessorSection) {
		this.getResult().setMessage(
				LanguageService.getValue(this.getActivity(), "message.previousSectionNotExecuted", predecessorSection.getDescription(), this.section.getDescription()));
	}

	/**
	 * Search modes 2, 3 and 4 always delete and rebuild the section's search settings; other modes
	 * create them only when none exist yet.
	 */
	private void createSearchItemsSettings() {
		this.searchItemsSettingsService = new SearchItemsSettingsService(this.getActivity());
		if (this.mustClearItemsSearchSettings()) {
			this.searchItemsSettingsService.deleteBySection(this.section.getId());
			this.searchItemsSettingsService.createSearchItemsSettingsBySection(this.getSection());
		}
		else if (!this.searchItemsSettingsService.existsSearchItemsSettingsBySectionId(this.getSection().getId())) {
			this.searchItemsSettingsService.createSearchItemsSettingsBySection(this.getSection());
		}
	}

	private boolean mustClearItemsSearchSettings() {
		return this.section.getItemSearchMode() == 3 || this.section.getItemSearchMode() == 2
				|| this.section.getItemSearchMode() == 4;
	}

}
