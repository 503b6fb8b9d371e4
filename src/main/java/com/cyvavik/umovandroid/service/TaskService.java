/*
 * Manages stored tasks on top of the generic CRUD service. It loads task lists into the
 * TaskExecutionManager singleton for the task screen. It checks whether a task may start
 * (priority, date window, still present) and records begin and end execution historicals. It
 * finishes, recreates and deletes tasks; deletion also removes custom field values, activity
 * relationships and exceeded-time rows, and removes the location once it has no tasks left. Tasks
 * created locally get negative ids derived from the greatest task id kept in system parameters,
 * and changeIds later swaps them for central ids across the historical and relationship services
 * it lists and in the in-memory current task.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.dao.listener.CreateListener;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.DeletedTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The constructor registers this service as the DAO's create listener, so the DAO can call back
 * beforeCreate and afterCreate around its inserts.
 */
public class TaskService extends CrudService<Task> implements CreateListener<Task> {

    /**
     * Shared with the CRUD superclass through super(taskDao) and also used directly for the
     * task-specific queries and flag updates below.
     */
    private final TaskDAO taskDao;
    /**
     * Used by the ordering, tab, priority and id-tracking helpers; several other methods build
     * their own SystemParametersService from the context instead.
     */
    private final SystemParametersService systemParametersService;
    /**
     * Read only by mustDoTaskPriorityValidationByActivityType; the radius lookups create their own
     * FeatureToggleService.
     */
    private final FeatureToggleService featureToggleService;
    /**
     * Used by delete, loadTasks, recreateTask and the executed-activities check; other methods
     * fetch the same service type from the service provider or create a new one.
     */
    private final TaskActivityTaskRelationshipService taskActivityTaskRelationshipService;

    public TaskService(Context context) {
        // Convenience constructor that builds its own TaskDAO from the same context.
        this(context, new TaskDAO(context));
    }

    /**
     * Takes the DAO as a parameter so a different one can be supplied; the fields are all set in
     * the constructor, so every method can rely on them being non-null.
     */
    public TaskService(Context context, TaskDAO taskDao) {
        super(taskDao);
        this.systemParametersService = new SystemParametersService(context);
        this.taskDao = taskDao;
        this.taskDao.setCreateListener(this);
        this.featureToggleService = new FeatureToggleService(context);
        this.taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(context);
    }

    public DataResult<Task> retrieveTasksWithAutomaticExecution() {
        // The ASC or DESC direction comes from the system parameters, like every list query in
        // this class.
        return this.taskDao.retrieveTasksWithAutomaticExecution(getOrderByTypeAscOrDscFromRetrieveTasks());
    }

    /**
     * The structural EXECUTION_RADIUS custom field is looked up on locations or on tasks,
     * depending on the feature toggle. When no such field is defined, the result is ok with a null
     * message and null data, so callers get no task list in that case rather than an empty one.
     */
    public DataResult<Task> retrieveTasksWithExecutionRadiusRelatedToSomeActivity(List<ActivityTask> pendingActivityTasksToExecute) {

        FeatureToggleService featureToggleService = new FeatureToggleService(getContext());
        FeatureToggle featureToggle = featureToggleService.getFeatureToggle();
        boolean getExecutionRadiusFromLocation = featureToggle.isGetExecutionRadiusFieldsFromLocation();

        CustomField executionRadiusCustomField = loadExecutionRadiusCustomField(featureToggle);
        if (executionRadiusCustomField != null) {
            return this.taskDao.retrieveTasksThatExecuteBasedOnExecutionRadius(executionRadiusCustomField, pendingActivityTasksToExecute, getExecutionRadiusFromLocation);
        } else {
            return new DataResult<Task>(true, null, null);
        }
    }

    /**
     * Replays deletions recorded as DeletedTask rows. Each stub Task carries only the id and
     * location id, which is all delete needs for its cascade: custom field values, relationships,
     * exceeded-time rows, and the location when it is left empty.
     */
    public void deleteAlreadyFinalizedTasks() {
        CrudService<DeletedTask> deletedTasksService = new DeletedTaskService(getContext());

        List<DeletedTask> deletedTasks = deletedTasksService.retrieveAll().getQueryResult();
        for (DeletedTask deletedTask : deletedTasks) {
            Task task = new Task();
            task.setId(deletedTask.getTaskId());
            task.setLocationId(deletedTask.getLocationId());

            delete(task);
        }

        // The records are all removed after the loop, whatever each individual delete returned, so
        // a failed replay is not retried.
        deletedTasksService.deleteAll();
    }

    public DataResult<Task> deleteTaskAndAllHistoricalsByTask(Task task, boolean countDuplicatedBlockTaskExecution) {
        // Historicals and their children go first, then the task with its own cascade; the flag is
        // handed to the historical service unchanged.
        new ActivityHistoricalService(getContext()).deleteHistoricalsAndChildrenByTask(task, countDuplicatedBlockTaskExecution);

        return this.delete(task);
    }

    /**
     * Inserts a header-only Task in front of the first task of each distinct grouping value,
     * compared without regard to case. Later tasks with a value already seen, and tasks with an
     * empty value, get their grouping field set to null so that only the first task shows a
     * header. Example: values A, a, B become [header A, A, a (cleared), header B, B]. The list is
     * changed in place and grows by one entry per distinct value.
     */
    protected void configureListHeaderByGroupingField(List<Task> list) {
        List<String> groupingFieldList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGroupingField() != null) {
                // An empty string is treated like a missing value and normalised to null.
                if (TextUtils.isEmpty(list.get(i).getGroupingField())) {
                    list.get(i).setGroupingField(null);
                    continue;
                }

                if (groupingFieldList.contains((list.get(i).getGroupingField().toUpperCase()))) {
                    list.get(i).setGroupingField(null);
                } else {
                    groupingFieldList.add(list.get(i).getGroupingField().toUpperCase());

                    createAndAddTaskHeader(i, list);
                    // The header now sits at i and the current task has moved to i+1. This extra
                    // step, plus the loop's own increment, moves past both. Without it the moved
                    // task would be seen again, found in groupingFieldList, and lose its grouping
                    // value.
                    i++;
                }
            }
        }
    }

    /**
     * The header copies the grouping value of the task at position and is inserted before it,
     * shifting that task one place to the right.
     */
    private void createAndAddTaskHeader(int position, List<Task> list) {
        Task taskHeader = new Task();
        taskHeader.setOnlyHeader(true);
        taskHeader.setGroupingField(list.get(position).getGroupingField());

        list.add(position, taskHeader);
    }

    @Override
    public void beforeCreate(Task entity) {
        //Faz nada
    }

    /**
     * Runs for tasks created through the DAO, including clones made by recreateTask. The new id is
     * fed to onTaskIdSaved so the greatest task id in system parameters can only grow. The
     * in-memory refresh is skipped here because the id is not a replacement.
     */
    @Override
    public void afterCreate(Task entity) {
        TaskIdChange taskIdChange = new TaskIdChange();
        taskIdChange.setNewId(entity.getId());
        onTaskIdSaved(taskIdChange, false, new SystemParametersService(getContext()).getSystemParameters());
    }

    @Override
    public DataResult<Task> update(Task entity) {
        // The row is saved first; the incomplete-data cleanup then runs against the saved task,
        // and both results go into DataResult's two-argument constructor.
        DataResult<Task> updateResult = super.update(entity);

        DataResult<Task> clearInvalidDataResult = clearInvalidIncompletedData(entity);

        return new DataResult<>(updateResult, clearInvalidDataResult);
    }

    /**
     * Fake tasks are skipped. Otherwise this deletes historicals of activities no longer related
     * to the task and stops with that failure message if the deletion fails. Then, if the
     * execution state's incomplete item belongs to this task but its activity id is not among the
     * task's non-finalized activities, the incomplete activity information is cleared. Past the
     * deletion step the result is always ok.
     */
    public DataResult<Task> clearInvalidIncompletedData(Task task) {
        //Verifica se há dados incompletos correspondentes a esta Task
        if (!task.isFake()) {
            ExecutionStateService executionStateService = new ExecutionStateService(getContext());
            ExecutionState executionState = executionStateService.getExecutionState();

            ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
            DataResult<ActivityHistorical> deleteIncompletedDataDataResult = activityHistoricalService.deleteHistoricalsAndChildrenOfActivitiesNotRelated(task);
            if (!deleteIncompletedDataDataResult.isOk()) {
                return new DataResult<>(false, deleteIncompletedDataDataResult.getMessage(), null);
            }

            boolean itemWithIncompletedDataIsConsideredValid = false;
            long incompleteItemTaskId = executionState.getIncompleteItemTaskId();
            // Only the incomplete item of this very task is checked; an incomplete item of another
            // task is left untouched.
            if (incompleteItemTaskId == task.getId()) {
                for (Long activityId : getServiceProvider().getService(TaskActivityTaskRelationshipService.class).retrieveNonFinalizedActivitiesIdsRelatedToTask(task)) {
                    if (executionState.getIncompleteItemActivityId() == activityId) {
                        itemWithIncompletedDataIsConsideredValid = true;
                        break;
                    }
                }

                if (!itemWithIncompletedDataIsConsideredValid) {
                    executionStateService.clearIncompleteActivityInformation();
                }
            }
        }

        return new DataResult<Task>(true, "", null);
    }

    public DataResult<Task> getTasksForLocation(Location location) {
        // Matches tasks by the location's central id, which is the value tasks keep as their
        // location id.
        return this.taskDao.getTasksForLocation(location.getCentralId());
    }

    public boolean thereAreTasksMostPriorityThanSelectedTask(long id, int priority) {
        // Whether some other task outranks the given priority is decided entirely by the DAO
        // query.
        return this.taskDao.thereAreTasksMostPriorityThanSelectedTask(id, priority);
    }

    public boolean thereAreTasksMostPriorityThanSelectedTaskByActivityType(long id, int priority, long idActivityType) {
        return this.taskDao.thereAreTasksMostPriorityThanSelectedTaskByActivityType(id, priority, idActivityType);
    }

    public int getScriptableTasksCount() {
        return this.taskDao.getScriptableTasksCount();
    }

    public void setTaskAndTaskTypeOnTaskExecutionManager(Task task) {
        // Sets the current task and its task type on the singleton together, so readers of the
        // manager see a matching pair.
        TaskType taskType = new TaskTypeService(getContext()).retrieveById(task.getTaskTypeId());
        TaskExecutionManager.getInstance().setCurrentTask(task);
        TaskExecutionManager.getInstance().setCurrentTaskType(taskType);
    }

    public boolean hasTasksOnActivityType(long idActivityType) {
        return this.taskDao.hasTasksOnActivityType(idActivityType);
    }

    /**
     * Order matters here. A task flagged for recreation is first cloned under a new negative id,
     * and only if that succeeds is the original deleted. Only after a successful delete are a
     * DeletedTask record and an execution-end historical created, both using the original task id.
     * If recreation fails, the original task stays and the failure is returned.
     */
    public DataResult<Task> finishTask(Task selectedTask, ActivityHistorical historical) {

        DataResult<Task> dataResult = new DataResult<Task>(true, "", null);
        if (selectedTask.mustRecreateTaskAfterFinish()) {
            dataResult = recreateTask(selectedTask);
        }

        if (dataResult.isOk()) {
            dataResult = delete(selectedTask);
        }

        if (dataResult.isOk()) {
            createDeletedTask(selectedTask);
            TaskExecutionHistoricalReadyToBeSentService executionHistoricalReadyToBeSentService = new TaskExecutionHistoricalReadyToBeSentService(getContext());
            // The end historical is tied to the historical passed in and keeps its
            // background-execution flag.
            executionHistoricalReadyToBeSentService.createExecutionEndHistorical(selectedTask.getId(), historical.getId(), historical.isBackgroundExecution());
        }

        return dataResult;
    }

    /**
     * Stores only the id and location id, which are the two values deleteAlreadyFinalizedTasks
     * reads back to replay the delete.
     */
    private void createDeletedTask(Task selectedTask) {
        DeletedTask deletedTask = new DeletedTask();
        deletedTask.setTaskId(selectedTask.getId());
        deletedTask.setLocationId(selectedTask.getLocationId());

        DeletedTaskService deletedTaskService = new DeletedTaskService(getContext());
        deletedTaskService.create(deletedTask);
    }

    /**
     * The superclass removes the row. Custom field values, relationships and exceeded-time rows
     * keyed by this task id are then removed whatever the row delete returned.
     */
    public DataResult<Task> delete(Task entity) {
        DataResult<Task> result = super.delete(entity);

        CustomFieldValueService customFieldValueService = new CustomFieldValueService(getContext());
        customFieldValueService.deleteByTaskId(entity.getId());

        taskActivityTaskRelationshipService.deleteByTaskId(entity.getId());

        // The count is taken after the delete, so zero means this task was the last one at its
        // location. Example: with two tasks at location 7, deleting the first leaves a count of 1
        // and keeps the location; deleting the second leaves 0 and removes location 7.
        boolean theresOnlyOneTaskPerLocationAndThisLocationShouldBeDeleted = taskDao.getTasksCountForLocation(entity.getLocationId()) == 0;
        if (theresOnlyOneTaskPerLocationAndThisLocationShouldBeDeleted) {
            LocationService locationService = new LocationService(getContext());
            DataResult<Location> deleteLocationDataResult = locationService.deleteByCentralId(entity.getLocationId());
            // Location custom field values are removed only when the location delete succeeded; its
            // failure is reported only when the task delete itself succeeded, so an earlier task
            // delete failure is kept as the result. Task custom field values and relationships are
            // removed whatever the result.
            if (deleteLocationDataResult.isOk()) {
                customFieldValueService.deleteByLocationId(entity.getLocationId());
            } else if (result.isOk()) {
                result = new DataResult<>(false, deleteLocationDataResult.getMessage(), null);
            }
        }

        TaskExceededExecutionTimeService taskExceededExecutionTimeService = getServiceProvider().getService(TaskExceededExecutionTimeService.class);
        // Runs after the location step and does not affect the returned result.
        taskExceededExecutionTimeService.deleteByTaskId(entity.getId());

        return result;
    }

    /**
     * Deletes stored tasks that the sync did not list, together with their historicals; the DAO
     * query decides which duplicated tasks are kept. The execution state is read once before the
     * loop. When a deleted task is the state's incomplete item, that information is cleared so it
     * no longer points at a missing task.
     */
    public void deleteTasksNotInListSentBySyncButKeepDuplicatedTasks(List<Long> taskIds, boolean countDuplicatedBlockTaskExecution) {
        List<Task> tasks = retrieveTasksNotInListSentBySyncButKeepDuplicatedTasks(taskIds).getQueryResult();

        ExecutionStateService executionStateService = new ExecutionStateService(getContext());
        ExecutionState executionState = executionStateService.getExecutionState();

        for (Task task : tasks) {
            deleteTaskAndAllHistoricalsByTask(task, countDuplicatedBlockTaskExecution);

            if (executionState != null && executionState.getIncompleteItemTaskId() == task.getId()) {
                executionStateService.clearIncompleteActivityInformation();
            }
        }
    }

    public DataResult<Task> retrieveTasksNotInListSentBySyncButKeepDuplicatedTasks(List<Long> taskIds) {
        return this.taskDao.retrieveTasksNotInListSentBySyncButKeepDuplicatedTasks(taskIds);
    }

    /**
     * Returns null when no task has this id. When found, the first location matching the task's
     * location id is attached; if none matches, the task keeps whatever location it already had.
     */
    public Task retrieveTaskWithLocal(long id) {

        LocationService locationService = getServiceProvider().getService(LocationService.class);
        Task taskExecution = this.retrieveById(id);

        if (taskExecution != null) {
            DataResult<Location> locationDataResult = locationService.retrieveByCentralId(taskExecution.getLocationId());

            if (locationDataResult.getQueryResult().size() > 0) {
                taskExecution.setLocation(locationDataResult.getQueryResult().get(0));
            }
        }

        return taskExecution;
    }

    /**
     * Gives a task that has a non-null, empty Location, so callers can read location fields
     * without a null check. isFakeTask decides fakeness only by an id of 0.
     */
    public Task createFakeTaskWithFakeLocation() {
        Task fakeTask = new Task();
        fakeTask.setLocation(new Location());

        return fakeTask;
    }

    /**
     * Id 0 marks a task that exists only in memory. Recreated tasks have negative ids and are not
     * fake.
     */
    public boolean isFakeTask(Task task) {
        return task.getId() == 0;
    }

    /**
     * Builds a map from activity type id to task list and stores it on the singleton, replacing
     * the previous map even when the new one is empty. Key 0 holds search results, the ungrouped
     * list, or the tasks without an activity type. Empty lists are never put in the map. The
     * suspended activity and task list is reloaded on every call.
     */
    public void loadTasks() {
        HashMap<Long, List<Task>> taskList = new HashMap<Long, List<Task>>();
        List<ActivityType> listActivityType = TaskExecutionManager.getInstance().getActivityTypes();

        // A non-zero mode means search: only the tab-selected activity type, or none, is used, and
        // the results go under key 0.
        if (TaskExecutionManager.getModeShowTasks() != 0) {
            List<Task> searchedTasks = searchTasks(TaskExecutionManager.getValueToFindOnTasksSearch(), getCurrentActivityType(listActivityType));
            if (hasDataOnTaskList(searchedTasks)) {
                taskList.put(0l, searchedTasks);
            }
        } else {
            SystemParametersService systemParametersService = new SystemParametersService(getContext());
            SystemParameters systemParameters = systemParametersService.getSystemParameters();
            // With grouping on, each type gets its own entry. The mode is 0 on this branch, so
            // listAllOrExecuteSearchTasks returns getAllTasks for each type.
            if (systemParameters.isGroupsTasksByActivityType()) {

                List<ActivityType> listActivityTypes = TaskExecutionManager.getInstance().getActivityTypes();
                // If grouping is on but there are no activity types, nothing is loaded, not even
                // the tasks without a type.
                if (listActivityTypes != null && listActivityTypes.size() > 0) {

                    for (ActivityType activityType : listActivityTypes) {
                        List<Task> allOrExecuteSearchTasks = listAllOrExecuteSearchTasks(activityType, systemParameters.getLimitListTasks());

                        if (hasDataOnTaskList(allOrExecuteSearchTasks)) {
                            taskList.put(activityType.getId(), allOrExecuteSearchTasks);
                        }
                    }
                    List<Task> taskWithoutActivityType = getListTaskWithoutActivityType();

                    if (hasDataOnTaskList(taskWithoutActivityType)) {
                        // Tasks without a type are not loaded through getAllTasks, so their
                        // executed-activity flags are set here before storing them.
                        taskActivityTaskRelationshipService.setSomeActivityTaskAsExecutedOnTask(taskWithoutActivityType, null);
                        taskList.put(0l, taskWithoutActivityType);
                    }
                }
            } else {
                List<Task> allOrExecuteSearchTasks = listAllOrExecuteSearchTasks(null, systemParameters.getLimitListTasks());

                if (hasDataOnTaskList(allOrExecuteSearchTasks)) {
                    taskList.put(0l, allOrExecuteSearchTasks);
                }
            }
        }

        TaskExecutionManager.getInstance().setTasksByActivityType(taskList);
        SuspendedActivityAndTaskService activityAndTaskService = new SuspendedActivityAndTaskService(getContext());
        TaskExecutionManager.getInstance().setSuspendedActivityAndTasks(activityAndTaskService.retrieveAll().getQueryResult());
    }

    /**
     * Returns the activity type at the selected tab index, but only when tasks are shown in tabs.
     * The loop is a bounds-checked get: with three types, index 2 gives the third and index 5
     * gives null. A null result makes searchTasks run with no activity type.
     */
    private ActivityType getCurrentActivityType(List<ActivityType> listActivityType) {
        ActivityType activityType = null;
        if (showTasksByActivityTypeWithTabs()) {
            AppRuntime appRuntime = new AppRuntime(getContext());
            int selectedTabIndex = appRuntime.getSelectedTabIndexTasksScreen();
            if (listActivityType != null && listActivityType.size() > 0) {
                for (int i1 = 0; i1 < listActivityType.size(); i1++) {
                    if (i1 == selectedTabIndex) {
                        activityType = listActivityType.get(i1);
                        break;
                    }
                }
            }
        }
        return activityType;
    }

    private boolean showTasksByActivityTypeWithTabs() {
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        // Tabs need both grouping by activity type and the WITH_TABS exhibition type; grouping
        // alone shows no tabs.
        return systemParameters.isGroupsTasksByActivityType() && systemParameters.getTaskExhibitionType() == TasksExhibitionType.WITH_TABS;
    }

    public void setTaskNotReadChatMessageStatus(String taskId, boolean hasUnreadChatMessage) {
        this.taskDao.setTaskNotReadChatMessageStatus(taskId, hasUnreadChatMessage);
    }

    public List<Task> listAllOrExecuteSearchTasks(ActivityType activityType, int limitListTasks) {
        // Mode 0 lists tasks; any other mode searches with the stored search value and the same
        // activity type.
        List<Task> taskList = TaskExecutionManager.getModeShowTasks() == 0 ?
                getAllTasks(activityType, limitListTasks) : searchTasks(TaskExecutionManager.getValueToFindOnTasksSearch(), activityType);
        return taskList;
    }

    private boolean hasDataOnTaskList(List<Task> tasks) {
        return tasks != null && tasks.size() > 0;
    }

    public boolean taskStillExists(Task currentTask) {
        // Fake tasks count as existing without a database lookup, since they never have a row.
        boolean taskStillExists = isFakeTask(currentTask) || taskDao.isThereTaskWithId(currentTask.getId());
        return taskStillExists;
    }

    /**
     * Derives the description and the ordination key from the location and task, following the
     * system parameters' exhibition and ordination ways. An unmatched way leaves that value null,
     * and the matching task field then stays unchanged. The change is written only when
     * mustUpdateToDb is set; the result is update's ok flag, or true when nothing is saved.
     */
    public boolean updateTaskDescriptionAndOrdination(Task task, boolean mustUpdateToDb) {

        String descriptionValue = null;
        String orderByValue = null;
        Location location = task.getLocation();
        String formattedAddress = location.getFormattedAddress();
        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        //setting description
        switch (systemParameters.getExhibitionWayTask()) {
            case 1:
                descriptionValue = location.getDescription();
                break;
            case 2:
                // Way 2 prefers the formatted address and falls back to the location description
                // when the address is empty.
                if (formattedAddress.length() > 0) {
                    descriptionValue = formattedAddress;
                } else {
                    descriptionValue = location.getDescription();
                }
                break;
            case 3:
                // Way 3 trims the observation before testing it, so an observation of only
                // whitespace falls back to the location description.
                if (task.getObservation().trim().length() > 0) {
                    descriptionValue = task.getObservation();
                } else {
                    descriptionValue = location.getDescription();
                }
                break;
            case 4:
                //transform date saved in db in localized date
                DateFormatter formatter = new DateFormatter();
                // Way 4 shows the stored internal date and time in localized form, followed by a
                // space and the location description.
                String dateFormatted = formatter.convertStringInternalFormatToStringLocalizedFormat(task.getDateAndTime());
                //join date with location description
                descriptionValue = dateFormatted + " " + location.getDescription();
        }

        //setting ordination
        switch (systemParameters.getOrdinationWayTask()) {
            case 1:
                orderByValue = location.getDescription();
                break;
            case 2:
                if (formattedAddress.length() > 0) {
                    orderByValue = formattedAddress;
                } else {
                    orderByValue = location.getDescription();
                }
                break;

            case 4:
                // Way 4 uses a fixed-width key, so that sorting it as text gives date order first
                // and priority order second.
                orderByValue = createOrderByAttributeByDateTimeAndPriority(task);
                break;
        }

        if (descriptionValue != null) {
            task.setDescription(descriptionValue);
        }
        if (orderByValue != null) {
            task.setOrdination(orderByValue);
        }

        if (mustUpdateToDb) {
            DataResult<Task> taskExecutionDataResult = this.update(task);
            return taskExecutionDataResult.isOk();
        }

        return true;
    }

    /**
     * Builds the key "yyyyMMdd HH:mm " followed by the priority padded to 18 digits. Every part is
     * zero-padded to a fixed width, so comparing two keys as strings matches comparing the times
     * and then the priorities. Example: month 3 gives "03", hour 9 gives "09", minute 7 gives
     * "07", and priority 42 gives sixteen zeros followed by 42.
     */
    private String createOrderByAttributeByDateTimeAndPriority(Task task) {
        StringBuffer stringBuffer = new StringBuffer();
        //pegar data e hora no formato yyyyMMdd HH:mm
        DateFormatter formatter = new DateFormatter();
        Date date = formatter.convertStringInternalFormatToDateAndTime(task.getDateAndTime());

        // The calendar uses the device's default time zone, so the fields are read in local time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        String yearStr = String.valueOf(year);
        yearStr = formatString("0000", yearStr);

        int month = calendar.get(Calendar.MONTH) + 1; //adiciona 1 pra voltar o mês correto, pois janeiro fica zero
        String mounthStr = String.valueOf(month);
        mounthStr = formatString("00", mounthStr);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String dayStr = String.valueOf(day);
        dayStr = formatString("00", dayStr);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String hourStr = String.valueOf(hour);
        hourStr = formatString("00", hourStr);

        int minute = calendar.get(Calendar.MINUTE);
        String minuteStr = String.valueOf(minute);
        minuteStr = formatString("00", minuteStr);

        stringBuffer.append(yearStr);
        stringBuffer.append(mounthStr);
        stringBuffer.append(dayStr);
        stringBuffer.append(' ');
        stringBuffer.append(hourStr);
        stringBuffer.append(':');
        stringBuffer.append(minuteStr);
        stringBuffer.append(' ');
        String priority = String.valueOf(task.getPriority());
        // Eighteen places leave room for any positive int priority, which has at most ten digits.
        priority = formatString("000000000000000000", priority);

        stringBuffer.append(priority);

        return stringBuffer.toString();
    }

    /**
     * Left-pads the number with the model's leading characters up to the model's length: model
     * "00" with "7" gives "07", and "12" stays "12". The number must not be longer than the model,
     * because the substring end would then be negative.
     */
    private String formatString(String modelo, String numero) {
        return modelo.substring(0, modelo.length() - numero.length()) + numero;
    }

    /**
     * With no activity type, the ungrouped list uses the system parameters' ordination way and
     * gets grouping headers. With an activity type, the list is filtered to that type, uses the
     * type's own ordination way, and gets no headers. Both lists then have their executed-activity
     * flags set.
     */
    public List<Task> getAllTasks(ActivityType activityType, int limitListTasks) {
        List<Task> finalList;

        if (activityType == null) {
            finalList = getTasksWithoutGroupingByActivityType(limitListTasks, systemParametersService.getSystemParameters().getOrdinationWayTask());
            configureListHeaderByGroupingField(finalList);
        } else {
            finalList = getTasksByActivityType(activityType.getId(), activityType.getOrdinationWayTask(), limitListTasks);
        }

        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(getContext());
        taskActivityTaskRelationshipService.setSomeActivityTaskAsExecutedOnTask(finalList, null);

        return finalList;
    }

    protected List<Task> getTasksWithoutGroupingByActivityType(int useLimit, int ordination) {
        // The limit and the ordination way are passed through; the direction comes from system
        // parameters.
        return taskDao.retrieveAllTasksWithoutGroupedByActivityType(ordination, useLimit, getOrderByTypeAscOrDscFromRetrieveTasks()).getQueryResult();
    }

    protected List<Task> getTasksByActivityType(long id, int ordination, int limit) {
        return taskDao.retrieveTasksFilteredByActivityType(id, ordination, limit, getOrderByTypeAscOrDscFromRetrieveTasks()).getQueryResult();
    }

    /**
     * Searches the value over the task and location fields the user selected for search. The
     * activity type is passed as given and may be null, as it is when no tab is selected. Limit
     * and ordination come from system parameters, and the results get their executed-activity
     * flags set like the listed tasks.
     */
    public List<Task> searchTasks(String value, ActivityType activityType) {
        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        int limit = systemParameters.getLimitListTasks();

        SearchTaskAndLocationFieldsService searchService = new SearchTaskAndLocationFieldsService(getContext());
        List<SearchTaskAndLocationField> searchedLocationFields = searchService.getSelectedFields();

        List<Task> finalList = taskDao.searchTasks(value, searchedLocationFields, activityType, limit, systemParameters.getOrdinationWayTask(), getOrderByTypeAscOrDscFromRetrieveTasks()).getQueryResult();

        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = new TaskActivityTaskRelationshipService(getContext());
        taskActivityTaskRelationshipService.setSomeActivityTaskAsExecutedOnTask(finalList, null);
        return finalList;
    }

    public List<Task> getListTaskWithoutActivityType() {
        // The system parameters come from the service provider rather than from the field, but
        // they are read the same way.
        SystemParametersService systemParametersService = getServiceProvider().getService(SystemParametersService.class);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        List<Task> listTaskWithoutActivityType = taskDao.retrieveTasksWithoutActivityType(systemParameters.getOrdinationWayTask(),
                systemParameters.getLimitListTasks(), getOrderByTypeAscOrDscFromRetrieveTasks()).getQueryResult();
        return listTaskWithoutActivityType;
    }

    /**
     * Falls back to loading the location by its central id when none is attached. It returns null
     * when there is no location or when latitude or longitude is missing. Multiplying by 1000
     * turns the calculator's value into metres, e.g. 0.25 becomes 250.
     */
    public Double getTaskDistanceToCoordinatesInMeters(Task task, double latitude, double longitude) {
        GeoCoordinateCalculator geoCoordinateCalculator = new GeoCoordinateCalculator();
        Location location = task.getLocation();
        if (location == null) {
            LocationService locationService = getServiceProvider().getService(LocationService.class);
            DataResult<Location> result = locationService.retrieveByCentralId(task.getLocationId());
            if (result.getQueryResult().size() > 0) {
                location = result.getQueryResult().get(0);
            }
        }
        Double distance = null;
        if (location != null) {
            Double taskLatitude = location.getLatitude();
            Double taskLongitude = location.getLongitude();
            if (taskLatitude != null && taskLongitude != null) {
                distance = geoCoordinateCalculator.calculateDistance(taskLatitude, taskLongitude, latitude, longitude, false);
            }
        }
        if (distance != null) {
            return distance * 1000;
        } else {
            return null;
        }
    }

    /**
     * The radius fields are read from the location, keyed by location id, or from the task, keyed
     * by task id, depending on the feature toggle. A missing radius means outside. The bound is
     * inclusive: radius 100 with distance 100 is inside. Example: radius 100 and leave radius 150
     * at distance 120 is outside normally, but inside when useLeaveRadius is set.
     */
    public boolean isTaskInsideExecutionRadius(Task task, double distance, boolean useLeaveRadius) {
        CustomFieldValueService customFieldValueService = getServiceProvider().getService(CustomFieldValueService.class);
        Integer executionRadius;
        Integer executionRadiusLeave;
        if (new FeatureToggleService(getContext()).getFeatureToggle().isGetExecutionRadiusFieldsFromLocation()) {
            CustomFieldEntityType entityType = CustomFieldEntityType.LOCATION;
            executionRadius = customFieldValueService.retrieveIntStructuralCustomFieldValue(entityType,
                    CustomFieldStructuralFunctionType.EXECUTION_RADIUS, task.getLocationId());
            executionRadiusLeave = customFieldValueService.retrieveIntStructuralCustomFieldValue(entityType,
                    CustomFieldStructuralFunctionType.EXECUTION_RADIUS_LEAVE, task.getLocationId());
        } else {
            CustomFieldEntityType entityType = CustomFieldEntityType.TASK;
            executionRadius = customFieldValueService.retrieveIntStructuralCustomFieldValue(entityType,
                    CustomFieldStructuralFunctionType.EXECUTION_RADIUS, task.getId());
            executionRadiusLeave = customFieldValueService.retrieveIntStructuralCustomFieldValue(entityType,
                    CustomFieldStructuralFunctionType.EXECUTION_RADIUS_LEAVE, task.getId());
        }

        //the leave radius, when present, replaces the execution radius
        if (useLeaveRadius) {
            executionRadius = executionRadiusLeave == null ? executionRadius : executionRadiusLeave;
        }
        return executionRadius != null && executionRadius.intValue() >= distance;
    }

    /**
     * Clones the task under a new negative internal id. The clone has no begin historical, its
     * date set to now, no mandatory activity and an empty start time. Its description and
     * ordination are recomputed in memory only, since create saves them. Relationships and custom
     * field values move from the original id to the clone's id before the clone is created. Any
     * exception is logged, sent to Crashlytics and returned as a failed result carrying
     * e.toString().
     */
    public DataResult<Task> recreateTask(Task task) {
        DataResult<Task> dataResult;
        try {
            Task cloneTask = task.clone();
            long idTask = generateNextTaskId();
            cloneTask.setId(idTask);
            cloneTask.setUsingInternalId(true);
            cloneTask.setHasBeginExecutionHistorical(false);

            Date currentDate = new Date();
            DateFormatter dateFormatter = new DateFormatter();
            String dateTime = dateFormatter.convertDateAndTimeToStringInternalFormat(currentDate);
            cloneTask.setDateAndTime(dateTime);

            cloneTask.setHasMandatoryActivity(false);
            cloneTask.setStartDateAndTime("");

            this.updateTaskDescriptionAndOrdination(cloneTask, false);
            taskActivityTaskRelationshipService.transferRelationshipsToRecreatedTask(task, cloneTask);

            new CustomFieldValueService(getContext()).transferCustomFieldValuesToRecreatedTask(task.getId(), cloneTask.getId());

            // Creating through the DAO triggers afterCreate, which raises the greatest stored task
            // id, so the next generateNextTaskId gives a different id.
            dataResult = this.create(cloneTask);

            if (dataResult.isOk()) {
                DuplicatedTaskHistoricalService duplicatedTaskHistoricalService = new DuplicatedTaskHistoricalService(getContext());
                DataResult<?> duplicatedTaskHistoricalDataResult = duplicatedTaskHistoricalService.createDuplicatedTaskHistorical(cloneTask, task.getId());
                // A failed duplicate historical turns the result into a failure, although the
                // clone has already been created.
                if (!duplicatedTaskHistoricalDataResult.isOk()) {
                    dataResult = new DataResult<>(false, duplicatedTaskHistoricalDataResult.getMessage(), null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            dataResult = new DataResult<Task>(false, e.toString(), null);
        }
        return dataResult;
    }

    /**
     * Returns the negated greatest id plus one: greatest 100 gives -101. It does not store
     * anything itself, so two calls without a create in between return the same id; afterCreate
     * stores the new value through its absolute value.
     */
    public long generateNextTaskId() {
        SystemParametersService systemParametersService = new SystemParametersService(getContext());

        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        long greatestCentralId = systemParameters.getGreatestTaskId();
        long fakeId = (greatestCentralId + 1) * -1;

        return fakeId;
    }

    /**
     * With no tolerance, the lower bound is 00:01 of the task's day; otherwise it is the task time
     * minus the tolerance in minutes. Example: a task at 14:30 with tolerance "15" gives 14:15. A
     * tolerance that is not a number counts as 0, so the bound is the task time itself.
     */
    public Date getMinDate(String toleranceTime, Date taskDate) {
        Date minDate;
        if (toleranceTime.isEmpty()) {
            minDate = getMinDateWithMinTime(taskDate);
        } else {
            minDate = subtractMinutesFromDate(toleranceTime, taskDate);
        }
        return minDate;
    }

    private Date getMinDateWithMinTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // The lower bound is set to one minute past midnight, not to midnight itself.
        calendar.set(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private Date subtractMinutesFromDate(String toleranceTime, Date taskDate) {
        long timeInMilliseconds = taskDate.getTime();
        long toleranceTimeInMinutes = convertMinutesToMilliseconds(toleranceTime);
        Date newDate = new Date((timeInMilliseconds - toleranceTimeInMinutes));

        return newDate;
    }

    /**
     * Converts whole minutes to milliseconds: "10" gives 600000. A value that cannot be parsed as
     * a long silently gives 0.
     */
    private long convertMinutesToMilliseconds(String toleranceTime) {
        long toleranceTimeInMinutes = 0;
        try {
            toleranceTimeInMinutes = 60000 * Long.parseLong(toleranceTime);
        } catch (Exception ex) {

        }
        return toleranceTimeInMinutes;
    }

    /**
     * With no tolerance, the upper bound is 23:59:00 of the task's day; otherwise it is the task
     * time plus the tolerance in minutes. Because seconds are zeroed, 23:59:30 already counts as
     * after the bound.
     */
    public Date getMaxDate(String toleranceTime, Date taskDate) {
        Date maxDate;
        if (toleranceTime.isEmpty()) {
            maxDate = getMaxDateWithMaxTime(taskDate);
        } else {
            maxDate = addMinutesToDate(toleranceTime, taskDate);
        }
        return maxDate;
    }

    private Date getMaxDateWithMaxTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private Date addMinutesToDate(String toleranceTime, Date taskDate) {
        long timeInMilliseconds = taskDate.getTime();
        long toleranceTimeInMinutes = convertMinutesToMilliseconds(toleranceTime);
        Date newDate = new Date((timeInMilliseconds + toleranceTimeInMinutes));

        return newDate;
    }

    public void turnOffTaskAutomaticStart(long id) {
        this.taskDao.turnOffTaskAutomaticStart(id);
    }

    /**
     * A task is starting now when it has no executed activity relationships and no incomplete
     * activity historicals.
     */
    private boolean isTaskStartingNow(Task task) {
        ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
        boolean thereAreActivitiesRelatedToTask = thereAreExecutedActivitiesIdsFromTaskActivityTaskRelationship(task);
        boolean noActivitiesExecutedFromTask = !activityHistoricalService.thereAreIncompletedHistoricals(task);
        boolean taskIsStartingNow = !thereAreActivitiesRelatedToTask && noActivitiesExecutedFromTask;
        return taskIsStartingNow;
    }

    public HashSet<Long> retrieveAllIds() {
        // The column name is passed to the DAO, which returns the stored ids as a set.
        return this.taskDao.retrieveAllIds("id");
    }

    /**
     * Each change first rewrites the task row's id, raises the greatest stored id if needed, and
     * updates the in-memory current task and historical. Then each of the listed historical,
     * journey, exceeded-time and relationship services receives the whole list to rewrite its own
     * task ids. Finally the task screen is reloaded if requested. The system parameters are loaded
     * once and shared by every onTaskIdSaved call in the loop.
     */
    public void changeIds(List<TaskIdChange> changedIds, boolean mustNotifyTaskUpdateToAdapter) {
        SystemParametersService systemParametersService = new SystemParametersService(getContext());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        for (TaskIdChange idChange : changedIds) {
            this.taskDao.replaceIdWithCentralId(idChange.getCurrentId(), idChange.getNewId());
            onTaskIdSaved(idChange, true, systemParameters);
        }

        ActivityHistoricalReadyToBeSentService readyToBeSentService = new ActivityHistoricalReadyToBeSentService(getContext());
        readyToBeSentService.changeTaskIds(changedIds);

        TaskExecutionHistoricalReadyToBeSentService taskExecutionHistoricalReadyToBeSentService = new TaskExecutionHistoricalReadyToBeSentService(getContext());
        taskExecutionHistoricalReadyToBeSentService.changeTaskIds(changedIds);

        MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(getContext());
        mediaHistoricalReadyToBeSentService.changeTaskIds(changedIds);

        WorkingJourneyReadyToBeSentService workingJourneyReadyToBeSentService = new WorkingJourneyReadyToBeSentService(getContext());
        workingJourneyReadyToBeSentService.changeTaskIds(changedIds);

        ActivityTaskCycleExecutionHistoricalReadyToBeSentService activityTaskCycleExecutionHistoricalReadyToBeSentService = new ActivityTaskCycleExecutionHistoricalReadyToBeSentService(getContext());
        activityTaskCycleExecutionHistoricalReadyToBeSentService.changeTaskIds(changedIds);

        ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
        activityHistoricalService.changeTaskIds(changedIds);

        GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(getContext());
        geoPositionHistoricalService.changeTaskIds(changedIds);

        TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(getContext());
        taskExecutionHistoricalService.changeTaskIds(changedIds);

        MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getContext());
        mediaHistoricalService.changeTaskIds(changedIds);

        WorkingJourneyService workingJourneyService = new WorkingJourneyService(getContext());
        workingJourneyService.changeTaskIds(changedIds);

        TaskExceededExecutionTimeService taskExceededExecutionTimeService = getServiceProvider().getService(TaskExceededExecutionTimeService.class);
        taskExceededExecutionTimeService.changeTaskIds(changedIds);

        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
        taskActivityTaskRelationshipService.changeTaskIds(changedIds);

        refreshTasksOnMemory(mustNotifyTaskUpdateToAdapter);
    }

    /**
     * The greatest id is compared by absolute value, so both central ids and negative internal ids
     * can raise it, and it never goes down. Example: greatest 200 with new id 250 becomes 250;
     * with new id -120 it stays 200.
     */
    private void onTaskIdSaved(TaskIdChange taskIdChange, boolean mustUpdateOnMemory, SystemParameters systemParameters) {
        long newId = getIdAsPositive(taskIdChange);
        if (newId > systemParameters.getGreatestTaskId()) {
            systemParameters.setGreatestTaskId(newId);
            // Saved through the field's service, using the parameters object passed in, so
            // changeIds sees the updated value on its next iteration.
            systemParametersService.update(systemParameters);
        }

        if (mustUpdateOnMemory) {
            updateTaskAndActivityHistoricalOnMemoryWithNewTaskId(taskIdChange);
        }
    }

    private long getIdAsPositive(TaskIdChange taskIdChange) {
        // Absolute value of the new id: -5 gives 5 and 5 stays 5.
        return taskIdChange.getNewId() < 0 ? taskIdChange.getNewId() * -1 : taskIdChange.getNewId();
    }

    public boolean mustExecuteFirstActivityAutomaticallyForTask(Task task) {
        TaskActivityTaskRelationshipService service = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
        // True only when the task has exactly one relationship; none or several give false.
        boolean mustExecuteFirstActivityAutomatically = service.retrieveByTaskId(task.getId()).getQueryResult().size() == 1;
        return mustExecuteFirstActivityAutomatically;
    }

    /**
     * The window is checked only when the task asks for date validation and nothing has run on it
     * yet. Both bounds are inclusive, and the messages tell whether the current time is too early
     * or too late. Example: a task at 10:00 with before-tolerance "30" and an empty
     * after-tolerance accepts 09:30 through 23:59:00 of that day.
     */
    public ValidationResult validateTaskDateTimeToStartExecution(Task task, Date today) {
        boolean statusTaskValidDateTime = true;
        ValidationResult dateValidationResult = new ValidationResult(statusTaskValidDateTime);
        if (task.getValidateDateTime() && isTaskStartingNow(task)) {
            DateFormatter dateFormatter = new DateFormatter();
            Date date = dateFormatter.convertStringInternalFormatToDateAndTime(task.getDateAndTime());
            Date minDate = getMinDate(task.getMinutesOfToleranceBeforeDateTime(), date);
            Date maxDate = getMaxDate(task.getMinutesOfToleranceAfterDateTime(), date);
            if (today.before(minDate)) {
                statusTaskValidDateTime = false;
                String message = getContext().getString(R.string.task_current_date_is_smaller_than_task_date);
                dateValidationResult = new ValidationResult(statusTaskValidDateTime, message);
            } else if (today.after(maxDate)) {
                statusTaskValidDateTime = false;
                String message = getContext().getString(R.string.task_current_date_is_greater_than_task_date);
                dateValidationResult = new ValidationResult(statusTaskValidDateTime, message);
            }
        }
        return dateValidationResult;
    }

    protected String getOrderByTypeAscOrDscFromRetrieveTasks() {
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        // The string is handed as-is to the DAO list queries as the sort direction.
        return systemParameters.isOrderByTasksForDesc() ? "DESC" : "ASC";
    }

    public void onTaskStarted(Task task) {
        // The foreground start has no triggering activity, so the availability check in the
        // private overload is skipped.
        onTaskStarted(task, null, false);
    }

    public void onTaskStartedInBackground(Task task, ActivityTask eventTriggeringActivityTask) {
        onTaskStarted(task, eventTriggeringActivityTask, true);
    }

    /**
     * Nothing happens for a fake task, for a task that already has a begin historical, or for one
     * with executed activities, so the begin historical is recorded at most once. A background
     * start additionally needs the triggering activity to still be available on the task.
     */
    private void onTaskStarted(Task task, ActivityTask triggeringActivityTask, boolean inBackground) {
        if (isFakeTask(task) || task.hasBeginExecutionHistorical() || thereAreExecutedActivitiesIdsFromTaskActivityTaskRelationship(task)) {
            return;
        }

        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);
        TaskExecutionHistoricalService taskExecutionHistoricalService = getServiceProvider().getService(TaskExecutionHistoricalService.class);

        TaskExecutionHistoricalReadyToBeSentService taskExecutionHistoricalReadyToBeSentService = getServiceProvider().getService(TaskExecutionHistoricalReadyToBeSentService.class);
        TaskExecutionHistorical taskBeginExecutionHistorical;

        boolean syncTaskExecutionStarup = true;
        if (triggeringActivityTask != null) {
            syncTaskExecutionStarup = taskActivityTaskRelationshipService.isActivityAvailableToExecuteOnTask(triggeringActivityTask, task);
        }

        if (syncTaskExecutionStarup) {
            SystemParametersService systemParametersService = getServiceProvider().getService(SystemParametersService.class);
            SystemParameters systemParameters = systemParametersService.getSystemParameters();
            // Sync mode 0 creates the begin historical directly as ready to be sent. Otherwise it
            // is stored locally, and moveBeginHistoricalToReadyToBeSent moves it later, when an
            // available activity finishes.
            boolean mustSendTaskHistoricalImediately = systemParameters.getSyncModeTaskBeginHistorical() == 0;
            if (mustSendTaskHistoricalImediately) {
                taskBeginExecutionHistorical = taskExecutionHistoricalReadyToBeSentService.createExecutionBeginHistoricalToSendImediately(task.getId(), inBackground);
            } else {
                taskBeginExecutionHistorical = taskExecutionHistoricalService.createExecutionBeginHistorical(task.getId(), inBackground);
            }
            // The in-memory task and its row both get the start time and the flag, so a later call
            // is stopped by the guard.
            task.setStartDateAndTime(taskBeginExecutionHistorical.getDateAndTime());
            task.setHasBeginExecutionHistorical(true);
            this.taskDao.updateStartDateAndTimeAndHasExecutionHistoricalFlag(task);
        }
    }

    private boolean thereAreExecutedActivitiesIdsFromTaskActivityTaskRelationship(Task task) {
        return taskActivityTaskRelationshipService.retrieveExecutedActivitiesIdsRelatedToTask(task).size() > 0;
    }

    public DataResult<Task> retrieveTasksWithSameGrouping(long taskId, String groupingField, long locationId) {
        return taskDao.retrieveTasksWithSameGrouping(taskId, groupingField, locationId);
    }

    /**
     * Joins the ids with commas and drops the trailing comma: [3, 5, 8] gives "3,5,8". An empty
     * list does nothing, which also keeps deleteCharAt from running on an empty buffer.
     */
    public void markTasksAsNotRoutingByRadiusOrCurrentDate(List<Long> taskIds) {
        if (!taskIds.isEmpty()) {
            StringBuilder strTaskIds = new StringBuilder();
            for (Long idTask : taskIds) {
                strTaskIds.append(idTask).append(",");
            }
            strTaskIds = strTaskIds.deleteCharAt(strTaskIds.toString().length() - 1);
            this.taskDao.markTasksAsNotRoutingByRadiusOrCurrentDate(strTaskIds.toString());
        }
    }

    public void unmarkTaskWereRoutingByRadiusOrCurrentDate() {
        this.taskDao.unmarkTasksWereRoutingByRadiusOrCurrentDate();
    }

    /**
     * Priority is checked first; the date window is checked only when the priority passes, and the
     * first failing result is returned.
     */
    public ValidationResult validateTaskPriorityAndDateTimeStartExecution(Task taskToExecute, ActivityType activityType) {
        ValidationResult priorityValidationResult = validateTaskPriority(taskToExecute, activityType);
        boolean priorityIsValid = priorityValidationResult.getStatus();
        if (priorityIsValid) {
            return validateTaskDateTimeToStartExecution(taskToExecute, new Date());

        } else {
            return priorityValidationResult;
        }
    }

    /**
     * Only applies when system parameters require execution by priority. When per-activity-type
     * checking is on, only tasks of the given type are compared, and a null activity type never
     * blocks. Otherwise all tasks are compared. Both failures use the same localized message key.
     */
    protected ValidationResult validateTaskPriority(Task taskToExecute, ActivityType activityType) {
        ValidationResult priorityValidationResult = new ValidationResult(true);

        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        boolean mustExecuteTaskByPriority = systemParameters.isMustExecuteTaskByPriority();
        if (mustExecuteTaskByPriority) {
            boolean executeTasksByPriorityOnActivityType = mustDoTaskPriorityValidationByActivityType();
            if (executeTasksByPriorityOnActivityType) {
                boolean isThereAnyPriorityTaskOnTab = activityType != null && thereAreTasksMostPriorityThanSelectedTaskByActivityType(taskToExecute.getId(), taskToExecute.getPriority(), activityType.getId());
                if (isThereAnyPriorityTaskOnTab) {
                    String message = LanguageService.getValue(getContext(), "task.priorityInformation.moreTasks");
                    priorityValidationResult = new ValidationResult(false, message);
                }
            } else {
                boolean thereAreTasksMostPriority = thereAreTasksMostPriorityThanSelectedTask(taskToExecute.getId(), taskToExecute.getPriority());
                if (thereAreTasksMostPriority) {
                    String message = LanguageService.getValue(getContext(), "task.priorityInformation.moreTasks");
                    priorityValidationResult = new ValidationResult(false, message);
                }
            }
        }
        return priorityValidationResult;
    }

    public ValidationResult validateTaskBeforeExecution(Task taskToExecute) {
        // With a null activity type, a per-type priority check can never fail, so under that
        // setting only the date window can reject the task here.
        return validateTaskPriorityAndDateTimeStartExecution(taskToExecute, null);
    }

    private boolean mustDoTaskPriorityValidationByActivityType() {
        FeatureToggle featureToggle = featureToggleService.getFeatureToggle();
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        // Per-type checking needs both the feature toggle and grouping by activity type.
        boolean executeTasksByPriorityOnActivityType = featureToggle.isEnableBlockTaskExecutionByActivityType() && systemParameters.isGroupsTasksByActivityType();
        return executeTasksByPriorityOnActivityType;
    }

    /**
     * Acts only when the activity is still available on the task. The begin historical is then
     * moved to ready to be sent. Execution type 1, or the manager's finalize-task flag, finishes
     * the whole task. Type 2, or the finalize-activity flag, marks the relationship executed and
     * finalized, and finishes the task only when no unfinalized activity is left. Any other case
     * just marks it executed.
     */
    public DataResult<Task> afterActivityTaskFinish(Task task, ActivityTask activityTask, ActivityHistorical activityHistorical, TaskExecutionManager taskExecutionManager) {
        boolean mustFinishTask = false;
        DataResult<Task> finalTaskFinishDataResult = new DataResult<>(true, null, null);

        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);

        boolean activityIsAvailableForExecution = taskActivityTaskRelationshipService.isActivityAvailableToExecuteOnTask(activityTask, task);
        if (activityIsAvailableForExecution) {
            moveBeginHistoricalToReadyToBeSent(task);

            if (activityTask.getExecutionType() == 1 || taskExecutionManager.isShouldFinalizeTask()) {
                mustFinishTask = true;

            } else if (activityTask.getExecutionType() == 2 || taskExecutionManager.isShouldFinalizeActivityTask()) {
                taskActivityTaskRelationshipService.updateToExecutedAndFinalized(task.getId(), activityTask.getId(), activityTask.isExecutionTypeKeepOnTaskMode());
                boolean allActivitiesFinalized = !taskActivityTaskRelationshipService.isThereSomeNotFinalizedActivityOnTask(task, taskExecutionManager);
                mustFinishTask = allActivitiesFinalized;

                finalTaskFinishDataResult = new DataResult<>(true, null, null);

            } else {
                taskActivityTaskRelationshipService.updateToExecuted(task.getId(), activityTask.getId(), activityTask.isExecutionTypeKeepOnTaskMode());
            }

            if (mustFinishTask) {
                finalTaskFinishDataResult = finishTask(task, activityHistorical);
            }
        }

        // The working journey is updated whenever the result is ok, including when the activity
        // was not available and nothing else happened.
        if (finalTaskFinishDataResult.isOk()) {
            WorkingJourneyService workingJourneyService = new WorkingJourneyService(getContext());
            workingJourneyService.createOrUpdateWorkingJourney(task, activityTask, activityHistorical);

            if (mustFinishTask) {
                DateFormatter dateFormatter = new DateFormatter();
                Date dateFinish = dateFormatter.convertStringInternalFormatToDateAndTime(activityHistorical.getDateAndTimeFinish());

                AppRuntime appRuntime = new AppRuntime(getContext());
                appRuntime.setDateAndTimeSinceLastTask(dateFormatter.parseDateToDateTimeISOFormat(dateFinish));
                // When the task was finished, its location must be attached, because its central
                // id is stored as the last executed location.
                appRuntime.setIdFromLocationFromLastActivityTaskExecuted(task.getLocation().getCentralId());
            }
        }
        return finalTaskFinishDataResult;
    }

    public List<WebRouterSchedule> getWebRouterSchedules(SystemParameters systemParameters, ActivityType activityType) {
        return this.taskDao.getWebRouterSchedules(systemParameters, activityType);
    }

    /**
     * Builds the scheduled period text. The same day gives "start date, start time - end time";
     * different days repeat the end date. A missing end, or an end whose stored string equals the
     * start, gives only the start. A missing start gives an empty string.
     */
    public String getFormattedExpectedStartDateAndEndDate(Task task) {
        String dateScheduled = "";

        DateFormatter dateFormatter = new DateFormatter();
        Date from = dateFormatter.convertStringInternalFormatToDateAndTime(task.getDateAndTime());
        Date to = dateFormatter.convertStringInternalFormatToDateAndTime(task.getExpectedEndingDateAndTime());

        String fromDate = dateFormatter.convertDateToStringLocalizedFormat(from);
        String toDate = dateFormatter.convertDateToStringLocalizedFormat(to);

        String fromTime = dateFormatter.convertTimeToStringLocalizedFormat(from);
        String toTime = dateFormatter.convertTimeToStringLocalizedFormat(to);

        boolean existsFromDate = from != null;
        boolean existsToDate = to != null;

        if (existsFromDate) {
            boolean sameDay = fromDate.equals(toDate);
            // Compares the raw internal strings, not the parsed dates.
            boolean sameDateTime = task.getDateAndTime().equals(task.getExpectedEndingDateAndTime());

            if (existsToDate && !sameDateTime) {
                if (sameDay) {
                    dateScheduled = fromDate + " " + fromTime + " - " + toTime;
                } else {
                    dateScheduled = fromDate + " " + fromTime + " - " + toDate + " " + toTime;
                }
            } else {
                dateScheduled = fromDate + " " + fromTime;
            }
        }
        return dateScheduled;
    }

    /**
     * Fake tasks have no stored historicals. Otherwise, the first stored historical for the task,
     * if any, is moved to the ready-to-be-sent store.
     */
    private void moveBeginHistoricalToReadyToBeSent(Task task) {
        boolean taskIsOnlyOnMemory = isFakeTask(task);
        if (taskIsOnlyOnMemory) {
            return;
        }

        TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(getContext());
        TaskExecutionHistoricalReadyToBeSentService taskExecutionHistoricalReadyToBeSentService = new TaskExecutionHistoricalReadyToBeSentService(getContext());

        TaskExecutionHistorical taskBeginExecutionHistorical = taskExecutionHistoricalService.retrieveByTaskId(task.getId()).getFirstElementFromQueryResult();
        if (taskBeginExecutionHistorical != null) {
            taskExecutionHistoricalReadyToBeSentService.moveBeginHistoricalToReadyToBeSent(taskBeginExecutionHistorical);
        }
    }

    /**
     * Removes a begin historical only while nothing has run on the task yet, and clears the
     * in-memory flag so onTaskStarted can record a new one later.
     */
    public void removeExecutionBeginHistoricalFromTaskIfNeeded(Task task) {
        TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(getContext());

        boolean mustRemoveBeginExecutionHistoricalFromTask = task.hasBeginExecutionHistorical() && isTaskStartingNow(task);

        if (mustRemoveBeginExecutionHistoricalFromTask) {
            taskExecutionHistoricalService.deleteBeginExecutionHistoricalByTaskId(task.getId());
            task.setHasBeginExecutionHistorical(false);
        }
    }

    /**
     * Reloads only when the visible activity is the task screen; otherwise nothing happens.
     * runOnUiThread makes the reload run on the UI thread whatever thread changeIds is called
     * from.
     */
    private void refreshTasksOnMemory(boolean mustNotifyTaskUpdateToAdapter) {
        if (mustNotifyTaskUpdateToAdapter) {
            Activity currentActivity = ViewController.getCurrentActivity();
            if (currentActivity instanceof ActivityTasks) {
                ActivityTasks activityTasks = (ActivityTasks) currentActivity;
                activityTasks.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activityTasks.loadTasks();
                    }
                });
            }
        }
    }

    /**
     * Keeps the singleton's current task and current historical in step with a renamed task id.
     * The historical is also marked as no longer using an internal task id.
     */
    private void updateTaskAndActivityHistoricalOnMemoryWithNewTaskId(TaskIdChange taskIdChange) {
        BaseEntity currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        ActivityHistorical currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

        if (currentTask != null && currentTask.getId() == taskIdChange.getCurrentId()) {
            currentTask.setId(taskIdChange.getNewId());
        }

        if (currentActivityHistorical != null && currentActivityHistorical.getTaskId() == taskIdChange.getCurrentId()) {
            currentActivityHistorical.setTaskId(taskIdChange.getNewId());
            currentActivityHistorical.setTaskUsingInternalId(false);
        }
    }

    public String getPublicLinkUrlFromTask(String publicMobileLinksHost, long taskId, String publicIdentifier) {
        // Plain concatenation, so the host must supply its own trailing separator: "h/" with id 42
        // and identifier "abc" gives "h/42/abc".
        return publicMobileLinksHost + taskId + "/" + publicIdentifier;
    }

    /**
     * Picks the LOCATION or TASK entity type per the feature toggle, matching the values
     * isTaskInsideExecutionRadius reads.
     */
    private CustomField loadExecutionRadiusCustomField(FeatureToggle featureToggle) {
        boolean getExecutionRadiusFromLocation = featureToggle.isGetExecutionRadiusFieldsFromLocation();

        CustomFieldService customFieldService = getServiceProvider().getService(CustomFieldService.class);
        CustomFieldEntityType customFieldEntityType = getExecutionRadiusFromLocation ? CustomFieldEntityType.LOCATION : CustomFieldEntityType.TASK;
        CustomField executionRadiusCustomField = customFieldService.retrieveStructuralCustomField(customFieldEntityType, CustomFieldStructuralFunctionType.EXECUTION_RADIUS);
        return executionRadiusCustomField;
    }

    /**
     * A null task passes. The activity is checked only when the task passed and the activity is
     * non-null, so the first failure is returned.
     */
    public ValidationResult validateTaskAndActivityAreStillAvailable(Task taskToExecute, ActivityTask activityTask) {
        ValidationResult taskValidationResult = new ValidationResult(true);
        if (taskToExecute != null) {
            taskValidationResult = validateTaskIsStillAvailable(taskToExecute);
            if (taskValidationResult.getStatus() && activityTask != null) {
                taskValidationResult = validateActivityIsStillAvailable(activityTask, taskToExecute);
            }
        }
        return taskValidationResult;
    }

    /**
     * Fake tasks always pass, since they have no row to look for.
     */
    private ValidationResult validateTaskIsStillAvailable(Task task) {
        ValidationResult taskValidationResult = new ValidationResult(true);

        boolean taskExistsOnDB = taskStillExists(task);
        if (!isFakeTask(task) && !taskExistsOnDB) {
            String message = getContext().getString(R.string.taskNotAvailableAnymore, task.getDescription());
            taskValidationResult = new ValidationResult(false, message);
        }
        return taskValidationResult;
    }

    /**
     * Fake tasks skip the relationship check; for stored tasks the activity must still be
     * available, or a message naming the activity is returned.
     */
    private ValidationResult validateActivityIsStillAvailable(ActivityTask activityTask, Task task) {
        ValidationResult setActivityTaskValidationResult = new ValidationResult(true);
        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService = getServiceProvider().getService(TaskActivityTaskRelationshipService.class);

        if (!isFakeTask(task) && !taskActivityTaskRelationshipService.isActivityAvailableToExecuteOnTask(activityTask, task)) {
            String message = getContext().getString(R.string.activityNotAvailableAnymore, activityTask.getDescription());
            setActivityTaskValidationResult = new ValidationResult(false, message);
        }
        return setActivityTaskValidationResult;
    }

}
