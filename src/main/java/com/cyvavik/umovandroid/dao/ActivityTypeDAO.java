/*
 * Maps activity types between the ACTIVITYTYPE table and ActivityType objects, on top of the
 * generic DAO base. readFromCursor turns one row into an object and
 * setContentValuesToCreateOrUpdate does the reverse, so the two must name the same columns and
 * encode each value the same way. The remaining queries filter the same table by flags or by
 * structural function. One query goes further: it joins through activity tasks and their
 * relationship to tasks, so it can list the types used by a single task.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.type.ActivityTypeStructuralFunctionsType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;

public class ActivityTypeDAO extends DAO<ActivityType>{

    public ActivityTypeDAO(Context context) {
		super("ACTIVITYTYPE", context);
	}

    /**
     * Sorts by exhibitionOrder first and uses description only to break ties, so two types that
     * both have exhibitionOrder 1 come out in alphabetical order of description.
     */
    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"exhibitionOrder", "description"};
    }

    /**
     * Lists the activity types of every activity task linked to the given task, reached through
     * TASKACTIVITYTASKRELATIONSHIP rather than through a column on ACTIVITYTYPE.
     */
    public DataResult<ActivityType> retrieveAllActivityTypeFromTask(final String taskId) {
        final String joinWithJoinLanguage = "JOIN TASK ON TASK.id = TASKACTIVITYTASKRELATIONSHIP.taskId ";
        // taskId is placed into the SQL text exactly as given, with no quotes, so it has to be a
        // plain numeric id; for example "42" produces "WHERE TASK.id = 42 ".
        final String whereJoin = joinWithJoinLanguage + "WHERE TASK.id = " + taskId + " ";

        // The join chain is ACTIVITYTYPE to ACTIVITYTASK by activityTypeId, then to the
        // relationship table by activityTaskId, then to TASK. DISTINCT is needed because one type
        // can be reached through several activity tasks of the same task: if activity tasks 10 and
        // 11 both have type 5, type 5 would otherwise appear twice. The ORDER BY uses the same
        // columns as getOrderByCollumnNames, so change both together.
        final String querySQL = "SELECT DISTINCT ACTIVITYTYPE.* FROM ACTIVITYTYPE " +
                "JOIN ACTIVITYTASK ON ACTIVITYTYPE.id = ACTIVITYTASK.activityTypeId " +
                "JOIN TASKACTIVITYTASKRELATIONSHIP ON ACTIVITYTASK.id = TASKACTIVITYTASKRELATIONSHIP.activityTaskId " +
                whereJoin + "ORDER BY exhibitionOrder, description";

        // Only ACTIVITYTYPE.* is selected, so every column that readFromCursor asks for is present
        // in the result.
        return doQueryBySQL(querySQL);
    }

    /**
     * Flags are stored as 1 for true, so matching on 1 returns only the types whose
     * tasksCanBeScripted was saved as true.
     */
    public DataResult<ActivityType> retrieveAllActivityTypesHasRouting() {
        return this.retrieve(new Criteria("tasksCanBeScripted", 1));
    }

    /**
     * Keeps every type whose structuralFunction differs from the identifier of
     * MENU_LATERAL_STRUCTURAL_FUNCTION, using the not-equal operator "<>".
     */
    public DataResult<ActivityType> retrieveAllWithoutMenuLateralStructuralFunction() {
        return this.retrieve(
                new Criteria("structuralFunction",
                        "<>", ActivityTypeStructuralFunctionsType.MENU_LATERAL_STRUCTURAL_FUNCTION.getIdentifier())
        );
    }

    /**
     * Returns true as soon as at least one row has calculateTraveledDistance stored as 1, and
     * false when no row has it.
     */
    public boolean thereAreActivitiesTypesWithTraveledDistance() {
        Criteria criteria = new Criteria("calculateTraveledDistance", 1);
        return this.getRecordsCount(criteria) > 0;
    }

    /**
     * An ActivityType is identified by its id alone; no other column is compared.
     */
    @Override
    protected Criteria getDefaultCriteriaToCompare(ActivityType activityType) {
        return new Criteria("id", activityType.getId());
    }

    /**
     * Each boolean flag is true only when the stored integer is exactly 1, so any other value
     * reads as false. Enum-like columns go through parseByIdentifier. structuralFunction is read
     * as a string, while viewTypeTaskOnListOrGrid, viewTaskType and activityTaskViewType are read
     * as ints. getColumnIndexOrThrow throws if any named column is missing from the cursor.
     */
    @Override
    protected ActivityType readFromCursor(Cursor cursor) {
        ActivityType activityType = new ActivityType();

        activityType.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        activityType.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        activityType.setShowTaskList(cursor.getInt(cursor.getColumnIndexOrThrow("showTaskList")) == 1);
        activityType.setUrlIconDownload(cursor.getString(cursor.getColumnIndexOrThrow("urlIconDownload")));
        activityType.setTaskExhibitionField1(cursor.getString(cursor.getColumnIndexOrThrow("taskExhibitionField1")));
        activityType.setTaskExhibitionField2(cursor.getString(cursor.getColumnIndexOrThrow("taskExhibitionField2")));
        activityType.setTaskExhibitionField3(cursor.getString(cursor.getColumnIndexOrThrow("taskExhibitionField3")));
        activityType.setTaskExhibitionField4(cursor.getString(cursor.getColumnIndexOrThrow("taskExhibitionField4")));
        activityType.setShowHeaderDataLocationAndTask(cursor.getInt(cursor.getColumnIndexOrThrow("showHeaderDataLocationAndTask")) == 1);
        activityType.setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("viewTypeTaskOnListOrGrid"))));
        activityType.setStructuralFunction(ActivityTypeStructuralFunctionsType.parseByIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("structuralFunction"))));
        activityType.setTaskViewType(TaskViewType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("viewTaskType"))));
        activityType.setExhibitionOrder(cursor.getInt(cursor.getColumnIndexOrThrow("exhibitionOrder")));
        activityType.setActivityTaskViewType(ActivityTaskViewType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("activityTaskViewType"))));
        activityType.setTasksCanBeScripted(cursor.getInt(cursor.getColumnIndexOrThrow("tasksCanBeScripted")) == 1);
        activityType.setShowCountTasksByActivityType(cursor.getInt(cursor.getColumnIndexOrThrow("showCountTasksByActivityType")) == 1);
        activityType.setCalculateTraveledDistance(cursor.getInt(cursor.getColumnIndexOrThrow("calculateTraveledDistance")) == 1);
        activityType.setShowMapOptionInTask(cursor.getInt(cursor.getColumnIndexOrThrow("showMapOptionInTask")) == 1);
        activityType.setShowAnaliticalQueryOptionInTask(cursor.getInt(cursor.getColumnIndexOrThrow("showAnaliticalQueryOptionInTask")) == 1);
        activityType.setOrdinationWayTask(cursor.getInt(cursor.getColumnIndexOrThrow("ordinationWayTask")));

        return activityType;
    }

    /**
     * A zero id is treated as not yet assigned and is left out of the values. Any other id is
     * written explicitly.
     */
    @Override
    protected void setContentValuesToCreateOrUpdate(ActivityType activityType, ContentValues contentValues) {
        if (activityType.getId() != 0) {
            contentValues.put("id", activityType.getId());
        }
        contentValues.put("description", activityType.getDescription());
        contentValues.put("showTaskList", activityType.isShowTaskList());
        contentValues.put("urlIconDownload", activityType.getUrlIconDownload());
        contentValues.put("taskExhibitionField1", activityType.getTaskExhibitionField1());
        contentValues.put("taskExhibitionField2", activityType.getTaskExhibitionField2());
        contentValues.put("taskExhibitionField3", activityType.getTaskExhibitionField3());
        contentValues.put("taskExhibitionField4", activityType.getTaskExhibitionField4());
        contentValues.put("showHeaderDataLocationAndTask", activityType.isShowHeaderDataLocationAndTask());
        // getViewTypeTaskOnListOrGrid, getStructuralFunction, getTaskViewType and
        // getActivityTaskViewType must not return null, because each result is dereferenced for
        // getIdentifier.
        contentValues.put("viewTypeTaskOnListOrGrid", activityType.getViewTypeTaskOnListOrGrid().getIdentifier());
        // This identifier has to be stored in a form that readFromCursor can read back with
        // getString and pass to parseByIdentifier.
        contentValues.put("structuralFunction", activityType.getStructuralFunction().getIdentifier());
        contentValues.put("viewTaskType", activityType.getTaskViewType().getIdentifier());
        contentValues.put("exhibitionOrder", activityType.getExhibitionOrder());
        contentValues.put("activityTaskViewType", activityType.getActivityTaskViewType().getIdentifier());
        contentValues.put("tasksCanBeScripted", activityType.isTasksCanBeScripted());
        contentValues.put("showCountTasksByActivityType", activityType.isShowCountTasksByActivityType());
        contentValues.put("calculateTraveledDistance", activityType.isCalculateTraveledDistance());
        contentValues.put("showMapOptionInTask", activityType.isShowMapOptionInTask());
        contentValues.put("showAnaliticalQueryOptionInTask", activityType.isShowAnaliticalQueryOptionInTask());
        contentValues.put("ordinationWayTask", activityType.getOrdinationWayTask());
    }

}
