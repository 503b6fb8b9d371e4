/*
 * Captures one geographic position per request and reports the outcome through a
 * GeoCoordinateCaptureCallback. getGeoCoordinate first checks whether the agent's stored
 * coordinates have expired. If they have not, it replays them as a success. Otherwise it captures
 * through a Google Play Services provider or through the platform LocationManager. Native capture
 * registers this object as a listener and arms a timeout timer, and the first fix, the timeout or
 * a failure ends the capture by removing updates and cancelling the timer before the callback is
 * notified. Accepted native fixes are also written back to the current agent.
 */
package com.cyvavik.umovandroid.component;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.googlePlayServices.GpsExecutionGooglePlayServicesProvider;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.Timer;
import java.util.TimerTask;

public class GettingGeoCoordinate implements LocationListener {

    private final Activity activity;
    private Timer timer;
    private LocationManager locationManager;

    private final AgentService agentService;
    private final GPSUtils  gpsUtils;
    private final UMovUtils uMovUtils;
    private final SystemParameters systemParameters;

    // Tempo limite em milis para o processo de captura de coordenadas geograficas
    private final int timeOutGpsMillis;

    private final GeoCoordinateCaptureCallback callback;

    public GettingGeoCoordinate(Activity activity, GeoCoordinateCaptureCallback callback) {

        this.activity = activity;
        this.callback = callback;

        this.systemParameters = new SystemParametersService(activity).getSystemParameters();
        // The parameter is in seconds, so a value of 30 becomes 30000 ms; a value of 0 or less
        // makes startTimer schedule no timeout at all.
        this.timeOutGpsMillis = this.systemParameters.getTimeOutGps() * 1000;
        this.agentService     = new AgentService(activity);
        this.uMovUtils        = new UMovUtils(activity);
        this.gpsUtils         = new GPSUtils(activity);
    }

    /**
     * True when the agent's last capture time is older than the configured time-to-live in
     * minutes, meaning a fresh capture is needed; false lets getGeoCoordinate reuse the stored
     * latitude and longitude.
     */
    private boolean doNotGetGeoCoordinatesFromCache() {
        return uMovUtils.isExpiredDateAndTime(this.agentService.getCurrentAgent().getLastDateAndTimeGeoCoordinatesCapture(),
                systemParameters.getLastGeoCoordinatesTimeToLiveInMinutes());
    }

    private void flowOnCaptureFail(String appMessage) {
        stopRequestGeoPositionAndCancelTimer();
        callback.flowOnCaptureFail(appMessage);
    }

    /**
     * GPSUtils needs the current LocationManager before choosing a provider; an empty provider
     * name ends the capture as an error. Registering a listener without a Looper needs a Looper on
     * the calling thread, so off the main thread the registration is posted to the main looper.
     */
    private void getGeoCoordinatesWithHighAccuracy() {
        gpsUtils.setLocationManager(locationManager);
        final String provider = gpsUtils.getBestProviderForHighAccuracy();
        if (TextUtils.isEmpty(provider)){
            onCaptureError();
        } else {
            if (Looper.getMainLooper().getThread() == Thread.currentThread())
                loadGeoCoordinatesWithHighAccuracy(provider);
            else{
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadGeoCoordinatesWithHighAccuracy(provider);
                    }
                });
            }
        }
    }

    private void getGeoCoordinatesWithoutHighAccuracy() {
        if (Looper.getMainLooper().getThread() == Thread.currentThread())
            loadGeoCoordinatesWithoutHighAccuracy();
        else{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadGeoCoordinatesWithoutHighAccuracy();
                }
            });
        }
    }

    /**
     * A latitude or longitude of exactly 0.0 counts as no fix, so a point on the equator or the
     * prime meridian is reported as an error.
     */
    private boolean hasCoordinates(Location location) {
        if (location == null)
            return false;
        return (location.getLatitude() != 0.0 && location.getLongitude() != 0.0);
    }

    private void loadGeoCoordinatesWithHighAccuracy(String provider) {
        try{
            // A minimum time and distance of 0 ask for every update; the first one that reaches
            // onLocationChanged ends the capture.
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        }catch(SecurityException e){
            e.printStackTrace();
            onCaptureError();
        }

    }

    private void loadGeoCoordinatesWithoutHighAccuracy() {
        try{
            // Both providers report to this same listener, so whichever delivers first decides the
            // outcome; any exception during registration, such as a SecurityException, ends the
            // capture as an error.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
        }catch(Exception e){
            e.printStackTrace();
            onCaptureError();
        }

    }

    private void onCaptureError(){
        stopRequestGeoPositionAndCancelTimer();
        callback.onCaptureError();
    }

    private void onCaptureOutOfPrecision(Location location){
        stopRequestGeoPositionAndCancelTimer();
        callback.onCaptureOutOfPrecision(location);
    }

    private void onCaptureProgress(){
        callback.onCaptureProgress();
    }

    /**
     * Checks for a mock location again, so a mock fix that arrives here is still routed to the
     * mock callback rather than to success.
     */
    private void onCaptureSuccess(Location location){
        stopRequestGeoPositionAndCancelTimer();
        if (gpsUtils.isUsingMockLocation(location))
            callback.onCaptureUsingMockLocation(location);
        else
            callback.onCaptureSuccess(location);
    }

    private void onCaptureUsingMockLocation(Location location){
        stopRequestGeoPositionAndCancelTimer();
        callback.onCaptureUsingMockLocation(location);
    }

    private void onDeniedPermission(String appMessage){
        stopRequestGeoPositionAndCancelTimer();
        callback.onDeniedPermission(appMessage);
    }

    /**
     * Progress is reported first. A new Timer is created on each start because a cancelled Timer
     * cannot schedule again. The timer is armed before listeners are registered, so the timeout
     * also covers provider selection.
     */
    private void startLocationUpdates(boolean highAccuracy) {
        onCaptureProgress();
        timer = new Timer();
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        startTimer();
        if(highAccuracy){
            getGeoCoordinatesWithHighAccuracy();
        }else{
            getGeoCoordinatesWithoutHighAccuracy();
        }
    }

    /**
     * Inicia o contador de tempo limite para obter as coordenadas
     */
    private void startTimer(){
        // The task runs on the Timer's own background thread, so on timeout the callback's
        // onCaptureError is invoked off the main thread.
        if (timeOutGpsMillis > 0){
            TimerTask stopGpsCapturing = new TimerTask() {
                @Override
                public void run() {
                    onCaptureError();
                }
            };
            timer.schedule(stopGpsCapturing, timeOutGpsMillis);
        }
    }

    public void getGeoCoordinate(){
        if(doNotGetGeoCoordinatesFromCache()){
            if (gpsUtils.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices())
                loadGeoCoordinatesFromGooglePlayServices();
            else
                loadGeoCoordinatesFromAndroidNativeApi();
        }else{
            Agent currentAgent = agentService.getCurrentAgent();
            // Only latitude and longitude are set on a location with an empty provider name.
            // Stored values that are null or unparsable make parseDouble throw. No listener or
            // timer is started on this path.
            Location loc = new Location("");
            loc.setLatitude (Double.parseDouble(currentAgent.getLastCapturedLatitude ()));
            loc.setLongitude(Double.parseDouble(currentAgent.getLastCapturedLongitude()));
            callback.onCaptureSuccess(loc);
        }
    }

    public void loadGeoCoordinatesFromAndroidNativeApi(){
        // An accuracy parameter of 0 selects the single best high-accuracy provider; any other
        // value registers both the GPS and network providers.
        startLocationUpdates(systemParameters.getGpsExecutionCaptureAccuracy() == 0);
    }

    public void loadGeoCoordinatesFromGooglePlayServices(){
        // The adapter forwards each provider event to this object's private handlers. As a result,
        // every end event stops native updates and the timer before the outer callback runs, and
        // progress is passed through unchanged.
        GpsExecutionGooglePlayServicesProvider provider = new GpsExecutionGooglePlayServicesProvider(activity, new GeoCoordinateCaptureCallback() {
            @Override
            public void flowOnCaptureFail(String appMessage) {
                GettingGeoCoordinate.this.flowOnCaptureFail(appMessage);
            }

            @Override
            public void onCaptureError() {
                GettingGeoCoordinate.this.onCaptureError();
            }

            @Override
            public void onCaptureOutOfPrecision(Location location) {
                GettingGeoCoordinate.this.onCaptureOutOfPrecision(location);
            }

            @Override
            public void onCaptureProgress() {
                GettingGeoCoordinate.this.onCaptureProgress();
            }

            @Override
            public void onCaptureSuccess(Location location) {
                GettingGeoCoordinate.this.onCaptureSuccess(location);
            }

            @Override
            public void onCaptureUsingMockLocation(Location location) {
                GettingGeoCoordinate.this.onCaptureUsingMockLocation(location);
            }

            @Override
            public void onDeniedPermission(String appMessage) {
                GettingGeoCoordinate.this.onDeniedPermission(appMessage);
            }
        }, gpsUtils);
        provider.loadGeoCoordinates();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Events are checked in order. A missing fix is an error, a fix outside the minimal
        // precision goes to out-of-precision, and a mock fix goes to the mock callback. Any other
        // fix is stored on the agent and then reported as success.
        if (hasCoordinates(location)){
            if (gpsUtils.isGeoCoordinateOutOfMinimalPrecisionOnExecution(location))
                onCaptureOutOfPrecision(location);
            else if (gpsUtils.isUsingMockLocation(location))
                onCaptureUsingMockLocation(location);
            else {
                // A utilização de mock location não atualiza as coordenadas no cadastro do agente
                if (!gpsUtils.isUsingMockLocation(location))
                    agentService.updateLastCapturedGeoCoordinatesOnAgent(location, this.gpsUtils);

                onCaptureSuccess(location);
            }
        } else {
            onCaptureError();
        }

    }

    /**
     * Provider state changes are ignored. A disabled provider simply delivers no fixes until the
     * timer fires, if a timeout is configured.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /**
     * Public so callers can abort a capture. Both fields are checked for null, so the method can
     * run before any native capture has started, and repeated calls only remove updates and cancel
     * the timer again.
     */
    public void stopRequestGeoPositionAndCancelTimer() {
        if(locationManager != null) {
            try{
                locationManager.removeUpdates(this);
            }catch(SecurityException se){
                se.printStackTrace();
            }
        }

        if(timer != null) {
            timer.cancel();
        }
    }

}
