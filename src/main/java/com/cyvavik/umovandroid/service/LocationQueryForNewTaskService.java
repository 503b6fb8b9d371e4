package com.cyvavik.umovandroid.service;

import com.cyvavik.umovandroid.model.LocationQueryForNewTask;

/**
 * The location search for a new task, kept in memory until the sync (stat 20) sends it.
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
