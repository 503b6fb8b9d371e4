/*
 * Maps ActivityLocationMix objects, each tying an activity task id and a location id to a mix id,
 * to and from rows of the ACTIVITYLOCATIONMIX table for the generic DAO base. Rows are matched and
 * sorted by id. One extra query finds the rows for an activity task and location pair.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ActivityLocationMix;
import com.cyvavik.umovandroid.model.DataResult;

public class ActivityLocationMixDAO extends DAO<ActivityLocationMix> {

    public ActivityLocationMixDAO(Context context) {
        super("ACTIVITYLOCATIONMIX", context);
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ActivityLocationMix activityLocationMix, ContentValues values) {

        // An id of 0 counts as not yet saved, so the column is left out of the insert.
        if (activityLocationMix.getId() != 0) {
            values.put("id", activityLocationMix.getId());
        }
        values.put("activityTaskId", activityLocationMix.getActivityTaskId());
        values.put("locationId", activityLocationMix.getLocationId());
        values.put("mixId", activityLocationMix.getMixId());
    }

    @Override
    protected ActivityLocationMix readFromCursor(Cursor cursor) {

        ActivityLocationMix activityLocationMix = new ActivityLocationMix();

        activityLocationMix.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        activityLocationMix.setActivityTaskId(cursor.getLong(cursor.getColumnIndexOrThrow("activityTaskId")));
        activityLocationMix.setLocationId(cursor.getLong(cursor.getColumnIndexOrThrow("locationId")));
        activityLocationMix.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mixId")));

        return activityLocationMix;
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ActivityLocationMix object) {
        return new Criteria("id", object.getId());
    }

    public DataResult<ActivityLocationMix> retrieveByActivityTaskIdAndLocationId(long activityTaskId, long locationId) {
         // Both conditions must hold. The result holds every row with that pair, which can be none
         // or several.
         return retrieve(new Criteria("activityTaskId", activityTaskId).and("locationId", locationId));
    }
}
