package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.LocationItemDAO;
import com.cyvavik.umovandroid.model.LocationItem;

/**
 * Service over the items linked to locations.
 */
public class LocationItemService extends CrudService<LocationItem> {

    private final LocationItemDAO locationItemDAO;

    public LocationItemService(Context context) {
        super(new LocationItemDAO(context));
        this.locationItemDAO = (LocationItemDAO) this.getDAO();
    }

    public long getIdByLocationAndItem(long locationId, long itemId) {
        return this.locationItemDAO.getIdByLocationAndItem(locationId, itemId);
    }

    public boolean hasItemsOnLocation(long locationId) {
        return this.locationItemDAO.hasItemsOnLocation(locationId);
    }
}
