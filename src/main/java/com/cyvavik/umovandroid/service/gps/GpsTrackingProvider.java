/*
 * Base class for tracking providers. It keeps the parameters given to startUpdates, turns the time
 * interval into milliseconds, and turns each delivered location into a stored, synced geoposition
 * history record. The constructor loads the services, system parameters and feature toggles, and
 * decides once whether execution-radius checks and traveled-distance accounting are needed.
 * Subclasses must call startUpdates on this class before using getInterval or
 * getGpsTrackingParameters, because both read trackingParameters, which is null until then.
 * saveAndSendGeoCoordinates filters each location by capture policy and by distance from the last
 * accepted one, then records, validates, persists and syncs it on a new thread.
 */
package com.cyvavik.umovandroid.service.gps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.lib.expressions.operand.geocoordinate.GeoCoordinateCalculator;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.GpsTrackingParameters;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.GeocoordinateCapturePolicyService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskGPSExecutionService;
import com.cyvavik.umovandroid.service.TraveledDistanceService;
import com.cyvavik.umovandroid.sync.GeoPositionSyncController;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovUtils;

public abstract class GpsTrackingProvider {
    protected Context context;
    protected final SystemParameters systemParameters;
    protected FeatureToggle featureToggle;
    private final AgentService agentService;
    private final GeocoordinateCapturePolicyService geocoordinateCapturePolicyService;

    private final PhoneParametersService phoneParametersService;

    private final GeoPositionHistoricalService geoPositionHistoricalService;

    private final TaskGPSExecutionService taskGPSExecutionService;
    private final GPSUtils gpsUtils;

    /**
     * Fixed once in the constructor, so activities created later are not taken into account by
     * this instance.
     */
    private boolean executionRadiusCheckEnabled;
    /**
     * Reference point for the minimum-distance filter; it is written from the background thread of
     * each saveAndSendGeoCoordinates call.
     */
    private Location lastLocation;

    /**
     * Also fixed once in the constructor, from the activity types present at that time.
     */
    private boolean traveledDistanceEnabled;

    private final GeoCoordinateCalculator geoCoordinateCalculator;

    private final AppRuntime appRuntime;

    /**
     * Makes the logoff and change-user notes be checked only on the first record this instance
     * saves.
     */
    private boolean observationLogged;
    /**
     * Null until startUpdates; most methods below dereference it, so they need startUpdates to
     * have run.
     */
    private GpsTrackingParameters trackingParameters;

    public GpsTrackingProvider(Context context) {
        this.context = context;
        this.agentService = new AgentService(context);
        this.geocoordinateCapturePolicyService = new GeocoordinateCapturePolicyService(context);
        this.phoneParametersService = new PhoneParametersService(context);
        this.geoPositionHistoricalService = new GeoPositionHistoricalService(context);
        this.taskGPSExecutionService = new TaskGPSExecutionService(context);
        this.geoCoordinateCalculator = new GeoCoordinateCalculator();
        SystemParametersService systemParametersService = new SystemParametersService(context);
        this.systemParameters = systemParametersService.getSystemParameters();
        FeatureToggleService featureToggleService = new FeatureToggleService(context);
        this.featureToggle = featureToggleService.getFeatureToggle();
        this.appRuntime = new AppRuntime(context);
        this.gpsUtils = new GPSUtils(context);

        mustCheckTasksExecutionRadius();
        mustCalculateTraveledDistance();
    }

    protected Context getContext() {
        return context;
    }

    public GpsTrackingParameters getGpsTrackingParameters() {
        return trackingParameters;
    }

    public abstract int getProviderType();

    public abstract void removeUpdates();

    /**
     * Compares the five tracking settings one by one; calling it before startUpdates throws
     * NullPointerException, so check hasGpsTrackingParameters first.
     */
    public boolean someGpsTrackingSettingsHasChanged(GpsTrackingParameters trackingParameters) {
        return this.trackingParameters.getGpsTimeInterval() != trackingParameters.getGpsTimeInterval()
                || this.trackingParameters.getGpsDistanceInterval() != trackingParameters.getGpsDistanceInterval()
                || this.trackingParameters.getGpsCaptureAccuracy() != trackingParameters.getGpsCaptureAccuracy()
                || this.trackingParameters.getGpsMinimalDistanceBetweenTwoCoordinates() != trackingParameters.getGpsMinimalDistanceBetweenTwoCoordinates()
                || this.trackingParameters.getGpsMinimalCoordinatePrecision() != trackingParameters.getGpsMinimalCoordinatePrecision();
    }

    public boolean hasGpsTrackingParameters() {
        return this.trackingParameters != null;
    }

    public void startUpdates(GpsTrackingParameters trackingParameters) {
        this.trackingParameters = trackingParameters;
    }

    protected boolean isLocationPermissionsGranted() {
        // Below Marshmallow, permissions are granted at install, so the result is true; otherwise
        // both fine and coarse permissions are required.
        return !UMovUtils.isMarshmallowOrHigherVersion() || (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    private void executeCheckTasksExecutionRadius(Location location) {
        if (executionRadiusCheckEnabled) {
            taskGPSExecutionService.checkTasksExecutionRadius(location.getLatitude(), location.getLongitude());
        }
    }

    /**
     * Each call starts its own thread, so location callbacks return at once and all database and
     * sync work runs off the caller's thread.
     */
    protected void saveAndSendGeoCoordinates(final Location location) {
        new Thread(new Runnable() {
            public void run() {
                // mustSaveAndSendGeoCoordinates returns false for null, and the && short-circuits,
                // so isValidLocation never receives a null location.
                if (mustSaveAndSendGeoCoordinates(location) && isValidLocation(location)) {

                    // The reference point moves before any precision check, so an imprecise fix
                    // still becomes the base for the next distance comparison.
                    lastLocation = location;

                    GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();
                    geoPositionHistorical.setAction(2);
                    geoPositionHistorical.setLatitude(location.getLatitude());
                    geoPositionHistorical.setLongitude(location.getLongitude());
                    boolean mockLocation = gpsUtils.isUsingMockLocation(location);
                    // Mock locations get a different observation text and a fixed provider label
                    // instead of the real provider name.
                    int observation = mockLocation ? R.string.mockLocation : R.string.tracking;
                    geoPositionHistorical.setObservation(context.getResources().getString(observation));
                    String provider = mockLocation ? "Fake GPS" : getProviderDescription(location);
                    geoPositionHistorical.setProvider(provider);
                    geoPositionHistorical.setIdentifier("0");
                    geoPositionHistorical.setHasGPS(phoneParametersService.hasGPS() ? 1 : 0);
                    geoPositionHistorical.setGpsEnabled(phoneParametersService.isGPSEnabled() ? 1 : 0);
                    geoPositionHistorical.setNetworkEnabled(phoneParametersService.isNetworkEnabled() ? 1 : 0);
                    // getAccuracy is a radius in meters; 12.6 rounds to 13, and this value is
                    // compared with the minimal precision parameter.
                    geoPositionHistorical.setPrecision(Math.round(location.getAccuracy()));

                    // A precise enough fix updates the agent and checks execution radius. An
                    // imprecise one only checks radius when the toggle is on, and otherwise does
                    // neither.
                    if (isValidGeocoordinatePrecision(geoPositionHistorical)) {
                        agentService.updateLastCapturedGeoCoordinatesOnAgent(location, gpsUtils);
                        executeCheckTasksExecutionRadius(location);
                    } else if (featureToggle.isIgnoreTrackingGpsPrecisionOnExecutionRadius()) {
                        executeCheckTasksExecutionRadius(location);
                    }

                    // Validity is worked out separately from the check above, because it also
                    // requires correct date and time settings and writes notes into the
                    // observation.
                    final boolean geocoordinateIsValid = setGeoCoordinateStatusAndAddObservation(geoPositionHistorical);

                    if (traveledDistanceEnabled) {
                        addTraveledDistanceLogOnObservationField(geoPositionHistorical);
                        // The traveled-distance service gets invalid records too, together with
                        // the validity flag.
                        TraveledDistanceService.getInstance(getContext()).onGetGeocoordinatesFromTracking(geoPositionHistorical, geocoordinateIsValid);
                    }

                    geoPositionHistoricalService.createAndUpdateDateAndHour(geoPositionHistorical, false);

                    GeoPositionSyncController geoPositionSyncManager = new GeoPositionSyncController(context);
                    // A sync is started after every saved record.
                    geoPositionSyncManager.sync();
                }
            }
        }).start();

    }

    /**
     * Type 1 records a fixed provider name; any other type uses the name reported by the location.
     */
    private String getProviderDescription(Location location) {
        return getProviderType() == 1 ? "Google Play Services" : location.getProvider();
    }

    /**
     * Returns false for a null location, for an agent not allowed to track, or when the capture
     * policy refuses; only otherwise is the policy's answer returned.
     */
    private boolean mustSaveAndSendGeoCoordinates(Location location) {
        if (location != null) {
            if (agentService.agentCanGetGeoCoordinatesFromTracking(systemParameters)) {
                return geocoordinateCapturePolicyService.mustCaptureGeocoordinate();
            }

        }
        return false;
    }

    /**
     * With threshold 50 and precision 80, the record gets the invalid-precision note naming 50
     * meters and is marked invalid. The date/time check runs only if precision passed. The result
     * is true only when both checks pass, and then the record is marked valid.
     */
    private boolean setGeoCoordinateStatusAndAddObservation(GeoPositionHistorical geoPositionHistorical) {
        boolean validGeocoordinate = true;

        if (trackingParameters.getGpsMinimalCoordinatePrecision() > 0) {
            if (geoPositionHistorical.getPrecision() > trackingParameters.getGpsMinimalCoordinatePrecision()) {
                String observation =
                        geoPositionHistorical.getObservation() +
                                " - " +
                                context.getString(R.string.invalidGpsPrecision) + " " + trackingParameters.getGpsMinimalCoordinatePrecision() + " " + context.getString(R.string.meters);
                geoPositionHistorical.setObservation(observation);

                geoPositionHistorical.setGeocoordinateValid(0);
                validGeocoordinate = false;
            }
        }

        if (validGeocoordinate) {
            validGeocoordinate = phoneParametersService.hasValidaDateAndTimeSettings();
            if (validGeocoordinate) {
                geoPositionHistorical.setGeocoordinateValid(1);
            }else{
                String observation =
                        geoPositionHistorical.getObservation() +
                                " - " +
                                context.getString(R.string.invalidGpsDateAndTimeSettings);
                geoPositionHistorical.setObservation(observation);
                geoPositionHistorical.setGeocoordinateValid(0);
            }
        }
        return validGeocoordinate;
    }

    private boolean isValidGeocoordinatePrecision(GeoPositionHistorical geoPositionHistorical) {
        // A threshold of 0 or less accepts every precision; otherwise a precision equal to the
        // threshold passes, e.g. 50 with threshold 50.
        return trackingParameters.getGpsMinimalCoordinatePrecision() <= 0 || geoPositionHistorical.getPrecision() <= trackingParameters.getGpsMinimalCoordinatePrecision();
    }

    /**
     * The first location, or a minimum distance of 0, is always accepted; otherwise the distance
     * from lastLocation decides.
     */
    private boolean isValidLocation(Location location) {
        if (lastLocation == null || trackingParameters.getGpsMinimalDistanceBetweenTwoCoordinates() == 0) {
            return true;

        } else {
            Double distance = geoCoordinateCalculator.calculateDistance(
                    lastLocation.getLatitude(),
                    lastLocation.getLongitude(),
                    location.getLatitude(),
                    location.getLongitude(),
                    false);

            if (distance != null) {

                // The calculator result is multiplied by 1000 before it is compared with the
                // minimum-distance parameter; for example 0.05 becomes 50.
                double centimeters = distance * 1000;
                // With minimum 30, a distance of 0.05 gives 50 > 30 and is accepted; 0.02 gives 20
                // and is rejected.
                boolean distanceEquals =
                        distance <= 200 &&
                                centimeters > trackingParameters.getGpsMinimalDistanceBetweenTwoCoordinates();

                if (!distanceEquals) {

                    // A jump above 200 is rejected, but it becomes the new reference, so the next
                    // fix is measured from it rather than from the old point.
                    if (distance > 200) {
                        lastLocation = location;
                    }
                    return false;
                }
            }
        }

        // A null distance from the calculator is treated as acceptable.
        return true;
    }

    /**
     * Enabled when any activity type uses traveled distance.
     */
    private void mustCalculateTraveledDistance() {
        ActivityTypeService activityTypeService = new ActivityTypeService(context);
        this.traveledDistanceEnabled = activityTypeService.thereAreActivitiesTypesWithTraveledDistance();
    }

    private void addTraveledDistanceLogOnObservationField(GeoPositionHistorical geoPositionHistorical) {
        if (!this.observationLogged) {

            // Each runtime flag is cleared after its note is added, so a logoff or user change is
            // noted only once, even across provider instances.
            if(appRuntime.geoPositionHistoricalLogUserDidLogoff()){
                String observation =
                        geoPositionHistorical.getObservation() +
                                "\nfirstGepositionAfterUserDoLogoff:true " +
                                "(Tracking ficou parado por algum tempo. Métrica de distância percorrida prejudicada)\n";

                geoPositionHistorical.setObservation(observation);
                appRuntime.setGeoPositionHistoricalLogUserDoLogoff(false);
            }

            if(appRuntime.geoPositionHistoricalLogChangedUser()){
                String observation =
                        geoPositionHistorical.getObservation() +
                                "\nfirstGepositionAfterChangeUser:true " +
                                "(As métricas de distância percorrida foram zeradas com a troca de usuário)\n";

                geoPositionHistorical.setObservation(observation);
                appRuntime.setGeoPositionHistoricalLogChangeUser(false);
            }

            this.observationLogged = true;
        }
    }



    /**
     * Enabled when at least one template activity uses any of the four execution-radius
     * enter/leave functions.
     */
    private void mustCheckTasksExecutionRadius() {
        ActivityTaskService service = new ActivityTaskService(this.context);
        this.executionRadiusCheckEnabled =
                service.retrieveTemplateActivities(
                        ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER,
                        ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE,
                        ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER_WITH_ALERT,
                        ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE_WITH_ALERT
                ).size() > 0;
    }

    protected long getInterval() {
        int interval;

        // The parameter is in seconds: 45 gives 45000 ms, while 10 gives 20000 ms unless the
        // toggle allows values below 20, in which case it gives 10000 ms.
        if (getGpsTrackingParameters().getGpsTimeInterval() >= 20) {
            interval = getGpsTrackingParameters().getGpsTimeInterval();
        } else {
            if (featureToggle.isEnableGpsTrackingIntervalLessThanMinimalValue()) {
                interval = getGpsTrackingParameters().getGpsTimeInterval();
            } else {
                return 20000;
            }
        }

        // The long multiplier keeps large second values from overflowing int before conversion.
        return interval * 1000L;
    }

}
