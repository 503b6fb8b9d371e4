/*
 * Holds, in one process-wide instance, the state of the task being executed. This includes the
 * chosen activity type, task, task type, section, master group, item group and item, along with
 * the lists, search text, list-mode flags, indices and pending answers that the screens read and
 * write. In foreground mode, the core current objects are mirrored in a
 * TaskExecutionManagerStorableService. Each of their setters updates the cached field and then the
 * service, and each of their getters replaces the cached field with what the service returns for
 * that value and contextRestoreMode. The clear methods reset nested state, and activity task
 * clearing starts by clearing the section state. resetExecution replaces the instance and reloads
 * the stored record.
 */
package com.cyvavik.umovandroid.manager;

import android.location.Location;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SectionFieldAnswersOnListItems;
import com.cyvavik.umovandroid.model.SuspendedActivityAndTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.TaskExecutionManagerStorableService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class is a singleton that manager the object and data of the current task execution.
 */
public class TaskExecutionManager {

    /**
     * Created lazily by getInstance and replaced by resetExecution; every instance field below
     * belongs to it, while the static fields keep their values across a reset.
     */
    private static TaskExecutionManager instance = null;

    /**
     * Reset to 0 by clearSectionExecution together with the rest of the section state.
     */
    private int modeShowItems;

    /**
     * Static, so the task list mode outlives resetExecution; clearSearchWhenChangeActivityType
     * sets it back to 0.
     */
    private static int modeShowTasks;

    private List<ActivityType> activityTypes;

    private List<Field> currentActivityFields;

    private List<Section> currentSections;

    private List<MasterGroup> allGroups;

    private List<ItemGroup> currentItemGroupsByCurrentMasterGroup;

    private List<ItemGroup> currentItemGroups;

    private List<Item> currentItemsSearchResult;

    private List<TTComponent> currentComponents;

    private int currentFieldsCount;

    private HashMap<Long, List<Task>> tasksByActivityType;

    private List<SuspendedActivityAndTask> suspendedActivityAndTasks;

    private Section currentSection;

    private Task currentTask;

    private TaskType currentTaskType;

    private ItemGroup currentItemGroup;

    private Item currentItem;

    private long dateTimeLastSectionFieldsPageScreenExhibition;

    private ActivityType currentActivityType;

    private ActivityHistorical currentActivityHistorical;

    private int currentPage;

    private ActivityTask currentActivityTask;

    private MasterGroup currentMasterGroup;

    private Agent currentAgent;

    private List<ItemTag> itemsTags;

    /**
     * Passed to every storable-service getter along with the cached value; changed only through
     * setContextRestoreMode.
     */
    private boolean contextRestoreMode;

    /**
     * When this is null, getExpressionsController returns the shared ExpressionsController
     * instance instead, without storing it here.
     */
    private ExpressionsController expressionsController;

    /**
     * Override values used for expression evaluation; the item, section and activity task
     * ForExpression getters fall back to the matching current field when their override is null.
     */
    private Task currentTaskOnSameGroupingForExpression;

    private Item currentItemForExpression;

    private Section currentSectionForExpression;

    private ActivityTask currentActivityTaskForExpression;

    private int itemExecutionMode;

    /**
     * These list-mode flags start false and are changed only by their setters; none of the clear
     * methods touch them.
     */
    private boolean usingSectionList = false;

    private boolean usingGroupList = false;

    private boolean usingItemList = false;

    private boolean usingMasterGroupList = false;

    private String currentPhotoTip;

    /**
     * Starts empty, and both clearSectionExecution and clearLastItemIndexAndSearch set it back to
     * the empty string.
     */
    private String valueToFindOnItemsSearch = "";

    /**
     * Starts at -1 and changes only through setCurrentItemIndex; no clear method resets it.
     */
    private int currentItemIndex = -1;

    /**
     * Static, so the flag survives resetExecution and stays set until setCheckGPSOnMenuAlreadyDone
     * changes it.
     */
    private static boolean checkGPSOnMenuAlreadyDone = false;

    private Set<String> selectedItemsTags;

    /**
     * Public, so callers can replace the list directly as well as through setItems.
     */
    public List<Item> items;

    private boolean appRestored;

    private String webRouterData;

    private String pushNotificationMessage;

    private ProcessingDialog actionShowFieldsDialog;

    private List<Task> automaticStartTasksList;

    /**
     * Pending section field answers keyed by item id. The map is final and never replaced:
     * clearSectionExecution empties it, and removeSectionFieldValuesNotAppliedYetOnItemsList drops
     * single entries. Its getter hands out this same map, so changes made by callers apply here
     * too.
     */
    private final Map<Long, SectionFieldAnswersOnListItems> editableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId = new HashMap<Long, SectionFieldAnswersOnListItems>();

    /**
     * Static, so the task search text outlives resetExecution; it is cleared only through
     * clearValueToFindOnTasksSearch or an activity type change.
     */
    private static String valueToFindOnTasksSearch = "";

    private Location sectionFieldsGeoCoordinates;

    private int whereTheSearchComes;

    private boolean executionFromSideMenuActivityTask;

    private ExpressionsFlow expressionsFlowForExecutionTypeByExpression;

    /**
     * Remembered section used by currentSectionOpennedBySectionFieldType; clearSectionExecution
     * leaves it untouched, so it must be cleared through its own clear method.
     */
    private Section sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;

    private boolean activityTaskWithMockLocation;

    /**
     * Of these three indices, only indexOfLastSelectedItem is reset, to 0, by
     * clearLastItemIndexAndSearch; the other two keep their values across section clears.
     */
    private int indexOfLastSelectedMasterGroup;

    private int indexOfLastSelectedItemGroup;

    private int indexOfLastSelectedItem;

    /**
     * Push messages in arrival order. The list is final, so clearPushMessages empties it instead
     * of replacing it, and getPushMessages returns the live list.
     */
    private final List<String> pushMessages = new ArrayList<String>();

    /**
     * Set true by getInstance when the instance is created. When false, the persisted getters and
     * setters skip the storable service entirely, and resetExecution does not reset the stored
     * record.
     */
    private boolean foreground;

    /**
     * Nested maps of field historicals. A null or empty value makes hasCollectedData report false,
     * and clearActivityTaskExecution sets it to null.
     */
    private HashMap<Long, Map<String, Map<Long, FieldHistorical>>> currentFieldHistoricals;

    /**
     * Built with the application instance when the manager is constructed, so each instance
     * created after resetExecution gets its own service.
     */
    private final TaskExecutionManagerStorableService taskExecutionManagerStorableService = new TaskExecutionManagerStorableService(UMovApplication.getInstance());

    private HashMap<String, HashMap<Long, Long>> completedItemsBySectionAndItemGroup;

    /**
     * Cache of item ids per item group id; emptied in place by clearSectionExecution and exposed
     * as the same raw map by getItemIdsCacheByItemGroup.
     */
    private HashMap<Long, List<Long>> itemIdsCacheByItemGroup = new HashMap<Long, List<Long>>();

    /**
     * Reports whether the activity type really changed, which requires both types to be non-null
     * and their ids to differ; only then does it clear the static task search text and set the
     * task list mode to 0. Example: old id 3 and new id 5 give true and a reset; a null on either
     * side gives false and leaves the search as it was.
     */
    public static boolean clearSearchWhenChangeActivityType(ActivityType oldOne, ActivityType newOne) {
        boolean changed = oldOne != null && newOne != null && oldOne.getId() != newOne.getId();
        if (changed) {
            clearValueToFindOnTasksSearch();
            TaskExecutionManager.setModeShowTasks(0);
        }

        return changed;
    }

    public static void clearValueToFindOnTasksSearch() {
        setValueToFindOnTasksSearch("");
    }

    /**
     * @return singleton instance of the task execution control class.
     */
    public synchronized static TaskExecutionManager getInstance() {
        // Synchronized, so concurrent first calls through this method build a single instance. A
        // new instance starts in foreground mode, which turns on mirroring through the storable
        // service.
        if (instance == null) {
            instance = new TaskExecutionManager();
            instance.foreground = true;
        }
        return instance;
    }

    public static int getModeShowTasks() {
        return modeShowTasks;
    }

    /**
     * @return the valueToFindOnTasksSearch
     */
    public static String getValueToFindOnTasksSearch() {
        return valueToFindOnTasksSearch;
    }

    public static boolean isCheckGPSOnMenuAlreadyDone() {
        return checkGPSOnMenuAlreadyDone;
    }

    /**
     * Releases the singleton instance.
     */
    public static void resetExecution() {
        // The stored record is reset through the old instance's service before the reference is
        // dropped, because afterwards only the new instance is reachable; a background instance
        // leaves the record as it is.
        if (instance != null && instance.foreground) {
            instance.getTaskExecutionManagerStorableService().resetSingleRecord(false);
        }

        instance = null;

        // Only a hint to the runtime to collect the dropped instance; nothing after it depends on
        // a collection actually happening.
        System.gc();

        // getInstance builds a fresh instance with a new storable service and default fields,
        // which then loads the stored record; the static search text, task mode and GPS flag are
        // not touched by any of this.
        getInstance().getTaskExecutionManagerStorableService().loadTaskExecutionManagerStorable();
    }

    public static void setCheckGPSOnMenuAlreadyDone(boolean checkGPSOnMenuAlreadyDone) {
        TaskExecutionManager.checkGPSOnMenuAlreadyDone = checkGPSOnMenuAlreadyDone;
    }

    public static void setModeShowTasks(int modeShowTasks) {
        TaskExecutionManager.modeShowTasks = modeShowTasks;
    }

    /**
     * @param valueToFindOnTasksSearch the valueToFindOnTasksSearch to set
     */
    public static void setValueToFindOnTasksSearch(String valueToFindOnTasksSearch) {
        TaskExecutionManager.valueToFindOnTasksSearch = valueToFindOnTasksSearch;
    }

    /**
     * Appends to the end, so the newest message is always last in the list.
     */
    public void addPushMessages(final String pushMessage) {
        pushMessages.add(pushMessage);
    }

    /**
     * Clear all the activity task execution data.
     */
    public void clearActivityTaskExecution() {
        // Section state is cleared first. Its setters, like the ones below, also pass null to the
        // storable service's update methods while in foreground mode.
        clearSectionExecution();

        // Dropping the field historicals makes hasCollectedData return false until new ones are
        // set.
        setCurrentFieldHistoricals(null);
        setCurrentActivityHistorical(null);
        setCurrentActivityTask(null);
        setExpressionsFlowForExecutionTypeByExpression(null);

        setActivityTaskWithMockLocation(false);
    }

    /**
     * Drops the component list and its count together, so invalidateComponents finds nothing to
     * mark until new components are set.
     */
    public void clearCurrentFieldsCountAndComponents() {
        setCurrentComponents(null);
        setCurrentFieldsCount(0);
    }

    public void clearCurrentItemForExpression() {
        setCurrentItemForExpression(null);
    }

    /**
     * Clear last values of the item search and index of last selected item.
     */
    public void clearLastItemIndexAndSearch() {
        // Sets the index to 0 (not the -1 that currentItemIndex starts at) and sets the search
        // result list to null.
        setIndexOfLastSelectedItem(0);
        setValueToFindOnItemsSearch("");

        setCurrentItemsSearchResult(null);
    }

    public void clearPushMessages() {
        pushMessages.clear();
    }

    public void clearSectionBeforeSelectItemOfAnotherSectionBySectionFieldType() {
        sectionBeforeSelectItemOfAnotherSectionBySectionFieldType = null;
    }

    /**
     * Clears the section execution control state.
     */
    public void clearSectionExecution() {
        // Each of these four setters also passes null to the storable service's matching update
        // method while in foreground mode.
        setCurrentSection(null);
        setCurrentMasterGroup(null);
        setCurrentItemGroup(null);
        setCurrentItem(null);

        // Resets the last item index to 0, the item search text to empty and the item search
        // result to null.
        clearLastItemIndexAndSearch();
        clearValueToFindOnItemsSearch();

        // A null tag set reads back as a new empty set through getSelectedItemsTags.
        setSelectedItemsTags(null);
        setModeShowItems(0);

        // The pending answers and the item id cache are both emptied in place, so references that
        // callers got from their getters see the empty maps.
        editableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId.clear();

        itemIdsCacheByItemGroup.clear();
    }

    /**
     * Clears the value to find on items search.
     */
    public void clearValueToFindOnItemsSearch() {
        setValueToFindOnItemsSearch("");
    }

    /**
     * True only while a previous section is remembered;
     * setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType stores it and
     * clearSectionBeforeSelectItemOfAnotherSectionBySectionFieldType removes it.
     */
    public boolean currentSectionOpennedBySectionFieldType() {
        return sectionBeforeSelectItemOfAnotherSectionBySectionFieldType != null;
    }

    public ProcessingDialog getActionShowFieldsDialog() {
        return actionShowFieldsDialog;
    }

    /**
     * Return the activity types list.
     *
     * @return the activityTypes
     */
    public List<ActivityType> getActivityTypes() {
        return this.activityTypes;
    }

    /**
     * Joins the stored messages newest first, with a blank line between entries and none after the
     * last; an empty list gives an empty string. Example: messages a, b, c added in that order
     * give c, blank line, b, blank line, a.
     */
    public String getAllDidNotReadPushMessages() {
        final StringBuffer messagesBuffer = new StringBuffer("");

        // Walks from the last index down to 0; the separator is added only while i > 0, so the
        // oldest message closes the text with no trailing blank line.
        for (int i = pushMessages.size() - 1; i >= 0; i--) {
            messagesBuffer.append(pushMessages.get(i));

            if (i > 0) {
                messagesBuffer.append('\n');
                messagesBuffer.append('\n');
            }

        }

        return messagesBuffer.toString();
    }

    /**
     * @return The all groups
     */
    public List<MasterGroup> getAllGroups() {
        return allGroups;
    }

    public List<Task> getAutomaticStartTasksList() {
        return automaticStartTasksList;
    }

    public HashMap<String, HashMap<Long, Long>> getCompletedItemsBySectionAndItemGroup() {
        return completedItemsBySectionAndItemGroup;
    }

    /**
     * @return the currentActivityFields
     */
    public List<Field> getCurrentActivityFields() {
        return this.currentActivityFields;
    }

    /**
     * In foreground mode the service receives the cached value and contextRestoreMode, and its
     * answer replaces the cache before it is returned; the other persisted getters follow the same
     * pattern.
     */
    public ActivityHistorical getCurrentActivityHistorical() {
        if (foreground) {
            currentActivityHistorical = taskExecutionManagerStorableService.getCurrentActivityHistorical(currentActivityHistorical, contextRestoreMode);
        }

        return currentActivityHistorical;
    }

    /**
     * @return the currentActivityTask
     */
    public ActivityTask getCurrentActivityTask() {
        if (foreground) {
            currentActivityTask = taskExecutionManagerStorableService.getCurrentActivityTask(currentActivityTask, contextRestoreMode);
        }

        return currentActivityTask;
    }

    /**
     * @return the currentActivityTaskForExpression
     */
    public ActivityTask getCurrentActivityTaskForExpression() {
        // Falls back to the currentActivityTask field itself, not to getCurrentActivityTask, so
        // this path never consults the storable service.
        return currentActivityTaskForExpression == null
                ? currentActivityTask
                : currentActivityTaskForExpression;
    }

    public ActivityType getCurrentActivityType() {
        if (foreground) {
            currentActivityType = taskExecutionManagerStorableService.getCurrentActivityType(currentActivityType, contextRestoreMode);
        }

        return this.currentActivityType;
    }

    public Agent getCurrentAgent() {
        return currentAgent;
    }

    /**
     * @return the currentComponents
     */
    public List<TTComponent> getCurrentComponents() {
        return currentComponents;
    }

    /**
     * @return the currentFieldHistoricals
     */
    public HashMap<Long, Map<String, Map<Long, FieldHistorical>>> getCurrentFieldHistoricals() {
        return currentFieldHistoricals;
    }

    public int getCurrentFieldsCount() {
        return currentFieldsCount;
    }

    /**
     * @return the currentItem
     */
    public Item getCurrentItem() {
        // getCurrentSection runs first, so in foreground mode the section may itself be refreshed
        // from the service before it is passed in for the item lookup.
        if (foreground) {
            currentItem = taskExecutionManagerStorableService.getCurrentItem(currentItem, getCurrentSection(), contextRestoreMode);
        }

        return currentItem;
    }

    /**
     * @return the currentItemForExpression
     */
    public Item getCurrentItemForExpression() {
        // Falls back to the raw currentItem field, bypassing the storable service that
        // getCurrentItem consults.
        return this.currentItemForExpression == null
                ? this.currentItem
                : this.currentItemForExpression;
    }

    /**
     * @return the currentItemGroup
     */
    public ItemGroup getCurrentItemGroup() {
        if (foreground) {
            currentItemGroup = taskExecutionManagerStorableService.getCurrentItemGroup(currentItemGroup, contextRestoreMode);
        }

        return currentItemGroup;
    }

    public List<ItemGroup> getCurrentItemGroups() {
        return currentItemGroups;
    }

    /**
     * @return The current item groups
     */
    public List<ItemGroup> getCurrentItemGroupsFromCurrentMasterGroup() {
        return currentItemGroupsByCurrentMasterGroup;
    }

    public int getCurrentItemIndex() {
        return currentItemIndex;
    }

    /**
     * @return the currentItemsSearchResult
     */
    public List<Item> getCurrentItemsSearchResult() {
        return currentItemsSearchResult;
    }

    /**
     * @return The current master group
     */
    public MasterGroup getCurrentMasterGroup() {
        if (foreground) {
            currentMasterGroup = taskExecutionManagerStorableService.getCurrentMasterGroup(currentMasterGroup, contextRestoreMode);
        }

        return currentMasterGroup;
    }

    /**
     * Return the number of the section fields page that is in execution.
     */
    public int getCurrentPage() {
        return this.currentPage;
    }

    public String getCurrentPhotoTip() {
        return currentPhotoTip;
    }

    /**
     * @return the currentSection
     */
    public Section getCurrentSection() {
        if (foreground) {
            currentSection = taskExecutionManagerStorableService.getCurrentSection(currentSection, contextRestoreMode);
        }

        return currentSection;
    }

    /**
     * @return the currentSectionForExpression
     */
    public Section getCurrentSectionForExpression() {
        // Falls back to the raw currentSection field, bypassing the storable service that
        // getCurrentSection consults.
        return this.currentSectionForExpression == null
                ? this.currentSection
                : this.currentSectionForExpression;
    }

    public List<Section> getCurrentSections() {
        return this.currentSections;
    }

    /**
     * @return the currentTask
     */
    public Task getCurrentTask() {
        if (foreground) {
            currentTask = taskExecutionManagerStorableService.getCurrentTask(currentTask, contextRestoreMode);
        }

        return currentTask;
    }

    /**
     * @return the currentTaskOnSameGroupingForExpression
     */
    public Task getCurrentTaskOnSameGroupingForExpression() {
        return currentTaskOnSameGroupingForExpression;
    }

    public TaskType getCurrentTaskType() {
        if (foreground) {
            currentTaskType = taskExecutionManagerStorableService.getCurrentTaskType(currentTaskType, contextRestoreMode);
        }

        return currentTaskType;
    }

    /**
     * Return the date and time the when section fields page screen has been
     * shown to user.
     */
    public long getDateTimeLastSectionFieldsPageScreenExhibition() {
        return dateTimeLastSectionFieldsPageScreenExhibition;
    }

    /**
     * @return the editableSectionFieldsAnswersOnListItemsNotAppliedYet
     */
    public Map<Long, SectionFieldAnswersOnListItems> getEditableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId() {
        return editableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId;
    }

    /**
     * @return the expressionsController
     */
    public ExpressionsController getExpressionsController() {
        // When no controller has been set, the shared instance is fetched again on each call and
        // is not cached here.
        return this.expressionsController == null
                ? ExpressionsController.getInstance(UMovApplication.getInstance())
                : expressionsController;
    }

    /**
     * @return the expressionsFlowForExecutionTypeByExpression
     */
    public ExpressionsFlow getExpressionsFlowForExecutionTypeByExpression() {
        return expressionsFlowForExecutionTypeByExpression;
    }

    public int getIndexOfLastSelectedItem() {
        return indexOfLastSelectedItem;
    }

    public int getIndexOfLastSelectedItemGroup() {
        return indexOfLastSelectedItemGroup;
    }

    /**
     * @return The index of the last selected master group
     */
    public int getIndexOfLastSelectedMasterGroup() {
        return indexOfLastSelectedMasterGroup;
    }

    public int getItemExecutionMode() {
        return itemExecutionMode;
    }

    public HashMap getItemIdsCacheByItemGroup() {
        return itemIdsCacheByItemGroup;
    }

    /**
     * @return The items
     */
    public List<Item> getItems() {
        return items;
    }

    /**
     * @return the itemsTags
     */
    public List<ItemTag> getItemsTags() {
        // A null tag list yields a new empty list on each call, so items added to that list are
        // not kept.
        return this.itemsTags == null ? new ArrayList<ItemTag>() :this.itemsTags;
    }

    public int getModeShowItems() {
        return this.modeShowItems;
    }

    public List<String> getPushMessages() {
        return pushMessages;
    }

    /**
     * @return the sectionBeforeSelectItemOfAnotherSectionBySectionFieldType
     */
    public Section getSectionBeforeSelectItemOfAnotherSectionBySectionFieldType() {
        return this.sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;
    }

    /**
     * @return the sectionFieldsGeoCoordinates
     */
    public Location getSectionFieldsGeoCoordinates() {
        return sectionFieldsGeoCoordinates;
    }

    public Set<String> getSelectedItemsTags() {
        // A null tag set yields a new empty set on each call, so names added to it are not kept;
        // clearSectionExecution sets the field to null.
        return this.selectedItemsTags == null ? new HashSet<String>() : this.selectedItemsTags;
    }

    public List<SuspendedActivityAndTask> getSuspendedActivityAndTasks() {
        return this.suspendedActivityAndTasks;
    }

    /**
     * @return The task execution manager storable service
     */
    public TaskExecutionManagerStorableService getTaskExecutionManagerStorableService() {
        return taskExecutionManagerStorableService;
    }

    public HashMap<Long, List<Task>> getTasksByActivityType() {
        return tasksByActivityType;
    }

    public String getValueToFindOnItemsSearch() {
        return valueToFindOnItemsSearch;
    }

    public String getWebRouterData() {
        return webRouterData;
    }

    public int getWhereTheSearchComes() {
        return whereTheSearchComes;
    }

    /**
     * @return true if the current field historicals map is not empty.
     */
    public boolean hasCollectedData() {
        // Reads through the getter; a null map and an empty map both count as no collected data.
        final HashMap<Long, Map<String, Map<Long, FieldHistorical>>> currentFieldHistoricals = getCurrentFieldHistoricals();

        return currentFieldHistoricals != null && !currentFieldHistoricals.isEmpty();
    }

    /**
     * Marks all current TTComponent components as invalid when the given fields count is positive.
     */
    public void invalidateComponents(final int currentFieldsCount) {
        // The parameter decides, not the currentFieldsCount field. With a count of zero or less,
        // or no component list, nothing changes. Example: a count of 3 with five components marks
        // all five invalid.
        if (currentComponents != null && currentFieldsCount > 0) {
            for (final TTComponent ttComponent : currentComponents) {
                ttComponent.setValid(false);
            }
        }
    }

    /**
     * Goes through getCurrentActivityTask, so in foreground mode the answer comes from the
     * storable service and not only from the cached field.
     */
    public boolean isActivityTaskStillRunning() {
        return getCurrentActivityTask() != null;
    }

    public boolean isActivityTaskWithMockLocation() {
        return activityTaskWithMockLocation;
    }

    public boolean isAppRestored() {
        return appRestored;
    }

    public boolean isExecutionFromSideMenuActivityTask() {
        return executionFromSideMenuActivityTask;
    }

    public boolean isForegroundExecution() {
        return foreground;
    }

    public boolean isShouldFinalizeActivityTask() {
        // True only when a flow is set and its getFlow() returns 9; isShouldFinalizeTask below
        // tests for 8 instead, so the two checks look for different values.
        return this.getExpressionsFlowForExecutionTypeByExpression() != null
                && this.getExpressionsFlowForExecutionTypeByExpression().getFlow() == 9;
    }

    public boolean isShouldFinalizeTask() {
        return this.getExpressionsFlowForExecutionTypeByExpression() != null
                && this.getExpressionsFlowForExecutionTypeByExpression().getFlow() == 8;
    }

    public boolean isUsingGroupList() {
        return usingGroupList;
    }

    public boolean isUsingItemList() {
        return usingItemList;
    }

    public boolean isUsingMasterGroupList() {
        return usingMasterGroupList;
    }

    public boolean isUsingSectionList() {
        return usingSectionList;
    }

    /**
     * @return true if it is being showed some kind of list (master groups, item groups or items). It is based
     * on the field usingMasterGroupList, usingGroupList and usingItemList.
     */
    public boolean isUsingSomeItemStructure() {
        // Section lists are not part of this test; only the master group, item group and item list
        // flags count.
        return isUsingMasterGroupList() || isUsingGroupList() || isUsingItemList();
    }

    /**
     * Removes section field values not applied yet on the item id informed.
     *
     * @param itemId Item id used to remove values found
     */
    public void removeSectionFieldValuesNotAppliedYetOnItemsList(final long itemId) {
        // Removing an id that has no pending answers leaves the map unchanged.
        editableSectionFieldsAnswersOnListItemsNotAppliedYetByItemId.remove(itemId);
    }

    public void setActionShowFieldsDialog(final ProcessingDialog actionShowFieldsDialog) {
        this.actionShowFieldsDialog = actionShowFieldsDialog;
    }

    public void setActivityTaskWithMockLocation(boolean activityTaskWithMockLocation) {
        this.activityTaskWithMockLocation = activityTaskWithMockLocation;
    }

    /**
     * Sets the activity types list.
     *
     * @param activityTypes the activityTypes to set
     */
    public void setActivityTypes(final List<ActivityType> activityTypes) {
        this.activityTypes = activityTypes;
    }

    /**
     * @param allGroups The all groups
     */
    public void setAllGroups(List<MasterGroup> allGroups) {
        this.allGroups = allGroups;
    }

    public void setAppRestored(final boolean appRestored) {
        this.appRestored = appRestored;
    }

    public void setAutomaticStartTasksList(List<Task> automaticStartTasksList) {
        this.automaticStartTasksList = automaticStartTasksList;
    }

    public void setCompletedItemsBySectionAndItemGroup(HashMap<String, HashMap<Long, Long>> completedItemsBySectionAndItemGroup) {
        this.completedItemsBySectionAndItemGroup = completedItemsBySectionAndItemGroup;
    }

    public void setContextRestoreMode(final boolean contextRestoreMode) {
        this.contextRestoreMode = contextRestoreMode;
    }

    /**
     * Sets the currentActivityFields.
     *
     * @param currentActivityFields the currentActivityFields to set
     */
    public void setCurrentActivityFields(final List<Field> currentActivityFields) {
        this.currentActivityFields = currentActivityFields;
    }

    /**
     * The field is assigned before the service update, so in background mode only the cached field
     * changes; the other persisted setters use the same order.
     */
    public void setCurrentActivityHistorical(final ActivityHistorical currentActivityHistorical) {
        this.currentActivityHistorical = currentActivityHistorical;

        if (foreground) {
            taskExecutionManagerStorableService.updateCurrentActivityHistorical(currentActivityHistorical);
        }
    }

    /**
     * Sets the currentActivityTask.
     *
     * @param currentActivityTask the currentActivityTask to set
     */
    public void setCurrentActivityTask(final ActivityTask currentActivityTask) {
        this.currentActivityTask = currentActivityTask;

        if (foreground) {
            taskExecutionManagerStorableService.updateCurrentActivityTask(currentActivityTask);
        }
    }

    /**
     * Sets the currentActivityTaskForExpression.
     *
     * @param activityTaskForExpression the currentActivityTaskForExpression to set
     */
    public void setCurrentActivityTaskForExpression(ActivityTask activityTaskForExpression) {
        this.currentActivityTaskForExpression = activityTaskForExpression;
    }

    public void setCurrentActivityType(final ActivityType currentActivityType) {
        this.currentActivityType = currentActivityType;

        if (foreground) {
            taskExecutionManagerStorableService.updateCurrentActivityType(currentActivityType);
        }
    }

    public void setCurrentAgent(final Agent currentAgent) {
        this.currentAgent = currentAgent;
    }

    /**
     * Sets the currentComponents.
     *
     * @param currentComponents the currentComponents to set
     */
    public void setCurrentComponents(final List<TTComponent> currentComponents) {
        this.currentComponents = currentComponents;
    }

    /**
     * Sets the currentFieldHistoricals.
     *
     * @param currentFieldHistoricals the currentFieldHistoricals to set
     */
    public void setCurrentFieldHistoricals(final HashMap<Long, Map<String, Map<Long, FieldHistorical>>> currentFieldHistoricals) {
        this.currentFieldHistoricals = currentFieldHistoricals;
    }

    public void setCurrentFieldsCount(final int currentFieldsCount) {
        this.currentFieldsCount = currentFieldsCount;
    }

    public void setCurrentItem(final Item currentItem) {
        this.currentItem = currentItem;
        if (foreground) {
            taskExecutionManagerStorableService.updateCurrentItem(currentItem);
        }
    }

    /**
     * Sets the currentItemForExpression.
     *
     * @param item the currentItemForExpression to set
     */
    public void setCurrentItemForExpression(Item item) {
        this.currentItemForExpression = item;
    }

    public void setCurrentItemGroup(final ItemGroup currentItemGroup) {
        this.currentItemGroup = currentItemGroup;

        if (foreground) {
            taskExecutionManagerStorableService.updateCurrentItemGroup(currentItemGroup);
        }
    }

    public void setCurrentItemGroups(List<ItemGroup> itemGroups) {
        this.currentItemGroups = itemGroups;
    }

    /**
     * @param currentItemGroups current item groups
     */
    public void setCurrentItemGroupsByCurrentMasterGroup(final List<ItemGroup> currentItemGroups) {
        this.currentItemGroupsByCurrentMasterGroup = currentItemGroups;
    }

    public void setCurrentItemIndex(final int currentItemIndex) {
        this.currentItemIndex = currentItemIndex;
    }

    /**
     * @param currentItemsSearchResult the currentItemsSearchResult to set
     */
    public void setCurrentItemsSearchResult(List<Item> currentItemsSearchResult) {
        this.currentItemsSearchResult = currentItemsSearchResult;
    }

    public void setCurrentMasterGroup(final MasterGroup currentMasterGroup) {
        this.currentMasterGroup = currentMasterGroup;

        if (foreground) {
            taskExecutionManagerStorableService.updateCurrentMasterGroup(currentMasterGroup);
        }
    }

    /**
     * Define the number of the section fields page that is in execution.
     *
     * @param currentPage Number of the page
     */
    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }

    public void setCurrentPhotoTip(final String photoTip) {
        this.currentPhotoTip = photoTip;
    }

    /**
     * Changing the section here does not clear the item group or item; clearSectionExecution is
     * the method that resets section, groups and item together.
     */
    public void setCurrentSection(final Section currentSection) {
        this.currentSection = currentSection;

        if (foreground) {
            taskExecutionManagerStorableService.updateCurrentSection(currentSection);
        }
    }

    public void setCurrentSectionForExpression(Section section) {
        this.currentSectionForExpression = section;
    }

    public void setCurrentSections(final List<Section> sections) {
        this.currentSections = sections;
    }

    public void setCurrentTask(final Task currentTask) {
        this.currentTask = currentTask;

        if (foreground) {
            taskExecutionManagerStorableService.updateCurrentTask(currentTask);
        }
    }

    /**
     * @param currentTaskOnSameGroupingForExpression the currentTaskOnSameGroupingForExpression to set
     */
    public void setCurrentTaskOnSameGroupingForExpression(Task currentTaskOnSameGroupingForExpression) {
        this.currentTaskOnSameGroupingForExpression = currentTaskOnSameGroupingForExpression;
    }

    /**
     * @param currentTaskType The current task type
     */
    public void setCurrentTaskType(final TaskType currentTaskType) {
        this.currentTaskType = currentTaskType;

        if (foreground) {
            taskExecutionManagerStorableService.updateCurrentTaskType(currentTaskType);
        }
    }

    /**
     * Defines the date and time the when section fields page screen has been shown to user.
     */
    public void setDateTimeLastSectionFieldsPageScreenExhibition(final long dateTimeLastSectionFieldsPageScreenExhibition) {
        this.dateTimeLastSectionFieldsPageScreenExhibition = dateTimeLastSectionFieldsPageScreenExhibition;
    }

    public void setExecutionFromSideMenuActivityTask(final boolean executionFromSideMenuActivityTask) {
        this.executionFromSideMenuActivityTask = executionFromSideMenuActivityTask;
    }

    /**
     * @param expressionsController the expressionsController to set
     */
    public void setExpressionsController(ExpressionsController expressionsController) {
        this.expressionsController = expressionsController;
    }

    /**
     * @param expressionsFlowForExecutionTypeByExpression the expressionsFlowForExecutionTypeByExpression to set
     */
    public void setExpressionsFlowForExecutionTypeByExpression(ExpressionsFlow expressionsFlowForExecutionTypeByExpression) {
        this.expressionsFlowForExecutionTypeByExpression = expressionsFlowForExecutionTypeByExpression;
    }

    public void setIndexOfLastSelectedItem(int indexOfLastSelectedItem) {
        this.indexOfLastSelectedItem = indexOfLastSelectedItem;
    }

    public void setIndexOfLastSelectedItemGroup(int indexOfLastSelectedItemGroup) {
        this.indexOfLastSelectedItemGroup = indexOfLastSelectedItemGroup;
    }

    /**
     * @param indexOfLastSelectedMasterGroup The index of the last selected master group
     */
    public void setIndexOfLastSelectedMasterGroup(int indexOfLastSelectedMasterGroup) {
        this.indexOfLastSelectedMasterGroup = indexOfLastSelectedMasterGroup;
    }

    public void setItemExecutionMode(final int itemExecutionMode) {
        this.itemExecutionMode = itemExecutionMode;
    }

    /**
     * @param items Items
     */
    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * @param itemsTags the itemsTags to set
     */
    public void setItemsTags(List<ItemTag> itemsTags) {
        this.itemsTags = itemsTags;
    }

    public void setModeShowItems(int modeShowItems) {
        this.modeShowItems = modeShowItems;
    }

    public void setPushNotificationMessage(String pushNotificationMessage) {
        this.pushNotificationMessage = pushNotificationMessage;
    }

    /**
     * @param sectionBeforeSelectItemOfAnotherSectionBySectionFieldType the sectionBeforeSelectItemOfAnotherSectionBySectionFieldType to set
     */
    public void setSectionBeforeSelectItemOfAnotherSectionBySectionFieldType(
            final Section sectionBeforeSelectItemOfAnotherSectionBySectionFieldType) {
        this.sectionBeforeSelectItemOfAnotherSectionBySectionFieldType = sectionBeforeSelectItemOfAnotherSectionBySectionFieldType;
    }

    /**
     * Sets the sectionFieldsGeoCoordinates.
     *
     * @param sectionFieldsGeoCoordinates the sectionFieldsGeoCoordinates to set
     */
    public void setSectionFieldsGeoCoordinates(Location sectionFieldsGeoCoordinates) {
        this.sectionFieldsGeoCoordinates = sectionFieldsGeoCoordinates;
    }

    public void setSelectedItemsTags(Set<String> selectedItemsTagsNames) {
        this.selectedItemsTags = selectedItemsTagsNames;
    }

    public void setSuspendedActivityAndTasks(List<SuspendedActivityAndTask> suspendedActivityAndTasks) {
        this.suspendedActivityAndTasks = suspendedActivityAndTasks;
    }

    public void setTasksByActivityType(HashMap<Long, List<Task>> tasksByActivityType) {
        this.tasksByActivityType = tasksByActivityType;
    }

    public void setUsingGroupList(boolean usingGroupList) {
        this.usingGroupList = usingGroupList;
    }

    public void setUsingItemList(boolean usingItemList) {
        this.usingItemList = usingItemList;
    }

    /**
     * @param usingMasterGroupList True if master group list is being used
     */
    public void setUsingMasterGroupList(boolean usingMasterGroupList) {
        this.usingMasterGroupList = usingMasterGroupList;
    }

    public void setUsingSectionList(boolean usingSectionList) {
        this.usingSectionList = usingSectionList;
    }

    public void setValueToFindOnItemsSearch(String valueToFindOnItemsSearch) {
        this.valueToFindOnItemsSearch = valueToFindOnItemsSearch;
    }

    public void setWebRouterData(String webRouterData) {
        this.webRouterData = webRouterData;
    }

    public void setWhereTheSearchComes(int whereTheSearchComes) {
        this.whereTheSearchComes = whereTheSearchComes;
    }

    /**
     * @return true if master group list, group list or items list are being used
     */
    public boolean wasShownSomeItemStructureList() {
        // Uses the same three flags as isUsingSomeItemStructure, so the two methods always return
        // the same result.
        return isUsingMasterGroupList() || isUsingGroupList() || isUsingItemList();
    }
}
