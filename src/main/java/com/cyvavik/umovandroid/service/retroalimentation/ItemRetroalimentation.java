/*
 * Targets the item currently being executed. The only record is that item, so custom field values
 * are written against its id. The only property handled is "ite_tags", which sets the item's tags
 * and refreshes its tag links when the tag is new. The item is saved once at the end of the field
 * pass, and only if some property update was flagged.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.ItemsTagsService;

import java.util.ArrayList;
import java.util.List;

public class ItemRetroalimentation extends EntityRetroalimentation {

    private final ItemService itemService;
    private final ItemsTagsService itemsTagsService;

    public ItemRetroalimentation(Context context) {
        super(context);
        itemService = new ItemService(context);
        itemsTagsService = new ItemsTagsService(context);
    }

    @Override
    public List<RecordIdAndItemIdWithGroupingDuplicateItem> getRecordIdsAndItemIdsWithGroupingDuplicateItems(
            ActivityHistorical activityHistorical, long customSectionFieldId) {

        List<RecordIdAndItemIdWithGroupingDuplicateItem> list = new ArrayList<>();

        RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId = new RecordIdAndItemIdWithGroupingDuplicateItem();
        // The record id and the item id are both the current item's id.
        recordIdAndItemId.setRecordId(getCurrentItem().getId());
        recordIdAndItemId.setItemId(getCurrentItem().getId());
        recordIdAndItemId.setGroupingDuplicateItemId(getCurrentItem().getGroupingDuplicateItemId());
        list.add(recordIdAndItemId);

        return list;
    }

    @Override
    public void onRetroalimentationFieldsEnd(){
        if(isSomePropertyWasUpdated()) itemService.update(getCurrentItem());
    }

    @Override
    public void onRetroalimentationFieldsStart() { }

    @Override
    public void updateProperty(String propertyName, long sectionFieldId, ActivityHistorical activityHistorical,
                               boolean mustRetroalimentWhenHasNoValue) {

        RetroalimentationPropertyStatus propertyStatus = getPropertyStatus(activityHistorical,
                getItemIdAndGroupingDuplicatedItemFromCurrentItem(), sectionFieldId, mustRetroalimentWhenHasNoValue);
        
        if(propertyStatus.isMustDoPropertyRetroalimentation()) {
            switch (propertyName) {
                case "ite_tags":
                    // The answer is wrapped in commas, so "urgent" becomes ",urgent,".
                    getCurrentItem().setTags("," + propertyStatus.getValue() + ",");
                    // Tag links are added and reloaded for the current section only when the
                    // service reports the tag as new for this item.
                    if(itemsTagsService.isNewTagForItem(getCurrentItem().getId(), propertyStatus.getValue())) {
                        itemsTagsService.addItemsTags(getCurrentItem());
                        itemsTagsService.loadItemsTags(getTaskExecutionManager(), getTaskExecutionManager().getCurrentSection());
                    }
                    break;
            }

            // Set for any property name once the status says to update, including names the switch
            // ignores.
            setSomePropertyWasUpdated(true);
        }
    }
}
