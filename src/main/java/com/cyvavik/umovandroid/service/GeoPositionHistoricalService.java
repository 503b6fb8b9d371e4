/*
 * Stores and manages geo-position records tied to activity historicals through a DAO, on top of
 * the generic CRUD service. The capture methods first check whether the activity task requires
 * GPS. If it does, they cancel any running requester for that historical, delete its stored rows,
 * and start a new high-accuracy request. The builder methods assemble records from phone
 * parameters, the task location and supplied coordinates; createAndUpdateDateAndHour stamps date,
 * time and battery before persisting. Other methods rewrite task ids, copy one record to other
 * historicals, sum distances, and drop records with repeated keys before sending.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.res.Resources;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.dao.GeoPositionHistoricalDAO;
import com.cyvavik.umovandroid.geoposition.ActivityGeoPositionRequesterRetryAfterFinish;
import com.cyvavik.umovandroid.geoposition.ActivityTaskGeoPositionRequester;
import com.cyvavik.umovandroid.geoposition.GeoPositionRequester;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.util.GPSUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GeoPositionHistoricalService extends CrudService<GeoPositionHistorical> {

    private final GeoPositionHistoricalDAO historicalDAO;
    private PhoneParametersService phoneParametersService;

    public GeoPositionHistoricalService(Context context) {
        super(new GeoPositionHistoricalDAO(context));
        historicalDAO = (GeoPositionHistoricalDAO) getDAO();
        phoneParametersService = new PhoneParametersService(context);
    }

    /**
     * Counts the first attempt plus the retries, so a gps retry count of 2 gives 3.
     */
    private int getTotalNumberOfRetries(ActivityHistorical activityHistorical){
        return activityHistorical.getGpsRetryCount() + 1;
    }

    public DataResult<GeoPositionHistorical> cancelAllOnGoing() {
        return historicalDAO.setAllToNotOnGoing();
    }

    public void cancelAndDeleteGeoCoordinatesFromActivity(ActivityHistorical activityHistorical) {
        ActivityTaskGeoPositionRequester.cancelRequesterByActivityHistory(activityHistorical);
        deleteByIdentifier(activityHistorical.getIdentifier());
    }

    /**
     * Cancelling and deleting come first, so the new request does not run next to an old requester
     * or old rows for the same identifier.
     */
    protected void cancelAndDeleteIfNecessaryAndRequestGeoPosition(ActivityHistorical activityHistorical, GeoPositionRequester geoPositionRequester) {
        cancelAndDeleteGeoCoordinatesFromActivity(activityHistorical);
        geoPositionRequester.enableHighAccuracy();
        geoPositionRequester.requestGeoPosition(null);
    }


    /**
     * Requests again only when the activity task captures GPS and no valid coordinate is stored
     * yet for this historical, using the retry-after-finish requester.
     */
    public void captureAfterActivityFinishForSomeMoreTime(Task task, ActivityHistorical activityHistorical) {

        if (mustRequestGeoPositionWhenActivityTaskStarts(activityHistorical)) {
            if (!thereIsValidGeocoordinatesForActivity(activityHistorical)) {
                GeoPositionRequester geoPositionRequester = new ActivityGeoPositionRequesterRetryAfterFinish(task, activityHistorical, getContext());
                cancelAndDeleteIfNecessaryAndRequestGeoPosition(activityHistorical, geoPositionRequester);
            }
        }
    }


    public void captureAtActivityBegin(Task task, ActivityHistorical activityHistorical, ActivityTask activityTask, ActivityType activityType) {

        if (mustRequestGeoPositionWhenActivityTaskStarts(activityHistorical)) {

            // The request is skipped when the task finishes a working journey and traveled
            // distance must be calculated for it.
            if (!captureAtActivityFinishWhenEnvironmentHasTraveledDistanteActivatedAndActivityTaskIsFinishWorkingJourney(activityType, activityTask)) {
                GeoPositionRequester geoPositionRequester = new ActivityTaskGeoPositionRequester(getContext(), task, activityHistorical, activityTask, activityType);
                cancelAndDeleteIfNecessaryAndRequestGeoPosition(activityHistorical, geoPositionRequester);
            }
        }
    }

    public boolean captureAtActivityFinishWhenEnvironmentHasTraveledDistanteActivatedAndActivityTaskIsFinishWorkingJourney(ActivityType activityType, ActivityTask activityTask) {

        return activityTask.isWorkingJourneyFinishJourney()
                && TraveledDistanceService.getInstance(getContext()).mustCalculateTraveledDistance(activityType, activityTask);
    }


    public DataResult<GeoPositionHistorical> changeTaskIds(List<TaskIdChange> taskIdsChange) {

        // Starts from an ok result with an empty message, so an empty list returns this initial
        // result unchanged.
        DataResult<GeoPositionHistorical> geoPositionHistoricalDataResult = new DataResult<GeoPositionHistorical>(true, "", null);

        for (TaskIdChange taskIdChange : taskIdsChange) {
            // Each DAO result is wrapped together with the result built so far, so the returned
            // value reflects every replacement in the list.
            geoPositionHistoricalDataResult = new DataResult<GeoPositionHistorical>(geoPositionHistoricalDataResult, historicalDAO.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId()));
        }

        return geoPositionHistoricalDataResult;

    }

    public void copyTasksBatchExecution(ActivityHistorical clearHistoricalsAfterFinishedActivity, List<ActivityHistorical> leftoverTasksWithGeopositionCapture) {

        // Nothing is copied when no record exists for the source identifier.
        GeoPositionHistorical geopositionHistorical = retrieveByIdentifier(clearHistoricalsAfterFinishedActivity.getIdentifier());

        if (geopositionHistorical != null) {
            for (ActivityHistorical leftoverTaskHistorical : leftoverTasksWithGeopositionCapture) {
                // The same object is reused for every copy, so its id is reset to 0 and its
                // identifier and task id are overwritten before each create call.
                geopositionHistorical.setId(0);
                geopositionHistorical.setIdentifier(leftoverTaskHistorical.getIdentifier());
                geopositionHistorical.setTaskId(leftoverTaskHistorical.getTaskId());
                create(geopositionHistorical);
            }
        }
    }


    public DataResult<GeoPositionHistorical> createAndUpdateDateAndHour(GeoPositionHistorical geoPositionHistorical, boolean deviceInformationsAlreadyCollected) {

        // Both formatters use the device's default time zone, giving an eight-digit date and a
        // six-digit time taken from the same instant.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat dfHour = new SimpleDateFormat("HHmmss");

        Date date = new Date();

        geoPositionHistorical.setDate(df.format(date));
        geoPositionHistorical.setHour(dfHour.format(date));
        if (deviceInformationsAlreadyCollected) {
            geoPositionHistorical.setPhoneBatteryLevel(phoneParametersService.getDeviceBatteryLevel());
        } else {
            // A battery level of 0 is stored when device information was not collected.
            geoPositionHistorical.setPhoneBatteryLevel(0);
        }

        return create(geoPositionHistorical);
    }

    /**
     * Builds the record through createNewHistorical with action 3 and returns it without
     * persisting it; callers must save it themselves.
     */
    public GeoPositionHistorical createGeoPositionHistoricalForActivityTask(Task task, ActivityHistorical activityHistorical, double latitude, double longitude, Location gpsLocation, String provider, Integer hasGPS, Integer gpsEnabled, Integer networkEnabled, String observation, long precision) {

        GeoPositionHistorical geoPositionHistorical = createNewHistorical(task, activityHistorical, 3);

        geoPositionHistorical.setLatitude(latitude);
        geoPositionHistorical.setLongitude(longitude);
        boolean isMockLocation = false;
        // Mock detection needs a real Location object, so a null location is always treated as not
        // mocked.
        if (gpsLocation != null) {
            isMockLocation = new GPSUtils(getContext()).isUsingMockLocation(gpsLocation);
        }
        if (TextUtils.isEmpty(observation)) {
            Resources resources = getContext().getResources();
            geoPositionHistorical.setObservation(isMockLocation ? resources.getString(R.string.mockLocation) : resources.getString(R.string.activityExecution));
        } else {
            // With observation "X" and a mocked location, the result is "X - " followed by the
            // mock-location text; otherwise the activity-execution text is appended.
            geoPositionHistorical.setObservation(isMockLocation ? observation + " - " + getContext().getResources().getString(R.string.mockLocation) : observation + " - " + getContext().getResources().getString(R.string.activityExecution));
        }

        // A mocked location overrides the supplied provider with the fixed "Fake GPS" label.
        String gpsProvider = isMockLocation ? "Fake GPS" : provider;
        geoPositionHistorical.setProvider(gpsProvider);
        geoPositionHistorical.setOnGoing(false);
        geoPositionHistorical.setHasGPS(hasGPS);
        geoPositionHistorical.setGpsEnabled(gpsEnabled);
        geoPositionHistorical.setNetworkEnabled(networkEnabled);
        geoPositionHistorical.setGeocoordinateValid(1);
        geoPositionHistorical.setPrecision(precision);

        return geoPositionHistorical;
    }

    /**
     * Returns null when traveled distance is not required or the current task's location lacks a
     * coordinate. The coordinates come from the task execution manager's current task, not from
     * the task parameter.
     */
    public GeoPositionHistorical createGeoPositionHistoricalFromTaskLocationWhenTraveledDistanceIsEnabled(Task task, ActivityType activityType, ActivityTask activityTask, ActivityHistorical activityHistorical) {

        if (TraveledDistanceService.getInstance(getContext()).mustCalculateTraveledDistance(activityType, activityTask)) {
            //Pegamos latitude e longitude do local da tarefa atual

            TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
            // The manager's current task and its location must be non-null here, or this line
            // throws.
            com.cyvavik.umovandroid.model.Location currentLocation = taskExecutionManager.getCurrentTask().getLocation();

            Double latitude = currentLocation.getLatitude();
            Double longitude = currentLocation.getLongitude();
            if (latitude != null && longitude != null) {

                // A null Location is passed, so the record is never flagged as mocked, and its
                // precision and device flags are 0.
                GeoPositionHistorical geoPositionHistorical = createGeoPositionHistoricalForActivityTask(task, activityHistorical, latitude, longitude, null, "Google Play Services", 0, 0, 0, "", 0);
                // A fixed note is appended on a new line after the activity-execution text.
                geoPositionHistorical.setObservation(geoPositionHistorical.getObservation() + "\nGeocoordenadas obtidas do local de atendimento");
                return geoPositionHistorical;
            }
        }

        return null;
    }


    /**
     * Persists a record that has no latitude or longitude set, with the battery level read from
     * the device.
     */
    public DataResult<GeoPositionHistorical> createHistoricalForNotCapturedGps(ActivityHistorical activityHistorical, Task task) {

        GeoPositionHistorical geoPositionHistorical = createNewHistorical(task, activityHistorical, 3);
        return createAndUpdateDateAndHour(geoPositionHistorical, true);
    }

    /**
     * Coordinates, date and hour are left unset here; the task location is taken through
     * LocationService, and each device capability is stored as 1 or 0.
     */
    public GeoPositionHistorical createNewHistorical(Task task, ActivityHistorical activityHistorical, int action) {

        LocationService locationService = getServiceProvider().getService(LocationService.class);
        GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();
        geoPositionHistorical.setIdentifier(activityHistorical.getIdentifier());
        geoPositionHistorical.setAction(action);
        geoPositionHistorical.setActivityTaskId(activityHistorical.getActivityId());
        geoPositionHistorical.setTaskId(task.getId());
        geoPositionHistorical.setLocationLatitude(locationService.getLocationLatitude(task.getLocation()));
        geoPositionHistorical.setLocationLongitude(locationService.getLocationLongitude(task.getLocation()));
        geoPositionHistorical.setObservation("");
        geoPositionHistorical.setHasGPS(phoneParametersService.hasGPS() ? 1 : 0);
        geoPositionHistorical.setGpsEnabled(phoneParametersService.isGPSEnabled() ? 1 : 0);
        geoPositionHistorical.setNetworkEnabled(phoneParametersService.isNetworkEnabled() ? 1 : 0);
        geoPositionHistorical.setNumberOfRetries(getTotalNumberOfRetries(activityHistorical));
        return geoPositionHistorical;
    }

    public DataResult<GeoPositionHistorical> deleteByIdentifier(String activityIdentifier) {
        return historicalDAO.deleteByIdentifier(activityIdentifier);
    }

    public DataResult<GeoPositionHistorical> deleteByIds(String geopositionsIds) {
        return historicalDAO.deleteByIds(geopositionsIds);
    }

    public int getHistoricalsToSendCount() {
        return historicalDAO.getHistoricalsToSendCount();
    }

    /**
     * Adds distanceLastExecution over every record of the task, so values 1.5 and 2.0 give 3.5,
     * and a task with no records gives 0.
     */
    public double getSumOfDistancesFromTask(long taskId) {
        double distance = 0;

        List<GeoPositionHistorical> geoPositionHistoricals = retrieveByTask(taskId).getQueryResult();

        for (GeoPositionHistorical geoPositionHistorical : geoPositionHistoricals) {
            distance += geoPositionHistorical.getDistanceLastExecution();
        }

        return distance;
    }

    public void markCompletedActivitiesAsSynchronized() {
        historicalDAO.markCompletedActivitiesAsSynchronized();
    }

    public boolean mustRequestGeoPositionWhenActivityTaskStarts(ActivityHistorical activityHistorical) {

        boolean captureGps = false;

        // A probe ActivityTask carrying only the historical's activity id is used as the lookup
        // criterion.
        ActivityTaskService activityTaskService = (ActivityTaskService) new ServiceProvider(getContext()).getService(ActivityTaskService.class);
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(activityHistorical.getActivityId());
        DataResult<ActivityTask> dataResult = activityTaskService.retrieve(activityTask);

        // A failed or empty lookup leaves the answer false, so GPS is then not required.
        if (dataResult.isOkAndNotEmpty()) {
            captureGps = dataResult.getQueryResult().get(0).isCaptureGps();
        }

        return captureGps;
    }


    public GeoPositionHistorical retrieveByIdentifier(String identifier) {
        return historicalDAO.retrieveByIdentifier(identifier);
    }

    public DataResult<GeoPositionHistorical> retrieveByTask(long taskId) {
        return historicalDAO.retrieveByTask(taskId);
    }

    public List<GeoPositionHistorical> retrieveUniqueHistoricalsToSend() {

        DataResult<GeoPositionHistorical> historicalsToSendResult = historicalDAO.retrieveHistoricalsToSend();

        // keeps only the historicals whose key was not seen before
        List<GeoPositionHistorical> queryResult = historicalsToSendResult.getQueryResult();
        List<GeoPositionHistorical> uniqueResultList = new ArrayList<>();
        Set<String> existingKeys = new HashSet<>();

        // With keys A, B, A in DAO order, the result holds the first A and B, keeping the DAO
        // order.
        for (GeoPositionHistorical result : queryResult) {
            if (!existingKeys.contains(result.getKey())) {
                uniqueResultList.add(result);
                existingKeys.add(result.getKey());
            }
        }

        return uniqueResultList;
    }

    public boolean thereAreGeoCoordinatesForActivityTask(ActivityHistorical activityHistorical) {

        if (mustRequestGeoPositionWhenActivityTaskStarts(activityHistorical)) {
            return thereIsValidGeocoordinatesForActivity(activityHistorical);
        }

        // When the activity task does not require GPS, the check counts as satisfied.
        return true;
    }


    public boolean thereIsValidGeocoordinatesForActivity(ActivityHistorical activityHistorical) {

        int coordinatesCount = historicalDAO.getValidCoordinatesCountByIdentifier(activityHistorical.getIdentifier());
        return coordinatesCount > 0;
    }

    public DataResult<GeoPositionHistorical> updateToActivityCompleteByIdentifier(String identifier, boolean completeness) {
        return historicalDAO.updateToActivityCompleteByIdentifier(identifier, completeness);
    }
}
