/*
 * Maps ITEMGROUP rows to ItemGroup and back, and finds a section's groups by wrapping an item
 * query in an id IN subquery. It reuses ItemDAO's task/location criteria and the same query
 * factory, so a group is listed only when some item it contains is listed. readFromCursor reads
 * all six columns and throws if any is missing, so custom queries select every column.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.customcriteria.CustomSelectCriteriaItemFactory;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

/**
 * Item groups (ITEMGROUP), listed by exhibitionOrder then description. A section's groups are
 * those of the items the section shows.
 */
public class ItemGroupDAO extends DAO<ItemGroup> {

    public ItemGroupDAO(Context context) {
        super("ITEMGROUP", context);
    }

    /**
     * Deletes every group whose id is not in the list, so only the listed groups remain.
     */
    public DataResult<ItemGroup> deleteItemGroupWithNotInById(List<Long> ids) {
        // An empty list as argument would remove every group, if the IN list renders as empty.
        return delete(new Criteria("id", "NOT IN", ids));
    }

    public DataResult<ItemGroup> retrieveItemGroupsFromSection(Section section) {
        // Task and location 0 with filtering off means every group that has an item in the
        // section.
        return retrieveItemGroupsBySectionAndLocalItemGroupsIds(section, 0, 0, false);
    }

    /**
     * With filterByTaskAndLocation, only the groups of items on the task or on its location.
     */
    public DataResult<ItemGroup> retrieveItemGroupsBySectionAndLocalItemGroupsIds(Section section, long taskId, long locationId,
                                                                                  boolean filterByTaskAndLocation) {
        // Yields null when filtering is off, or when the section doesn't filter items by task and
        // location; the item query is then unrestricted.
        Criteria criteria = filterByTaskAndLocation ? ItemDAO.itemsOfTaskOrLocation(section, taskId, locationId) : null;
        // Selects only I.groupId and skips ordering. Its flags differ from ItemDAO's sectionQuery
        // in the sixth argument, which is false here.
        String items = CustomSelectCriteriaItemFactory.getInstance(getContext(), section, new String[]{"I.groupId"}, criteria,
                true, false, false, false, locationId, false, null).toString();
        // IN removes repeats, so a group with five matching items appears once. Groups without a
        // matching item are left out.
        return doQueryBySQL("select * from ITEMGROUP where id in (select groupId from (" + items + ")) order by exhibitionOrder, description");
    }

    public DataResult<ItemGroup> retrieveMasterGroupId(List<Long> itemGroupIds) {
        // Returns whole ItemGroup rows for the given ids; the master group id is read from each
        // one.
        return retrieve(new Criteria("id", "IN", itemGroupIds));
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // Groups with equal exhibitionOrder are ordered by description.
        return new String[]{"exhibitionOrder", "description"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ItemGroup itemGroup) {
        return new Criteria("id", itemGroup.getId());
    }

    @Override
    protected ItemGroup readFromCursor(Cursor cursor) {
        ItemGroup itemGroup = new ItemGroup();
        itemGroup.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        itemGroup.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        itemGroup.setMasterGroupId(cursor.getLong(cursor.getColumnIndexOrThrow("masterGroupId")));
        itemGroup.setUrlIconDownload(cursor.getString(cursor.getColumnIndexOrThrow("urlIconDownload")));
        itemGroup.setExhibitionOrder(cursor.getInt(cursor.getColumnIndexOrThrow("exhibitionOrder")));
        itemGroup.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));
        return itemGroup;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ItemGroup itemGroup, ContentValues values) {
        values.put("id", itemGroup.getId());
        values.put("description", itemGroup.getDescription());
        values.put("masterGroupId", itemGroup.getMasterGroupId());
        values.put("urlIconDownload", itemGroup.getUrlIconDownload());
        values.put("exhibitionOrder", itemGroup.getExhibitionOrder());
        values.put("alternativeId", itemGroup.getAlternativeId());
    }
}
