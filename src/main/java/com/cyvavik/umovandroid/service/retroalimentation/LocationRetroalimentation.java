/*
 * Targets the location of the current task: every custom field value is written against that
 * location's central id. The item and grouping duplicate item used to find the answer depend on
 * the execution moment. Property updates and both field-pass hooks do nothing.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;

import java.util.ArrayList;
import java.util.List;

public class LocationRetroalimentation extends EntityRetroalimentation {

    public LocationRetroalimentation(Context context) {
        super(context);
    }

    @Override
    public List<RecordIdAndItemIdWithGroupingDuplicateItem> getRecordIdsAndItemIdsWithGroupingDuplicateItems(
            ActivityHistorical activityHistorical, long customSectionFieldId) {
        List<RecordIdAndItemIdWithGroupingDuplicateItem> list = new ArrayList<>();

        RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId = new RecordIdAndItemIdWithGroupingDuplicateItem();
        // Reads the task through TaskExecutionManager.getInstance() rather than through the
        // manager set on this object.
        recordIdAndItemId.setRecordId(TaskExecutionManager.getInstance().getCurrentTask().getLocation().getCentralId());
        
        // At execution moment 2 the current item is used. Otherwise the item comes from any answer
        // saved for this activity historical and section field, and keeps the new object's
        // defaults if there is none.
        if(getRetroalimentation().getExecutionMoment() == 2) {
            recordIdAndItemId.setItemId(getCurrentItem().getId());
            recordIdAndItemId.setGroupingDuplicateItemId(getCurrentItem().getGroupingDuplicateItemId());
        }
        else {
            super.setValuesOnFinalizeActivityExecutionMoment(activityHistorical.getId(), customSectionFieldId,
                    recordIdAndItemId);
        }
        
        list.add(recordIdAndItemId);

        return list;
    }

    @Override
    public void onRetroalimentationFieldsEnd() { }

    @Override
    public void onRetroalimentationFieldsStart() { }

    @Override
    public void updateProperty(String propertyName, long sectionFieldId, ActivityHistorical activityHistorical,
                               boolean mustRetroalimentWhenHasNoValue) { }
}
