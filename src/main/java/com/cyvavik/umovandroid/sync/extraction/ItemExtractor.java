/*
 * Reads an ITEM record into an Item in column order and passes it to ItemService.createOrUpdate,
 * one record at a time; getService returns that same ItemService.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.ItemService;

/**
 * The ITEM records: the items that sections list.
 * Its 18 columns come in the order of the table's columns (id, description, groupId, ...); each record creates
 * or updates its row by id.
 */
public class ItemExtractor extends EntityExtractor {

    private final ItemService itemService;

    public ItemExtractor(Context context) {
        this.itemService = new ItemService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        Item item = new Item();
        item.setId(recordData.getNextLong());
        item.setDescription(recordData.getNextString());
        // Two group ids are read back to back as longs, the item group first and the master group
        // second.
        item.setItemGroupId(recordData.getNextLong());
        item.setMasterGroupId(recordData.getNextLong());
        item.setTags(recordData.getNextString());
        // This column is read as a long rather than as text, so it must be a whole number.
        item.setDateTimeOnInsertOrUpdateItem(recordData.getNextLong());
        item.setUrlIconDownload(recordData.getNextString());
        item.setAlternativeId(recordData.getNextString());
        // The ten custom field columns follow in order 1 to 10 as plain strings and end the
        // record.
        item.setCustomField1(recordData.getNextString());
        item.setCustomField2(recordData.getNextString());
        item.setCustomField3(recordData.getNextString());
        item.setCustomField4(recordData.getNextString());
        item.setCustomField5(recordData.getNextString());
        item.setCustomField6(recordData.getNextString());
        item.setCustomField7(recordData.getNextString());
        item.setCustomField8(recordData.getNextString());
        item.setCustomField9(recordData.getNextString());
        item.setCustomField10(recordData.getNextString());
        // This runs only after all 18 reads succeed, so a record that fails part way stores
        // nothing.
        itemService.createOrUpdate(item);
    }

    @Override
    public CrudService getService() {
        return itemService;
    }

}
