/*
 * Stores location changes made on the device until they are sent. It keeps at most one pending
 * record for each location that already has a central id, and deletes a given list of records by
 * id.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.LocationDataHistoricalDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.LocationDataHistorical;

import java.util.List;

/**
 * Service for the edited or new locations waiting to be sent to the server.
 */
public class LocationDataHistoricalService extends CrudService<LocationDataHistorical> {

    private final LocationDataHistoricalDAO locationDataHistoricalDao;

    public LocationDataHistoricalService(Context context) {
        super(new LocationDataHistoricalDAO(context));
        locationDataHistoricalDao = (LocationDataHistoricalDAO) super.getDAO();
    }

    /**
     * One historical a location: a location edited again overwrites the one not yet sent.
     */
    @Override
    public DataResult<LocationDataHistorical> createOrUpdate(LocationDataHistorical locationDataHistorical) {
        long centralId = locationDataHistorical.getLocation().getCentralId();
        // A location with no central id yet (0 or less) is new on the device, so it always gets a
        // fresh record; for a known id, an existing record is updated in place instead of a second
        // one being added.
        if (centralId > 0 && locationDataHistoricalDao.getRecordsCountForLocationCentralId(centralId) > 0)
            return locationDataHistoricalDao.updateByLocationCentralId(locationDataHistorical);
        return create(locationDataHistorical);
    }

    public DataResult<LocationDataHistorical> deleteSentHistoricals(List<Long> ids) {
        return locationDataHistoricalDao.deleteSentHistoricals(ids);
    }
}
