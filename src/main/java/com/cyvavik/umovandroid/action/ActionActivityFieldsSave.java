/*
 * Saves the current item's fields once the inherited validation passes, then picks the action that
 * runs next. executeSuccessfulFlowAfterValidate runs its checks in order: the device's automatic
 * time settings, field history in memory and in the database, and, behind a feature toggle, stored
 * values for the mandatory fields. The first check that fails sets a message or next action and
 * stops. On success it updates section, item group and collected-data state through the shared
 * TaskExecutionManager singleton, then calls executeSuccessfulFlowAfterSave, which subclasses
 * override. saveStateForRestore and undoAction keep and put back the components and field count
 * that the success path clears.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.RealimentationService;
import com.cyvavik.umovandroid.service.SectionService;

import java.util.List;

public class ActionActivityFieldsSave extends ActionActivityFieldsValidate {

    private final FieldHistoricalService fieldHistoricalService;
    private final FieldService fieldService;
    /**
     * Chooses the message shown when the item has no field history, and is passed on to
     * ActionQuitFieldsScreen and ActionShowFields.
     */
    private final boolean someScreenWasShowed;
    /**
     * Starts false and is only read by the base executeSuccessfulFlowAfterSave, so overriding
     * subclasses ignore it.
     */
    private boolean mustBackToSectionsAndConference;
    /**
     * Filled by saveStateForRestore and written back by undoAction; until a save they stay null
     * and 0.
     */
    private List<TTComponent> backupComponents;
    private int backupCurrentFieldsCount;

    /**
     * Defaults someScreenWasShowed to true, so an item with no field history gets the plain
     * "message.noFieldsFilled" instead of the cancel flow.
     */
    public ActionActivityFieldsSave(Activity activity, int currentPage) {
        this(activity, currentPage, true);
    }

    /**
     * All four keys come from TaskExecutionManager, so the current activity history, section and
     * item must already be set; none of them is null-checked here.
     */
    private boolean itemHasSomeHistoricalDatabaseValidation() {
        long currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
        long currentSection = TaskExecutionManager.getInstance().getCurrentSection().getId();
        long currentItem = TaskExecutionManager.getInstance().getCurrentItem().getId();
        long itemGroupingExecution = TaskExecutionManager.getInstance().getCurrentItem().getGroupingDuplicateItemId();

        return fieldHistoricalService.thereAreFieldHistoricalsByActivityHistoricalSectionItemAndItemGroupingExecution(
                currentActivityHistorical, currentSection, currentItem, itemGroupingExecution);
    }

    /**
     * In-memory counterpart of the database check, keyed only by the current section and item.
     */
    private boolean itemHasSomeHistoricalMemoryValidation() {
        return fieldHistoricalService.hasSomeHistoricalFromSectionAndItem(TaskExecutionManager.getInstance().getCurrentSection().getId(),
                TaskExecutionManager.getInstance().getCurrentItem().getId(),
                TaskExecutionManager.getInstance());
    }

    /**
     * Returns true at once when the toggle is off. Otherwise it compares how many mandatory fields
     * without a validation expression the section has with how many of them have stored history
     * for this item execution. For example, 3 such fields with 2 stored gives a mismatch, so it
     * sets a message and returns false.
     */
    private boolean mandatoryFieldsWithoutValidationExpressionDatabaseCheck() {

        if (new FeatureToggleService(getActivity()).getFeatureToggle().isEnableSectionFieldsExtraValidation()) {

            long currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
            long currentSection = TaskExecutionManager.getInstance().getCurrentSection().getId();
            long currentItem = TaskExecutionManager.getInstance().getCurrentItem().getId();
            long itemGroupingExecution = TaskExecutionManager.getInstance().getCurrentItem().getGroupingDuplicateItemId();

            final List<Field> mandatoryFieldsWithoutValidationExpressionBySection =
                    fieldService.retrieveMandatoryWithoutValidationExpressionsBySection(currentSection).getQueryResult();

            int qtyMandatoryWithoutValidation
                    = fieldHistoricalService.countByActivityHistoricalFieldsAndItemExecution(
                    currentActivityHistorical,
                    mandatoryFieldsWithoutValidationExpressionBySection,
                    currentItem,
                    itemGroupingExecution);
            if (mandatoryFieldsWithoutValidationExpressionBySection.size() != qtyMandatoryWithoutValidation) {
                getResult().setMessage(getActivity().getString(R.string.mandatoriesFieldsNotFilled), new ActionMessage.ActionMessageCallback() {
                    @Override
                    public void onMessageDismissed(boolean ok) {
                        // Reopens the fields screen at the page of the first field in the
                        // mandatory list.
                        getResult().setNextAction(new ActionShowFields(getActivity(), mandatoryFieldsWithoutValidationExpressionBySection.get(0).getPage(), (byte) 2, someScreenWasShowed, TaskExecutionManager.getInstance().getCurrentSection()));
                    }
                });
                return false;
            }
        }
        return true;
    }


    /**
     * Returns true after queuing the settings message as the next action, which tells the caller
     * to stop the save.
     */
    private boolean verifyIfAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings() {
        if (new PhoneParametersService(getActivity()).mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()) {
            getResult().setNextAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity()));
            return true;
        }
        return false;
    }

    /**
     * Default end of a successful save: leave the fields screen moving forward. The flag is set on
     * the new action after it is built, so its value at this moment is what counts.
     */
    protected void executeSuccessfulFlowAfterSave() {
        ActionQuitFieldsScreen actionQuitFieldsScreen;
        getResult().setNextAction(actionQuitFieldsScreen = new ActionQuitFieldsScreen(getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_FORWARD, someScreenWasShowed));
        actionQuitFieldsScreen.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
    }

    @Override
    protected void executeSuccessfulFlowAfterValidate() {

        // Checks run cheapest-first, and each one that fails has already set the result, so
        // returning is enough.
        if (verifyIfAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings())
            return;


        // If either history check finds nothing, no status update happens. When no screen was
        // shown, dismissing the message cancels at the narrowest level in use: the item for item
        // lists, else the section for section lists, else the whole activity task.
        if (!itemHasSomeHistoricalMemoryValidation() || !itemHasSomeHistoricalDatabaseValidation()) {

            if (someScreenWasShowed)
                getResult().setMessage(LanguageService.getValue(getActivity(), "message.noFieldsFilled"));
            else
                getResult().setMessage(new ActionMessage(null, LanguageService.getValue(getActivity(), "message.noFieldsToShow"),
                        new ActionMessage.ActionMessageCallback() {

                            @Override
                            public void onMessageDismissed(boolean ok) {

                                if (TaskExecutionManager.getInstance().isUsingItemList()) {
                                    getResult().setNextAction(new ActionCancelItem(getActivity(),
                                            TaskExecutionManager.getInstance().getCurrentItem(),
                                            0,
                                            TaskExecutionManager.getInstance().getCurrentSection()));
                                } else if (TaskExecutionManager.getInstance().isUsingSectionList()) {
                                    getResult().setNextAction(new ActionCancelSection(getActivity(),
                                            TaskExecutionManager.getInstance().getCurrentSection()));
                                } else {
                                    getResult().setNextAction(new ActionCancelActivityTask(getActivity(), false));
                                }

                            }

                        }));

            return;
        }


        // On failure the message and its follow-up action are already set inside the check.
        if (!mandatoryFieldsWithoutValidationExpressionDatabaseCheck())
            return;


        // Drops the current page's components and the saved incomplete-progress information before
        // the statuses below are recalculated.
        TaskExecutionManager.getInstance().invalidateComponents(TaskExecutionManager.getInstance().getCurrentPage());
        new ExecutionStateService(getActivity()).clearIncompleteSectionSubgroupAndItemInformation();

        // Reads the current objects once so every service call below gets the same instances.
        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        ActivityHistorical currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        ActivityTask currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        ItemGroup currentItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
        Item currentItem = TaskExecutionManager.getInstance().getCurrentItem();

        // Section status goes first, then item group completion, then the collected-data update;
        // after these the current field count and components are cleared.
        new SectionService(getActivity()).manageSectionStatus(currentTask, currentSection, currentActivityHistorical, TaskExecutionManager.getInstance());
        new ItemGroupService(getActivity()).verifyItemGroupIsCompleted(currentTask, currentActivityHistorical, currentSection, currentItemGroup
                , TaskExecutionManager.getInstance());

        new RealimentationService(getActivity()).updateEntitiesByCollectedData(currentTask, currentActivityTask, currentActivityHistorical, currentItem, false, TaskExecutionManager.getInstance());
        TaskExecutionManager.getInstance().clearCurrentFieldsCountAndComponents();

        executeSuccessfulFlowAfterSave();
    }

    /**
     * Extends the superclass snapshot with the two values that
     * clearCurrentFieldsCountAndComponents resets on success.
     */
    @Override
    public void saveStateForRestore() {
        super.saveStateForRestore();
        backupComponents = TaskExecutionManager.getInstance().getCurrentComponents();
        backupCurrentFieldsCount = TaskExecutionManager.getInstance().getCurrentFieldsCount();
    }

    /**
     * Must be set before the action executes, because executeSuccessfulFlowAfterSave reads it only
     * then.
     */
    public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
        this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
    }

    /**
     * Puts back the components and field count from saveStateForRestore after the superclass undo.
     */
    @Override
    public void undoAction() {
        super.undoAction();
        TaskExecutionManager.getInstance().setCurrentComponents(backupComponents);
        TaskExecutionManager.getInstance().setCurrentFieldsCount(backupCurrentFieldsCount);
    }

    /**
     * Both services are built once per action from its activity and are used by the history and
     * mandatory-field checks.
     */
    public ActionActivityFieldsSave(Activity activity, int currentPage, boolean someScreenWasShowed) {
        super(activity, currentPage);
        this.someScreenWasShowed = someScreenWasShowed;
        this.fieldHistoricalService = new FieldHistoricalService(getActivity());
        this.fieldService = new FieldService(getActivity());
    }

}
