/*
 * Maps ADDITIONALITEMINFO rows, which attach an info text to an item within a location and
 * section, to AdditionalItemInfo objects. Column names are kept in constants so that reads, writes
 * and criteria all agree on them. Besides the row mapping, it offers an existence check scoped to
 * a location and section pair.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.AdditionalItemInfo;

public class AdditionalItemInfoDAO extends DAO<AdditionalItemInfo> {

	private static final String COLUMN_ID = "id";
	private static final String COLUMN_LOCATION_ID = "locationId";
	private static final String COLUMN_SECTION_ID = "sectionId";
	private static final String COLUMN_ITEM_ID = "itemId";
	private static final String COLUMN_ADDITIONAL_ITEM_INFO = "info";

	public AdditionalItemInfoDAO(Context context) {
		super("ADDITIONALITEMINFO", context);
	}

    /**
     * Counts the rows that match both ids together; for example, with location 3 and section 8 it
     * returns true only if some row has exactly that pair.
     */
    public boolean hasAdditionalItemInfoByLocationAndSection(long locationId, long sectionId){
        Criteria criteria = new Criteria(
            COLUMN_LOCATION_ID, locationId).and(COLUMN_SECTION_ID, sectionId);

        return this.getRecordsCount(criteria) > 0;
    }

	@Override
	protected Criteria getDefaultCriteriaToCompare(AdditionalItemInfo additionalItemInfo) {
		// Identity is the id column alone.
		return new Criteria(COLUMN_ID, additionalItemInfo.getId());
	}

	@Override
	protected AdditionalItemInfo readFromCursor(Cursor cursor) {
		AdditionalItemInfo additionalItemInfo = new AdditionalItemInfo();

		additionalItemInfo.setId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID)));
		additionalItemInfo.setLocationId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_LOCATION_ID)));
		additionalItemInfo.setSectionId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_SECTION_ID)));
		additionalItemInfo.setItemId(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ITEM_ID)));
		additionalItemInfo.setInfo(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ADDITIONAL_ITEM_INFO)));

		return additionalItemInfo;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(AdditionalItemInfo additionalItemInfo, ContentValues contentValues) {
		// Unlike the other DAOs here, the id is written every time, even when it is zero.
		contentValues.put(COLUMN_ID, additionalItemInfo.getId());
		contentValues.put(COLUMN_LOCATION_ID, additionalItemInfo.getLocationId());
		contentValues.put(COLUMN_SECTION_ID, additionalItemInfo.getSectionId());
		contentValues.put(COLUMN_ITEM_ID, additionalItemInfo.getItemId());
		contentValues.put(COLUMN_ADDITIONAL_ITEM_INFO, additionalItemInfo.getInfo());
	}

}
