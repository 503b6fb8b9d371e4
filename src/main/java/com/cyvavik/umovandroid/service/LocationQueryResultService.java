/*
 * Holds a single static list shared by all instances; the setter keeps the given list itself, not
 * a copy, so later changes the caller makes to it show here.
 */
package com.cyvavik.umovandroid.service;

import com.cyvavik.umovandroid.model.LocationQueryResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the locations that the server found for the last location search of a new task.
 */
public class LocationQueryResultService {

    private static List<LocationQueryResult> locationQueryResults = new ArrayList<>();

    public List<LocationQueryResult> retrieveLocationQueryResults() {
        return locationQueryResults;
    }

    public void setLocationQueryResults(List<LocationQueryResult> locationQueryResults) {
        // Null becomes a new empty list, so retrieveLocationQueryResults never returns null.
        LocationQueryResultService.locationQueryResults = locationQueryResults == null ? new ArrayList<LocationQueryResult>() : locationQueryResults;
    }
}
