/*
 * Converts LocationDataHistorical records to and from rows of the LOCATIONDATAHISTORICAL table
 * through the inherited DAO operations. Each record holds a Location snapshot, a
 * createTaskToNewLocation flag, custom-field JSON and a sync counter. readFromCursor and
 * setContentValuesToCreateOrUpdate mirror each other column for column, and every Location field
 * is flattened into the same row rather than a separate table. The public helpers select rows
 * either by the location's centralId or by a list of row ids, and pass a Criteria to the inherited
 * delete, update and count calls. Adding a column means adding it to both mappings and to the
 * table.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationDataHistorical;

import java.util.List;

public class LocationDataHistoricalDAO extends DAO<LocationDataHistorical> {


    public LocationDataHistoricalDAO(Context context) {
        super("LOCATIONDATAHISTORICAL", context);
    }

    /**
     * Removes every historical row recorded for one location. Rows are matched on the centralId
     * column rather than the row id, so several snapshots of the same location are deleted at
     * once.
     */
    public DataResult<LocationDataHistorical> deleteByLocationCentralId(long centralId) {
        return delete(new Criteria("centralId", centralId));
    }

    /**
     * Removes the rows whose id appears in the given list, matched with an IN criteria. The method
     * deletes whatever ids it receives; it does not check that they were sent.
     */
    public DataResult<LocationDataHistorical> deleteSentHistoricals(List<Long> ids) {
        return delete(new Criteria("id", "IN", ids));
    }

    /**
     * Counts the historical rows for one location by centralId; a result of 0 means none are
     * stored for it.
     */
    public int getRecordsCountForLocationCentralId(long locationCentralId) {
        return getRecordsCount(new Criteria("centralId", locationCentralId));
    }

    /**
     * Updates every row whose centralId equals that of the record's Location, not only the row
     * with this record's id, and writes all the columns built by setContentValuesToCreateOrUpdate.
     * The record must carry a non-null Location, because its centralId is read before the update.
     */
    public DataResult<LocationDataHistorical> updateByLocationCentralId(LocationDataHistorical locationDataHistorical) {
        long centralId = locationDataHistorical.getLocation().getCentralId();
        return update(locationDataHistorical, new Criteria("centralId", centralId));
    }

    /**
     * The default comparison criteria identifies a row by its own id, unlike the public helpers
     * above, which match on centralId.
     */
    @Override
    protected Criteria getDefaultCriteriaToCompare(LocationDataHistorical locationDataHistorical) {
        return new Criteria("id", locationDataHistorical.getId());
    }

    /**
     * Rebuilds one record from the cursor's current row. The caller positions the cursor; this
     * method neither moves nor closes it, and a missing column makes getColumnIndexOrThrow throw.
     */
    @Override
    protected LocationDataHistorical readFromCursor(Cursor cursor) {
        LocationDataHistorical locationDataHistorical = new LocationDataHistorical();
        // A fresh Location is filled from the same row, because the snapshot's location fields
        // live in this table's columns. It is attached to the record at the end.
        Location location = new Location();

        locationDataHistorical.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        // The flag is stored as an integer. Only 1 reads as true; 0 or any other stored value
        // reads as false.
        locationDataHistorical.setCreateTaskToNewLocation(cursor.getInt(cursor.getColumnIndexOrThrow("createTaskToNewLocation")) == 1);

        // centralId is the only Location field read as a number; every other location column below
        // is read as text, dates and values included.
        location.setCentralId(cursor.getLong(cursor.getColumnIndexOrThrow("centralId")));
        location.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));
        location.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        location.setCorporateName(cursor.getString(cursor.getColumnIndexOrThrow("corporateName")));
        location.setStreetType(cursor.getString(cursor.getColumnIndexOrThrow("streetType")));
        location.setStreet(cursor.getString(cursor.getColumnIndexOrThrow("street")));
        location.setStreetNumber(cursor.getString(cursor.getColumnIndexOrThrow("streetNumber")));
        location.setStreetComplement(cursor.getString(cursor.getColumnIndexOrThrow("streetComplement")));
        location.setZipCode(cursor.getString(cursor.getColumnIndexOrThrow("zipCode")));
        // Each phone number is split over three text columns, read separately here and written
        // separately in setContentValuesToCreateOrUpdate.
        location.setDdiCellphone(cursor.getString(cursor.getColumnIndexOrThrow("ddiCellphone")));
        location.setDddCellphone(cursor.getString(cursor.getColumnIndexOrThrow("dddCellphone")));
        location.setNumberCellphone(cursor.getString(cursor.getColumnIndexOrThrow("numberCellphone")));
        location.setDdiPhone(cursor.getString(cursor.getColumnIndexOrThrow("ddiPhone")));
        location.setDddPhone(cursor.getString(cursor.getColumnIndexOrThrow("dddPhone")));
        location.setNumberPhone(cursor.getString(cursor.getColumnIndexOrThrow("numberPhone")));
        location.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
        location.setNeighborhood(cursor.getString(cursor.getColumnIndexOrThrow("neighborhood")));
        location.setCity(cursor.getString(cursor.getColumnIndexOrThrow("city")));
        location.setState(cursor.getString(cursor.getColumnIndexOrThrow("state")));
        location.setCountry(cursor.getString(cursor.getColumnIndexOrThrow("country")));
        location.setObservation(cursor.getString(cursor.getColumnIndexOrThrow("observation")));
        // The number, customField, date and value groups are plain text columns with fixed numeric
        // suffixes. Adding another slot means a new column in both mappings and in the table.
        location.setNumber1(cursor.getString(cursor.getColumnIndexOrThrow("number1")));
        location.setNumber2(cursor.getString(cursor.getColumnIndexOrThrow("number2")));
        location.setNumber3(cursor.getString(cursor.getColumnIndexOrThrow("number3")));
        location.setNumber4(cursor.getString(cursor.getColumnIndexOrThrow("number4")));
        location.setNumber5(cursor.getString(cursor.getColumnIndexOrThrow("number5")));
        location.setCustomField1(cursor.getString(cursor.getColumnIndexOrThrow("customField1")));
        location.setCustomField2(cursor.getString(cursor.getColumnIndexOrThrow("customField2")));
        location.setCustomField3(cursor.getString(cursor.getColumnIndexOrThrow("customField3")));
        location.setCustomField4(cursor.getString(cursor.getColumnIndexOrThrow("customField4")));
        location.setCustomField5(cursor.getString(cursor.getColumnIndexOrThrow("customField5")));
        location.setCustomField6(cursor.getString(cursor.getColumnIndexOrThrow("customField6")));
        location.setCustomField7(cursor.getString(cursor.getColumnIndexOrThrow("customField7")));
        location.setCustomField8(cursor.getString(cursor.getColumnIndexOrThrow("customField8")));
        location.setCustomField9(cursor.getString(cursor.getColumnIndexOrThrow("customField9")));
        location.setCustomField10(cursor.getString(cursor.getColumnIndexOrThrow("customField10")));
        // Dates are taken as raw strings; nothing here parses or checks their format.
        location.setDate1(cursor.getString(cursor.getColumnIndexOrThrow("date1")));
        location.setDate2(cursor.getString(cursor.getColumnIndexOrThrow("date2")));
        location.setDate3(cursor.getString(cursor.getColumnIndexOrThrow("date3")));
        location.setDate4(cursor.getString(cursor.getColumnIndexOrThrow("date4")));
        location.setDate5(cursor.getString(cursor.getColumnIndexOrThrow("date5")));
        location.setValue1(cursor.getString(cursor.getColumnIndexOrThrow("value1")));
        location.setValue2(cursor.getString(cursor.getColumnIndexOrThrow("value2")));
        location.setValue3(cursor.getString(cursor.getColumnIndexOrThrow("value3")));
        location.setValue4(cursor.getString(cursor.getColumnIndexOrThrow("value4")));
        location.setValue5(cursor.getString(cursor.getColumnIndexOrThrow("value5")));
        // These id columns are read with getString, so the Location holds them as text.
        location.setLevel6Id(cursor.getString(cursor.getColumnIndexOrThrow("level6Id")));
        location.setLocationTypeId(cursor.getString(cursor.getColumnIndexOrThrow("locationTypeId")));
        location.setClassificationId(cursor.getString(cursor.getColumnIndexOrThrow("classificationId")));
        location.setDimension3Id(cursor.getString(cursor.getColumnIndexOrThrow("dimension3Id")));
        location.setLevelAId(cursor.getString(cursor.getColumnIndexOrThrow("levelAId")));
        location.setLevelXId(cursor.getString(cursor.getColumnIndexOrThrow("levelXId")));

        // customFieldsJson is kept as one raw string; this DAO never parses it.
        locationDataHistorical.setCustomFieldsJson(cursor.getString(cursor.getColumnIndexOrThrow("customFieldsJson")));
        locationDataHistorical.setSyncCounter(cursor.getLong(cursor.getColumnIndexOrThrow("syncCounter")));

        // The Location is attached only after all its columns are read, so the returned record
        // always carries a fully filled snapshot.
        locationDataHistorical.setLocation(location);

        return locationDataHistorical;
    }

    /**
     * Fills the ContentValues for both inserts and updates from the record and its Location, using
     * the same column names that readFromCursor reads. The Location must be non-null, because
     * getLocation() is called again for each column.
     */
    @Override
    protected void setContentValuesToCreateOrUpdate(LocationDataHistorical locationDataHistorical, ContentValues initialValues) {

        // An id of 0 is left out of the values, so a row is never written with id 0 explicitly.
        // Any non-zero id is written as is, on updates as well.
        if (locationDataHistorical.getId() != 0) {
            initialValues.put("id", locationDataHistorical.getId());
        }
        // The Boolean is stored by SQLite as 1 or 0, which matches the == 1 test in
        // readFromCursor.
        initialValues.put("createTaskToNewLocation", locationDataHistorical.getCreateTaskToNewLocation());

        // centralId is the column that deleteByLocationCentralId,
        // getRecordsCountForLocationCentralId and updateByLocationCentralId match on.
        initialValues.put("centralId", locationDataHistorical.getLocation().getCentralId());
        initialValues.put("alternativeId", locationDataHistorical.getLocation().getAlternativeId());
        initialValues.put("description", locationDataHistorical.getLocation().getDescription());
        initialValues.put("corporateName", locationDataHistorical.getLocation().getCorporateName());
        initialValues.put("streetType", locationDataHistorical.getLocation().getStreetType());
        initialValues.put("street", locationDataHistorical.getLocation().getStreet());
        initialValues.put("streetNumber", locationDataHistorical.getLocation().getStreetNumber());
        initialValues.put("streetComplement", locationDataHistorical.getLocation().getStreetComplement());
        initialValues.put("zipCode", locationDataHistorical.getLocation().getZipCode());
        initialValues.put("ddiCellphone", locationDataHistorical.getLocation().getDdiCellphone());
        initialValues.put("dddCellphone", locationDataHistorical.getLocation().getDddCellphone());
        initialValues.put("numberCellphone", locationDataHistorical.getLocation().getNumberCellphone());
        initialValues.put("ddiPhone", locationDataHistorical.getLocation().getDdiPhone());
        initialValues.put("dddPhone", locationDataHistorical.getLocation().getDddPhone());
        initialValues.put("numberPhone", locationDataHistorical.getLocation().getNumberPhone());
        initialValues.put("email", locationDataHistorical.getLocation().getEmail());
        initialValues.put("neighborhood", locationDataHistorical.getLocation().getNeighborhood());
        initialValues.put("city", locationDataHistorical.getLocation().getCity());
        initialValues.put("state", locationDataHistorical.getLocation().getState());
        initialValues.put("country", locationDataHistorical.getLocation().getCountry());
        initialValues.put("observation", locationDataHistorical.getLocation().getObservation());
        initialValues.put("number1", locationDataHistorical.getLocation().getNumber1());
        initialValues.put("number2", locationDataHistorical.getLocation().getNumber2());
        initialValues.put("number3", locationDataHistorical.getLocation().getNumber3());
        initialValues.put("number4", locationDataHistorical.getLocation().getNumber4());
        initialValues.put("number5", locationDataHistorical.getLocation().getNumber5());
        initialValues.put("customField1", locationDataHistorical.getLocation().getCustomField1());
        initialValues.put("customField2", locationDataHistorical.getLocation().getCustomField2());
        initialValues.put("customField3", locationDataHistorical.getLocation().getCustomField3());
        initialValues.put("customField4", locationDataHistorical.getLocation().getCustomField4());
        initialValues.put("customField5", locationDataHistorical.getLocation().getCustomField5());
        initialValues.put("customField6", locationDataHistorical.getLocation().getCustomField6());
        initialValues.put("customField7", locationDataHistorical.getLocation().getCustomField7());
        initialValues.put("customField8", locationDataHistorical.getLocation().getCustomField8());
        initialValues.put("customField9", locationDataHistorical.getLocation().getCustomField9());
        initialValues.put("customField10", locationDataHistorical.getLocation().getCustomField10());
        initialValues.put("date1", locationDataHistorical.getLocation().getDate1());
        initialValues.put("date2", locationDataHistorical.getLocation().getDate2());
        initialValues.put("date3", locationDataHistorical.getLocation().getDate3());
        initialValues.put("date4", locationDataHistorical.getLocation().getDate4());
        initialValues.put("date5", locationDataHistorical.getLocation().getDate5());
        initialValues.put("value1", locationDataHistorical.getLocation().getValue1());
        initialValues.put("value2", locationDataHistorical.getLocation().getValue2());
        initialValues.put("value3", locationDataHistorical.getLocation().getValue3());
        initialValues.put("value4", locationDataHistorical.getLocation().getValue4());
        initialValues.put("value5", locationDataHistorical.getLocation().getValue5());
        initialValues.put("level6Id", locationDataHistorical.getLocation().getLevel6Id());
        initialValues.put("locationTypeId", locationDataHistorical.getLocation().getLocationTypeId());
        initialValues.put("classificationId", locationDataHistorical.getLocation().getClassificationId());
        initialValues.put("dimension3Id", locationDataHistorical.getLocation().getDimension3Id());
        initialValues.put("levelAId", locationDataHistorical.getLocation().getLevelAId());
        initialValues.put("levelXId", locationDataHistorical.getLocation().getLevelXId());

        // These two values belong to the historical record itself, not to its Location.
        initialValues.put("customFieldsJson", locationDataHistorical.getCustomFieldsJson());
        initialValues.put("syncCounter", locationDataHistorical.getSyncCounter());

    }
}
