/*
 * Serializes position history rows for the GPS upload into '^'-terminated records, and collects
 * their ids in the same pass. Unlike the section generators, it returns the records as a plain
 * string with no section name. Call generateEntityData before getIds, which only reports the ids
 * gathered by earlier calls.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;

/**
 * The records of the positions waiting to be sent to the GPS server (one per position key), and
 * the ids of those rows, comma separated, to delete once the server accepts them.
 */
public class GeoPositionHistoricalSync {

    /**
     * Ids of every row serialized so far, comma separated with no trailing comma, so rows 7, 9 and
     * 12 give "7,9,12"; kept across calls to generateEntityData.
     */
    private final StringBuilder ids = new StringBuilder();

    public String generateEntityData(Context context) {
        StringBuilder data = new StringBuilder();
        // Only the rows returned by retrieveUniqueHistoricalsToSend are sent; when there are none,
        // the result is an empty string and ids is left untouched.
        for (GeoPositionHistorical historical : new GeoPositionHistoricalService(context).retrieveUniqueHistoricalsToSend()) {
            HistoricalRecord historicalRecord = new HistoricalRecord();
            historicalRecord.addField(historical.getId());
            historicalRecord.addField(historical.getDate());
            historicalRecord.addField(historical.getHour());
            // The free-text fields (identifier, provider, observation) are escaped and
            // URL-encoded, while numbers and flags go out as toString and null as an empty field.
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(historical.getIdentifier());
            historicalRecord.addField(historical.getLatitude());
            historicalRecord.addField(historical.getLongitude());
            historicalRecord.addField(historical.getPrecision());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(historical.getProvider());
            historicalRecord.addField(historical.getTaskId());
            historicalRecord.addField(historical.getActivityTaskId());
            historicalRecord.addField(historical.getAction());
            historicalRecord.addField(historical.getGeocoordinateValid());
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(historical.getObservation());
            historicalRecord.addField(historical.getPhoneBatteryLevel());
            historicalRecord.addField(historical.getHasGPS());
            historicalRecord.addField(historical.getGpsEnabled());
            historicalRecord.addField(historical.getNetworkEnabled());
            historicalRecord.addField(historical.getDistanceLastExecution());
            historicalRecord.addField(historical.getDistanceLastGeocoordinate());
            data.append(historicalRecord);
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(historical.getId());
        }
        return data.toString();
    }

    public String getIds() {
        return ids.toString();
    }
}
