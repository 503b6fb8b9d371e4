/*
 * Holds one central id and description in static fields shared by every instance; setNewLocation
 * always replaces both together, so they never come from two different calls.
 */
package com.cyvavik.umovandroid.service;

/**
 * Keeps the central id and description that the server gave to the location created on the device
 * by the last sync; 0 when none.
 */
public class NewLocationService {

    private static long newLocationCentralId;
    private static String newLocationDescription;

    public long getNewLocationCentralId() {
        return newLocationCentralId;
    }

    public String getNewLocationDescription() {
        return newLocationDescription;
    }

    public void setNewLocation(long centralId, String description) {
        newLocationCentralId = centralId;
        newLocationDescription = description;
    }
}
