/*
 * Stores and queries field-service tasks in the TASK table of a local SQLite database, on top of a
 * generic DAO base class that supplies retrieve, update, count and raw-SQL helpers.
 * setContentValuesToCreateOrUpdate maps a Task to a row, and two cursor readers map rows back,
 * tolerating extra columns that only the hand-built joins add. Most list queries are assembled as
 * SQL text from shared fragments: a WhatsApp-template column, a radius filter switched by the
 * WebRouterManager singleton, free-text search clauses and ORDER BY builders driven by an ordering
 * code from 1 to 5. Other methods update flags, swap ids, count tasks and build web-router
 * schedules.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.CursorReader;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.manager.WebRouterManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SearchTaskAndLocationField;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.model.webrouter.WebRouterServiceLocal;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;

import java.util.ArrayList;
import java.util.List;

public class TaskDAO extends DAO<Task> {
    /**
     * Binds the base DAO to the TASK table, so every inherited retrieve, update and count call
     * acts on it.
     */
    public TaskDAO(Context context) {
        super("TASK", context);
    }

    /**
     * Returns a condition that keeps only rows whose taskRoutingByRadius is 1, or an empty string
     * when WebRouterManager reports the filter is off. Passing true prefixes " AND " for appending
     * after an existing condition; false gives the bare condition for use right after WHERE or an
     * opening parenthesis. Callers that write their own connector must first check that the result
     * is not empty.
     */
    private String addFilterByRadiusWhenConfigurated(boolean applyToExistingStatement) {
        if (WebRouterManager.getInstance().isFilterTaskRoutingByRadiusOrCurrentDate()) {
            if (applyToExistingStatement) {
                return " AND task.taskRoutingByRadius = 1 ";
            }
            return " task.taskRoutingByRadius = 1 ";
        }

        return "";
    }

    /**
     * Joins the activity task ids with ", " for an SQL IN list: ids 3 and 8 give "3, 8". The
     * separator goes in before every id but the first, by checking whether the builder already
     * holds text. An empty list yields an empty string, so the caller's clause becomes "in ()".
     */
    private String createInStatementWithActivitiesIds(List<ActivityTask> activityTasks) {
        StringBuilder activitiTaskIdsStatement = new StringBuilder();
        for (ActivityTask activityTask : activityTasks) {

            if (activitiTaskIdsStatement.length() > 0)
                activitiTaskIdsStatement.append(", ");

            activitiTaskIdsStatement.append(activityTask.getId());
        }
        return activitiTaskIdsStatement.toString();
    }

    /**
     * Picks the condition that ties CustomFieldValue rows to a task: through the task's location
     * id when joinByLocation is true, otherwise through the task's own id, so a custom value can
     * belong to either the location or the task.
     */
    private String  getJoinConditionByTaskOrLocation(boolean joinByLocation) {
        String jointBy  = "Task.locationId = CustomFieldValue.entityId";
        if (!joinByLocation)
            jointBy = "Task.id = CustomFieldValue.entityId";

        return jointBy;
    }

    /**
     * Sets every row flagged 0 back to 1, so after this call the radius filter no longer hides any
     * task that markTasksAsNotRoutingByRadiusOrCurrentDate had flagged.
     */
    public void unmarkTasksWereRoutingByRadiusOrCurrentDate() {
        String sql = "UPDATE TASK SET taskRoutingByRadius = 1 where taskRoutingByRadius = 0";
        doQueryBySQL(sql);
    }

    /**
     * Flags the given tasks with 0 so the radius filter, which keeps only value 1, leaves them out
     * of the task lists. The id text is handed to the IN criterion as it comes, so its format is
     * set by the Criteria class and the caller.
     */
    public void markTasksAsNotRoutingByRadiusOrCurrentDate(String idsTasksSentBySync) {
        ContentValues values = new ContentValues();
        values.put("taskRoutingByRadius", 0);
        update(values, new Criteria("id", "IN", idsTasksSentBySync));

    }

    /**
     * Maps the orderByTasksForDesc system parameter to a sort keyword, DESC when set and ASC
     * otherwise; getWebRouterSchedules appends it after each sort column.
     */
    private String getOrderByTypeAscOrDscFromRetrieveTasks(SystemParameters systemParameters) {
        if (systemParameters.isOrderByTasksForDesc())
            return "DESC";

        return "ASC";
    }

    /**
     * Identifies a stored task by its id alone;
     * updateStartDateAndTimeAndHasExecutionHistoricalFlag reuses this criterion for its update.
     */
    @Override
    protected Criteria getDefaultCriteriaToCompare(Task itemToBeCompared) {
        return new Criteria("id", Long.valueOf(itemToBeCompared.getId()));
    }

    /**
     * Default sort column handed to the base class: ordination.
     */
    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"ordination"};
    }

    /**
     * Builds a full Task from the current cursor row through CursorReader, reading every column
     * this DAO writes plus a few that only joined queries add. Stored flags are integers that
     * become true only for the value 1. Columns that may be missing are probed with
     * isColumnOnCursor first, so the same reader serves plain table reads and the hand-built joins
     * below.
     */
    @Override
    protected Task readFromCursor(Cursor cursor) {
        CursorReader cursorReader = new CursorReader(cursor);
        Task task = new Task();
        task.setId(cursorReader.getLong("id"));
        task.setLocationId(cursorReader.getLong("locationId"));
        task.setDateAndTime(cursorReader.getString("dateAndTime"));
        task.setObservation(cursorReader.getString("observation"));
        task.setPriority(cursorReader.getInt("priority"));
        task.setCustomField1(cursorReader.getString("customField1"));
        task.setCustomField2(cursorReader.getString("customField2"));
        task.setCustomField3(cursorReader.getString("customField3"));
        task.setCustomField4(cursorReader.getString("customField4"));
        task.setCustomField5(cursorReader.getString("customField5"));
        task.setCustomField6(cursorReader.getString("customField6"));
        task.setCustomField7(cursorReader.getString("customField7"));
        task.setCustomField8(cursorReader.getString("customField8"));
        task.setCustomField9(cursorReader.getString("customField9"));
        task.setCustomField10(cursorReader.getString("customField10"));
        task.setDescription(cursorReader.getString("description"));
        task.setOrdination(cursorReader.getString("ordination"));
        task.setHasBeginExecutionHistorical(cursorReader.getInt("hasBeginExecutionHistorical") == 1);
        task.setRecreateTaskAfterFinish(cursorReader.getInt("recreateTaskAfterFinish") == 1);
        task.setUsingInternalId(cursorReader.getInt("usingInternalId") == 1);
        task.setAcceleratedActivityTaskId(cursorReader.getLong("acceleratedActivityTaskId"));
        task.setLocationDescription(cursorReader.getString("locationDescription"));
        task.setLocationAddress(cursorReader.getString("locationAddress"));
        task.setLocationAlternativeId(cursorReader.getString("locationAlternativeId"));
        task.setUrlIconDownload(cursorReader.getString("urlIconDownload"));

        // The groupingFieldActivityType alias, when a query supplies it, takes precedence over the
        // task's stored groupingField.
        if (isColumnOnCursor(cursor, "groupingFieldActivityType")) {
            task.setGroupingField(cursorReader.getString("groupingFieldActivityType"));
        } else {
            task.setGroupingField(cursorReader.getString("groupingField"));
        }
        task.setMinutesOfToleranceBeforeDateTime(cursorReader.getString("minutesOfToleranceBeforeDateTime"));
        task.setMinutesOfToleranceAfterDateTime(cursorReader.getString("minutesOfToleranceAfterDateTime"));
        task.setValidateDateTime(cursorReader.getInt("validateDateTime") == 1);

        // activityTypeId is not among the values this DAO writes; when the cursor lacks it, the
        // setter is not called at all and the Task keeps its own default.
        if(isColumnOnCursor(cursor,"activityTypeId"))
            task.setActivityTypeId(cursorReader.getLong("activityTypeId"));

        task.setHasMandatoryActivity(cursorReader.getInt("hasMandatoryActivity") == 1);
        task.setSearchableColumnWithoutAccentsAndCedilla(cursorReader.getString("searchableColumnWithoutAccentsAndCedilla"));
        task.setStartDateAndTime(cursorReader.getString("startDateAndTime"));
        task.setSearchableLocationAlternativeIdColumn(cursorReader.getString("searchableLocationAlternativeIdColumn"));
        task.setSearchableLocationDescriptionColumn(cursorReader.getString("searchableLocationDescriptionColumn"));
        task.setSearchableLocationAddressColumn(cursorReader.getString("searchableLocationAddressColumn"));
        task.setSearchableObservationColumn(cursorReader.getString("searchableObservationColumn"));
        task.setSearchableLocationCorporateNameColumn(cursorReader.getString("searchableLocationCorporateNameColumn"));
        task.setSearchableAlternativeIdColumn(cursorReader.getString("searchableAlternativeIdColumn"));
        task.setExpectedEndingDateAndTime(cursorReader.getString("expectedEndingDateAndTime"));
        task.setTaskTypeId(cursorReader.getLong("taskTypeId"));
        task.setAlternativeId(cursorReader.getString("alternativeId"));
        task.setLocationCorporateName(cursorReader.getString("locationCorporateName"));
        task.setTaskRoutingByRadiusOrCurrentDate(cursorReader.getInt("taskRoutingByRadius") == 1);
        task.setMinutesOfToleranceAfterEnd(cursorReader.getString("minutesOfToleranceAfterEnd"));
        task.setMinutesOfToleranceBeforeEnd(cursorReader.getString("minutesOfToleranceBeforeEnd"));

        // hasWhatsAppActivityTask exists only in queries built with a WhatsApp subselect or
        // column; without it the icon flag is set to false explicitly.
        if(isColumnOnCursor(cursor,"hasWhatsAppActivityTask")) {
           task.setMustShowWhatsAppActivityTaskIcon(cursorReader.getInt("hasWhatsAppActivityTask") == 1);
        } else {
            task.setMustShowWhatsAppActivityTaskIcon(false);
        }

        task.setTaskToken(cursorReader.getString("taskToken"));

        // enableChat comes from coalesce(TT.enableChat, 0) in the joined queries, so any positive
        // value counts as enabled, and rows without the column get false.
        if(isColumnOnCursor(cursor,"enableChat")) {
            task.setEnableChat((cursorReader.getInt("enableChat")) > 0);
        } else {
            task.setEnableChat(false);
        }

        task.setChatToken(cursorReader.getString("chatToken"));
        task.setChatGroupChannel(cursorReader.getString("chatGroupChannel"));
        task.setChatUser(cursorReader.getString("chatUser"));
        task.setHasChatMessageNotRead(cursorReader.getInt("hasChatMessageNotRead") == 1);
        task.setCheckinStartTime(cursorReader.getString("checkinStartTime"));
        task.setGrouping(cursorReader.getString("grouping"));
        task.setMustAutomaticStart(cursorReader.getInt("mustAutomaticStart") == 1);

        return task;
    }


    /**
     * Reads a subset of the fields readFromCursor reads, straight from the cursor: it skips custom
     * fields 1 to 9, the searchable columns, alternativeId, startDateAndTime and the
     * begin-execution and internal-id flags, but adds geoCoordinateFromLocation. Each lookup uses
     * getColumnIndexOrThrow, so a query lacking any column that is not probed first fails with
     * IllegalArgumentException instead of yielding null.
     */
    @Override
    protected Task readSimplifiedFromCursor(Cursor cursor) {
        Task task = new Task();
        task.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        task.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        task.setLocationId(cursor.getLong(cursor.getColumnIndexOrThrow("locationId")));
        task.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow("priority")));
        task.setDateAndTime((cursor.getString(cursor.getColumnIndexOrThrow("dateAndTime"))));
        task.setOrdination(cursor.getString(cursor.getColumnIndexOrThrow("ordination")));
        task.setRecreateTaskAfterFinish(cursor.getInt(cursor.getColumnIndexOrThrow("recreateTaskAfterFinish")) == 1);
        task.setCustomField10(cursor.getString(cursor.getColumnIndexOrThrow("customField10")));
        task.setAcceleratedActivityTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("acceleratedActivityTaskId")));
        task.setObservation(cursor.getString(cursor.getColumnIndexOrThrow("observation")));
        task.setLocationDescription(cursor.getString(cursor.getColumnIndexOrThrow("locationDescription")));
        task.setLocationAddress(cursor.getString(cursor.getColumnIndexOrThrow("locationAddress")));
        task.setLocationAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("locationAlternativeId")));
        task.setUrlIconDownload(cursor.getString(cursor.getColumnIndexOrThrow("urlIconDownload")));

        if (isColumnOnCursor(cursor, "groupingFieldActivityType")) {
            task.setGroupingField(cursor.getString(cursor.getColumnIndexOrThrow("groupingFieldActivityType")));
        } else {
            task.setGroupingField(cursor.getString(cursor.getColumnIndexOrThrow("groupingField")));
        }
        task.setMinutesOfToleranceBeforeDateTime(cursor.getString(cursor.getColumnIndexOrThrow("minutesOfToleranceBeforeDateTime")));
        task.setMinutesOfToleranceAfterDateTime(cursor.getString(cursor.getColumnIndexOrThrow("minutesOfToleranceAfterDateTime")));
        task.setValidateDateTime(cursor.getInt(cursor.getColumnIndexOrThrow("validateDateTime")) == 1);

        if (isColumnOnCursor(cursor, "activityTypeId"))
            task.setActivityTypeId(cursor.getLong(cursor.getColumnIndexOrThrow("activityTypeId")));

        task.setHasMandatoryActivity(cursor.getInt(cursor.getColumnIndexOrThrow("hasMandatoryActivity")) == 1);
        task.setExpectedEndingDateAndTime(cursor.getString(cursor.getColumnIndexOrThrow("expectedEndingDateAndTime")));
        task.setTaskTypeId(cursor.getLong(cursor.getColumnIndexOrThrow("taskTypeId")));
        task.setLocationCorporateName(cursor.getString(cursor.getColumnIndexOrThrow("locationCorporateName")));
        task.setTaskRoutingByRadiusOrCurrentDate(cursor.getInt(cursor.getColumnIndexOrThrow("taskRoutingByRadius")) == 1);
        task.setMinutesOfToleranceAfterEnd(cursor.getString(cursor.getColumnIndexOrThrow("minutesOfToleranceAfterEnd")));
        task.setMinutesOfToleranceBeforeEnd(cursor.getString(cursor.getColumnIndexOrThrow("minutesOfToleranceBeforeEnd")));

        if (isColumnOnCursor(cursor, "hasWhatsAppActivityTask")) {
            task.setMustShowWhatsAppActivityTaskIcon(cursor.getInt(cursor.getColumnIndexOrThrow("hasWhatsAppActivityTask")) == 1);
        } else {
            task.setMustShowWhatsAppActivityTaskIcon(false);
        }

        task.setTaskToken(cursor.getString(cursor.getColumnIndexOrThrow("taskToken")));

        if (isColumnOnCursor(cursor, "enableChat")) {
            task.setEnableChat((cursor.getInt(cursor.getColumnIndexOrThrow("enableChat"))) > 0);
        } else {
            task.setEnableChat(false);
        }

        task.setChatToken(cursor.getString(cursor.getColumnIndexOrThrow("chatToken")));
        task.setChatGroupChannel(cursor.getString(cursor.getColumnIndexOrThrow("chatGroupChannel")));
        task.setChatUser(cursor.getString(cursor.getColumnIndexOrThrow("chatUser")));
        task.setHasChatMessageNotRead(cursor.getInt(cursor.getColumnIndexOrThrow("hasChatMessageNotRead")) == 1);
        task.setCheckinStartTime(cursor.getString(cursor.getColumnIndexOrThrow("checkinStartTime")));
        task.setGrouping(cursor.getString(cursor.getColumnIndexOrThrow("grouping")));

        // geoCoordinateFromLocation is the alias the list queries give LOCATION.geoCoordinate;
        // only this reader picks it up, and only when the column is present.
        if (isColumnOnCursor(cursor, "geoCoordinateFromLocation")) {
            task.setGeoCoordinateFromLocation(cursor.getString(cursor.getColumnIndexOrThrow("geoCoordinateFromLocation")));
        }

        task.setMustAutomaticStart((cursor.getInt(cursor.getColumnIndexOrThrow("mustAutomaticStart")) == 1));

        return task;
    }

    /**
     * Writes every persisted Task field into contentValues under its column name, including id, so
     * an update can also carry the key. hasMandatoryActivity is turned into 1 or 0 by hand while
     * several other flags are put as boolean values; both readers test these columns against 1.
     * Values the readers take only from joined aliases, such as enableChat,
     * hasWhatsAppActivityTask, geoCoordinateFromLocation and activityTypeId, are not written.
     */
    @Override
    protected void setContentValuesToCreateOrUpdate(Task itemToBeCreatedOrUpdated, ContentValues contentValues) {
        contentValues.put("id",itemToBeCreatedOrUpdated.getId());
        contentValues.put("locationId",itemToBeCreatedOrUpdated.getLocationId());
        contentValues.put("dateAndTime",itemToBeCreatedOrUpdated.getDateAndTime());
        contentValues.put("observation",itemToBeCreatedOrUpdated.getObservation());
        contentValues.put("priority",itemToBeCreatedOrUpdated.getPriority());
        contentValues.put("customField1",itemToBeCreatedOrUpdated.getCustomField1());
        contentValues.put("customField2",itemToBeCreatedOrUpdated.getCustomField2());
        contentValues.put("customField3",itemToBeCreatedOrUpdated.getCustomField3());
        contentValues.put("customField4",itemToBeCreatedOrUpdated.getCustomField4());
        contentValues.put("customField5",itemToBeCreatedOrUpdated.getCustomField5());
        contentValues.put("customField6",itemToBeCreatedOrUpdated.getCustomField6());
        contentValues.put("customField7",itemToBeCreatedOrUpdated.getCustomField7());
        contentValues.put("customField8",itemToBeCreatedOrUpdated.getCustomField8());
        contentValues.put("customField9",itemToBeCreatedOrUpdated.getCustomField9());
        contentValues.put("customField10",itemToBeCreatedOrUpdated.getCustomField10());
        contentValues.put("description",itemToBeCreatedOrUpdated.getDescription());
        contentValues.put("ordination",itemToBeCreatedOrUpdated.getOrdination());
        contentValues.put("hasBeginExecutionHistorical",itemToBeCreatedOrUpdated.hasBeginExecutionHistorical());
        contentValues.put("recreateTaskAfterFinish",itemToBeCreatedOrUpdated.mustRecreateTaskAfterFinish());
        contentValues.put("usingInternalId",itemToBeCreatedOrUpdated.isUsingInternalId());
        contentValues.put("acceleratedActivityTaskId",itemToBeCreatedOrUpdated.getAcceleratedActivityTaskId());
        contentValues.put("locationDescription",itemToBeCreatedOrUpdated.getLocationDescription());
        contentValues.put("locationAddress",itemToBeCreatedOrUpdated.getLocationAddress());
        contentValues.put("locationAlternativeId",itemToBeCreatedOrUpdated.getLocationAlternativeId());
        contentValues.put("urlIconDownload", itemToBeCreatedOrUpdated.getUrlIconDownload());
        contentValues.put("minutesOfToleranceBeforeDateTime", itemToBeCreatedOrUpdated.getMinutesOfToleranceBeforeDateTime());
        contentValues.put("minutesOfToleranceAfterDateTime", itemToBeCreatedOrUpdated.getMinutesOfToleranceAfterDateTime());
        contentValues.put("validateDateTime", itemToBeCreatedOrUpdated.getValidateDateTime());
        contentValues.put("hasMandatoryActivity", (itemToBeCreatedOrUpdated.isHasMandatoryActivity()? 1 : 0));
        // Only the task's own groupingField is stored; readers prefer the
        // groupingFieldActivityType alias when a query provides one.
        contentValues.put("groupingField", itemToBeCreatedOrUpdated.getGroupingField());
        contentValues.put("searchableColumnWithoutAccentsAndCedilla", itemToBeCreatedOrUpdated.getSearchableColumnWithoutAccentsAndCedilla());
        contentValues.put("startDateAndTime", itemToBeCreatedOrUpdated.getStartDateAndTime());
        contentValues.put("searchableLocationAlternativeIdColumn", itemToBeCreatedOrUpdated.getSearchableLocationAlternativeIdColumn());
        contentValues.put("searchableLocationDescriptionColumn", itemToBeCreatedOrUpdated.getSearchableLocationDescriptionColumn());
        contentValues.put("searchableLocationAddressColumn", itemToBeCreatedOrUpdated.getSearchableLocationAddressColumn());
        contentValues.put("searchableObservationColumn", itemToBeCreatedOrUpdated.getSearchableObservationColumn());
        contentValues.put("searchableLocationCorporateNameColumn", itemToBeCreatedOrUpdated.getSearchableLocationCorporateNameColumn());
        contentValues.put("searchableAlternativeIdColumn", itemToBeCreatedOrUpdated.getSearchableAlternativeIdColumn());
        contentValues.put("expectedEndingDateAndTime", itemToBeCreatedOrUpdated.getExpectedEndingDateAndTime());
        contentValues.put("taskTypeId", itemToBeCreatedOrUpdated.getTaskTypeId());
        contentValues.put("alternativeId", itemToBeCreatedOrUpdated.getAlternativeId());
        contentValues.put("locationCorporateName", itemToBeCreatedOrUpdated.getLocationCorporateName());
        contentValues.put("minutesOfToleranceBeforeEnd", itemToBeCreatedOrUpdated.getMinutesOfToleranceBeforeEnd());
        contentValues.put("minutesOfToleranceAfterEnd", itemToBeCreatedOrUpdated.getMinutesOfToleranceAfterEnd());
        contentValues.put("taskToken", itemToBeCreatedOrUpdated.getTaskToken());
        contentValues.put("chatToken", itemToBeCreatedOrUpdated.getChatToken());
        contentValues.put("chatGroupChannel", itemToBeCreatedOrUpdated.getChatGroupChannel());
        contentValues.put("chatUser", itemToBeCreatedOrUpdated.getChatUser());
        contentValues.put("hasChatMessageNotRead", itemToBeCreatedOrUpdated.isHasChatMessageNotRead());
        contentValues.put("checkinStartTime", itemToBeCreatedOrUpdated.getCheckinStartTime());
        contentValues.put("grouping", itemToBeCreatedOrUpdated.getGrouping());
        contentValues.put("mustAutomaticStart", itemToBeCreatedOrUpdated.isMustAutomaticStart());
    }

    /**
     * Renames a task row's primary key from idToBeReplaced to newId and sets usingInternalId to
     * false in one update, matching the row by its old id. The returned DataResult is whatever the
     * base update reports; rows in other tables that refer to the old id are not changed by this
     * method.
     */
    public DataResult<Task> replaceIdWithCentralId(long idToBeReplaced, long newId) {
        Criteria criteria = new Criteria("id", Long.valueOf(idToBeReplaced));
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", newId);
        contentValues.put("usingInternalId", false);

        return update(contentValues, criteria);
    }

    /**
     * Lists tasks linked through TASKACTIVITYTASKRELATIONSHIP to activity tasks of the given
     * activity type, at most numberOfTasksRequested rows. Relationships already executed on an
     * activity task of executionType 2 are left out. DISTINCT collapses the repeated rows a task
     * gets when linked to several matching activity tasks, and the left joins keep tasks with no
     * matching task type or location, enableChat then falling back to 0.
     */
    public DataResult<Task> retrieveTasksFilteredByActivityType(long activityTypeId, int orderingWay, int numberOfTasksRequested, String orderByTypeAscOrDscFromRetrieveTasks) {
        String getWhatsAppSQLStatement =  getWhatAppSQLStatement();
        String  innerJoinActivityTaskAndExecutedActivityTaskOnActivity = "WHERE ACTIVITYTASK.activityTypeId =  " + activityTypeId + " ";
        // The optional WhatsApp column sits between TASK.* and FROM because getWhatAppSQLStatement
        // begins with a comma; the radius filter is asked for with a leading AND since a WHERE
        // already precedes it.
        String sql = "SELECT DISTINCT coalesce(TT.enableChat, 0) as enableChat, LOCATION.geoCoordinate as geoCoordinateFromLocation, TASK.* " + getWhatsAppSQLStatement + "FROM ACTIVITYTASK JOIN TASKACTIVITYTASKRELATIONSHIP ON ACTIVITYTASK.id = TASKACTIVITYTASKRELATIONSHIP.activityTaskId JOIN TASK ON TASK.id = TASKACTIVITYTASKRELATIONSHIP.taskId left join TASKTYPE TT on TASK.taskTypeId = TT.centralId left join LOCATION on TASK.locationId = LOCATION.centralId " + innerJoinActivityTaskAndExecutedActivityTaskOnActivity + "AND NOT (TASKACTIVITYTASKRELATIONSHIP.executed == 1 AND ACTIVITYTASK.executionType == 2) " + addFilterByRadiusWhenConfigurated(true) + getSQLOrderByTasks(orderingWay, orderByTypeAscOrDscFromRetrieveTasks);

        return doQueryBySQL(sql, null, numberOfTasksRequested, true);
    }

    /**
     * Builds the ORDER BY clause for an ordering code: 1 location description, 2 location address,
     * 3 observation, 4 date then priority, 5 priority then date, with the direction text after
     * every column. Code 4 with "DESC" gives "ORDER BY task.dateAndTime DESC, task.priority DESC".
     * Any other code yields an empty string, so the query stays unordered.
     */
    private String getSQLOrderByTasks(int orderingWay, String orderByTypeAscOrDscFromRetrieveTasks) {
        StringBuilder sqlOrderByTasks = new StringBuilder("");
        switch (orderingWay) {
            case 1:
                sqlOrderByTasks.append("ORDER BY task.locationDescription ");
                // COLLATE LOCALIZED is Android's locale-aware SQLite collation, so these text
                // columns sort by the device language rather than by raw byte order.
                sqlOrderByTasks.append(" COLLATE LOCALIZED ");
                sqlOrderByTasks.append(orderByTypeAscOrDscFromRetrieveTasks);
                break;
            case 2:
                sqlOrderByTasks.append("ORDER BY task.locationAddress ");
                sqlOrderByTasks.append(" COLLATE LOCALIZED ");
                sqlOrderByTasks.append(orderByTypeAscOrDscFromRetrieveTasks);
                break;
            case 3:
                sqlOrderByTasks.append("ORDER BY task.observation ");
                sqlOrderByTasks.append(" COLLATE LOCALIZED ");
                sqlOrderByTasks.append(orderByTypeAscOrDscFromRetrieveTasks);
                break;
            case 4:
                sqlOrderByTasks.append("ORDER BY task.dateAndTime ");
                sqlOrderByTasks.append(orderByTypeAscOrDscFromRetrieveTasks).append(", task.priority ");
                sqlOrderByTasks.append(orderByTypeAscOrDscFromRetrieveTasks);
                break;
            case 5:
                sqlOrderByTasks.append("ORDER BY task.priority ");
                sqlOrderByTasks.append(orderByTypeAscOrDscFromRetrieveTasks).append(", task.dateAndTime ");
                sqlOrderByTasks.append(orderByTypeAscOrDscFromRetrieveTasks);
                break;
        }

        return sqlOrderByTasks.toString();
    }


    /**
     * Free-text search over tasks, limited to numberOfTasksRequested rows. The query takes one of
     * four shapes, chosen by whether any WhatsApp template activity task exists and whether an
     * activity type is given. Three shapes leave the text open at WHERE, AND or a parenthesis and
     * are finished by the shared tail below; the WhatsApp shape with an activity type builds and
     * runs its whole query at once. searchTaskAndLocationFields decides which columns and custom
     * fields are matched.
     */
    public DataResult<Task> searchTasks(String taskRequest, List<SearchTaskAndLocationField> searchTaskAndLocationFields, ActivityType activityType, int numberOfTasksRequested, int orderingWay, String orderByTypeAscOrDscFromRetrieveTasks) {
        // Doubling single quotes lets the text sit inside the quoted LIKE literals, and
        // lowercasing matches the lower(CFV.externalValue) test used for custom fields; for
        // example O'Neil becomes o''neil.
        String taskRequestToSaveOntoDB = taskRequest.replace("'", "''").toLowerCase();
        StringBuilder sql = new StringBuilder("");
        // One service call decides the query shape, and the same boolean later decides whether the
        // closing parenthesis is appended, so both steps rely on this single value.
        boolean thereIsWhatsAppTemplateActivityTask = new ActivityTaskService(getContext()).thereIsWhatsAppTemplateActivityTask();

        if (thereIsWhatsAppTemplateActivityTask) {

            // Without an activity type, only tasks with at least one linked activity task survive
            // the where clause. The subselect groups relationships per task, and max() over the IN
            // test gives 1 when any of its activity tasks has a WhatsApp template type, else 0;
            // the comma after the left join makes it a cross join filtered by task id.
            if (activityType == null) {
                sql.append("SELECT whatsAppSelect.hasWhatsAppActivityTask, ");
                sql.append("coalesce(TT.enableChat, 0) as enableChat").append(", LOCATION.geoCoordinate as geoCoordinateFromLocation, ").append("TASK.* FROM TASK ");
                sql.append("left join LOCATION on TASK.locationId = LOCATION.centralId ");
                sql.append("left join TASKTYPE TT on task.taskTypeId = TT.centralId, (");
                sql.append("select TATR.taskId, max(activityTaskTemplateType in ('").append(ActivityTaskStructuralFunctionType.SEND_WHATSAPP.getType()).append("', '").append(ActivityTaskStructuralFunctionType.SEND_WHATSAPP_BUSINESS.getType()).append("')) as hasWhatsAppActivityTask ");
                sql.append("from ACTIVITYTASK AT, TaskActivityTaskRelationship TATR ");
                sql.append("where AT.id = TATR.activityTaskId ");
                sql.append("group by TATR.taskId ");
                sql.append(") whatsAppSelect ");
                sql.append("where TASK.id = whatsAppSelect.taskId AND ");
                // This parenthesis stays open; the thereIsWhatsAppTemplateActivityTask check after
                // the search clause closes it.
                sql.append("(");
            } else {
                // With an activity type, the subselect covers only relationships of that type not
                // executed with executionType 2, and the where clause keeps only tasks found
                // there; DISTINCT collapses duplicate rows from the joins.
                sql.append("SELECT DISTINCT whatsAppSelect.hasWhatsAppActivityTask, ").append("coalesce(TT.enableChat, 0) as enableChat").append(", LOCATION.geoCoordinate as geoCoordinateFromLocation, ").append("Task.* ");
                sql.append("FROM task AS Task, ");
                sql.append("(select TATR.taskId, max(activityTaskTemplateType in ('").append(ActivityTaskStructuralFunctionType.SEND_WHATSAPP.getType()).append("', '").append(ActivityTaskStructuralFunctionType.SEND_WHATSAPP_BUSINESS.getType()).append("')) as hasWhatsAppActivityTask ");
                sql.append("from ACTIVITYTASK AT, TaskActivityTaskRelationship TATR ");
                sql.append("where AT.id = TATR.activityTaskId ");
                sql.append("AND AT.activityTypeId = ").append(activityType.getId()).append(" AND NOT (TATR.executed == 1 AND AT.executionType == 2) ");
                sql.append("group by TATR.taskId) whatsAppSelect ");
                sql.append("left join LOCATION on TASK.locationId = LOCATION.centralId ");
                sql.append("left join TASKTYPE TT on Task.taskTypeId = TT.centralId ");
                sql.append("WHERE Task.id == whatsAppSelect.taskId ").append(addFilterByRadiusWhenConfigurated(true)).append(" AND ");
                sql.append("(").append(getSearchTasksSQLStatement(taskRequestToSaveOntoDB, searchTaskAndLocationFields)).append(") ");

                // This shape orders by task description only, ignoring orderingWay and the
                // direction text, and returns early, so the shared tail below is skipped.
                sql.append("ORDER BY Task.description");

                return doQueryBySQL(sql.toString(), null, numberOfTasksRequested, true);
            }
        } else {
            if (activityType == null) {
                // Without WhatsApp templates or an activity type the query covers all tasks and
                // ends at WHERE, ready for the filter and the search clause.
                sql.append("SELECT coalesce(TT.enableChat, 0) as enableChat, LOCATION.geoCoordinate as geoCoordinateFromLocation, TASK.* FROM task Task ");
                sql.append("left join LOCATION on TASK.locationId = LOCATION.centralId ");
                sql.append("left join TASKTYPE TT on Task.taskTypeId = TT.centralId ");
                sql.append("WHERE ");
            } else {
                // The activity-type head ends in "AND ", so the tail adds its condition straight
                // after.
                sql.append(getSQLSearchTasksFilteredByActivityType(activityType.getId()));
            }
        }

        // The text so far ends in WHERE, in an open parenthesis or in AND, so the filter goes in
        // without a leading AND.
        String tasksFilteredByRadius = addFilterByRadiusWhenConfigurated(false);

        // When the radius filter is active, the search clause is wrapped in parentheses after it
        // so its ORs stay inside the AND: for example "task.taskRoutingByRadius = 1 AND (
        // description LIKE '%x%' OR ... ) ".
        if(!tasksFilteredByRadius.isEmpty()) {
            sql.append(tasksFilteredByRadius);
            sql.append(" AND ( ");
        }

        sql.append(getSearchTasksSQLStatement(taskRequestToSaveOntoDB, searchTaskAndLocationFields));
        if(!tasksFilteredByRadius.isEmpty()) {
            sql.append(" ) ");
        }

        // Closes the parenthesis opened in the WhatsApp branch without an activity type.
        if(thereIsWhatsAppTemplateActivityTask)
            sql.append(") ");


        // The ordering clause comes last; codes outside 1 to 5 add nothing.
        sql.append(getSQLOrderByTasks(orderingWay, orderByTypeAscOrDscFromRetrieveTasks));

        return doQueryBySQL(sql.toString(), null, numberOfTasksRequested, true);

    }

    /**
     * Returns the head of a search query restricted, through an IN subquery over the relationship
     * table, to tasks linked to at least one activity task of the given activity type. The text
     * ends with "AND " and carries no ORDER BY, so the caller must append a condition and may
     * append ordering.
     */
    private String getSQLSearchTasksFilteredByActivityType(long activityTypeId) {
        StringBuilder activitiesTypeWithoutDate = new StringBuilder();
        activitiesTypeWithoutDate.append("SELECT coalesce(TT.enableChat, 0) as enableChat, LOCATION.geoCoordinate as geoCoordinateFromLocation, ").append("Task.* FROM task AS Task");
        activitiesTypeWithoutDate.append(" left join LOCATION on TASK.locationId = LOCATION.centralId");
        activitiesTypeWithoutDate.append(" left join TASKTYPE TT on Task.taskTypeId = TT.centralId");
        activitiesTypeWithoutDate.append(" WHERE Task.id in ");
        activitiesTypeWithoutDate.append("(select TaskActivityTaskRelationship.taskId");
        activitiesTypeWithoutDate.append(" from taskActivityTaskRelationship AS TaskActivityTaskRelationship, activityTask AS ActivityTask");
        activitiesTypeWithoutDate.append(" WHERE TaskActivityTaskRelationship.activityTaskId == ActivityTask.id");
        activitiesTypeWithoutDate.append(" AND ActivityTask.activityTypeId = ").append(activityTypeId);
        activitiesTypeWithoutDate.append(") AND ");

        return activitiesTypeWithoutDate.toString();
    }

    /**
     * Builds the OR-joined match condition for the search text. Each static field adds "<fieldId>
     * LIKE '%text%' OR ", using the field id as the column name as given. When custom fields
     * produce an exists clause, it follows the trailing OR; otherwise the last four characters,
     * that trailing " OR ", are cut. The list must hold at least one static or custom field: with
     * neither, the builder is empty and the substring call throws StringIndexOutOfBoundsException.
     */
    private String getSearchTasksSQLStatement(String taskRequestToSaveOntoDB, List<SearchTaskAndLocationField> searchTaskAndLocationFields) {
        StringBuilder sqlStatementToSearchTasks = new StringBuilder("");
        for (SearchTaskAndLocationField searchTaskAndLocationField : searchTaskAndLocationFields) {
            if (searchTaskAndLocationField.isStaticField()) {
                String field = searchTaskAndLocationField.getFieldId();

                sqlStatementToSearchTasks.append(field).append(" LIKE '%").append(taskRequestToSaveOntoDB).append("%' OR ");
            }
        }

        String customFieldsSqlStatement = getSearchTasksSQLStatementFromTaskAndLocationCustomFields(taskRequestToSaveOntoDB, searchTaskAndLocationFields);
        if(customFieldsSqlStatement.length() > 0) {
            sqlStatementToSearchTasks.append(customFieldsSqlStatement);
        } else {
            // drops the trailing " OR "
            sqlStatementToSearchTasks = new StringBuilder(sqlStatementToSearchTasks.toString().substring(0, sqlStatementToSearchTasks.toString().length() - 4));
        }

        return sqlStatementToSearchTasks.toString();
    }

    /**
     * Collects the ids of custom fields that come from the task and from its location into two
     * comma-terminated lists, then builds one exists subquery over customFieldValue whose
     * lowercased externalValue contains the text. A field flagged with both origins lands in both
     * lists. With task fields 5 and 6 and location field 9 the result reads "exists(select 1 from
     * customFieldValue CFV where ((CFV.entityId = Task.id and CFV.customFieldId in (5,6)) or
     * (CFV.entityId = Task.locationId and CFV.customFieldId in (9)) ) and lower(CFV.externalValue)
     * LIKE '%text%') ". With no custom fields it returns "".
     */
    private String getSearchTasksSQLStatementFromTaskAndLocationCustomFields(String taskRequestToSaveOntoDB, List<SearchTaskAndLocationField> searchTaskAndLocationFields) {
        StringBuilder sqlStatementToSearchTasks = new StringBuilder("");
        String taskCustomFieldsIdAsString = "";
        String locationCustomFieldsIdAsString= "";
        for (SearchTaskAndLocationField searchTaskAndLocationField : searchTaskAndLocationFields) {
            if (searchTaskAndLocationField.isCustomField()) {
                if (searchTaskAndLocationField.isCustomFieldWithOriginFromTask()) {
                    taskCustomFieldsIdAsString += searchTaskAndLocationField.getFieldId() + ",";
                }

                if (searchTaskAndLocationField.isCustomFieldWithOriginFromLocation()) {
                    locationCustomFieldsIdAsString += searchTaskAndLocationField.getFieldId() + ",";
                }
            }
        }

        if (taskCustomFieldsIdAsString.length() > 0 || locationCustomFieldsIdAsString.length() > 0) {
            sqlStatementToSearchTasks.append("exists(select 1 from ").append("customFieldValue").append(" CFV where (");

            if(taskCustomFieldsIdAsString.length() > 0) {
                sqlStatementToSearchTasks.append("(CFV.entityId = Task.id and CFV.");
                sqlStatementToSearchTasks.append("customFieldId");
                // The substring drops the trailing comma from the id list, turning "5,6," into
                // "5,6".
                sqlStatementToSearchTasks.append(" in "+"(").append(taskCustomFieldsIdAsString.substring(0, taskCustomFieldsIdAsString.length() - 1)).append("))");
                sqlStatementToSearchTasks.append(" ");

                // The or between the branches is written only when location fields exist too.
                if(locationCustomFieldsIdAsString.length() > 0)
                    sqlStatementToSearchTasks.append("or ");
            }

            if(locationCustomFieldsIdAsString.length() > 0) {
                sqlStatementToSearchTasks.append("(CFV.entityId = Task.locationId and CFV.");
                sqlStatementToSearchTasks.append("customFieldId");
                sqlStatementToSearchTasks.append(" in "+"(").append(locationCustomFieldsIdAsString.substring(0, locationCustomFieldsIdAsString.length() - 1)).append(")) ");
            }


            sqlStatementToSearchTasks.append(")").append(" "+"and lower(CFV.externalValue) LIKE '%").append(taskRequestToSaveOntoDB).append("%') ");

        }

        return sqlStatementToSearchTasks.toString();
    }

    /**
     * Lists tasks linked to activity tasks whose activityTypeId is 0, limited to
     * numberOfTasksRequested rows and ordered by getSQLOrderByTasks. Unlike the activity-type
     * variant, this query applies no radius filter and does not leave out executed relationships.
     */
    public DataResult<Task> retrieveTasksWithoutActivityType(int orderingWay, int numberOfTasksRequested, String orderByTypeAscOrDscFromRetrieveTasks) {
        String getWhatsAppSQLStatement = getWhatAppSQLStatement();
        String sql = "SELECT DISTINCT coalesce(TT.enableChat, 0) as enableChat, LOCATION.geoCoordinate as geoCoordinateFromLocation, TASK.* " + getWhatsAppSQLStatement + "FROM ACTIVITYTASK JOIN TASKACTIVITYTASKRELATIONSHIP ON ACTIVITYTASK.id = TASKACTIVITYTASKRELATIONSHIP.activityTaskId JOIN TASK ON TASK.id = TASKACTIVITYTASKRELATIONSHIP.taskId LEFT JOIN LOCATION on TASK.locationId = LOCATION.centralId LEFT JOIN TASKTYPE TT on TASK.taskTypeId = TT.centralId WHERE ACTIVITYTASK.activityTypeId = 0 " + getSQLOrderByTasks(orderingWay, orderByTypeAscOrDscFromRetrieveTasks);
        return doQueryBySQL(sql, null, numberOfTasksRequested, true);
    }

    /**
     * Returns stored tasks whose id is not in the list the sync sent, skipping rows with id 0 or
     * below, so the result holds only positive-id tasks the sync did not mention.
     */
    public DataResult<Task> retrieveTasksNotInListSentBySyncButKeepDuplicatedTasks(List<Long> idsTasksSentBySync) {
        return retrieve(new Criteria("id", "NOT IN", idsTasksSentBySync).and("id", ">", Integer.valueOf(0)));
    }

    /**
     * Finds the other tasks that share the given grouping value and are linked to the given
     * activity task, leaving out taskId itself. Single quotes in groupingId are doubled so it fits
     * the quoted literal. A null groupingId is appended by StringBuilder as the text null, so the
     * filter then compares with the string 'null' rather than testing for SQL NULL.
     */
    public DataResult<Task> retrieveTasksWithSameGrouping(long taskId, String groupingId, long activityTaskId) {
        String escapedGroupingId = groupingId == null ? null : groupingId.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("select TASK.* from TASK ");
        sb.append("inner join TASKACTIVITYTASKRELATIONSHIP ON Task.id = TASKACTIVITYTASKRELATIONSHIP.taskId ");
        sb.append("and TASKACTIVITYTASKRELATIONSHIP.activityTaskId = ").append(activityTaskId).append(" ");
        sb.append("where Task.grouping = '").append(escapedGroupingId).append("' ");
        sb.append("and Task.id <> ").append(taskId);

        return doQueryBySQL(sb.toString());
    }

    /**
     * Lists tasks with unfinished links to the given activity tasks that have a value for the
     * given custom field and whose location has a non-empty geoCoordinate, ordered by priority.
     * The CustomFieldValue row is matched through the location or the task as
     * joinTasksAndCustomFieldValueOnLocation chooses. DISTINCT removes duplicates from a task
     * linked to several of the activity tasks; the left join on TASKTYPE supplies enableChat,
     * defaulting to 0.
     */
    public DataResult<Task> retrieveTasksThatExecuteBasedOnExecutionRadius(CustomField customField, List<ActivityTask> activityTasks, boolean joinTasksAndCustomFieldValueOnLocation) {
        String  innerJoinActivityTaskAndExecutedActivityTaskOnActivity = "select distinct coalesce(TT.enableChat, 0) as enableChat, Task.* from Task inner join ";
        innerJoinActivityTaskAndExecutedActivityTaskOnActivity += "TaskActivityTaskRelationship, CustomFieldValue, Location";
        innerJoinActivityTaskAndExecutedActivityTaskOnActivity += " on ";
        innerJoinActivityTaskAndExecutedActivityTaskOnActivity += "Task.id = TaskActivityTaskRelationship.taskId";
        innerJoinActivityTaskAndExecutedActivityTaskOnActivity += " and "+ getJoinConditionByTaskOrLocation(joinTasksAndCustomFieldValueOnLocation);
        innerJoinActivityTaskAndExecutedActivityTaskOnActivity += " and Task.locationId = Location.centralId";
        innerJoinActivityTaskAndExecutedActivityTaskOnActivity += " left join TASKTYPE TT on TASK.taskTypeId = TT.centralId ";
        // An empty activityTasks list gives "in ()", which SQLite accepts and which matches no
        // relationship, so the result is then empty.
        innerJoinActivityTaskAndExecutedActivityTaskOnActivity += " where TaskActivityTaskRelationship.activityTaskId in (" + createInStatementWithActivitiesIds(activityTasks) + ") and CustomFieldValue.customFieldId = " + customField.getCentralId() + " and TaskActivityTaskRelationship.finalized = 0 and Location.geoCoordinate <> '' ";
        innerJoinActivityTaskAndExecutedActivityTaskOnActivity += "order by Task.priority";


        return doQueryBySQL(innerJoinActivityTaskAndExecutedActivityTaskOnActivity);
    }

    /**
     * Lists tasks, up to numberOfTasksRequested, without grouping by activity type, sorted by the
     * grouping key from addOrderByGroupingField, then ordination, then the column chosen by
     * orderingWay. When any WhatsApp template activity task exists, hasWhatsAppActivityTask is
     * added through a per-task subselect joined on task id, so only tasks with at least one linked
     * activity task come back in that case.
     */
    public DataResult<Task> retrieveAllTasksWithoutGroupedByActivityType(int orderingWay, int numberOfTasksRequested, String orderByAscOrDesc) {
        StringBuilder sql = new StringBuilder();
        boolean thereIsWhatsAppTemplateActivityTask = new ActivityTaskService(getContext()).thereIsWhatsAppTemplateActivityTask();

        if(thereIsWhatsAppTemplateActivityTask) {
            sql.append("SELECT whatsAppSelect.hasWhatsAppActivityTask, ");
            sql.append("coalesce(TT.enableChat, 0) as enableChat").append(", ").append("LOCATION.geoCoordinate as geoCoordinateFromLocation, ").append("TASK.*").append(" ");
            sql.append("FROM TASK left join TASKTYPE TT on task.taskTypeId = TT.centralId");
            sql.append(" left join LOCATION on task.locationId = LOCATION.centralId");
            sql.append(", (select TATR.taskId, max(activityTaskTemplateType in ").append("('"+ActivityTaskStructuralFunctionType.SEND_WHATSAPP.getType()+"', '"+ActivityTaskStructuralFunctionType.SEND_WHATSAPP_BUSINESS.getType()+"')) as hasWhatsAppActivityTask ");
            sql.append("from ACTIVITYTASK AT, ");
            sql.append("TaskActivityTaskRelationship TATR ");
            sql.append("where AT.id = TATR.activityTaskId ");
            sql.append("group by TATR.taskId ");
            sql.append(") whatsAppSelect ");
            sql.append("where task.id = whatsAppSelect.taskId ");

            // The manager is checked here as well because the " AND " connector must not be
            // written when the filter fragment would be empty.
            if (WebRouterManager.getInstance().isFilterTaskRoutingByRadiusOrCurrentDate()) {
                sql.append(" AND ");
                sql.append(addFilterByRadiusWhenConfigurated(false));
            }

        } else {
            sql.append("SELECT ");
            sql.append("coalesce(TT.enableChat, 0) as enableChat").append(", ").append("LOCATION.geoCoordinate as geoCoordinateFromLocation, ").append("TASK.*").append(" ");
            sql.append("FROM TASK left join TASKTYPE TT on task.taskTypeId = TT.centralId");
            sql.append(" left join LOCATION on task.locationId = LOCATION.centralId").append(" ");

            // Same reason: WHERE is written only when a filter condition will follow it.
            if (WebRouterManager.getInstance().isFilterTaskRoutingByRadiusOrCurrentDate()) {
                sql.append("WHERE ");
                sql.append(addFilterByRadiusWhenConfigurated(false));
            }

        }

        sql.append(" ORDER BY ");
        // The grouping key has no direction and so sorts ascending, while the direction text
        // applies to ordination and every secondary column; orderingWay 5 with "ASC" ends in
        // ",task.ordination  ASC, task.priority ASC, task.dateAndTime ASC ".
        sql.append(addOrderByGroupingField()).append(",task.ordination  ").append(orderByAscOrDesc);
        // Codes outside 1 to 5 add no secondary column, leaving the grouping key and ordination as
        // the only sort keys.
        switch (orderingWay) {
            case 1:
                sql.append(", task.locationDescription ");
                sql.append(" COLLATE LOCALIZED ");
                sql.append(orderByAscOrDesc).append(" ");
                break;
            case 2:
                sql.append(", task.locationAddress ");
                sql.append(" COLLATE LOCALIZED ");
                sql.append(orderByAscOrDesc).append(" ");
                break;
            case 3:
                sql.append(", task.observation ");
                sql.append(" COLLATE LOCALIZED ");
                sql.append(orderByAscOrDesc).append(" ");
                break;
            case 4:
                sql.append(", task.dateAndTime ");
                sql.append(orderByAscOrDesc).append(", task.priority ");
                sql.append(orderByAscOrDesc).append(" ");
                break;
            case 5:
                sql.append(", task.priority ");
                sql.append(orderByAscOrDesc).append(", task.dateAndTime ");
                sql.append(orderByAscOrDesc).append(" ");
                break;
        }

        return doQueryBySQL(sql.toString(),null, numberOfTasksRequested, true);
    }

    // Orders dd/MM/yyyy grouping values as dates and numeric ones zero-padded
    public String addOrderByGroupingField() {
        StringBuilder sql = new StringBuilder();
        sql.append("CASE ");
        // In LIKE each underscore matches any single character, so this test checks only a length
        // of ten and the two slash positions.
        sql.append("WHEN task.groupingField like '__/__/____' ");
        // substr is 1-based: positions 7 to 10 give the year, 4 to 5 the month and 1 to 2 the day,
        // so 'DD/MM/YYYY' becomes 'YYYY-MM-DD', which sorts chronologically as text.
        sql.append("THEN (substr(task.groupingField, 7, 4) || '-' || substr(task.groupingField, 4, 2) || '-' || substr(task.groupingField, 1, 2)) ");
        // A value counts as numeric when its first and last characters are both digits; characters
        // in between are not checked.
        sql.append("WHEN (substr(task.groupingField, 1, 1) ").append("BETWEEN '0' and '9') AND (substr(task.groupingField, -1, 1) ").append("BETWEEN '0' and '9') ");
        // Prefixing ten zeros and keeping the last ten characters pads to width ten, so '42'
        // becomes '0000000042' and sorts before '100' as '0000000100'; values longer than ten
        // characters keep only their last ten.
        sql.append("THEN (substr('0000000000' || task.groupingField, -10, 10)) ");
        sql.append("ELSE task.groupingField ");
        sql.append("END ");
        return sql.toString();
    }

    /**
     * Reports 100 as this DAO's default limit to the base class.
     */
    @Override
    protected int getDefaultLimit() {
        return 100;
    }

    /**
     * Counts tasks at one location with the base count helper; getTasksForLocation returns the
     * same rows.
     */
    public int getTasksCountForLocation(long locationId) {
        return getRecordsCount(new Criteria("locationId", Long.valueOf(locationId)));
    }

    public DataResult<Task> getTasksForLocation(long locationId) {
        return retrieve(new Criteria("locationId", Long.valueOf(locationId)));
    }

    /**
     * Sets the unread-chat flag on every task row carrying this token; several rows sharing a
     * token are all updated, and an unknown token changes nothing.
     */
    public void setTaskNotReadChatMessageStatus(String taskToken, boolean hasChatMessageNotRead) {
        Criteria criteria = new Criteria("taskToken", taskToken);
        ContentValues contentValues = new ContentValues();
        contentValues.put("hasChatMessageNotRead", hasChatMessageNotRead);
        update(contentValues, criteria);
    }

    /**
     * Lists tasks flagged for automatic start by ordination; the direction text is appended
     * verbatim, so it must be ASC, DESC or empty for the SQL to stay valid.
     */
    public DataResult<Task> retrieveTasksWithAutomaticExecution(String orderByTypeAscOrDscFromRetrieveTasks) {
        String sql = "select * from Task where mustAutomaticStart = 1 order by ordination " + orderByTypeAscOrDscFromRetrieveTasks;
        return doQueryBySQL(sql);
    }

    /**
     * Clears the automatic-start flag of one task, so retrieveTasksWithAutomaticExecution stops
     * returning it.
     */
    public void turnOffTaskAutomaticStart(long taskId) {
        Criteria criteria = new Criteria("id", Long.valueOf(taskId));
        ContentValues contentValues = new ContentValues();
        contentValues.put("mustAutomaticStart", Boolean.FALSE);
        update(contentValues, criteria);
    }

    /**
     * Updates only startDateAndTime and hasBeginExecutionHistorical of the row with the task's id,
     * leaving every other stored column as it was.
     */
    public DataResult<Task> updateStartDateAndTimeAndHasExecutionHistoricalFlag(Task task) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("startDateAndTime", task.getStartDateAndTime());
        contentValues.put("hasBeginExecutionHistorical", task.hasBeginExecutionHistorical());
        return update(contentValues, getDefaultCriteriaToCompare(task));
    }

    /**
     * Reports whether any other task, across all tasks, has a smaller priority value than the
     * given one; equal values do not count.
     */
    public boolean thereAreTasksMostPriorityThanSelectedTask(long taskId, int priority) {
        StringBuilder sql = new StringBuilder();
        sql.append("select count(1) from TASK ");
        sql.append("where TASK.id <> ").append(taskId);
        sql.append(" and task.priority < ").append(priority);
        int recordCount = getRecordsCountBySQL(sql.toString());
        return recordCount > 0;
    }

    /**
     * Same test restricted to tasks linked to activity tasks of the given activity type. It
     * selects distinct task rows rather than a count and reads the cursor's row count; the finally
     * block closes the cursor even if getCount throws.
     */
    public boolean thereAreTasksMostPriorityThanSelectedTaskByActivityType(long taskId, int priority, long activityTypeId) {
        StringBuilder sql;
        sql = new StringBuilder();
        sql.append("select distinct TASK.* ");
        sql.append("from ACTIVITYTASK join TASKACTIVITYTASKRELATIONSHIP on ACTIVITYTASK.id = TASKACTIVITYTASKRELATIONSHIP.activityTaskId ");
        sql.append("join TASK on TASK.id = TASKACTIVITYTASKRELATIONSHIP.taskId ");
        sql.append("where ACTIVITYTASK.activityTypeId = ").append(activityTypeId);
        sql.append(" and TASK.priority < ").append(priority);
        sql.append(" and TASK.id <> ").append(taskId);

        Cursor cursor = getCursorFromSQL(sql.toString());
        try {
            int recordCountFromCursor = cursor.getCount();
            return recordCountFromCursor > 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Turns the tasks the web router may plan into WebRouterSchedule objects, one per result row,
     * keeping only tasks whose location row exists. When tasks are grouped by activity type, a
     * task qualifies if linked to an activity task of the given type or, with no type given, of
     * any type marked tasksCanBeScripted. Otherwise getWebRouterSchedulesSqlStatement applies,
     * which checks the task type instead.
     */
    public List<WebRouterSchedule> getWebRouterSchedules(SystemParameters systemParameters, ActivityType activityType) {
        List<WebRouterSchedule> webRouterSchedules = new ArrayList<WebRouterSchedule>();
        StringBuilder sql = new StringBuilder();
        if (systemParameters.isGroupsTasksByActivityType()){
            sql.append("select Task.id, Location.centralId, Location.description, Task.locationAddress, Location.geocoordinate, Task.dateAndTime, Task.expectedEndingDateAndTime, Task.observation ");
            sql.append("from Task, Location ");
            sql.append("where Task.locationId = Location.centralId ");
            sql.append("and exists ");
            sql.append("(select 1 from ActivityTask, TaskActivityTaskRelationship, ActivityType ");
            sql.append("where TaskActivityTaskRelationship.taskId = Task.id ");
            sql.append("and TaskActivityTaskRelationship.activityTaskId = ActivityTask.id ");

            if (activityType == null) {

                sql.append("and ActivityTask.activityTypeId = ActivityType.id ");
                sql.append("and ActivityType.tasksCanBeScripted = 1) ");
            } else {
                sql.append("and ActivityTask.activityTypeId = ").append(activityType.getId());
                sql.append(") ");
            }

        } else {
            sql.append(getWebRouterSchedulesSqlStatement(false));
        }

        sql.append("order by ");
        // The ordering code from the system parameters picks the sort columns, each followed by
        // the direction from getOrderByTypeAscOrDscFromRetrieveTasks.
        switch (systemParameters.getOrdinationWayTask()) {
            case 1:
                sql.append("Task.locationDescription ").append(getOrderByTypeAscOrDscFromRetrieveTasks(systemParameters)).append(", ").append("Task.locationDescription ").append(getOrderByTypeAscOrDscFromRetrieveTasks(systemParameters));
                break;
            case 2:
                sql.append("Task.locationAddress ").append(getOrderByTypeAscOrDscFromRetrieveTasks(systemParameters));
                break;
            case 3:
                sql.append("Task.observation ").append(getOrderByTypeAscOrDscFromRetrieveTasks(systemParameters));
                break;
            case 4:
                sql.append("Task.dateAndTime ").append(getOrderByTypeAscOrDscFromRetrieveTasks(systemParameters)).append(", ");
                sql.append("Task.priority ").append(getOrderByTypeAscOrDscFromRetrieveTasks(systemParameters));
                break;
            case 5:
                sql.append("Task.priority ").append(getOrderByTypeAscOrDscFromRetrieveTasks(systemParameters)).append(", ");
                sql.append("Task.dateAndTime ").append(getOrderByTypeAscOrDscFromRetrieveTasks(systemParameters));
                break;
        }

        Cursor cursor = getCursorFromSQL(sql.toString());
        try {
            // An empty result leaves the list empty; the formatter, counter and feature toggle are
            // set up only when at least one row exists.
            if (cursor.moveToFirst()){
                DateFormatter dateFormatter = new DateFormatter();
                int sequence = 0;
                // The feature toggle is loaded once per call and reused for every row.
                FeatureToggle featureToggle = new FeatureToggleService(getContext()).getFeatureToggle();

                do {
                    WebRouterSchedule webRouterSchedule = new WebRouterSchedule();
                    // The service local must be attached before the getServicelocal calls below
                    // fill it.
                    webRouterSchedule.setServicelocal(new WebRouterServiceLocal());

                    webRouterSchedule.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    // Schedule priority is the 1-based position in the sorted result, not the
                    // task's stored priority: the first row gets 1, the second 2.
                    webRouterSchedule.setPriority(++sequence);
                    String startDateAndTime = cursor.getString(cursor.getColumnIndexOrThrow("dateAndTime"));
                    // Null or empty date text becomes ""; otherwise the internal format is
                    // rewritten as the database date and database time joined by a space.
                    if (TextUtils.isEmpty(startDateAndTime))
                        webRouterSchedule.setStartDateAndTime("");
                    else
                        webRouterSchedule.setStartDateAndTime(dateFormatter.convertStringInternalFormatToStringDateDBFormat(startDateAndTime) + " " + dateFormatter.convertStringInternalFormatToStringTimeDBFormat(startDateAndTime));

                    String endDateAndTime = cursor.getString(cursor.getColumnIndexOrThrow("expectedEndingDateAndTime"));
                    if (TextUtils.isEmpty(endDateAndTime))
                        webRouterSchedule.setEndDateAndTime("");
                    else
                        webRouterSchedule.setEndDateAndTime(dateFormatter.convertStringInternalFormatToStringDateDBFormat(endDateAndTime) + " " + dateFormatter.convertStringInternalFormatToStringTimeDBFormat(endDateAndTime));

                    // The service local takes the location's central id, not the task id.
                    webRouterSchedule.getServicelocal().setId(cursor.getLong(cursor.getColumnIndexOrThrow("centralId")));
                    // With the observation feature on, the task observation becomes the
                    // description; with the priority-prefix feature also on, only the part after
                    // the last " - " is kept.
                    if(featureToggle.isEnableTaskObsAsDescriptionOnBatchExecutionList()) {
                        String title = cursor.getString(cursor.getColumnIndexOrThrow("observation"));
                        if (!TextUtils.isEmpty(title)) {
                            if (featureToggle.isEnableAddPriorityBeforeObservationOnTask()) {
                                if (title.contains(" - ")) {
                                    try {
                                        // lastIndexOf(" - ") + 2 points at the separator's
                                        // trailing space, so "3 - Visit" becomes " Visit". If the
                                        // substring call throws, the stack trace is printed and
                                        // the title stays as read.
                                        title = title.substring(title.lastIndexOf(" - ")+2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        webRouterSchedule.getServicelocal().setDescription(title);
                    }
                    else{
                        // Otherwise the location description selected by the query is used.
                        webRouterSchedule.getServicelocal().setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    }

                    webRouterSchedule.getServicelocal().setGeoposition(cursor.getString(cursor.getColumnIndexOrThrow("geoCoordinate")));
                    webRouterSchedule.getServicelocal().setAddress(cursor.getString(cursor.getColumnIndexOrThrow("locationAddress")));

                    webRouterSchedules.add(webRouterSchedule);

                } while (cursor.moveToNext());
            }

        } finally {
            // The cursor is closed in finally even when a column lookup throws partway through the
            // loop.
            closeCursor(cursor);
        }

        return webRouterSchedules;
    }

    /**
     * Counts the tasks the web router could plan in the ungrouped case, reusing the schedule
     * statement in its count form.
     */
    public int getScriptableTasksCount() {
        return getRecordsCountBySQL(getWebRouterSchedulesSqlStatement(true));
    }

    /**
     * Builds the schedule select that keeps tasks with a location whose task type allows scripting
     * or whose taskTypeId is 0. With isToRetrieveCountOfItems the select list is count(*);
     * otherwise it holds the columns getWebRouterSchedules reads. The left join keeps tasks
     * lacking a TaskType row, so the taskTypeId = 0 test can still admit them; the text has no
     * ORDER BY, leaving that to the caller.
     */
    private String getWebRouterSchedulesSqlStatement(boolean isToRetrieveCountOfItems) {
        StringBuilder sql = new StringBuilder();
        sql.append("select distinct ");

        if (isToRetrieveCountOfItems) {
            sql.append("count(*) ");
        } else {
            sql.append("Task.id, Location.centralId, Location.description, Task.locationAddress, Location.geocoordinate, Task.dateAndTime, Task.expectedEndingDateAndTime, Task.observation ");
        }
        sql.append("from Task left join TaskType ON Task.taskTypeId = TaskType.centralId, Location ");

        sql.append("where Task.locationId = Location.centralId and ");
        sql.append("(TaskType.tasksCanBeScripted = 1 or Task.taskTypeId = 0)");
        return sql.toString();
    }

    /**
     * Returns true when a task row with the given id exists.
     */
    public boolean isThereTaskWithId(long id) {
        String sql = "select count(*) from Task "+
                "where id = " + id + " "+
                "limit 1";
        int recordsCount = getRecordsCountBySQL(sql);
        return recordsCount > 0;
    }

    /**
     * Returns an extra select-list column, hasWhatsAppActivityTask: a correlated count of the
     * task's template activity tasks with a WhatsApp template type, leaving out relationships
     * executed with executionType 2. The text starts with ", " so it slots straight after TASK.*
     * and before FROM. When no WhatsApp template activity task exists it is empty and the column
     * is absent, which readFromCursor turns into a false flag.
     */
    private String getWhatAppSQLStatement() {
        StringBuilder sql = new StringBuilder("");
        ActivityTaskService activityTaskService = new ActivityTaskService(getContext());
        if (activityTaskService.thereIsWhatsAppTemplateActivityTask()) {
            sql.append(", ");
            sql.append("(select count(*) FROM ACTIVITYTASK ");
            sql.append("JOIN TASKACTIVITYTASKRELATIONSHIP ON ACTIVITYTASK.id = TASKACTIVITYTASKRELATIONSHIP.activityTaskId ");
            sql.append("WHERE TASKACTIVITYTASKRELATIONSHIP.taskId = TASK.id AND ACTIVITYTASK.activityTaskTemplate = 1 AND ACTIVITYTASK.activityTaskTemplateType in ('"+ActivityTaskStructuralFunctionType.SEND_WHATSAPP.getType()+"', '"+ActivityTaskStructuralFunctionType.SEND_WHATSAPP_BUSINESS.getType()+"')");
            sql.append("AND NOT (TASKACTIVITYTASKRELATIONSHIP.executed = 1 AND ACTIVITYTASK.executionType = 2) ");
            sql.append("LIMIT 1 ");
            sql.append(") ");
            sql.append("As hasWhatsAppActivityTask ");

        }

        return sql.toString();
    }

    /**
     * Returns true when at least one task is linked to an activity task of the given type; the
     * inner select stops after one match, so the outer count is 0 or 1 however many tasks match.
     */
    public boolean hasTasksOnActivityType(long activityTypeIdSelected) {
        StringBuilder sql = new StringBuilder("select count(1) ");
        sql.append("from(");
        sql.append("select 1 from ");
        sql.append("task AS Task");
        sql.append(", taskActivityTaskRelationship AS TaskActivityTaskRelationship");
        sql.append(", activityTask AS ActivityTask");
        sql.append(" where Task.id == TaskActivityTaskRelationship.taskId");
        sql.append(" and TaskActivityTaskRelationship.activityTaskId == ActivityTask.id");
        sql.append(" and ActivityTask.activityTypeId = ").append(activityTypeIdSelected);
        sql.append(" limit 1)");

        return getRecordsCountBySQL(sql.toString())>0;
    }
}
