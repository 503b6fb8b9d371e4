/*
 * Emits one DADOSLOCAL record per stored LocationDataHistorical, taking the address fields from
 * its Location and recording the row id for removal once sent. Fields follow a fixed order:
 * history id, central id, fourteen text fields, custom-fields JSON, create-task flag, then sync
 * counter. The id list only holds what generation has added, so read it after generateRecordsData.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationDataHistorical;
import com.cyvavik.umovandroid.service.LocationDataHistoricalService;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the DADOSLOCAL section: locations the agent created or edited, with their custom fields
 * as JSON and whether a task must be created for a new one.
 */
public class LocationDataHistoricalSync extends EntityHistoricalDataGenerator {

    private final LocationDataHistoricalService locationDataHistoricalService;
    /**
     * Appended to on every generation and not cleared here, so a second call adds the same ids
     * again.
     */
    private final List<Long> locationDataHistoricalIds;

    public LocationDataHistoricalSync(StringBuilder stringBuilder, Context context){
        super("DADOSLOCAL", stringBuilder);
        this.locationDataHistoricalService = new LocationDataHistoricalService(context);
        this.locationDataHistoricalIds = new ArrayList<>();
    }

    @Override
    public void generateRecordsData() {
        for (LocationDataHistorical locationDataHistorical : locationDataHistoricalService.retrieveAll().getQueryResult()) {
            // Every history row must carry a Location; a null one would stop generation with a
            // NullPointerException at the next line.
            Location location = locationDataHistorical.getLocation();
            HistoricalRecord historicalRecord = new HistoricalRecord();
            historicalRecord.addField(locationDataHistorical.getId());
            // A null central id goes out as an empty field.
            historicalRecord.addField(location.getCentralId());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getAlternativeId());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getDescription());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getCorporateName());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getStreetType());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getStreet());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getStreetNumber());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getStreetComplement());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getNeighborhood());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getCity());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getState());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getCountry());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getZipCode());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getEmail());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(location.getObservation());
            // The JSON is escaped and then URL-encoded as UTF-8 rather than ISO-8859-1, so
            // characters outside Latin-1 are kept; in {"a":"x|y"} the '|' becomes %7C before
            // encoding.
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncodeForJson(locationDataHistorical.getCustomFieldsJson());
            // The flag is sent as 1 or 0, the same form the extractors read with
            // getNextBooleanAs1Or0.
            historicalRecord.addField(locationDataHistorical.getCreateTaskToNewLocation() ? 1 : 0);
            // The sync counter closes the record, as in the other history sections.
            historicalRecord.addField(locationDataHistorical.getSyncCounter());
            addRecord(historicalRecord);
            locationDataHistoricalIds.add(locationDataHistorical.getId());
        }
    }

    public List<Long> getLocationDataHistoricalsIdsToBeDeletedAfterSent(){
        return locationDataHistoricalIds;
    }

}
