/*
 * Contract each retroalimentation target fulfils: name the records and items to write to, hook the
 * start and end of a field pass, and update one named property from a section field.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import com.cyvavik.umovandroid.model.ActivityHistorical;

import java.util.List;

public interface EntityUpdater {
    List<RecordIdAndItemIdWithGroupingDuplicateItem> getRecordIdsAndItemIdsWithGroupingDuplicateItems(
            ActivityHistorical activityHistorical, long customSectionFieldId);
    void onRetroalimentationFieldsEnd();
    void onRetroalimentationFieldsStart();
    void updateProperty(String propertyName, long sectionFieldId, ActivityHistorical activityHistorical,
                        boolean mustRetroalimentWhenHasNoValue);
}
