/*
 * Saves the current execution context (task, task type, section, item, item group, master group,
 * activity task, activity type and activity historical) as ids in a single database record, and
 * rebuilds those entities from the saved ids. Each getCurrent method returns the caller's object
 * unchanged unless the save/restore feature toggle is on, restore is requested and the passed
 * object is null; only then does it load the record and look the entity up by its stored id. Each
 * updateCurrent method, guarded by the same toggle, writes an id into the cached record (0 for
 * null) and persists it. Every path reads the record through loadTaskExecutionManagerStorable,
 * which fills storableCache once and creates the record if none exists.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskExecutionManagerStorableDAO;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionManagerStorable;
import com.cyvavik.umovandroid.model.TaskType;

public class TaskExecutionManagerStorableService extends CrudService<TaskExecutionManagerStorable> {

    /**
     * In-memory copy of the single stored record, shared by every getter and updater. Null means
     * not yet loaded. The updaters mutate this object and then persist it, so after an update the
     * cache and the row hold the same values.
     */
    private TaskExecutionManagerStorable storableCache;
    /**
     * Queried on each guarded call, so the getters and updaters decide per call whether
     * save/restore applies.
     */
    private final FeatureToggleService featureToggleService;

    public TaskExecutionManagerStorableService(Context context) {
        super(new TaskExecutionManagerStorableDAO(context));
        featureToggleService = new FeatureToggleService(context);
    }

    /**
     * Only drops the cached copy; the database row is untouched. The next access re-reads it
     * through loadTaskExecutionManagerStorable.
     */
    public void clearTaskExecutionManagerStorableInstanceToUseOnSaveOrRestoreUmovContext() {
        storableCache = null;
    }

    /**
     * Guarantees at least one record exists. It inserts a default storable only when retrieveAll
     * yields no first element; when a record already exists, nothing happens. It neither reads nor
     * fills storableCache.
     */
    public void createSingleRecord() {
        TaskExecutionManagerStorable storable = retrieveAll().getFirstElementFromQueryResult();
        if (storable == null) {
            storable = new TaskExecutionManagerStorable();
            create(storable);
        }
    }

    /**
     * Only a null currentActivityHistorical with restore true and the toggle on is replaced. A
     * stored id of 0 or below means nothing was saved, so null comes back. Example: a stored id of
     * 12 leads to retrieveById(12), and if no row matches, the result is still null.
     */
    public ActivityHistorical getCurrentActivityHistorical(ActivityHistorical currentActivityHistorical, boolean restore)
    {
        if(!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()
                || !restore
                || currentActivityHistorical!=null){
            return currentActivityHistorical;
        }

        // Must come before reading storableCache, which stays null until this call fills it.
        loadTaskExecutionManagerStorable();
        if(storableCache.getCurrentActivityHistoricalId()>0){
            ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
            currentActivityHistorical =
                    activityHistoricalService.retrieveById(storableCache.getCurrentActivityHistoricalId());
        }
        return currentActivityHistorical;
    }

    /**
     * Same guard and restore path as getCurrentActivityHistorical, using the stored activity task
     * id and ActivityTaskService.
     */
    public ActivityTask getCurrentActivityTask(ActivityTask currentActivityTask, boolean restore)
    {
        if(!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()
                || !restore
                || currentActivityTask!=null){
            return currentActivityTask;
        }

        loadTaskExecutionManagerStorable();
        if(storableCache.getCurrentActivityTaskId()>0){
            ActivityTaskService activityTaskService = new ActivityTaskService(getContext());
            currentActivityTask =
                    activityTaskService.retrieveById(storableCache.getCurrentActivityTaskId());
        }
        return currentActivityTask;
    }

    /**
     * Same guard and restore path, using the stored activity type id and ActivityTypeService.
     */
    public ActivityType getCurrentActivityType(ActivityType currentActivityType, boolean restore)
    {
        if(!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()
                || !restore
                || currentActivityType!=null){
            return currentActivityType;
        }

        loadTaskExecutionManagerStorable();
        if(storableCache.getCurrentActivityTypeId()>0){
            ActivityTypeService activityTypeService = new ActivityTypeService(getContext());
            currentActivityType =
                    activityTypeService.retrieveById(storableCache.getCurrentActivityTypeId());
        }
        return currentActivityType;
    }

    /**
     * Unlike the other getters, when a positive id is stored but no Item row is found, this builds
     * a placeholder Item that carries only that id. So the result is non-null whenever the stored
     * id is above 0 and a restore happens.
     */
    public Item getCurrentItem(Item currentItem, Section executingSection, boolean restore){
        if(!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()
                || !restore
                || currentItem!=null){
            return currentItem;
        }

        loadTaskExecutionManagerStorable();
        if(storableCache.getCurrentItemId()>0){
            ItemService itemService = new ItemService(getContext());
            currentItem =
                    itemService.retrieveById(storableCache.getCurrentItemId());

            if(currentItem==null){
                currentItem = new Item();
                currentItem.setId(storableCache.getCurrentItemId());

                // The placeholder is also installed on the executing section as its default item,
                // a side effect on the caller's Section. With a null section, only the placeholder
                // is returned.
                if(executingSection!=null){
                    executingSection.setUsesDefaultItem(true);
                    executingSection.setDefaultItem(currentItem);
                }
            }
        }
        return currentItem;
    }

    /**
     * Same guard and restore path, using the stored item group id and ItemGroupService.
     */
    public ItemGroup getCurrentItemGroup(ItemGroup currentItemGroup, boolean restore) {
        if(!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()
                || !restore
                || currentItemGroup!=null){
            return currentItemGroup;
        }

        loadTaskExecutionManagerStorable();
        if(storableCache.getCurrentItemGroupId()>0){
            ItemGroupService itemGroupService = new ItemGroupService(getContext());
            currentItemGroup =
                    itemGroupService.retrieveById(storableCache.getCurrentItemGroupId());
        }
        return currentItemGroup;
    }

    /**
     * Same guard and restore path, using the stored master group id and MasterGroupService.
     */
    public MasterGroup getCurrentMasterGroup(MasterGroup currentMasterGroup, boolean restore) {
        if(!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()
                || !restore
                || currentMasterGroup!=null){
            return currentMasterGroup;
        }

        loadTaskExecutionManagerStorable();
        if(storableCache.getCurrentMasterGroupId()>0){
            MasterGroupService masterGroupService = new MasterGroupService(getContext());
            currentMasterGroup =
                    masterGroupService.retrieveById(storableCache.getCurrentMasterGroupId());
        }
        return currentMasterGroup;
    }

    /**
     * Same guard and restore path, using the stored section id and SectionService.
     */
    public Section getCurrentSection(Section currentSection, boolean restore){
        if(!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()
            || !restore
            || currentSection!=null){
            return currentSection;
        }

        loadTaskExecutionManagerStorable();
        if(storableCache.getCurrentSectionId()>0){
            SectionService sectionService = new SectionService(getContext());
            currentSection =
                    sectionService.retrieveById(storableCache.getCurrentSectionId());
        }
        return currentSection;
    }

    /**
     * Besides restoring the task by id, attaches its Location, looked up by the task's location id
     * through retrieveByCentralId. When no location matches, setLocation receives null. When the
     * task isn't found, no location lookup happens.
     */
    public Task getCurrentTask(Task currentTask, boolean restore){
        if(!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()
                || !restore
                || currentTask!=null){
            return currentTask;
        }

        loadTaskExecutionManagerStorable();
        if(storableCache.getCurrentTaskId()>0){
            TaskService taskService = new TaskService(getContext());
            currentTask =
                    taskService.retrieveById(storableCache.getCurrentTaskId());
            if(currentTask!=null && currentTask.getLocationId()>0){
                LocationService locationService = new LocationService(getContext());
                Location location =
                        locationService.retrieveByCentralId(currentTask.getLocationId())
                                .getFirstElementFromQueryResult();
                currentTask.setLocation(location);
            }
        }
        return currentTask;
    }

    /**
     * Same guard and restore path, reading the stored task type id and passing it to
     * TaskTypeService.retrieveById.
     */
    public TaskType getCurrentTaskType(TaskType currentTaskType, boolean restore) {
        if(!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()
                || !restore
                || currentTaskType!=null){
            return currentTaskType;
        }

        loadTaskExecutionManagerStorable();
        if(storableCache.getCurrentTaskTypeId()>0){
            TaskTypeService taskTypeService = new TaskTypeService(getContext());
            currentTaskType =
                    taskTypeService.retrieveById(storableCache.getCurrentTaskTypeId());
        }
        return currentTaskType;
    }

    /**
     * Lazy, one-time load. Example: with an empty table, the first query returns null,
     * createSingleRecord inserts a default record, the second query returns it, and it is cached.
     * Later calls return at once without querying, so changes made to the row elsewhere are not
     * seen until the cache is cleared.
     */
    public void loadTaskExecutionManagerStorable()
    {
        if(storableCache!=null){
            return;
        }
        TaskExecutionManagerStorable storable = retrieveAll().getFirstElementFromQueryResult();
        if(storable==null){
            createSingleRecord();
            storable = retrieveAll().getFirstElementFromQueryResult();
        }
        storableCache = storable;
    }

    /**
     * Always ensures the record exists. Its stored fields are wiped only when the toggle is on or
     * the force flag is set. Example: force false with the toggle off means only the record
     * creation happens.
     */
    public void resetSingleRecord(boolean forceCleanFieldsWhenFeatureToggleDisabled) {
        createSingleRecord();

        if(!forceCleanFieldsWhenFeatureToggleDisabled &&
                !featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()){
            return;
        }
        // The id of the row to overwrite comes from the cache, so if the record was never loaded
        // into it, the reset is skipped.
        if(storableCache==null){
            return;
        }
        // A fresh object, rather than the cached one, makes every field revert to the defaults of
        // a new storable. Copying the id makes update target the existing row instead of a new
        // one.
        TaskExecutionManagerStorable storable = new TaskExecutionManagerStorable();
        storable.setId(storableCache.getId());
        update(storable);
        storableCache = storable;
    }

    /**
     * Loads the record first so the flag is set on the cached copy that is then persisted.
     */
    public void setActivityTaskAsFinalized() {
        if(!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()){
            return;
        }
        loadTaskExecutionManagerStorable();

        storableCache.setActivityTaskFinalized(true);
        update(storableCache);
    }

    /**
     * A null argument is stored as 0, which the getters treat as nothing saved because they
     * require an id above 0. Each call issues one update of the whole record.
     */
    public void updateCurrentActivityHistorical(ActivityHistorical activityHistorical) {
        if (!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            return;
        }
        loadTaskExecutionManagerStorable();

        if(activityHistorical==null) {
            storableCache.setCurrentActivityHistoricalId(0);
        }else {
            storableCache.setCurrentActivityHistoricalId(activityHistorical.getId());
        }
        update(storableCache);
    }

    /**
     * Same pattern as updateCurrentActivityHistorical for the activity task id; 0 clears it.
     */
    public void updateCurrentActivityTask(ActivityTask activityTask) {
        if (!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            return;
        }
        loadTaskExecutionManagerStorable();

        if(activityTask==null) {
            storableCache.setCurrentActivityTaskId(0);
        }else {
            storableCache.setCurrentActivityTaskId(activityTask.getId());
        }
        update(storableCache);
    }

    /**
     * Same pattern for the activity type id.
     */
    public void updateCurrentActivityType(ActivityType activityType) {
        if (!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            return;
        }
        loadTaskExecutionManagerStorable();

        if(activityType==null) {
            storableCache.setCurrentActivityTypeId(0);
        }else {
            storableCache.setCurrentActivityTypeId(activityType.getId());
        }
        update(storableCache);
    }

    /**
     * Same pattern for the item id. A placeholder item built by getCurrentItem has a real id, so
     * saving it stores that id again.
     */
    public void updateCurrentItem(Item item) {
        if (!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            return;
        }
        loadTaskExecutionManagerStorable();

        if(item==null) {
            storableCache.setCurrentItemId(0);
        }else {
            storableCache.setCurrentItemId(item.getId());
        }
        update(storableCache);
    }

    /**
     * Same pattern for the item group id.
     */
    public void updateCurrentItemGroup(ItemGroup itemGroup) {
        if (!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            return;
        }
        loadTaskExecutionManagerStorable();

        if(itemGroup==null) {
            storableCache.setCurrentItemGroupId(0);
        }else {
            storableCache.setCurrentItemGroupId(itemGroup.getId());
        }
        update(storableCache);
    }

    /**
     * Same pattern for the master group id.
     */
    public void updateCurrentMasterGroup(MasterGroup masterGroup) {
        if (!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            return;
        }
        loadTaskExecutionManagerStorable();

        if(masterGroup==null) {
            storableCache.setCurrentMasterGroupId(0);
        }else {
            storableCache.setCurrentMasterGroupId(masterGroup.getId());
        }
        update(storableCache);
    }

    /**
     * Same pattern for the section id.
     */
    public void updateCurrentSection(Section section) {
        if (!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            return;
        }
        loadTaskExecutionManagerStorable();

        if(section==null) {
            storableCache.setCurrentSectionId(0);
        }else {
            storableCache.setCurrentSectionId(section.getId());
        }
        update(storableCache);
    }

    /**
     * Same pattern for the task id; the task's location is not stored and is looked up again on
     * restore.
     */
    public void updateCurrentTask(Task task) {
        if (!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            return;
        }
        loadTaskExecutionManagerStorable();

        if(task==null) {
            storableCache.setCurrentTaskId(0);
        }else {
            storableCache.setCurrentTaskId(task.getId());
        }
        update(storableCache);
    }

    /**
     * Unlike the other updaters, this stores the task type's central id (getCentralId) rather than
     * getId.
     */
    public void updateCurrentTaskType(TaskType taskType) {
        if (!featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
            return;
        }
        loadTaskExecutionManagerStorable();

        if(taskType==null) {
            storableCache.setCurrentTaskTypeId(0);
        }else {
            storableCache.setCurrentTaskTypeId(taskType.getCentralId());
        }
        update(storableCache);
    }
}
