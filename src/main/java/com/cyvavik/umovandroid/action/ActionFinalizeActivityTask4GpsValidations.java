/*
 * Fourth step of activity finalization: it checks the GPS coordinates gathered for the current
 * activity and either asks the user to retry capture or finishes activity execution. run chooses
 * between a confirmation prompt and finishing. The answers come back through onConfirmMessageYes,
 * which delegates to ActionRetryGPSCaptureYes, and onConfirmMessageNo, which either returns to
 * sections or drops the coordinates and finishes anyway. Finishing picks one follow-up in priority
 * order: payment, profile update, scheduling creation, then the default
 * ActionExecuteEcaBeforeFinalizeActivity step. The field, field-historical and scheduling services
 * are created lazily and can be replaced through setters.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.service.profile.ProfileService;
import com.cyvavik.umovandroid.service.structuralfunction.scheduling.SchedulingModel;
import com.cyvavik.umovandroid.service.structuralfunction.scheduling.SchedulingService;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.util.List;

public class ActionFinalizeActivityTask4GpsValidations extends ActionBehavior {

    /**
     * Written by run and read by onConfirmMessageNo, so run must have executed before the user's
     * answer arrives.
     */
    private boolean gpsMandatory;
    private final SectionService sectionService;
    private final GeoPositionHistoricalService geoPositionHistoricalService;
    private FieldService fieldService;
    private FieldHistoricalService fieldHistoricalService;
    private SchedulingService schedulingService;

    public ActionFinalizeActivityTask4GpsValidations(Activity activity) {
        this(activity, new GeoPositionHistoricalService(activity));
    }

    /**
     * Lets a caller supply the geo position service; the one-argument constructor creates a
     * default one from the activity.
     */
    public ActionFinalizeActivityTask4GpsValidations(Activity activity, GeoPositionHistoricalService geoPositionHistoricalService) {
        super(activity, true);

        addConstraint(new TaskAndActivityAvailabilityConstraint());
        addConstraint(new DowntimeConstraint(getActivity()));

        this.geoPositionHistoricalService = geoPositionHistoricalService;
        sectionService = new SectionService(activity);

        // Each getter creates its service only while the field is null, so these calls fill the
        // fields here; setters called afterwards replace them.
        fieldService = getFieldService();
        fieldHistoricalService = getFieldHistoricalService();
        schedulingService = getSchedulingService();
    }

    /**
     * Returns null when the start date is empty, and the caller treats that as no scheduling.
     * Other empty parts are left unset, and a non-positive task id is stored as 0. Example: a
     * non-empty start date, empty hours, an empty final date and task id -3 give a model with only
     * the initial date and origin task id 0.
     */
    private SchedulingModel buildSchedulingModel(String startDate, String startHour, String finalDate , String finalHour, long taskId) {

        SchedulingModel schedulingModel = new SchedulingModel();

        // Minimum the model must contain the most basic element, start date
        if(TextUtils.isEmpty(startDate)) {
            return null;

        } else {
            schedulingModel.setInitialDate(startDate);
            schedulingModel.setOriginTaskId(taskId > 0 ? taskId : 0L);
        }

        if(!TextUtils.isEmpty(startHour)) {
            schedulingModel.setInitialHour(startHour);
        }

        if(!TextUtils.isEmpty(finalDate)) {
            schedulingModel.setFinalDate(finalDate);
        }

        if(!TextUtils.isEmpty(finalHour)) {
            schedulingModel.setFinalHour(finalHour);
        }

        return schedulingModel;
    }

    /**
     * Updates the current agent's profile from the current sections. On success the flow continues
     * to the pre-finalize ECA step; on failure only the message is set and no next action follows.
     */
    private void executeProfileSection() {
        ProfileService profileService = new ProfileService(getActivity(), TaskExecutionManager.getInstance().getCurrentSections());
        GeneralStatusMessageAndData statusMessageAndData = profileService.updateAgentProfile(new AgentService(getActivity()).getCurrentAgent());

        if(statusMessageAndData.isOk()) {
            getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(getActivity()));
        } else {
            getResult().setMessage(statusMessageAndData.getMessage());
        }
    }

    /**
     * Exactly one path is taken, in this order: payment section, profile structural function,
     * scheduling structural function, default flow. A payment section therefore wins even when the
     * activity task is also a profile function.
     */
    private void finishActivityExecution() {
        ActivityTask currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        List<Section> sections = TaskExecutionManager.getInstance().getCurrentSections();

        if(sectionService.thereIsPaymentSection(sections)) {
            showUPayment(sections);

        } else if(currentActivityTask.isProfileStructuralFunction()) {
            executeProfileSection();

        } else if(sectionService.hasCreateTaskForSchedulingStructuralFunction(sections)) {
            executeCreateScheduling(sections);

        } else {
            keepOnDefaultActionFlow();
        }
    }

    private String getFieldHistoricalByFieldOfCreateScheduling(ActivityHistorical activityHistorical, Field field) {
        return getFieldHistoricalService().getFieldHistoricalByActivityHistoricalIdAndFieldId(activityHistorical.getId(), field.getId());
    }

    private void keepOnDefaultActionFlow() {
        getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(getActivity()));
    }

    /**
     * When the service builds a position from the task's location, its date and hour are handled
     * through createAndUpdateDateAndHour. When the service returns null, a not-captured record is
     * created for the current historical and task instead.
     */
    private void processTraveledDistanceWithGeoCoordinatesFromTaskLocation() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        Task task = taskExecutionManager.getCurrentTask();
        ActivityType activityType = taskExecutionManager.getCurrentActivityType();
        ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
        ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();

        GeoPositionHistorical geoPositionHistorical =
                geoPositionHistoricalService.createGeoPositionHistoricalFromTaskLocationWhenTraveledDistanceIsEnabled(
                    task, activityType, activityTask, activityHistorical
                );

        if(geoPositionHistorical != null) {
            geoPositionHistoricalService.createAndUpdateDateAndHour(geoPositionHistorical, true);

        } else {
            geoPositionHistoricalService.createHistoricalForNotCapturedGps(taskExecutionManager.getCurrentActivityHistorical(), taskExecutionManager.getCurrentTask());
        }
    }

    /**
     * If payment is not required the default flow continues; otherwise this action is handed to
     * the payment service and no next action is set here.
     */
    private void showUPayment(List<Section> sections) {
        PaymentService paymentService = new PaymentService(getActivity(), sections);
        if(paymentService.mustShowUPayment()) {
            paymentService.executePayment(this);
        } else {
            keepOnDefaultActionFlow();
        }
    }


    /* ***********************
        SCHEDULING SECTION
    *************************/

    protected void executeCreateScheduling(List<Section> sections) {
        // Each scheduling field may be absent, and an absent field contributes an empty string. A
        // missing start-date field therefore makes buildSchedulingModel return null, and the
        // default flow continues.
        ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

        Field startDateField = getFieldService().retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.START_DATE_SCHEDULING_STRUCTURAL_FUNCTION);
        Field startHourField = getFieldService().retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.START_HOUR_SCHEDULING_STRUCTURAL_FUNCTION);

        Field finalDateField = getFieldService().retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.FINAL_DATE_SCHEDULING_STRUCTURAL_FUNCTION);
        Field finalHourField = getFieldService().retrieveFieldWithStructuralFunction(sections, FieldStructuralFunctionsType.FINAL_HOUR_SCHEDULING_STRUCTURAL_FUNCTION);

        BaseEntity task = TaskExecutionManager.getInstance().getCurrentTask();

        SchedulingModel schedulingModel =buildSchedulingModel(
                startDateField != null ? getFieldHistoricalByFieldOfCreateScheduling(activityHistorical, startDateField) : "",
                startHourField != null ? getFieldHistoricalByFieldOfCreateScheduling(activityHistorical, startHourField) : "",
                finalDateField != null ? getFieldHistoricalByFieldOfCreateScheduling(activityHistorical, finalDateField) : "",
                finalHourField != null ? getFieldHistoricalByFieldOfCreateScheduling(activityHistorical, finalHourField) : "",
                task != null ? task.getId() : 0L
        );

        if(schedulingModel != null) {
            // No next action is set on this branch; the scheduling service receives this action as
            // its second constructor argument.
            getSchedulingService().executeScheduling(schedulingModel);

        } else {
            keepOnDefaultActionFlow();
        }
    }

    /**
     * Lazily created and cached; getFieldHistoricalByFieldOfCreateScheduling reads through this
     * getter, so a service injected with the setter is the one used.
     */
    public FieldHistoricalService getFieldHistoricalService() {
        if (fieldHistoricalService == null) {
            fieldHistoricalService = new FieldHistoricalService(getActivity());
        }

        return fieldHistoricalService;
    }

    public FieldService getFieldService() {
        if (fieldService == null) {
            fieldService = new FieldService(getActivity());
        }

        return fieldService;
    }

    public SchedulingService getSchedulingService() {
        if (schedulingService == null) {
            // This action is passed in when the service is created here; a service injected
            // through the setter is used instead of building one.
            schedulingService = new SchedulingService(getActivity(), this);
        }

        return schedulingService;
    }

    @Override
    public void onConfirmMessageNo() {
        // With mandatory GPS a refusal never finishes the activity, and outside an ActivityFields
        // screen it sets nothing at all. Without mandatory GPS the activity's coordinates are
        // deleted, the task-location position is processed, and finishing proceeds. For example,
        // mock-location coordinates on a non-mandatory task are discarded this way when the user
        // cancels.
        if (gpsMandatory) {
            // IN CASE USER HAS REFUSED THE CONFIRMATION AND THE CURRENT SCREEN IS ACTIVITY_FIELDS,
            // ACTION SHOW SECTIONS MUST BE INIT IN ORDER TO COME BACK TO ORIGINAL FLOW
            if (getActivity() instanceof ActivityFields) {

                ActionShowSections actionShowSections = new ActionShowSections(getActivity());
                getResult().setNextAction(actionShowSections);
            }
        } else {
            // We discard the geo coordinates of the activity historical
            // and after that we finish activity normally.

            geoPositionHistoricalService.cancelAndDeleteGeoCoordinatesFromActivity(TaskExecutionManager.getInstance().getCurrentActivityHistorical());

            // Before finish activity execution we must use geoCoordinates from TASK if that option is enable on it
            processTraveledDistanceWithGeoCoordinatesFromTaskLocation();

            // Finish activity execution and return.
            finishActivityExecution();
        }
    }

    @Override
    public void onConfirmMessageYes() {
        // This will perform the retry action.
        ActionRetryGPSCaptureYes proxy = new ActionRetryGPSCaptureYes(getActivity());
        // The retry is delegated to a proxy action run through executeProxyAction rather than set
        // as the next action.
        this.executeProxyAction(proxy);
    }

    @Override
    public void run() {
        ActivityTask activityTask;
        boolean haveCoordinate;
        boolean captureRoutePoints;
        TaskExecutionManager taskExecutionManager;

        taskExecutionManager = TaskExecutionManager.getInstance();
        // Whether the current activity historical already has coordinates is the first branch of
        // the decision.
        haveCoordinate = geoPositionHistoricalService.thereAreGeoCoordinatesForActivityTask(taskExecutionManager.getCurrentActivityHistorical());
        activityTask = taskExecutionManager.getCurrentActivityTask();
        // This flag matters only when GPS is not mandatory and no coordinate exists: it chooses
        // between prompting the user and finishing without asking.
        captureRoutePoints = activityTask.getShowGpsNotCapturedConfirmationMessage();

        gpsMandatory = taskExecutionManager.getCurrentActivityTask().isGpsMandatory();

        // If we have geoPositionHistorical from activity we can finish execution for activity.
        if (haveCoordinate) {
            // Coordinates flagged as mock location are not accepted as they are: the user gets a
            // try/cancel prompt, and the answer is handled with the gpsMandatory value set above.
            if (TaskExecutionManager.getInstance().isActivityTaskWithMockLocation()) {
                showConfirmMessage(getActivity().getString(R.string.onCaptureMockLocation), LanguageService.getValue(getActivity(), "general.try"), LanguageService.getValue(getActivity(), "general.cancel"));
            } else {
                finishActivityExecution();
            }
        } else {
            if (gpsMandatory) {
                // Mandatory GPS without coordinates always prompts; cancel then leads only back to
                // sections, never to finishing.
                showConfirmMessage(LanguageService.getValue(getActivity(), "geoCoordinate.mandatoryTryAgain"), LanguageService.getValue(getActivity(), "general.try"), LanguageService.getValue(getActivity(), "general.cancel"));

            } else { // Here GPS is not mandatory
                if (captureRoutePoints) {
                    // A single-argument prompt: yes retries the capture, and no deletes any
                    // coordinates and then finishes using the task location.
                    showConfirmMessage(LanguageService.getValue(getActivity(), "geoCoordinate.tryAgain"));

                } else {
                    // The task-location position or the not-captured record is written before the
                    // finishing path is chosen.
                    processTraveledDistanceWithGeoCoordinatesFromTaskLocation();
                    finishActivityExecution();
                }
            }
        }
    }

    /**
     * Replaces the service the constructor already built, so later getter calls return this
     * instance.
     */
    public void setFieldHistoricalService(FieldHistoricalService fieldHistoricalService) {
        this.fieldHistoricalService = fieldHistoricalService;
    }

    public void setFieldService(FieldService fieldService) {
        this.fieldService = fieldService;
    }

    public void setSchedulingService(SchedulingService schedulingService) {
        this.schedulingService = schedulingService;
    }
}
