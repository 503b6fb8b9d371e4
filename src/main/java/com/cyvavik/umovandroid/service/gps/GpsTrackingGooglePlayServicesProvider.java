/*
 * Runs continuous location tracking on the fused location provider. startUpdates stores the
 * parameters through the base class and builds a LocationRequest from the base interval, the
 * accuracy parameter and two feature toggles. It then registers a callback on the main thread,
 * which passes the last location of each result to saveAndSendGeoCoordinates. removeUpdates
 * unregisters that same callback.
 */
package com.cyvavik.umovandroid.service.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.cyvavik.umovandroid.model.GpsTrackingParameters;

public class GpsTrackingGooglePlayServicesProvider extends GpsTrackingProvider {

    private FusedLocationProviderClient fusedClient;

    private LocationCallback locationCallback;

    public GpsTrackingGooglePlayServicesProvider(Context context) {
        super(context);

    }
    /**
     * An accuracy parameter of 0 maps to high accuracy; every other value maps to balanced power.
     */
    private void setTrackingAccuracy(LocationRequest.Builder builder) {
        if (super.getGpsTrackingParameters().getGpsCaptureAccuracy() == 0) {
            builder.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        } else {
            builder.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }
    }

    @Override
    public int getProviderType() {
        // The base class reads 1 to label stored records with a fixed provider name instead of the
        // location's own provider.
        return 1;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void removeUpdates() {
        // Both fields are set only by startUpdates, so a call made before tracking starts does
        // nothing.
        if(fusedClient != null && locationCallback!=null){
            this.fusedClient .removeLocationUpdates(locationCallback);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void startUpdates(GpsTrackingParameters trackingParameters) {
        // This must run first, because getInterval and getGpsTrackingParameters read the
        // parameters the base class stores here.
        super.startUpdates( trackingParameters);
        fusedClient = LocationServices.getFusedLocationProviderClient(this.context);
        LocationRequest.Builder builder = new LocationRequest.Builder(super.getInterval());

        setTrackingAccuracy(builder);

        if (featureToggle.isEnableFastestIntervalOnGooglePlayServicesGpsTracking()){
            // Sets the fastest delivery rate to the regular interval, so fixes requested by other
            // apps cannot arrive more often than that.
            builder.setMinUpdateIntervalMillis(super.getInterval());
        }

        // By default the request waits for an accurate first fix; the toggle turns that wait off.
        if (featureToggle.isDisableWaitForAccurateLocationOnGooglePlayServicesTracking()){
            builder.setWaitForAccurateLocation(false);
        }else{
            builder.setWaitForAccurateLocation(true);
        }

        final LocationRequest locationRequest = builder.build();

        // A LocationResult can hold several locations; only the last one is processed.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult location) {
                saveAndSendGeoCoordinates(location.getLastLocation());
            }
        };

        // Registration is posted to the main looper, so Looper.myLooper() inside run is the main
        // looper and callbacks arrive on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A failed registration is only printed; startUpdates has already returned by
                // then, so the caller is not told.
                try{
                    fusedClient.requestLocationUpdates(
                            locationRequest,
                            locationCallback, Looper.myLooper());
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });

    }
}
