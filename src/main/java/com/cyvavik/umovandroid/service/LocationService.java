/*
 * Stores locations and reads their geocoordinate text. The public coordinate methods all go
 * through getGeoCoordinate, which parses "latitude,longitude" and returns null for anything it
 * cannot use, so callers get false or 0 for an unusable coordinate instead of an exception.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.LocationDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;

/**
 * Service for the locations where tasks are executed.
 */
public class LocationService extends CrudService<Location> {

    private final LocationDAO locationDao;

    public LocationService(Context context) {
        super(new LocationDAO(context));
        locationDao = (LocationDAO) super.getDAO();
    }

    public DataResult<Location> retrieveByCentralId(long centralId) {
        return locationDao.retrieveByCentralId(centralId);
    }

    public DataResult<Location> deleteByCentralId(long centralId) {
        return locationDao.deleteByCentralId(centralId);
    }

    /**
     * The task's location, or the stored one when the task was loaded without it.
     */
    public boolean hasGeoCoordinates(Task task) {
        Location location = task.getLocation();
        if (location == null)
            location = retrieveByCentralId(task.getLocationId()).getFirstElementFromQueryResult();
        return getGeoCoordinate(location) != null;
    }

    /**
     * 0 when the location has no "latitude,longitude" geocoordinate.
     */
    public double getLocationLatitude(Location location) {
        String[] geoCoordinate = getGeoCoordinate(location);
        // Parsing cannot fail here, since getGeoCoordinate only returns pairs it has already
        // parsed.
        return geoCoordinate == null ? 0 : Double.parseDouble(geoCoordinate[0]);
    }

    public double getLocationLongitude(Location location) {
        String[] geoCoordinate = getGeoCoordinate(location);
        return geoCoordinate == null ? 0 : Double.parseDouble(geoCoordinate[1]);
    }

    private String[] getGeoCoordinate(Location location) {
        // A null location, null text and empty text all count as no coordinate.
        if (location == null || TextUtils.isEmpty(location.getGeoCoordinate()))
            return null;
        String[] geoCoordinate = location.getGeoCoordinate().split(",");
        // Exactly one comma is required: "-30.0,-51.2" passes, while "-30.0" or "1,2,3" give null.
        if (geoCoordinate.length != 2)
            return null;
        try {
            Double.parseDouble(geoCoordinate[0].trim());
            Double.parseDouble(geoCoordinate[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // The parts come back trimmed, so " -30.0 , -51.2" yields "-30.0" and "-51.2".
        return new String[]{geoCoordinate[0].trim(), geoCoordinate[1].trim()};
    }
}
