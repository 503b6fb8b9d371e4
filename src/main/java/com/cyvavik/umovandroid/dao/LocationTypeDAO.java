/*
 * Maps LOCATIONTYPE rows, each holding an id and a description, to LocationType objects and back,
 * and identifies a row by its id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.LocationType;

public class LocationTypeDAO extends DAO<LocationType> {

    public LocationTypeDAO(Context context) {
        super("LOCATIONTYPE", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(LocationType locationType) {
        // A row is matched on id alone, so the description plays no part in finding it.
        return new Criteria("id", locationType.getId());
    }

    @Override
    protected LocationType readFromCursor(Cursor cursor) {
        LocationType locationType = new LocationType();

        locationType.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        locationType.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));

        return locationType;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(
            LocationType locationType,
            ContentValues initialValues) {

        // id is written on every insert and update, so each row keeps the id carried by its
        // object.
        initialValues.put("id", locationType.getId());
        initialValues.put("description", locationType.getDescription());
    }
}
