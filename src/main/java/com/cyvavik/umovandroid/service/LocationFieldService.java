/*
 * Maps configurable location fields onto Location properties by reflection. Each retrieve method
 * takes a field list from the DAO, adds labels, a fixed maximum length and any predefined values,
 * and for edit and show copies the location's current values in. createLocationWithDefaultValues
 * and populateLocationValuesWithFieldsValues go the other way, writing field values into a
 * Location through its setters. Both directions index PROPERTIES by field id and accept only ids 1
 * to PROPERTIES.length - 1.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.LocationFieldDAO;
import com.cyvavik.umovandroid.dao.LocationFieldValueDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationFieldValue;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Service for the fields of the locations that the workspace shows and lets the agent fill. A
 * field's id is the position of its property in the location (1 alternativeId, 5 street, 15 email,
 * ..., 46-51 the classifications kept as id and description); 0 is the "create a task" choice.
 */
public class LocationFieldService extends CrudService<LocationField> {

    /**
     * Indexed by field id; slot 0 is null because id 0 has no property. Each name is the suffix of
     * a Location getter and setter, so the array has 52 entries, and id 5 reads getStreet while id
     * 47 reads getLocationTypeId and getLocationTypeDescription.
     */
    private static final String[] PROPERTIES = {null, "alternativeId", "description", "corporateName", "streetType", "street",
            "streetNumber", "streetComplement", "zipCode", "ddiCellphone", "dddCellphone", "numberCellphone", "ddiPhone", "dddPhone",
            "numberPhone", "email", "neighborhood", "city", "state", "country", "observation", "number1", "number2", "number3",
            "number4", "number5", "customField1", "customField2", "customField3", "customField4", "customField5", "customField6",
            "customField7", "customField8", "customField9", "customField10", "date1", "date2", "date3", "date4", "date5", "value1",
            "value2", "value3", "value4", "value5", "level6", "locationType", "classification", "dimension3", "levelA", "levelX"};
    /** From this id on, the property is kept as an id ("...Id") and a description ("...Description"). */
    private static final int FIRST_CLASSIFICATION = 46;
    /** No field definition gives a location field's size: a text box takes this many characters. */
    private static final int MAX_LENGTH = 100;

    private final LocationFieldDAO locationFieldDao;

    public LocationFieldService(Context context) {
        super(new LocationFieldDAO(context));
        locationFieldDao = (LocationFieldDAO) super.getDAO();
    }

    /**
     * No location exists yet, so only labels, length and value lists are filled, not current
     * values.
     */
    public DataResult<LocationField> retrieveLocationFieldsToCreateNewLocation() {
        return withValuesLists(locationFieldDao.retrieveVisibleLocationFieldsAndUsedOnCreateNewLocation());
    }

    public DataResult<LocationField> retrieveLocationFieldsToEdit(Location location) {
        // Value lists are attached before current values are copied; both helpers change the field
        // objects in place and return the same DataResult.
        return withValues(withValuesLists(locationFieldDao.retrieveVisibleLocationFieldsAndUsedOnEditLocation()), location);
    }

    public DataResult<LocationField> retrieveLocationFieldsToShow(Location location) {
        return withValues(withValuesLists(locationFieldDao.retrieveVisibleLocationFields()), location);
    }

    /**
     * A new location, still without a central id, with each creation field's default value.
     */
    public Location createLocationWithDefaultValues() {
        Location location = new Location();
        // Reads the creation fields straight from the DAO, skipping labels and value lists, since
        // only each field's value and description are used here.
        for (LocationField locationField : locationFieldDao.retrieveVisibleLocationFieldsAndUsedOnCreateNewLocation().getQueryResult()) {
            // Ids out of range, including 0, are skipped rather than used to index PROPERTIES.
            if (locationField.getFieldId() > 0 && locationField.getFieldId() < PROPERTIES.length)
                setLocationValue(location, locationField.getFieldId(), locationField.getValue(), locationField.getValueDescription());
        }
        return location;
    }

    /**
     * Writes the values on the given fields into the given location in place, skipping
     * out-of-range ids.
     */
    public void populateLocationValuesWithFieldsValues(List<LocationField> locationFields, Location location) {
        for (LocationField locationField : locationFields) {
            if (locationField.getFieldId() > 0 && locationField.getFieldId() < PROPERTIES.length)
                setLocationValue(location, locationField.getFieldId(), locationField.getValue(), locationField.getValueDescription());
        }
    }

    private DataResult<LocationField> withValuesLists(DataResult<LocationField> locationFields) {
        LocationFieldValueDAO locationFieldValueDao = new LocationFieldValueDAO(getContext());
        for (LocationField locationField : locationFields.getQueryResult()) {
            if (locationField.getFieldId() > 0 && locationField.getFieldId() < PROPERTIES.length)
                locationField.setLabel(LanguageService.getValue(getContext(), "local." + PROPERTIES[locationField.getFieldId()]));
            locationField.setMaxLength(MAX_LENGTH);
            List<LocationFieldValue> values = locationFieldValueDao.retrieveByLocationFieldId(locationField.getFieldId()).getQueryResult();
            // An empty list of predefined values leaves whatever values list the field already
            // had.
            if (!values.isEmpty())
                locationField.setValuesList(values);
        }
        return locationFields;
    }

    private DataResult<LocationField> withValues(DataResult<LocationField> locationFields, Location location) {
        for (LocationField locationField : locationFields.getQueryResult()) {
            int fieldId = locationField.getFieldId();
            if (location == null || fieldId <= 0 || fieldId >= PROPERTIES.length)
                continue;
            // Classification ids read two properties: id 48 puts getClassificationId into value
            // and getClassificationDescription into valueDescription; other ids use one getter for
            // both, so value and description are the same text.
            if (fieldId >= FIRST_CLASSIFICATION) {
                locationField.setValue(getLocationValue(location, PROPERTIES[fieldId] + "Id"));
                locationField.setValueDescription(getLocationValue(location, PROPERTIES[fieldId] + "Description"));
            } else {
                String value = getLocationValue(location, PROPERTIES[fieldId]);
                locationField.setValue(value);
                locationField.setValueDescription(value);
            }
        }
        return locationFields;
    }

    private void setLocationValue(Location location, int fieldId, String value, String valueDescription) {
        if (fieldId >= FIRST_CLASSIFICATION) {
            invokeSetter(location, PROPERTIES[fieldId] + "Id", value);
            // An empty description falls back to the id value: value "7" with description ""
            // stores "7" in both the Id and the Description property.
            invokeSetter(location, PROPERTIES[fieldId] + "Description", TextUtils.isEmpty(valueDescription) ? value : valueDescription);
        } else {
            invokeSetter(location, PROPERTIES[fieldId], value);
        }
    }

    private String getLocationValue(Location location, String property) {
        try {
            // The getter name upper-cases the first letter, so "zipCode" becomes getZipCode; any
            // non-null value, whatever its type, is returned as text through String.valueOf.
            Method getter = Location.class.getMethod("get" + Character.toUpperCase(property.charAt(0)) + property.substring(1));
            Object value = getter.invoke(location);
            return value == null ? null : String.valueOf(value);
        } catch (ReflectiveOperationException e) {
            // A missing or failing getter means PROPERTIES and Location disagree; it is rethrown
            // unchecked instead of returning a wrong value.
            throw new IllegalStateException(e);
        }
    }

    private void invokeSetter(Location location, String property, String value) {
        try {
            // Looks up a setter taking exactly one String; a property whose setter takes another
            // type has no match and ends in IllegalStateException.
            Location.class.getMethod("set" + Character.toUpperCase(property.charAt(0)) + property.substring(1), String.class).invoke(location, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
