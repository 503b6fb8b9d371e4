/*
 * Thin service over the mix records of an activity at a location. The generic CRUD operations come
 * from CrudService, and the one extra query goes straight to the DAO.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityLocationMixDAO;
import com.cyvavik.umovandroid.model.ActivityLocationMix;
import com.cyvavik.umovandroid.model.DataResult;

/**
 * Service for the mixes of items that an activity uses at a location.
 */
public class ActivityLocationMixService extends CrudService<ActivityLocationMix> {

    private final ActivityLocationMixDAO activityLocationMixDao;

    /**
     * The DAO given to the parent is the same object read back and cast, so the CRUD methods and
     * the extra query share one DAO instance.
     */
    public ActivityLocationMixService(Context context) {
        super(new ActivityLocationMixDAO(context));
        activityLocationMixDao = (ActivityLocationMixDAO) super.getDAO();
    }

    /**
     * Forwards both ids unchanged, and the DataResult comes straight from the DAO with nothing
     * filtered here.
     */
    public DataResult<ActivityLocationMix> retrieveByActivityTaskIdAndLocationId(long activityTaskId, long locationId) {
        return activityLocationMixDao.retrieveByActivityTaskIdAndLocationId(activityTaskId, locationId);
    }
}
