/*
 * Answers location questions from a Context, an optional LocationManager and SystemParameters
 * loaded once at construction: which provider gives high accuracy, how long to wait for a fix,
 * whether a fix is too imprecise or mocked, and whether location can be used, along with Google
 * Play services where the parameters require them. isLocationEnabled fetches the system
 * LocationManager when none was given and keeps it, so getBestProviderForHighAccuracy uses it
 * afterwards.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.location.LocationManagerCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.Objects;

import com.google.android.gms.common.GoogleApiAvailability;

public class GPSUtils {
    private final Context context;
    private final SystemParameters systemParameters;
    private LocationManager locationManager;

    public GPSUtils(Context context) {
        this(context, null);
    }

    public GPSUtils(Context context, LocationManager locationManager) {
        this.context = context;
        this.systemParameters = new SystemParametersService(context).getSystemParameters();
        this.locationManager = locationManager;
    }

    /**
     * GPS is returned when no manager is set, or when getBestProvider finds no provider with fine,
     * high horizontal accuracy; the true argument limits that search to enabled providers.
     */
    public String getBestProviderForHighAccuracy() {
        String provider = LocationManager.GPS_PROVIDER;
        if (Objects.nonNull(locationManager)) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setHorizontalAccuracy(Criteria.ACCURACY_HIGH);

            String bestProvider = locationManager.getBestProvider(criteria, true);
            provider = !TextUtils.isEmpty(bestProvider) ? bestProvider : provider;
        }

        return provider;
    }

    /**
     * Reloads the parameters on each call rather than using the field; a positive timeout in
     * seconds becomes milliseconds, e.g. 30 gives 30000, while zero or less keeps the 10-second
     * default.
     */
    public long getWaitGeoCoordinatesCaptureTimeOut() {
        long timeOut = 10000;
        SystemParametersService service = new SystemParametersService(context);
        SystemParameters systemParameters = service.getSystemParameters();
        if (systemParameters.getTimeOutGps() > 0) {
            timeOut = systemParameters.getTimeOutGps() * 1000L;
        }

        return timeOut;
    }

    public boolean isGeoCoordinateOutOfMinimalPrecisionOnExecution(Location location) {
        // Accuracy is a radius in metres, rounded, e.g. 25.6 becomes 26, which fails a limit of 20
        // and passes one of 26; a limit of zero or less disables the check.
        long locationPrecision = Math.round(location.getAccuracy());
        int minimalPrecision = this.systemParameters.getGpsExecutionMinimalCoordinatePrecision();
        return minimalPrecision > 0 && locationPrecision > minimalPrecision;
    }

    public boolean isGooglePlayServicesAvailable() {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        // 0 means Google Play services are available
        return resultCode == 0;
    }

    public GeneralStatusMessageAndData isLocationEnabled() {
        GeneralStatusMessageAndData statusMessageAndData = new GeneralStatusMessageAndData();
        if (Objects.isNull(locationManager)) {
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
        // Three outcomes: no manager, or location turned off, gives not ok with a message;
        // location on is ok unless the parameters require Google Play services and they are
        // unavailable.
        if (locationManager == null) {
            statusMessageAndData.setOk(false);
            statusMessageAndData.setMessage(LanguageService.getValue(context, "message.disableLocationService") + " (LocationManager is null)");
        } else if (LocationManagerCompat.isLocationEnabled(locationManager)) {
            if (systemParameters.isGpsExecutionUsesGooglePlayService()) {
                if (isGooglePlayServicesAvailable()) {
                    statusMessageAndData.setOk(true);
                } else {
                    statusMessageAndData.setOk(false);
                    statusMessageAndData.setMessage(context.getString(R.string.disableGooglePlayService));
                }
            } else {
                statusMessageAndData.setOk(true);
            }
        } else {
            statusMessageAndData.setOk(false);
            statusMessageAndData.setMessage(LanguageService.getValue(context, "message.disableLocationService"));
        }

        return statusMessageAndData;
    }

    public boolean isUsingMockLocation(Location location) {
        synchronized (this) {
            if (location != null) {
                // isMock exists from API 31 (Android 12), so older devices use isFromMockProvider;
                // a null location counts as not mocked.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? location.isMock() : location.isFromMockProvider();
            } else {
                return false;
            }
        }
    }

    public boolean mustGetGeoCoordinatesOnExecutionFromGooglePlayServices() {
        return systemParameters.isGpsExecutionUsesGooglePlayService() && isGooglePlayServicesAvailable();
    }

    public boolean mustGetGeoCoordinatesOnTrackingFromGooglePlayServices() {
        // Same availability test as isGooglePlayServicesAvailable, but gated by the tracking
        // setting instead of the execution one.
        return systemParameters.isGpsTrackingUsesGooglePlayService() && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    }

    /**
     * Passing null makes getBestProviderForHighAccuracy return GPS until isLocationEnabled fetches
     * the system manager again.
     */
    public void setLocationManager(LocationManager locationManager) {
        this.locationManager = locationManager;
    }
}
