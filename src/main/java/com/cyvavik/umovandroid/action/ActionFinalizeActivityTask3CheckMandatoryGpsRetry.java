/*
 * Third step of activity finalization: it checks whether a GPS position still has to be captured
 * for the current activity before the GPS validations run. When capture is required and location
 * is enabled, it hands off to ActionCaptureMandatoryGPS. When location is off, it shows the status
 * message and returns to the sections list once that message is dismissed. Otherwise it moves on
 * to ActionFinalizeActivityTask4GpsValidations. All execution state is read from the shared
 * TaskExecutionManager singleton.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.util.GPSUtils;

public class ActionFinalizeActivityTask3CheckMandatoryGpsRetry extends LinkedAction {

    private final GeoPositionHistoricalService geoPositionHistoricalService;
    /**
     * Read once at construction, so isCaptureGps and isGpsMandatory reflect the activity task that
     * was current then, not at doAction time.
     */
    private final ActivityTask currentActivityTask;

    public ActionFinalizeActivityTask3CheckMandatoryGpsRetry(Activity activity) {
        super(activity, true);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        this.geoPositionHistoricalService = new GeoPositionHistoricalService(activity);
        currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
    }

    @Override
    public void doAction() {
        boolean haveCaptured = geoPositionHistoricalService.thereAreGeoCoordinatesForActivityTask(TaskExecutionManager.getInstance().getCurrentActivityHistorical());
        boolean activityMandatory = currentActivityTask.isGpsMandatory();

        // A second trigger for capture besides the mandatory flag, computed by the service from
        // the current activity type and activity task.
        boolean alwaysCaptureGpsOnFinalizeActivityTaskIsEnableAndIsNotCalculationGpsMode =
            geoPositionHistoricalService.captureAtActivityFinishWhenEnvironmentHasTraveledDistanteActivatedAndActivityTaskIsFinishWorkingJourney(
                    TaskExecutionManager.getInstance().getCurrentActivityType(),
                    TaskExecutionManager.getInstance().getCurrentActivityTask()
            );

        // Capture is required only when all three hold: capture is enabled, the current activity
        // historical has no coordinates yet, and either trigger is true. Example: capture enabled,
        // no coordinates, not mandatory and the second trigger false goes directly to the step-4
        // validations.
        if (currentActivityTask.isCaptureGps() && !haveCaptured && (activityMandatory || alwaysCaptureGpsOnFinalizeActivityTaskIsEnableAndIsNotCalculationGpsMode)) {
            GPSUtils gpsUtils = new GPSUtils(getActivity());
            // The location status decides whether a capture can be attempted now or the user must
            // first be warned.
            GeneralStatusMessageAndData statusMessageAndData = gpsUtils.isLocationEnabled();
            if (statusMessageAndData.isOk()) {
                // The capture action receives the current task, historical, activity task and type
                // as they are read at this moment.
                Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
                ActivityHistorical currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
                ActivityTask currentActivityTaskForCaptureGPS = TaskExecutionManager.getInstance().getCurrentActivityTask();
                ActivityType currentActivityType = TaskExecutionManager.getInstance().getCurrentActivityType();

                ActionCaptureMandatoryGPS actionGetLocation = new ActionCaptureMandatoryGPS(getActivity(),
                        currentTask, currentActivityHistorical, currentActivityTaskForCaptureGPS, currentActivityType);
                getResult().setNextAction(actionGetLocation);

            } else {
                // Location is not enabled: we warn the user and then return to sections.
                getResult().setMessage(statusMessageAndData.getMessage(), b -> {
                    getResult().setNextAction(new ActionShowSections(getActivity()));
                });
            }

        } else {
            getResult().setNextAction(new ActionFinalizeActivityTask4GpsValidations(getActivity()));
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
