/*
 * Reads each ITEMGROUP record into an ItemGroup and saves it with createOrUpdate. getService
 * returns that same ItemGroupService, and one instance serves every ITEMGROUP record of a run.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.ItemGroupService;

/**
 * The ITEMGROUP records: the groups items belong to.
 * Its 6 columns come in the order of the table's columns (id, description, masterGroupId, ...); each record creates
 * or updates its row by id.
 */
public class ItemGroupExtractor extends EntityExtractor {

    private final ItemGroupService itemGroupService;

    public ItemGroupExtractor(Context context) {
        this.itemGroupService = new ItemGroupService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        ItemGroup itemGroup = new ItemGroup();
        itemGroup.setId(recordData.getNextLong());
        itemGroup.setDescription(recordData.getNextString());
        // The master group id sits between the description and the icon URL and is read as a long.
        itemGroup.setMasterGroupId(recordData.getNextLong());
        itemGroup.setUrlIconDownload(recordData.getNextString());
        // Exhibition order is the only int column.
        itemGroup.setExhibitionOrder(recordData.getNextInt());
        itemGroup.setAlternativeId(recordData.getNextString());
        // This is reached only after all reads succeed, so a malformed record writes nothing.
        itemGroupService.createOrUpdate(itemGroup);
    }

    @Override
    public CrudService getService() {
        return itemGroupService;
    }

}
