/*
 * Holds one LocationQueryForNewTask in a static field, so every instance reads and replaces the
 * same value for as long as the process lives.
 */
package com.cyvavik.umovandroid.service;

import com.cyvavik.umovandroid.model.LocationQueryForNewTask;

/**
 * Keeps the location search typed for a new task until the sync sends it (stat 20).
 */
public class LocationQueryForNewTaskService {

    private static LocationQueryForNewTask locationQueryForNewTask;

    public LocationQueryForNewTask getLocationQueryForNewTask() {
        return locationQueryForNewTask;
    }

    public void setLocationQueryForNewTask(LocationQueryForNewTask locationQueryForNewTask) {
        LocationQueryForNewTaskService.locationQueryForNewTask = locationQueryForNewTask;
    }
}
