package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.LocationDataHistoricalDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.LocationDataHistorical;

import java.util.List;

/**
 * Service over the edited location data waiting to be sent.
 */
public class LocationDataHistoricalService extends CrudService<LocationDataHistorical> {

    private final LocationDataHistoricalDAO locationDataHistoricalDAO;

    public LocationDataHistoricalService(Context context) {
        super(new LocationDataHistoricalDAO(context));
        this.locationDataHistoricalDAO = (LocationDataHistoricalDAO) this.getDAO();
    }

    public DataResult<LocationDataHistorical> deleteSentHistoricals(List<Long> ids) {
        return this.locationDataHistoricalDAO.deleteSentHistoricals(ids);
    }
}
