/*
 * Stores each item's tags as separate rows and reads them back per section. addItemsTags rebuilds
 * an item's rows from its tags text, isNewTagForItem checks one tag by counting rows, and
 * loadItemsTags hands a section's tags to a TaskExecutionManager.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.ItemsTagsDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemTag;
import com.cyvavik.umovandroid.model.Section;

/**
 * Service for the tags of the items, offered as filters on the items screen.
 */
public class ItemsTagsService extends CrudService<ItemTag> {

    private final ItemsTagsDAO itemsTagsDao;

    public ItemsTagsService(Context context) {
        super(new ItemsTagsDAO(context));
        itemsTagsDao = (ItemsTagsDAO) super.getDAO();
    }

    public DataResult<ItemTag> retrieveItemsTagsFromSectionItems(Section section) {
        return itemsTagsDao.retrieveItemsTagsFromSectionItems(section);
    }

    /**
     * Puts the distinct tags of the section's items on the manager.
     */
    public void loadItemsTags(TaskExecutionManager taskExecutionManager, Section section) {
        taskExecutionManager.setItemsTags(retrieveItemsTagsFromSectionItems(section).getQueryResult());
    }

    public boolean isNewTagForItem(long itemId, String tag) {
        return itemsTagsDao.countByItemIdAndTag(itemId, tag) == 0;
    }

    /**
     * Replaces the item's tag rows with the tags of its comma separated tags text (",a,b,").
     */
    public void addItemsTags(Item item) {
        // Old rows are deleted before the null check, so an item whose tags text was cleared ends
        // with no tag rows at all.
        itemsTagsDao.deleteByItemId(item.getId());
        if (item.getTags() == null)
            return;
        // Example: ",a, b,," splits into "", "a" and " b", because split drops trailing empty
        // pieces; the blank is skipped and the rest stored trimmed as a and b. A tag repeated in
        // the text becomes a row of its own each time.
        for (String tag : item.getTags().split(",")) {
            if (TextUtils.isEmpty(tag.trim()))
                continue;
            ItemTag itemTag = new ItemTag();
            itemTag.setItemId(item.getId());
            itemTag.setTag(tag.trim());
            create(itemTag);
        }
    }
}
