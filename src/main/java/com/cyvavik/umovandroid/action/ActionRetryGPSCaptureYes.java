/*
 * Handles a retry of GPS capture for the current activity and first increments the activity's GPS
 * retry count. If a position must be requested when the activity task starts, it deletes the
 * activity's captured coordinates, starts a new request and blocks until the requester notifies or
 * the timeout passes. On success the next action is the time-settings message or the pre-finalize
 * ECA step. On failure it is the GPS-validation finalization.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.geoposition.ActivityTaskGeoPositionRequesterOptionalRetry;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.util.GPSUtils;

public class ActionRetryGPSCaptureYes extends LinkedAction {

    private final GeoPositionHistoricalService geoPositionHistoricalService;
    private final ActivityHistorical currentActivityHistorical;
    private final ActivityTaskGeoPositionRequesterOptionalRetry activityTaskGeoPositionRequesterOptionalRetry;
    private final GPSUtils gpsUtils;

    public ActionRetryGPSCaptureYes(Activity activity) {
        super(activity, false);
        this.geoPositionHistoricalService = new GeoPositionHistoricalService(activity);
        // Task, activity task, type and historical are read from TaskExecutionManager once, here,
        // so the requester keeps the values that were current at construction.
        Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
        ActivityTask currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        ActivityType currentActivityType = TaskExecutionManager.getInstance().getCurrentActivityType();
        this.currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        this.activityTaskGeoPositionRequesterOptionalRetry = new ActivityTaskGeoPositionRequesterOptionalRetry(getActivity(), currentTask, currentActivityHistorical, currentActivityTask, currentActivityType);
        this.gpsUtils = new GPSUtils(getActivity());
    }

    private void increaseRetryCount(ActivityHistorical currentActivityHistorical) {
        currentActivityHistorical.setGpsRetryCount(currentActivityHistorical.getGpsRetryCount() + 1);
    }

    @Override
    public void doAction() {
        // The count rises on every call, even when no new position is requested below.
        increaseRetryCount(currentActivityHistorical);
        if (geoPositionHistoricalService.mustRequestGeoPositionWhenActivityTaskStarts(currentActivityHistorical)) {

            geoPositionHistoricalService.cancelAndDeleteGeoCoordinatesFromActivity(currentActivityHistorical);

            // The wait happens only when requestGeoPosition returns true; otherwise the success
            // check runs at once.
            if (activityTaskGeoPositionRequesterOptionalRetry.requestGeoPosition(getProcessingDialog())) {
                // Object.wait requires holding the monitor of the same object, hence the
                // synchronized block; with a timeout of 0 the wait has no time limit.
                synchronized (activityTaskGeoPositionRequesterOptionalRetry) {

                    try {
                        activityTaskGeoPositionRequesterOptionalRetry.wait(gpsUtils.getWaitGeoCoordinatesCaptureTimeOut());
                    } catch (InterruptedException e) {
                        // An interruption is logged, and the code goes on to read isSuccess as it
                        // stands.
                        e.printStackTrace();
                    }
                }

            }
            if (activityTaskGeoPositionRequesterOptionalRetry.isSuccess()) {
                if (new PhoneParametersService(getActivity()).mustAllowAutomaticTimeZoneAndDateAndTimeAndroidSettings()) {
                    getResult().setNextAction(new ActionShowAutomaticTimeZoneAndDateAndTimeMessage(getActivity()));
                } else {
                    getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(getActivity()));
                }
            } else {
                getResult().setNextAction(new ActionFinalizeActivityTask4GpsValidations(getActivity()));
            }


        }

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

}
