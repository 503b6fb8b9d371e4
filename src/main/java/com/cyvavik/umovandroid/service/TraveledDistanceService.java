/*
 * Adds up the distance between consecutive positions in one process-wide instance, shared by the
 * tracking path and the activity-finalizing path. Each valid tracking position adds a leg measured
 * from the last kept coordinates and is stamped with both its leg and the running total. A
 * finalizing position of an activity type that counts distance does the same and then resets the
 * total to zero. Every entry point is synchronized on the single instance, so the two paths never
 * interleave inside a leg.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;

/**
 * Sums the distance the agent travels between the valid positions of the tracking, and hands the
 * sum since the last execution to the position taken when an activity is finalized.
 */
public class TraveledDistanceService extends Service {

    private static TraveledDistanceService instance;

    private double lastLatitude;
    private double lastLongitude;
    /** Kilometres travelled since the last finalized activity that counts the distance. */
    private double distanceSinceLastExecution;

    private TraveledDistanceService(Context context) {
        super(context);
    }

    public static synchronized TraveledDistanceService getInstance(Context context) {
        if (instance == null)
            instance = new TraveledDistanceService(context.getApplicationContext());
        return instance;
    }

    public boolean mustCalculateTraveledDistance(ActivityType activityType, ActivityTask activityTask) {
        return activityType != null && activityTask != null && activityType.isCalculateTraveledDistance();
    }

    /**
     * An invalid position is not counted and does not become the starting point of the next leg.
     */
    public synchronized void onGetGeocoordinatesFromTracking(GeoPositionHistorical geoPositionHistorical, boolean geocoordinateIsValid) {
        if (geocoordinateIsValid) {
            addLeg(geoPositionHistorical);
            geoPositionHistorical.setDistanceLastExecution(distanceSinceLastExecution);
        }
    }

    /**
     * The finalizing position closes the sum: it gets the distance since the last execution, and
     * a new sum starts from it.
     */
    public synchronized void onGetGeoCoordinatesFromActivityTaskOnFinishActivityTask(ActivityType activityType, ActivityTask activityTask,
                                                                                    ActivityHistorical activityHistorical, GeoPositionHistorical geoPositionHistorical) {
        if (mustCalculateTraveledDistance(activityType, activityTask)) {
            addLeg(geoPositionHistorical);
            geoPositionHistorical.setDistanceLastExecution(distanceSinceLastExecution);
            // The total is reset after stamping, so the next finalizing position reports only the
            // distance travelled after this one.
            distanceSinceLastExecution = 0;
        }
    }

    public synchronized void clearTraveledDistance() {
        // Zeroed coordinates mean no starting point is kept, the same state the instance starts
        // in.
        lastLatitude = 0;
        lastLongitude = 0;
        distanceSinceLastExecution = 0;
    }

    private void addLeg(GeoPositionHistorical geoPositionHistorical) {
        // Distance from the last kept coordinates to this position; a null result adds nothing and
        // leaves the position's leg unset.
        Double distance = new GeoCoordinateCalculator().calculateDistance(lastLatitude, lastLongitude,
                geoPositionHistorical.getLatitude(), geoPositionHistorical.getLongitude(), false);
        if (distance != null) {
            geoPositionHistorical.setDistanceLastGeocoordinate(distance);
            distanceSinceLastExecution += distance;
        }
        // Only a position with both coordinates non-zero becomes the start of the next leg;
        // otherwise the previous start is kept.
        if (geoPositionHistorical.getLatitude() != 0 && geoPositionHistorical.getLongitude() != 0) {
            lastLatitude = geoPositionHistorical.getLatitude();
            lastLongitude = geoPositionHistorical.getLongitude();
        }
    }
}
