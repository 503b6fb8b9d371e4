/*
 * Persists links between locations and items in LOCATIONITEM, one row per location id and item id
 * pair, each with its own id. Besides the inherited row mapping, the class deletes all the links
 * of a location, looks up the id of one pair, and checks through a raw count query whether a
 * location has any items.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.LocationItem;

public class LocationItemDAO extends DAO<LocationItem> {

    public LocationItemDAO(Context context) {
        super("LOCATIONITEM", context);
    }

    /**
     * Deletes every link of the location, however many items it has.
     */
    public DataResult<LocationItem> deleteByLocationId(long locationId) {
        return delete(new Criteria("locationId", locationId));
    }

    /**
     * Looks up the row for one location and item pair, combining both matches with and. If several
     * rows match, only the first one returned is used.
     */
    public long getIdByLocationAndItem(long locationId, long itemId) {
        LocationItem locationItem = retrieve(new Criteria("locationId", locationId)
                .and("itemId", itemId)).getFirstElementFromQueryResult();
        // A missing row yields 0, so callers must read 0 as not found rather than as a real id.
        return locationItem == null ? 0 : locationItem.getId();
    }

    public boolean hasItemsOnLocation(long locationId) {
        // Counts with raw SQL instead of a Criteria. SQLite ignores case in table names, so
        // LocationItem reaches the LOCATIONITEM table, and because locationId is a long it is
        // concatenated into the query as digits.
        String sql = "select count(1) from LocationItem where locationId = " + locationId;
        int recordsCount = getRecordsCountBySQL(sql);

        // Any count above zero returns true, for example 3 links; a count of 0 returns false.
        return recordsCount > 0;
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(LocationItem locationItem) {
        return new Criteria("id", locationItem.getId());
    }

    @Override
    protected LocationItem readFromCursor(Cursor cursor) {
        LocationItem locationItem = new LocationItem();

        locationItem.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        locationItem.setLocationId(cursor.getLong(cursor.getColumnIndexOrThrow("locationId")));
        locationItem.setItemId(cursor.getLong(cursor.getColumnIndexOrThrow("itemId")));

        return locationItem;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(
            LocationItem locationItem,
            ContentValues initialValues) {

        // The id is always written here, 0 included.
        initialValues.put("id", locationItem.getId());
        initialValues.put("locationId", locationItem.getLocationId());
        initialValues.put("itemId", locationItem.getItemId());
    }
}
