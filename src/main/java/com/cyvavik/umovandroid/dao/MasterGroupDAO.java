/*
 * Stores MasterGroup rows in MASTERGROUP and supplies exhibitionOrder, then description, as the
 * order-by columns. retrieveMasterGroupsFromItemGroupsIds gathers the distinct master group ids of
 * a list of item groups into one or criteria and fetches those groups.
 * deleteMasterGroupWithNotInById removes every group whose id is outside a given list.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;

import java.util.HashSet;
import java.util.List;

public class MasterGroupDAO extends DAO<MasterGroup> {

    public MasterGroupDAO(Context context) {
        super("MASTERGROUP", context);
    }

    /**
     * Keeps only the listed groups: a row is deleted when its id is not among the given ids. With
     * ids 1 and 2, for example, a group with id 3 is removed.
     */
    public DataResult<MasterGroup> deleteMasterGroupWithNotInById(List<Long> ItemsIds) {
        return delete(new Criteria("id", "NOT IN", ItemsIds));
    }

    /**
     * exhibitionOrder sorts first and description only breaks ties, so two groups with
     * exhibitionOrder 1 appear in description order.
     */
    @Override
    protected String[] getOrderByCollumnNames() {
        String[] stringArray = new String[2];
        stringArray[0] = "exhibitionOrder";
        stringArray[1] = "description";

        return stringArray;
    }

    /**
     * Builds a single criteria that joins id matches with or, one term for each distinct
     * masterGroupId among the item groups.
     */
    public DataResult<MasterGroup> retrieveMasterGroupsFromItemGroupsIds(List<ItemGroup> itemGroups) {
        HashSet<Long> masterGroupIdsAlreadyUsedSet = new HashSet<>();
        Criteria criteria = new Criteria();
        for (ItemGroup itemGroup : itemGroups) {
            // The set skips repeated master group ids. Item groups with master ids 3, 5 and 3 give
            // id = 3 or id = 5, with no duplicate term.
            if (!masterGroupIdsAlreadyUsedSet.contains(itemGroup.getMasterGroupId())) {
                masterGroupIdsAlreadyUsedSet.add(itemGroup.getMasterGroupId());
                criteria.or("id", itemGroup.getMasterGroupId());
            }
        }
        return retrieve(criteria);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(MasterGroup masterGroup) {
        return new Criteria("id", masterGroup.getId());
    }

    @Override
    protected MasterGroup readFromCursor(Cursor cursor) {
        MasterGroup masterGroup = new MasterGroup();

        // The same five columns read here are written by setContentValuesToCreateOrUpdate, with id
        // always included.
        masterGroup.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        masterGroup.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        masterGroup.setUrlIconDownload(cursor.getString(cursor.getColumnIndexOrThrow("urlIconDownload")));
        masterGroup.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));
        masterGroup.setExhibitionOrder(cursor.getInt(cursor.getColumnIndexOrThrow("exhibitionOrder")));

        return masterGroup;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MasterGroup masterGroup, ContentValues initialValues) {

        initialValues.put("id", masterGroup.getId());
        initialValues.put("description", masterGroup.getDescription());
        initialValues.put("urlIconDownload", masterGroup.getUrlIconDownload());
        initialValues.put("alternativeId", masterGroup.getAlternativeId());
        initialValues.put("exhibitionOrder", masterGroup.getExhibitionOrder());
    }
}
