/*
 * Plain holder of three ids, filled through setters and read through getters, with no logic of its
 * own. Because the fields are primitive longs, each id is 0 until it is set.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

/**
 * The record whose custom field a form field feeds, with the item and duplicated-item grouping the
 * answer came from.
 */
public class RecordIdAndItemIdWithGroupingDuplicateItem {

    private long recordId;
    private long itemId;
    private long groupingDuplicateItemId;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public long getGroupingDuplicateItemId() {
        return groupingDuplicateItemId;
    }

    public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
        this.groupingDuplicateItemId = groupingDuplicateItemId;
    }
}
