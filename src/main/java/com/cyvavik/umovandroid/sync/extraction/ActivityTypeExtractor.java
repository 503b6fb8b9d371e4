/*
 * Builds an ActivityType from each ACTIVITYTYPE record and saves it through ActivityTypeService.
 * Each read takes the next column, so the reads must stay in column order. Adding, removing or
 * moving a column means changing the matching read here, or every later value shifts by one place.
 * Rows are created or updated here and never deleted. getService hands the same service to
 * EntityExtractor.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.larepublica.ActivityTaskViewType;
import com.cyvavik.umovandroid.type.ActivityTypeStructuralFunctionsType;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.type.ViewTaskOnListOrGridType;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.ActivityTypeService;

/**
 * The ACTIVITYTYPE records: the types activities are grouped by.
 * Its 20 columns come in the order of the table's columns (id, description, showTaskList, ...); each record creates
 * or updates its row by id.
 */
public class ActivityTypeExtractor extends EntityExtractor {

    private final ActivityTypeService activityTypeService;

    public ActivityTypeExtractor(Context context) {
        this.activityTypeService = new ActivityTypeService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        ActivityType activityType = new ActivityType();
        activityType.setId(recordData.getNextLong());
        activityType.setDescription(recordData.getNextString());
        // Booleans arrive as 1 or 0 in the record.
        activityType.setShowTaskList(recordData.getNextBooleanAs1Or0());
        activityType.setUrlIconDownload(recordData.getNextString());
        activityType.setTaskExhibitionField1(recordData.getNextString());
        activityType.setTaskExhibitionField2(recordData.getNextString());
        activityType.setTaskExhibitionField3(recordData.getNextString());
        activityType.setTaskExhibitionField4(recordData.getNextString());
        activityType.setShowHeaderDataLocationAndTask(recordData.getNextBooleanAs1Or0());
        // Enum-like columns arrive as identifiers and become their types through
        // parseByIdentifier. What an unknown identifier gives is up to each type.
        activityType.setViewTypeTaskOnListOrGrid(ViewTaskOnListOrGridType.parseByIdentifier(recordData.getNextInt()));
        // This identifier is read as text, unlike the numeric identifiers of the other enum-like
        // columns.
        activityType.setStructuralFunction(ActivityTypeStructuralFunctionsType.parseByIdentifier(recordData.getNextString()));
        activityType.setTaskViewType(TaskViewType.parseByIdentifier(recordData.getNextInt()));
        activityType.setExhibitionOrder(recordData.getNextInt());
        activityType.setActivityTaskViewType(ActivityTaskViewType.parseByIdentifier(recordData.getNextInt()));
        activityType.setTasksCanBeScripted(recordData.getNextBooleanAs1Or0());
        activityType.setShowCountTasksByActivityType(recordData.getNextBooleanAs1Or0());
        activityType.setCalculateTraveledDistance(recordData.getNextBooleanAs1Or0());
        activityType.setShowMapOptionInTask(recordData.getNextBooleanAs1Or0());
        activityType.setShowAnaliticalQueryOptionInTask(recordData.getNextBooleanAs1Or0());
        // The twentieth and last column; the way tasks are ordered is kept as a plain int.
        activityType.setOrdinationWayTask(recordData.getNextInt());
        activityTypeService.createOrUpdate(activityType);
    }

    @Override
    public CrudService getService() {
        return activityTypeService;
    }

}
