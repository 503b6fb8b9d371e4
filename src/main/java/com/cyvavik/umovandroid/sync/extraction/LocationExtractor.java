/*
 * Fills a Location from one LOCATION record and hands it to LocationService.createOrUpdate. Every
 * value is read in turn, nearly all as strings; only the two leading ids and the denyEdition flag
 * are typed. ExtractionManager creates one instance per run, which handles every LOCATION record
 * in every package, and getService returns the same service.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.LocationService;

/**
 * The LOCATION records: the places where tasks are done.
 * Its 63 columns come in the order of the table's columns (id, centralId, alternativeId, ...); each record creates
 * or updates its row by central id.
 */
public class LocationExtractor extends EntityExtractor {

    private final LocationService locationService;

    public LocationExtractor(Context context) {
        this.locationService = new LocationService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        Location location = new Location();
        // Both the id and centralId are read as longs. Keep them as the first two columns, since
        // every later read depends on their position.
        location.setId(recordData.getNextLong());
        location.setCentralId(recordData.getNextLong());
        location.setAlternativeId(recordData.getNextString());
        location.setDescription(recordData.getNextString());
        location.setCorporateName(recordData.getNextString());
        location.setStreetType(recordData.getNextString());
        location.setStreet(recordData.getNextString());
        location.setStreetNumber(recordData.getNextString());
        location.setStreetComplement(recordData.getNextString());
        location.setZipCode(recordData.getNextString());
        // Phone numbers arrive split into DDI, DDD and number parts, cellphone before landline,
        // and each part is kept as its own string.
        location.setDdiCellphone(recordData.getNextString());
        location.setDddCellphone(recordData.getNextString());
        location.setNumberCellphone(recordData.getNextString());
        location.setDdiPhone(recordData.getNextString());
        location.setDddPhone(recordData.getNextString());
        location.setNumberPhone(recordData.getNextString());
        location.setEmail(recordData.getNextString());
        location.setNeighborhood(recordData.getNextString());
        location.setCity(recordData.getNextString());
        location.setState(recordData.getNextString());
        location.setCountry(recordData.getNextString());
        location.setObservation(recordData.getNextString());
        // number1 to number5, the ten custom fields, date1 to date5 and value1 to value5 are all
        // read with getNextString, not as numbers or dates.
        location.setNumber1(recordData.getNextString());
        location.setNumber2(recordData.getNextString());
        location.setNumber3(recordData.getNextString());
        location.setNumber4(recordData.getNextString());
        location.setNumber5(recordData.getNextString());
        location.setCustomField1(recordData.getNextString());
        location.setCustomField2(recordData.getNextString());
        location.setCustomField3(recordData.getNextString());
        location.setCustomField4(recordData.getNextString());
        location.setCustomField5(recordData.getNextString());
        location.setCustomField6(recordData.getNextString());
        location.setCustomField7(recordData.getNextString());
        location.setCustomField8(recordData.getNextString());
        location.setCustomField9(recordData.getNextString());
        location.setCustomField10(recordData.getNextString());
        location.setDate1(recordData.getNextString());
        location.setDate2(recordData.getNextString());
        location.setDate3(recordData.getNextString());
        location.setDate4(recordData.getNextString());
        location.setDate5(recordData.getNextString());
        location.setValue1(recordData.getNextString());
        location.setValue2(recordData.getNextString());
        location.setValue3(recordData.getNextString());
        location.setValue4(recordData.getNextString());
        location.setValue5(recordData.getNextString());
        // From here the columns come in id and description pairs for level 6, location type,
        // classification, dimension 3, level A and level X, with the ids read as strings too.
        location.setLevel6Id(recordData.getNextString());
        location.setLevel6Description(recordData.getNextString());
        location.setLocationTypeId(recordData.getNextString());
        location.setLocationTypeDescription(recordData.getNextString());
        location.setClassificationId(recordData.getNextString());
        location.setClassificationDescription(recordData.getNextString());
        location.setDimension3Id(recordData.getNextString());
        location.setDimension3Description(recordData.getNextString());
        location.setLevelAId(recordData.getNextString());
        location.setLevelADescription(recordData.getNextString());
        location.setLevelXId(recordData.getNextString());
        location.setLevelXDescription(recordData.getNextString());
        location.setCustomFieldsUniqueField(recordData.getNextString());
        // The geocoordinate arrives as one text column and is passed to the setter as a single
        // string.
        location.setGeoCoordinate(recordData.getNextString());
        // This is the only boolean column, read as 1 or 0; the icon URL after it is the record's
        // last column.
        location.setDenyEdition(recordData.getNextBooleanAs1Or0());
        location.setUrlIconDownload(recordData.getNextString());
        // This is reached only if all 63 reads succeed, so a malformed record writes nothing.
        locationService.createOrUpdate(location);
    }

    @Override
    public CrudService getService() {
        return locationService;
    }

}
