/*
 * Runs continuous location tracking on the platform LocationManager, with the class acting as its
 * own LocationListener. startUpdates stores the parameters and picks a provider: the best
 * high-accuracy provider from GPSUtils, or the network provider. It then registers on the main
 * thread, with time and distance thresholds chosen by which of the two interval parameters are
 * set. Each location is forwarded to saveAndSendGeoCoordinates until removeUpdates unregisters the
 * listener.
 */
package com.cyvavik.umovandroid.service.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.cyvavik.umovandroid.model.GpsTrackingParameters;
import com.cyvavik.umovandroid.util.GPSUtils;

public class GpsTrackingNativeApiProvider extends GpsTrackingProvider implements LocationListener {

    private LocationManager locationManager;

    public GpsTrackingNativeApiProvider(Context context) {
        super(context);
    }

    /**
     * True only when the time interval is 0 and the distance interval is positive.
     */
    private boolean mustStartTrackingOnlyByDistance() {
        return super.getGpsTrackingParameters().getGpsTimeInterval() == 0
                && super.getGpsTrackingParameters().getGpsDistanceInterval() > 0;
    }

    /**
     * True only when the time interval is positive and the distance interval is 0.
     */
    private boolean mustStartTrackingOnlyByTime() {
        return super.getGpsTrackingParameters().getGpsTimeInterval() > 0
                && super.getGpsTrackingParameters().getGpsDistanceInterval() == 0;
    }

    @Override
    public int getProviderType() {
        // With type 0, the base class labels stored records with the name returned by
        // location.getProvider().
        return 0;
    }

    /**
     * Status and enable/disable events are ignored, so disabling a provider does not unregister
     * this listener.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    @SuppressLint("MissingPermission")
    public void removeUpdates() {
        // locationManager is set only in startUpdates, so an earlier call is a no-op.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        saveAndSendGeoCoordinates(location);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void startUpdates(final GpsTrackingParameters gpsTrackingParameters) {
        // This must come first, because the parameter getters used below read what the base class
        // stores here.
        super.startUpdates(gpsTrackingParameters);

        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // An accuracy parameter of 0 uses the provider GPSUtils picks for high accuracy; any other
        // value uses the network provider.
        final String providerByPriority =
                super.getGpsTrackingParameters().getGpsCaptureAccuracy() == 0
                        ? new GPSUtils(context,locationManager).getBestProviderForHighAccuracy()
                        : LocationManager.NETWORK_PROVIDER;

        // requestLocationUpdates without a looper argument delivers on the calling thread's
        // looper, so posting here makes the main looper receive the updates.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // For example, time 30 and distance 0 registers with 30000 ms and 0 m.
                    if (mustStartTrackingOnlyByTime()) {
                        locationManager.requestLocationUpdates(providerByPriority, getInterval(), 0, GpsTrackingNativeApiProvider.this);
                    } else if (mustStartTrackingOnlyByDistance()) {
                        // The time is passed as 0 explicitly, because getInterval would turn a
                        // time of 0 into 20000 ms when the toggle is off.
                        locationManager.requestLocationUpdates(providerByPriority, 0, getGpsTrackingParameters().getGpsDistanceInterval(), GpsTrackingNativeApiProvider.this);
                    } else {
                        // This covers both values being positive and both being 0; in the second
                        // case getInterval gives 20000 ms, or 0 when the toggle is on.
                        locationManager.requestLocationUpdates(providerByPriority, getInterval(), getGpsTrackingParameters().getGpsDistanceInterval(), GpsTrackingNativeApiProvider.this);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }
}
