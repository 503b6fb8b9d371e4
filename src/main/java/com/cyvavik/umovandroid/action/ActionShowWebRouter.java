/*
 * Opens the web routing screen for the agent's schedules, capturing the device location first when
 * needed. doAction checks location services and the permission disclosure, loads the schedules and
 * gets an authorization code. It then either routes without a coordinate or starts a capture; the
 * capture callbacks on this object choose between a retry prompt, an error message and
 * loadWebRouterData. loadWebRouterData filters the schedules by the coordinate, serializes them to
 * JSON held in TaskExecutionManager, and starts ActivityWebRouter with a URL carrying the code,
 * locale and schema. The processing dialog is shared across these steps: created in doAction,
 * shown during capture, and dismissed when loading ends or an error is shown.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.component.GeoCoordinateCaptureCallback;
import com.cyvavik.umovandroid.component.GettingGeoCoordinate;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.webrouter.WebRouterSchedule;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.WebRouterService;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.view.ActivityLocationAudioRecorderOrBackgroundSyncDisclosure;
import com.cyvavik.umovandroid.view.ActivityWebRouter;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.List;

public class ActionShowWebRouter extends LinkedAction implements GeoCoordinateCaptureCallback {

    private final WebRouterService webRouterService;
    /**
     * Set in doAction before any path reaches getWebRouterURL, where it fills the authorization
     * parameter.
     */
    private String authorizationCodeForWebRouterModule;
    /**
     * Built on the UI thread in doAction. The capture callbacks, the error prompt and
     * loadWebRouterData show and dismiss this same instance.
     */
    private ProcessingDialog processingDialog;
    /**
     * Holds the unfiltered schedules from doAction; loadWebRouterData filters them against the
     * captured coordinate.
     */
    private List<WebRouterSchedule> webRouterSchedules;
    private final GettingGeoCoordinate gettingGeocoordinate;
    private final SettingsPropertiesService settingsPropertiesService;
    private final SystemParameters systemParameters;
    private final MaterialDesignShowMessageService materialDesignShowMessageService;
    private final TaskService taskService;
    /**
     * Used for the schedule query, sent to ActivityWebRouter when non-null, and reused when a
     * retry builds a new instance.
     */
    private final ActivityType activityType;
    private final MarshmallowOrHigherVersionDangerousPermissionsService marshmallowOrHigherVersionDangerousPermissionsService;

    private boolean finishActivity = false;

    public ActionShowWebRouter(Activity activity, ActivityType activityType) {
        super(activity, true);
        // Registers a downtime constraint with the base action before the services are created.
        addConstraint(new DowntimeConstraint(getActivity()));
        webRouterService = new WebRouterService(getActivity());
        // Passes this object as the callback, so capture results come back to the on-capture
        // methods below.
        gettingGeocoordinate = new GettingGeoCoordinate(getActivity(), this);
        settingsPropertiesService = new SettingsPropertiesService(getActivity());
        systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        materialDesignShowMessageService = MaterialDesignShowMessageService.getInstance();
        taskService = new TaskService(getActivity());
        this.activityType = activityType;
        this.marshmallowOrHigherVersionDangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity());
    }

    /**
     * This check has no bypass and its message has no callback, so disabled location ends the flow
     * with no follow-up action.
     */
    private boolean checkLocationServiceStatus() {
        GPSUtils gpsUtils = new GPSUtils(getActivity());
        GeneralStatusMessageAndData appLocationStatus = gpsUtils.isLocationEnabled();
        if (appLocationStatus.isOk() == false) {
            getResult().setMessage(appLocationStatus.getMessage());
            return false;
        } else {
            return true;
        }
    }

    private void getGeoCoordinateByAgent() {

        // The capture is started on the UI thread.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                gettingGeocoordinate.getGeoCoordinate();
            }
        });

    }

    /**
     * Example: with radius routing on and a radius of 10, the text is the no-tasks string, a blank
     * line, the radius label, a blank line, then "10 KM". With radius routing off, only the first
     * string is used.
     */
    private String getMessageWhenNotHasTaskBeRoute() {
        StringBuilder sb = new StringBuilder(getActivity().getResources().getString(R.string.noTasksToBeScripted));
        if (systemParameters.isShouldDoRoutingWithRadius()) {
            sb.append("\n\n");
            sb.append(getActivity().getResources().getString(R.string.radiusToBeScripted));
            sb.append("\n\n");
            sb.append(systemParameters.getRadiusKmForRouting());
            sb.append(" KM");
        }
        return sb.toString();
    }

    /**
     * Values are appended as they stand. For example, base B, code A, locale text L and
     * compilation name "ABC" give "B/?authorization=A&language=L&schema=abc".
     */
    private String getWebRouterURL() {
        String result = new StringBuilder(systemParameters.getWebRouterUrl())
                .append("/?authorization=" + authorizationCodeForWebRouterModule)
                .append("&language=" + UMovMeLocale.getInstance().getDefault().toString())
                .append("&schema=" + settingsPropertiesService.getSettingsProperties().getCompilation().toLowerCase())
                .toString();
        return result;
    }

    /**
     * True only when manual routing is allowed and Google routing is not. Both allowed, or manual
     * not allowed, gives false.
     */
    private boolean hasOnlyManualRouting() {
        boolean allowsManualRoting = systemParameters.isAllowsManualRouting();
        boolean allowsGoogleRoting = systemParameters.isAllowsGoogleRouting();
        return (allowsManualRoting && !allowsGoogleRoting);
    }

    private void loadWebRouterData(String geoCoordinate) {

        // Clears earlier radius or current-date routing marks before filtering, but only when one
        // of those modes is on.
        if (systemParameters.isShouldDoRoutingWithRadius() || systemParameters.isRoutingFormTypeIsUntilCurrentDate()) {
            taskService.unmarkTaskWereRoutingByRadiusOrCurrentDate();
        }

        // geoCoordinate is the empty string when routing goes ahead without a location.
        List<WebRouterSchedule> webRouterSchedulesFiltered = webRouterService.filterList(geoCoordinate, webRouterSchedules);

        // If nothing is left after filtering, the dialog is dismissed on the UI thread and a
        // message explains why. No screen is opened.
        if (webRouterSchedulesFiltered.isEmpty()) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    processingDialog.dismiss();
                }
            });
            String message = getMessageWhenNotHasTaskBeRoute();
            materialDesignShowMessageService.showSimpleMessage(getActivity(), "", message, null, false, null);
            return;
        }

        // Declared final so that the UI-thread runnable below can capture it.
        final String webRouteJSON = webRouterService.serializeWebRouterDataToJson(webRouterSchedulesFiltered, geoCoordinate);

        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                processingDialog.dismiss();

                Intent intent = new Intent(getActivity(), ActivityWebRouter.class);
                intent.putExtra("webRouterUrl", getWebRouterURL());
                // The activity type extra is added only when a type was given.
                if (activityType != null) {
                    intent.putExtra("currentActivityType", activityType);
                }
                // The JSON is handed over through the shared manager rather than the intent, and
                // it is set just before the screen starts.
                TaskExecutionManager.getInstance().setWebRouterData(webRouteJSON);
                getActivity().startActivity(intent);

            }
        });

    }

    private boolean mustShowLocationPermissionDisclosure() {
        return marshmallowOrHigherVersionDangerousPermissionsService.mustShowLocationPermissionDisclosureOnExecuteWebRouter();
    }

    /**
     * With retry, a confirmation is shown whose yes button builds and executes a fresh
     * ActionShowWebRouter for the same activity type, which reruns every check with finishActivity
     * back at false. The back button has no runnable. Without retry, only a plain message is
     * shown.
     */
    private void showGeoCoordinateCaptureErrorMessage(String message, boolean retry) {
        String title = LanguageService.getValue(getActivity(), "general.message");
        processingDialog.dismiss();
        if (retry) {
            String btnLabelPositive = LanguageService.getValue(getActivity(), "general.yes");
            String btnLabelNegative = LanguageService.getValue(getActivity(), "general.back");
            Runnable runPositive = new Runnable() {

                @Override
                public void run() {
                    ActionShowWebRouter actionShowWebRouter = new ActionShowWebRouter(getActivity(), activityType);
                    actionShowWebRouter.execute();
                }
            };
            Runnable runNegative = null;
            materialDesignShowMessageService.showConfirmationMessage(getActivity(), title, message, btnLabelPositive, btnLabelNegative, runPositive, runNegative);
        } else {
            materialDesignShowMessageService.showSimpleMessage(getActivity(), title, message, null, false, null, null);
        }
    }

    private void showLocationPermissionDisclosureScreen() {

        Intent intent = new Intent(getActivity(), ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.class);
        // Opens the disclosure activity with its own "mode" value, different from the values the
        // task-list action passes.
        intent.putExtra("mode", 3);
        getResult().setIntent(intent);
    }

    /**
     * Returns true, and puts the no-tasks message in the result, when the query found no
     * schedules.
     */
    private boolean verifyIfWebRouterSchedulesIsEmpty() {
        if (webRouterSchedules.isEmpty()) {
            getResult().setMessage(getActivity().getResources().getString(R.string.noTasksToBeScripted));
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void doAction() {
        if (checkLocationServiceStatus()) {
            if (mustShowLocationPermissionDisclosure()) {
                showLocationPermissionDisclosureScreen();
            } else {
                // The finish flag reaches the result only on this branch.
                getResult().setFinishActivity(finishActivity);
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        processingDialog = new ProcessingDialog(getActivity());
                    }
                });
                // The schedules depend on the system parameters and the activity type. An empty
                // list stops the flow in the check below.
                webRouterSchedules = taskService.getWebRouterSchedules(systemParameters, activityType);
                if (verifyIfWebRouterSchedulesIsEmpty() == false) {
                    authorizationCodeForWebRouterModule = webRouterService.getAuthorizationCodeForWebRouterModule();
                    // TextUtils.isEmpty is true for both null and "", and either stops the flow
                    // here with an access-failure message.
                    if (TextUtils.isEmpty(authorizationCodeForWebRouterModule)) {
                        getResult().setMessage(getActivity().getResources().getString(R.string.webRouterAccessFail));
                    } else if (hasOnlyManualRouting() && !systemParameters.isShouldDoRoutingWithRadius()) {
                        loadWebRouterData("");
                    } else {
                        // Otherwise a coordinate is captured, and the callbacks below continue the
                        // flow.
                        getGeoCoordinateByAgent();
                    }
                }
            }
        }
    }

    /**
     * A capture failure offers a retry using the message it received.
     */
    @Override
    public void flowOnCaptureFail(String message) {
        showGeoCoordinateCaptureErrorMessage(message, true);

    }

    /**
     * Radius routing needs a coordinate, so here the agent is offered a retry; without radius
     * routing the data loads with an empty coordinate.
     */
    @Override
    public void onCaptureError() {
        if (systemParameters.isShouldDoRoutingWithRadius()) {
            String message = getActivity().getString(R.string.onCaptureErrorConfirmation);
            showGeoCoordinateCaptureErrorMessage(message, true);
        } else {
            loadWebRouterData("");
        }

    }

    /**
     * Handled the same way as onCaptureError; the more accurate location passed in is not used.
     */
    @Override
    public void onCaptureOutOfPrecision(Location capturedLocationWithMoreAccuracy) {
        if (systemParameters.isShouldDoRoutingWithRadius()) {
            String message = getActivity().getString(R.string.onCaptureErrorConfirmation);
            showGeoCoordinateCaptureErrorMessage(message, true);
        } else {
            loadWebRouterData("");
        }

    }

    /**
     * Switches the dialog to the progress text and shows it while the capture runs.
     */
    @Override
    public void onCaptureProgress() {
        processingDialog.setMode((byte) 0, getActivity().getResources().getString(R.string.onCaptureProgress));
        processingDialog.show();
    }

    @Override
    public void onCaptureSuccess(Location capturedLocation) {
        // Example: latitude -30.5 and longitude -51.25 give "-30.5,-51.25".
        String geoCoordinate = String.valueOf(capturedLocation.getLatitude()) + "," + String.valueOf(capturedLocation.getLongitude());
        loadWebRouterData(geoCoordinate);
    }

    /**
     * A mock location always leads to the retry prompt, whatever the radius setting.
     */
    @Override
    public void onCaptureUsingMockLocation(Location mockLocation) {
        String message = getActivity().getString(R.string.onCaptureErrorConfirmation);
        showGeoCoordinateCaptureErrorMessage(message, true);
    }

    /**
     * A denied permission gets a message with no retry button.
     */
    @Override
    public void onDeniedPermission(String message) {
        showGeoCoordinateCaptureErrorMessage(message, false);
    }

    @Override
    public void saveStateForRestore() {
        // não usa
    }

    @Override
    public void undoAction() {
        // não usa
    }

    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }
}
