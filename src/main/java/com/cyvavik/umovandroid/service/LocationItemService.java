/*
 * Binds a LocationItemDAO to CrudService and passes two lookups on location-item links straight to
 * it: the link id for a location and item pair, and whether a location has any items.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.LocationItemDAO;
import com.cyvavik.umovandroid.model.LocationItem;

/**
 * Service for the items linked to a location.
 */
public class LocationItemService extends CrudService<LocationItem> {

    private final LocationItemDAO locationItemDao;

    public LocationItemService(Context context) {
        super(new LocationItemDAO(context));
        locationItemDao = (LocationItemDAO) super.getDAO();
    }

    public long getIdByLocationAndItem(long locationId, long itemId) {
        return locationItemDao.getIdByLocationAndItem(locationId, itemId);
    }

    public boolean hasItemsOnLocation(long locationId) {
        return locationItemDao.hasItemsOnLocation(locationId);
    }
}
