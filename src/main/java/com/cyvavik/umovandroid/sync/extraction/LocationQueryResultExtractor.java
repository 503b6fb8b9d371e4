/*
 * Collects the search results for a new task's location into a list. The list is handed to
 * LocationQueryResultService when extraction begins, and each record read afterwards is added to
 * it. A record gives five columns, the id and then four texts, and results are appended in the
 * order they arrive.
 */
package com.cyvavik.umovandroid.sync.extraction;

import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.service.LocationQueryResultService;

import java.util.ArrayList;
import java.util.List;

/**
 * The CONSULTALOCAL records (location id|description|address|details|observation) that answer the
 * location search of a new task (stat 20). They are not stored; the search's result list keeps them.
 */
public class LocationQueryResultExtractor extends EntityExtractor {

    /**
     * Given to the service in onExtractBegin and filled by extractRecord afterwards, so records
     * only land here once extraction has begun.
     */
    private final List<LocationQueryResult> locationQueryResults = new ArrayList<>();

    @Override
    public void onExtractBegin() {
        new LocationQueryResultService().setLocationQueryResults(locationQueryResults);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        LocationQueryResult locationQueryResult = new LocationQueryResult();
        locationQueryResult.setLocationId(recordData.getNextLong());
        locationQueryResult.setDescription(recordData.getNextString());
        locationQueryResult.setLocationAddress(recordData.getNextString());
        locationQueryResult.setLocationDetails(recordData.getNextString());
        locationQueryResult.setObservation(recordData.getNextString());
        locationQueryResults.add(locationQueryResult);
    }

}
