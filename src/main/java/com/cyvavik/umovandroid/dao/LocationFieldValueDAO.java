/*
 * Stores the selectable values of location fields in LOCATIONFIELDVALUE, one row per value holding
 * its field id, value id and description. valueDescription is supplied as the order-by column, and
 * retrieveByLocationFieldId lists the values of a single field.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.LocationFieldValue;

public class LocationFieldValueDAO extends DAO<LocationFieldValue> {

    public LocationFieldValueDAO(Context context) {
        super("LOCATIONFIELDVALUE", context);
    }

    /**
     * Supplies valueDescription as the only order-by column, so for example "Apple" comes before
     * "Banana".
     */
    @Override
    protected String[] getOrderByCollumnNames() {

        String[] stringArray = new String[1];
        stringArray[0] = "valueDescription";

        return stringArray;
    }

    /**
     * Returns all the values of one field by matching fieldId only.
     */
    public DataResult<LocationFieldValue> retrieveByLocationFieldId(int locationFieldId) {
        return retrieve(new Criteria("fieldId", locationFieldId));
    }

    /**
     * Rows are compared by fieldId and valueId, so this criteria matches only this value's row of
     * the field.
     */
    @Override
    protected Criteria getDefaultCriteriaToCompare(LocationFieldValue locationFieldValue) {
        // The cast passes fieldId as a long, the same type that setContentValuesToCreateOrUpdate
        // stores.
        return new Criteria("fieldId", (long) locationFieldValue.getFieldId()).and("valueId", locationFieldValue.getValueId());
    }

    @Override
    protected LocationFieldValue readFromCursor(Cursor cursor) {
        LocationFieldValue locationFieldValue = new LocationFieldValue();

        locationFieldValue.setFieldId(cursor.getInt(cursor.getColumnIndexOrThrow("fieldId")));
        // valueId is text, unlike the integer fieldId.
        locationFieldValue.setValueId(cursor.getString(cursor.getColumnIndexOrThrow("valueId")));
        locationFieldValue.setValueDescription(
                cursor.getString(cursor.getColumnIndexOrThrow("valueDescription")));

        return locationFieldValue;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(
            LocationFieldValue locationFieldValue,
            ContentValues initialValues) {

        // The int fieldId is widened to long for ContentValues, and readFromCursor reads it back
        // with getInt.
        initialValues.put("fieldId", (long) locationFieldValue.getFieldId());
        initialValues.put("valueId", locationFieldValue.getValueId());
        initialValues.put("valueDescription", locationFieldValue.getValueDescription());
    }
}
