/*
 * Binds an EnabledActivityDAO to CrudService and adds one read used by the analytical query list.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.EnabledActivityDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;

/**
 * Service for the activities enabled for new tasks and analytical queries.
 */
public class EnabledActivityService extends CrudService<EnabledActivity> {

    public EnabledActivityService(Context context) {
        super(new EnabledActivityDAO(context));
    }

    /**
     * Returns every enabled activity, unfiltered, because the list is simply the inherited
     * retrieveAll result.
     */
    public DataResult<EnabledActivity> retrieveAllForAnaliticalQueryList() {
        return retrieveAll();
    }
}
