/*
 * Stores geocoordinate capture time windows per day of week in GEOCOORDINATECAPTUREPOLICY and
 * returns the windows for a given day.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.GeocoordinateCapturePolicy;
import com.cyvavik.umovandroid.type.GeocoordinateCapturePolicyDayOfWeekType;

public class GeocoordinateCapturePolicyDAO extends DAO<GeocoordinateCapturePolicy> {
    public GeocoordinateCapturePolicyDAO(Context context) {
        super("GEOCOORDINATECAPTUREPOLICY", context);
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(GeocoordinateCapturePolicy o, ContentValues cv) {
        // The day of week is stored as the enum identifier and restored by parseByIdentifier; id
        // is not written here, although readFromCursor reads it back.
        cv.put("dayOfWeek", o.getGeocoordinateCapturePolicyDayOfWeekType().getIdentifier());
        cv.put("startTime", o.getStartTime());
        cv.put("endTime", o.getEndTime());
    }

    @Override
    protected GeocoordinateCapturePolicy readFromCursor(Cursor cs) {
        GeocoordinateCapturePolicy geocoordinateCapturePolicy = new GeocoordinateCapturePolicy();
        geocoordinateCapturePolicy.setId(cs.getLong(cs.getColumnIndexOrThrow("id")));
        geocoordinateCapturePolicy.setGeocoordinateCapturePolicyDayOfWeekType(GeocoordinateCapturePolicyDayOfWeekType.parseByIdentifier(cs.getInt(cs.getColumnIndexOrThrow("dayOfWeek"))));
        geocoordinateCapturePolicy.setStartTime(cs.getString(cs.getColumnIndexOrThrow("startTime")));
        geocoordinateCapturePolicy.setEndTime(cs.getString(cs.getColumnIndexOrThrow("endTime")));
        return geocoordinateCapturePolicy;
    }

    /**
     * dayOfWeek must use the same identifier numbering that setContentValuesToCreateOrUpdate
     * stores.
     */
    public DataResult<GeocoordinateCapturePolicy> getCurrentDayOfWeekPolicies(int dayOfWeek){
        return this.retrieve(new Criteria("dayOfWeek", dayOfWeek));
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(GeocoordinateCapturePolicy geocoordinateCapturePolicy) {
        // Policies are matched by id alone.
        return new Criteria("id", geocoordinateCapturePolicy.getId());
    }
}
