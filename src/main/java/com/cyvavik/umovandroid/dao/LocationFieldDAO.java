/*
 * Maps the LOCATIONFIELD table, in which each row configures one location field: whether it is
 * shown on view or on edit, whether it is mandatory, its value and its display position. The class
 * also offers retrievals filtered by those flags, and a row is identified by fieldId.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.LocationField;

public class LocationFieldDAO extends DAO<LocationField> {

    public LocationFieldDAO(Context context) {
        super("LOCATIONFIELD", context);
    }

    /**
     * Returns the fields whose visible column is true; readFromCursor maps that column to
     * showOnView.
     */
    public DataResult<LocationField> retrieveVisibleLocationFields() {
        return retrieve(new Criteria("visible", true));
    }

    /**
     * Applies no criteria and returns every LOCATIONFIELD row, visible or not.
     */
    public DataResult<LocationField> retrieveVisibleLocationFieldsAndUsedOnCreateNewLocation() {
        return retrieveAll();
    }

    /**
     * Filters on showOnEdit only; the visible column is not checked here.
     */
    public DataResult<LocationField> retrieveVisibleLocationFieldsAndUsedOnEditLocation() {
        Criteria criteria = new Criteria("showOnEdit", true);
        return retrieve(criteria);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(LocationField locationField) {
        // fieldId alone identifies a row, so two LocationField objects with the same fieldId refer
        // to the same row.
        return new Criteria("fieldId", locationField.getFieldId());
    }

    @Override
    protected LocationField readFromCursor(Cursor cursor) {
        LocationField locationField = new LocationField();

        locationField.setFieldId(cursor.getInt(cursor.getColumnIndexOrThrow("fieldId")));
        // The column named visible backs the showOnView property, both here and in the write
        // below. Each boolean reads as true only when it is stored as 1.
        locationField.setShowOnView(cursor.getInt(cursor.getColumnIndexOrThrow("visible")) == 1);
        locationField.setShowOnEdit(cursor.getInt(cursor.getColumnIndexOrThrow("showOnEdit")) == 1);
        locationField.setMandatory(cursor.getInt(cursor.getColumnIndexOrThrow("mandatory")) == 1);
        locationField.setValue(cursor.getString(cursor.getColumnIndexOrThrow("value")));
        locationField.setExhibitionIndex(cursor.getInt(cursor.getColumnIndexOrThrow("exhibitionIndex")));

        return locationField;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(
            LocationField locationField,
            ContentValues initialValues) {

        initialValues.put("fieldId", locationField.getFieldId());
        // Booleans are put as Boolean values, which SQLite stores as 1 or 0, matching the == 1
        // tests in readFromCursor.
        initialValues.put("visible", locationField.isShowOnView());
        initialValues.put("showOnEdit", locationField.isShowOnEdit());
        initialValues.put("mandatory", locationField.isMandatory());
        initialValues.put("value", locationField.getValue());
        initialValues.put("exhibitionIndex", locationField.getExhibitionIndex());
    }
}
