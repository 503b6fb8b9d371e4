/*
 * Captures one current location for a task execution through the fused location provider and
 * reports the outcome to a GeoCoordinateCaptureCallback. The constructor reads system parameters
 * once. When the configured GPS timeout is positive, it also prepares a main-thread timer that
 * reports a capture failure if no location arrives in time. loadGeoCoordinates signals progress,
 * checks permissions, starts the timer and requests a single fix. onGetLocation cancels the timer
 * and sends the fix to the error, mock-location, out-of-precision or success callback.
 */
package com.cyvavik.umovandroid.service.googlePlayServices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.ViewController;

public class GpsExecutionGooglePlayServicesProvider {

    private final Context context;

    private final GeoCoordinateCaptureCallback callback;

    private final AgentService agentService;

    private final SystemParameters systemParameters;

    /**
     * Timeout in milliseconds; zero or less turns timeout control off, and then timeoutHandler and
     * timeoutRunnable stay null.
     */
    private final int timeoutMillis;

    private Handler timeoutHandler;

    private Runnable timeoutRunnable;

    private final GPSUtils gpsUtils;

    public GpsExecutionGooglePlayServicesProvider(Context context, GeoCoordinateCaptureCallback callback, GPSUtils gpsUtils) {
        this.context = context;
        this.callback = callback;
        this.gpsUtils = gpsUtils;
        SystemParametersService systemParametersService = new SystemParametersService(context);
        systemParameters = systemParametersService.getSystemParameters();
        agentService = new AgentService(context);
        // The parameter is in seconds, so 30 becomes 30000 ms; 0 becomes 0 and disables the timer.
        timeoutMillis = systemParameters.getTimeOutGps() * 1000;
        if(useTimeOutControl()){
            this.timeoutHandler = new Handler(Looper.getMainLooper());
            this.timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    callback.flowOnCaptureFail(context.getString(R.string.onCaptureErrorConfirmation));
                }
            };
        }
    }

    @SuppressLint("MissingPermission")
    public void loadGeoCoordinates() {
        callback.onCaptureProgress();
        // Both fine and coarse permissions must be granted; if either is missing, only the
        // denied-permission callback runs, with no timer and no request.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onDeniedPermission(context.getString(R.string.onCaptureErrorDeniedPermission));
        } else {
            if(useTimeOutControl()){
                // The timer is started before the request, so it covers the whole wait for the
                // fix.
                this.timeoutHandler.postDelayed(this.timeoutRunnable, timeoutMillis);
            }
            // An accuracy parameter of 0 selects high accuracy; any other value selects balanced
            // power accuracy.
            int priority = systemParameters.getGpsExecutionCaptureAccuracy() == 0 ? LocationRequest.PRIORITY_HIGH_ACCURACY : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
            // No cancellation token is passed, and the success listener is bound to the current
            // activity, so it is dropped if that activity stops.
            LocationServices.getFusedLocationProviderClient(context).getCurrentLocation(priority, null)
                    .addOnSuccessListener(ViewController.getCurrentActivity(), new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            onGetLocation(location);
                        }
                    });
        }
    }

    private boolean useTimeOutControl(){
        return this.timeoutMillis > 0;
    }

    private void onGetLocation(Location location) {
        if(useTimeOutControl()){
            // Cancelling first stops the timeout from reporting a failure after a result has
            // already come in.
            this.timeoutHandler.removeCallbacks(timeoutRunnable);
        }
        // A null location means the provider had no fix to give.
        if (location == null) {
            callback.onCaptureError();
        } else if(gpsUtils.isUsingMockLocation(location)){
            callback.onCaptureUsingMockLocation(location);
        } else if (gpsUtils.isGeoCoordinateOutOfMinimalPrecisionOnExecution(location)) {
            callback.onCaptureOutOfPrecision(location);
        } else {
            // The agent update runs in the background, and the success callback does not wait for
            // it.
            new UMovUtils(context).runAsynchronously(() -> agentService.updateLastCapturedGeoCoordinatesOnAgent(location, gpsUtils));
            callback.onCaptureSuccess(location);
        }
    }
}
