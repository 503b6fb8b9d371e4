/*
 * Drives the singleton TraveledDistanceService through tracking positions and one activity finish,
 * then reads the distances it wrote back onto each GeoPositionHistorical. The instance from
 * getInstance is shared across tests, so tearDown clears its running sum and no later test starts
 * with leftover distance.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The distance travelled sums the valid tracking positions and restarts at each finalized activity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesTraveledDistanceTest {

    private static GeoPositionHistorical position(double latitude, double longitude) {
        GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();
        geoPositionHistorical.setLatitude(latitude);
        geoPositionHistorical.setLongitude(longitude);
        return geoPositionHistorical;
    }

    @After
    public void tearDown() {
        TraveledDistanceService.getInstance(ApplicationProvider.getApplicationContext()).clearTraveledDistance();
    }

    @Test
    public void invalidPositionsAreNotCountedAndFinalizingRestartsTheSum() {
        TraveledDistanceService service = TraveledDistanceService.getInstance(ApplicationProvider.getApplicationContext());
        ActivityType activityType = new ActivityType();
        activityType.setCalculateTraveledDistance(true);

        // Points 0.01 degree of latitude apart are about 1.11 km apart, so the expected sums are
        // multiples of that; the next call passes false, and the far point it carries must not
        // count.
        service.onGetGeocoordinatesFromTracking(position(-30.0300, -51.2300), true);
        service.onGetGeocoordinatesFromTracking(position(-29.0000, -50.0000), false);
        GeoPositionHistorical second = position(-30.0400, -51.2300);
        service.onGetGeocoordinatesFromTracking(second, true);
        GeoPositionHistorical finish = position(-30.0500, -51.2300);
        // The finishing position adds its own leg to the sum and then closes it, so the next
        // tracking point starts a new sum.
        service.onGetGeoCoordinatesFromActivityTaskOnFinishActivityTask(activityType, new ActivityTask(), null, finish);
        GeoPositionHistorical afterFinish = position(-30.0600, -51.2300);
        service.onGetGeocoordinatesFromTracking(afterFinish, true);

        // Trace: first to second is 0.01 degree, about 1.11, because the invalid point between
        // them is skipped; counting it would add a jump of more than a degree. The finish adds
        // another 0.01, about 2.22. After the finish the sum restarts, so the next point's
        // distance since the last execution equals its distance from the previous coordinate.
        assertEquals(1.11, second.getDistanceLastExecution(), 0.05);
        assertEquals(2.22, finish.getDistanceLastExecution(), 0.1);
        assertEquals(afterFinish.getDistanceLastGeocoordinate(), afterFinish.getDistanceLastExecution(), 0.0001);
    }
}
