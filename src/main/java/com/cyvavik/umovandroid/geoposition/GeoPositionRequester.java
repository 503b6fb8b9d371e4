/*
 * Obtains one device location from one of three sources: the current agent's unexpired last
 * capture, Google Play Services, or the platform LocationManager. It reports the outcome through
 * abstract callbacks that subclasses implement. loadGeoCoordinatesFromGooglePlayServicesOrNative
 * is the entry point; the native path runs requestGeoPosition, which picks a provider, registers a
 * listener on the main looper and arms a Timer. The first fix, a final timeout, or cancel goes
 * through finish, and timeOut may retry with a fallback provider before giving up. requestStarted
 * is never reset, so an instance performs at most one native request.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.googlePlayServices.GpsExecutionGooglePlayServicesProvider;
import com.cyvavik.umovandroid.type.GPSProviderType;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.Timer;
import java.util.TimerTask;

public abstract class GeoPositionRequester {
    /**
     * Set on the first native request and never cleared, so later calls to the private
     * requestGeoPosition return without doing anything.
     */
    private boolean requestStarted = false;
    protected boolean canceled = false;
    /**
     * True from the start of a native request until finish runs; only the first finish call after
     * that does any work, so a fix arriving after a timeout or cancel is ignored.
     */
    private boolean requestOnGoing = false;

    /**
     * Zero or negative means startTimeOutCounter arms no timer, and the request waits for a fix or
     * a cancel.
     */
    private int timeOutMillis;
    /**
     * When set, the first attempt uses the best high-accuracy provider, and timeOut then falls
     * back to the provider chosen from system parameters.
     */
    private boolean highAccuracy;
    private Timer timer;
    /**
     * The LocationManager of the native request, assigned in requestGeoPosition; provider checks,
     * listener registration and removal all go through it.
     */
    private LocationManager finishFromListener;
    private LocationListener locationListener;

    protected final Context context;
    private final AgentService agentService;
    private final UMovUtils umovUtils;
    protected final GPSUtils gpsUtils;
    private final PhoneParametersService phoneParametersService;
    protected SystemParameters systemParameters;
    /**
     * An enabled provider name, the literal BOTH_PROVIDER meaning GPS and network together, or
     * null when nothing usable was found.
     */
    protected String provider;

    public GeoPositionRequester(final Context context) {
        this.context = context;
        this.phoneParametersService = new PhoneParametersService(context);
        this.systemParameters = new SystemParametersService(context).getSystemParameters();
        this.agentService = new AgentService(context);
        this.gpsUtils = new GPSUtils(context);
        this.umovUtils = new UMovUtils(context);
    }

    /**
     * A capture accuracy parameter of 0 selects the single best high-accuracy provider; any other
     * value asks for both GPS and network, which setProvider narrows to the enabled ones. Reads
     * finishFromListener, so it must run after that field is assigned.
     */
    private void defineProviderFromSystemParameters() {
        if (this.systemParameters.getGpsExecutionCaptureAccuracy() == 0) {
            this.setProvider(new GPSUtils(context, finishFromListener).getBestProviderForHighAccuracy());
        } else {
            this.setProvider("BOTH_PROVIDER");
        }
    }

    /**
     * Single exit of a native request: stops the timer and the listener, then routes the result. A
     * location with latitude or longitude exactly 0 counts as no fix, which is how the empty
     * Location objects from timeout, cancel and no-provider paths reach onFail. After cancel
     * nothing is reported, because onCanceled has already run.
     */
    private void finish(final Location location, final String methodOfCapture,
                        final Integer hasGPS, final Integer isGPSEnabled, final Integer isNetworkEnabled,
                        final String errorMessage, final long accuracy) {

        if (requestOnGoing) {
            requestOnGoing = false;

            if (timer != null) {
                timer.cancel();
            }

            try {
                finishFromListener.removeUpdates(locationListener);
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            boolean hasLocationInfo = (location.getLatitude() != 0 && location.getLongitude() != 0);
            if (!this.canceled) {
                if (hasLocationInfo) {
                    if (gpsUtils.isUsingMockLocation(location)) {
                        onCaptureUsingMockLocation(location);
                    } else {
                        // Updates the agent's last captured coordinates off the calling thread;
                        // getGeoCoordinatesFromCache reads them on later requests, and mock
                        // locations skip this update.
                        umovUtils.runAsynchronously(() -> agentService.updateLastCapturedGeoCoordinatesOnAgent(location, gpsUtils));
                        onGetGeoCoordinates(location, methodOfCapture, hasGPS, isGPSEnabled, isNetworkEnabled, errorMessage, accuracy);
                    }
                } else {
                    String failMessage;

                    // A real fix with a zero coordinate carries an empty message, so the generic
                    // text is used instead.
                    if (errorMessage.length() != 0) {
                        failMessage = errorMessage;
                    } else {
                        failMessage = LanguageService.getValue(context, "geoCoordinate.cantCaptureWithoutTime");
                    }

                    onFail(failMessage, null);
                }
            }
        }
    }

    /**
     * The localized message receives timeOutMillis as its argument, e.g. 30000 for a 30-second
     * parameter.
     */
    private void finishByTimeOut() {
        finish(new Location(""), "", hasGPS(), isGPSEnabled(), isNetworkEnabled(), LanguageService.getValue(context, "geoCoordinate.cantCapture", timeOutMillis), 0);
    }

    /**
     * Returns null when the agent's last capture is older than the configured time to live,
     * sending the caller to a live capture. The Location built here has no accuracy set, so
     * Math.round(getAccuracy()) gives 0 for it.
     */
    private Location getGeoCoordinatesFromCache() {
        final Agent agent = agentService.getCurrentAgent();

        if (umovUtils.isExpiredDateAndTime(agent.getLastDateAndTimeGeoCoordinatesCapture(), systemParameters.getLastGeoCoordinatesTimeToLiveInMinutes())) {
            return null;
        }

        final Location loc = new Location("");

        loc.setLatitude(Double.parseDouble(agent.getLastCapturedLatitude()));
        loc.setLongitude(Double.parseDouble(agent.getLastCapturedLongitude()));

        return loc;
    }

    /**
     * GPS counts only when the device has the hardware and phone parameters report it enabled;
     * setProvider also checks the LocationManager state.
     */
    private boolean isGpsEnable() {
        return (phoneParametersService.hasGPS() && phoneParametersService.isGPSEnabled());
    }

    private boolean isNetworkEnable() {
        return phoneParametersService.isNetworkEnabled();
    }

    /**
     * Maps the Google Play Services callbacks onto this class's callbacks: every failure kind
     * becomes onFail, with the app name as the message on denied permission and an empty message
     * otherwise. This path bypasses finish, so requestOnGoing, the timer and the agent's cached
     * coordinates are left untouched.
     */
    private void loadGeoCoordinatesFromGooglePlayServices() {
        final GeoCoordinateCaptureCallback geoCoordinateCaptureCallback = new GeoCoordinateCaptureCallback() {
            @Override
            public void flowOnCaptureFail(final String id) {
                GeoPositionRequester.this.onFail("", null);
            }

            @Override
            public void onCaptureError() {
                GeoPositionRequester.this.onFail("", null);
            }

            @Override
            public void onCaptureOutOfPrecision(final Location location) {
                GeoPositionRequester.this.onFail("", null);
            }

            @Override
            public void onCaptureProgress() {
                // Progress is not reported
            }

            @Override
            public void onCaptureSuccess(final Location location) {
                GeoPositionRequester.this.onGetGeoCoordinates(location, "Google Play Services", hasGPS(), isGPSEnabled(), isNetworkEnabled(), "", Math.round(location.getAccuracy()));
            }

            @Override
            public void onCaptureUsingMockLocation(final Location location) {
                GeoPositionRequester.this.onCaptureUsingMockLocation(location);
            }

            @Override
            public void onDeniedPermission(final String appName) {
                GeoPositionRequester.this.onFail(appName, null);
            }
        };

        final GpsExecutionGooglePlayServicesProvider provider = new GpsExecutionGooglePlayServicesProvider(context, geoCoordinateCaptureCallback, gpsUtils);

        provider.loadGeoCoordinates();
    }

    private void loadGeoCoordinatesFromNativeGPSApi() {
        // The parameter is in seconds, e.g. 20 becomes 20000 ms for the timer.
        final int timeOutGps = systemParameters.getTimeOutGps() * 1000;
        requestGeoPosition((LocationManager) context.getSystemService(Context.LOCATION_SERVICE), timeOutGps);
    }

    /**
     * Listeners registered without a Looper are called back on the registering thread's Looper, so
     * registration moves to the main thread; this includes retries started from the Timer thread.
     */
    private void postRequestAtMainLooper() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startRequestWithCurrentProvider();
            }
        });
    }

    /**
     * finishFromListener is assigned before defineProviderFromSystemParameters because the
     * provider checks read it.
     */
    private synchronized void requestGeoPosition(final LocationManager locationManager, final int timeOutMillis) {
        if (requestStarted) {
            return;
        }

        requestStarted = true;
        requestOnGoing = true;
        this.timeOutMillis = timeOutMillis;
        this.finishFromListener = locationManager;

        defineProviderFromSystemParameters();

        // Each reported location ends the request through finish, carrying its provider name and
        // its accuracy in meters, rounded; the provider status callbacks do nothing.
        locationListener = new LocationListener() {
            @Override
            public synchronized void onLocationChanged(Location location) {
                finish(location, location.getProvider(), hasGPS(), isGPSEnabled(), isNetworkEnabled(), "", Math.round(location.getAccuracy()));
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        // Registers directly when already on the main thread; otherwise the registration is posted
        // there.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            startRequestWithCurrentProvider();
        } else {
            postRequestAtMainLooper();
        }
    }

    /**
     * Stores an enabled provider or null. For BOTH_PROVIDER, each of GPS and network must pass
     * both the phone-parameter check and LocationManager.isProviderEnabled; e.g. GPS enabled and
     * network off yields GPS_PROVIDER, and both off yields null. Any other name is kept only if
     * that provider is enabled.
     */
    private void setProvider(final String providerInput) {
        if (TextUtils.isEmpty(providerInput)) {
            provider = null;
        } else if (providerInput.equalsIgnoreCase("BOTH_PROVIDER")) {
            boolean isGPSProviderEnable = isGpsEnable();

            if (isGPSProviderEnable) {
                isGPSProviderEnable = finishFromListener.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }

            boolean isNetworkProviderEnable = isNetworkEnable();

            if (isNetworkProviderEnable) {
                isNetworkProviderEnable = finishFromListener.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            }

            if (isGPSProviderEnable && isNetworkProviderEnable) {
                provider = "BOTH_PROVIDER";
            } else if (isGPSProviderEnable) {
                provider = LocationManager.GPS_PROVIDER;
            } else if (isNetworkProviderEnable) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                provider = null;
            }
        } else {
            if (finishFromListener.isProviderEnabled(providerInput)) {
                provider = providerInput;
            } else {
                provider = null;
            }
        }
    }

    /**
     * Registers with zero minimum time and distance, so the first fix from any registered provider
     * completes the request. With no usable provider, finish runs at once with the no-provider
     * message. High-accuracy mode ignores the provider field and picks its own.
     */
    private void startRequestWithCurrentProvider() {

        // With high accuracy, use the best provider for high accuracy
        if (highAccuracy) {
            final String providerHighAccuracy = new GPSUtils(context, finishFromListener).getBestProviderForHighAccuracy();
            if (TextUtils.isEmpty(providerHighAccuracy)) {
                finish(new Location(""), "", hasGPS(), isGPSEnabled(), isNetworkEnabled(), LanguageService.getValue(context, "geoCoordinate.noProviderError"), 0);
            } else {
                try {
                    finishFromListener.requestLocationUpdates(providerHighAccuracy, 0, 0, locationListener);
                } catch (final SecurityException e) {
                    e.printStackTrace();
                }

                startTimeOutCounter();
            }
        } else {
            if (provider == null) {
                finish(new Location(""), "", hasGPS(), isGPSEnabled(), isNetworkEnabled(), LanguageService.getValue(context, "geoCoordinate.noProviderError"), 0);
            } else {
                // Skips registration after cancel, so a retry posted earlier does not restart
                // listening.
                if (!canceled) {
                    onStartRequest();

                    // The same listener is registered on GPS and on network, so whichever delivers
                    // first wins.
                    if (provider.equalsIgnoreCase("BOTH_PROVIDER")) {
                        try {
                            finishFromListener.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                            finishFromListener.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
                        } catch (final SecurityException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            finishFromListener.requestLocationUpdates(provider, 0, 0, locationListener);
                        } catch (final SecurityException e) {
                            e.printStackTrace();
                        }
                    }

                    startTimeOutCounter();
                }
            }
        }
    }

    /**
     * Each attempt creates a new Timer, so a retry from timeOut gets a full fresh timeout.
     */
    private void startTimeOutCounter() {
        if (timeOutMillis > 0) {
            final TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    timeOut();
                }
            };

            timer = new Timer();
            timer.schedule(timerTask, timeOutMillis);
        }
    }

    /**
     * Runs on the Timer thread. Updates for the expired attempt are removed before any retry
     * registers again. A high-accuracy request retries once with the system-parameter provider.
     * With the GPS-then-network type, a GPS attempt is retried on network when network is enabled;
     * every other case ends in the timeout failure.
     */
    private synchronized void timeOut() {
        try {
            finishFromListener.removeUpdates(locationListener);
        } catch (final SecurityException e) {
        }

        if (highAccuracy) {
            // Performs last capture using the system parameter
            this.highAccuracy = false;
            defineProviderFromSystemParameters();
            postRequestAtMainLooper();
        } else if (systemParameters.getGpsProviderType() == GPSProviderType.GPS_PROVIDER_TYPE_BEFORE_GPS_AFTER_NETWORK) {
            // Change to network if using gps. Only do this one time
            if (provider != null && provider.equals(LocationManager.GPS_PROVIDER) && phoneParametersService.isNetworkEnabled()) {
                // The provider becomes NETWORK_PROVIDER, or null if that provider is disabled, so
                // a further timeout fails instead of switching again.
                setProvider(LocationManager.NETWORK_PROVIDER);
                postRequestAtMainLooper();
            } else {
                finishByTimeOut();
            }
        } else {
            finishByTimeOut();
        }
    }

    /**
     * Only the first call has effect. canceled is set before finish, so finish stops the listener
     * and timer without reporting; if no native request is in progress, only onCanceled runs.
     */
    public synchronized void cancel() {
        if (!canceled) {
            canceled = true;
            onCanceled();
            finish(new Location(""), "", hasGPS(), isGPSEnabled(), isNetworkEnabled(), "", 0);
        }
    }

    /**
     * Read when registration runs, so it must be called before the request starts to affect the
     * first attempt.
     */
    public void enableHighAccuracy() {
        this.highAccuracy = true;
    }

    /**
     * Returns true and posts a short toast on the main thread when the location is below the
     * minimal execution precision; otherwise returns false with no side effects.
     */
    boolean geoCoordinateOutOfPrecisionOnExecution(final Location location) {
        if (gpsUtils.isGeoCoordinateOutOfMinimalPrecisionOnExecution(location)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, context.getString(R.string.geocoordinateOutOfPreciosionMessage), Toast.LENGTH_SHORT).show();
                }
            });

            return true;
        }

        return false;
    }

    /**
     * These 1/0 flags reflect phone parameters at the time of the call and are passed to
     * onGetGeoCoordinates.
     */
    protected int hasGPS() {
        return phoneParametersService.hasGPS() ? 1 : 0;
    }

    protected int isGPSEnabled() {
        return phoneParametersService.isGPSEnabled() ? 1 : 0;
    }

    protected int isNetworkEnabled() {
        return phoneParametersService.isNetworkEnabled() ? 1 : 0;
    }

    public boolean isRequestOnGoing() {
        return requestOnGoing;
    }

    /**
     * A fresh cached location is reported synchronously, labelled by the source a live capture
     * would use, and false is returned. Otherwise a live capture starts, and true means the result
     * arrives later through the callbacks.
     */
    protected boolean loadGeoCoordinatesFromGooglePlayServicesOrNative() {
        final Location geoCoordinates = getGeoCoordinatesFromCache();

        if (geoCoordinates != null) {
            if (gpsUtils.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
                onGetGeoCoordinates(geoCoordinates, "Google Play Services (from cache)", hasGPS(), isGPSEnabled(), isNetworkEnabled(), "", Math.round(geoCoordinates.getAccuracy()));
            } else {
                onGetGeoCoordinates(geoCoordinates, "GPS (from cache)", hasGPS(), isGPSEnabled(), isNetworkEnabled(), "", Math.round(geoCoordinates.getAccuracy()));
            }

            return false;
        }

        if (gpsUtils.mustGetGeoCoordinatesOnExecutionFromGooglePlayServices()) {
            this.loadGeoCoordinatesFromGooglePlayServices();
        } else {
            this.loadGeoCoordinatesFromNativeGPSApi();
        }

        return true;
    }

    /**
     * Called by cancel before the native request is torn down.
     */
    public abstract void onCanceled();

    public abstract void onCaptureUsingMockLocation(final Location location);

    /**
     * Receives a localized message, an empty string, or an app name on denied permission; every
     * call in this class passes a null Throwable.
     */
    protected abstract void onFail(final String message, final Throwable t);

    /**
     * accuracy is in meters, rounded, and 0 for cached locations.
     */
    protected abstract void onGetGeoCoordinates(final Location location, final String method,
                                                Integer hasGPS, final Integer isGPSEnabled, final Integer isNetworkEnabled, final String errorMessage,
                                                final long accuracy);

    /**
     * Called only on the non-high-accuracy native path, just before the listeners are registered.
     */
    protected abstract void onStartRequest();

    public abstract boolean requestGeoPosition(final ProcessingDialog processingDialog);
}
