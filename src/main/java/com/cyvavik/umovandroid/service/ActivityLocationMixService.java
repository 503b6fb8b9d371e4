package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityLocationMixDAO;
import com.cyvavik.umovandroid.model.ActivityLocationMix;
import com.cyvavik.umovandroid.model.DataResult;

/**
 * Service over the item mixes that an activity uses at a location.
 */
public class ActivityLocationMixService extends CrudService<ActivityLocationMix> {

    private final ActivityLocationMixDAO activityLocationMixDAO;

    public ActivityLocationMixService(Context context) {
        super(new ActivityLocationMixDAO(context));
        this.activityLocationMixDAO = (ActivityLocationMixDAO) this.getDAO();
    }

    public DataResult<ActivityLocationMix> retrieveByActivityTaskIdAndLocationId(long activityTaskId, long locationId) {
        return this.activityLocationMixDAO.retrieveByActivityTaskIdAndLocationId(activityTaskId, locationId);
    }
}
