/*
 * Decides which screen follows a request for the task list, and builds that result. doAction works
 * through a fixed priority: a location-services check, a background-sync disclosure, a
 * location-permission disclosure, a version-update action, and only then the task list intent.
 * Building the list intent resets the shared TaskExecutionManager state, loads activity types and
 * tasks, stores any automatic-start tasks in that manager, and passes flags and counts as extras.
 * A WhatsApp send action may be chained after it. The setters must be called before the action
 * runs, because doAction reads the fields they set.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.model.hidebyexpressionvalidation.ActivityTasksAndSectionsHiddenByValidationExpression;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskGPSExecutionService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.service.VersionService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.view.ActivityLocationAudioRecorderOrBackgroundSyncDisclosure;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import java.util.List;

public class ActionShowTasks extends LinkedAction {

    /**
     * This flag reaches the result only on the path that shows the task list. The disclosure,
     * update and location-message paths never pass it on.
     */
    private boolean finishActivity = false;
    /**
     * When true, the location-services check is skipped. It is set on the replacement action
     * queued after the location message is dismissed, so that check does not repeat.
     */
    private boolean byPassCheckLocationServiceStatus;
    /**
     * These initializers call getActivity(). Java runs field initializers only after the
     * superclass constructor returns, so they see what that constructor set up. The system
     * parameters are read once, here, into a final field.
     */
    private final TaskService taskService = new TaskService(getActivity());
    private final ActivityTaskService activityTaskService = new ActivityTaskService(getActivity());
    private final VersionService versionService = new VersionService(getActivity());
    private final AppRuntime appRuntime = new AppRuntime(getActivity());
    private final SystemParameters systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
    private final MarshmallowOrHigherVersionDangerousPermissionsService marshmallowOrHigherVersionDangerousPermissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(getActivity());
    private final ActivityTypeService activityTypeService = new ActivityTypeService(getActivity());
    /**
     * Set only by mustShowAutomaticStartTaskMessage while showTasks runs, and then copied into the
     * intent.
     */
    private boolean showAutomaticStartTaskMessageAfterShowTasks;
    private boolean showPushNotificationMessageAfterShowTasks;
    private WhatsAppMessageData whatsAppMessageData;
    private String publicLinkUrlFromTask;


    public ActionShowTasks(Activity activity) {
        this(activity, true);
    }

    public ActionShowTasks(Activity activity, boolean enable) {
        super(activity, enable);
    }

    private boolean checkLocationServiceStatus() {
        // The check runs only when it is not bypassed and the environment has GPS tracking;
        // otherwise the method returns true.
        if (byPassCheckLocationServiceStatus == false && marshmallowOrHigherVersionDangerousPermissionsService.environmentHasGPSTracking()) {
            GPSUtils gpsUtils = new GPSUtils(getActivity());
            GeneralStatusMessageAndData appLocationStatus = gpsUtils.isLocationEnabled();
            if (appLocationStatus.isOk() == false) {
                // The callback ignores which button closed the message. It queues a new, enabled
                // ActionShowTasks whose only change from the defaults is the bypass flag, so the
                // flow reaches the list without checking location again.
                getResult().setMessage(appLocationStatus.getMessage(), new ActionMessage.ActionMessageCallback() {

                    @Override
                    public void onMessageDismissed(boolean calledByPositiveButton) {
                        ActionShowTasks actionShowTasks = new ActionShowTasks(getActivity());
                        actionShowTasks.setByPassCheckLocationServiceStatus(true);
                        getResult().setNextAction(actionShowTasks);

                    }
                });

                // Returning false makes doAction do nothing more, so the result carries only this
                // message.
                return false;
            }
        }

        return true;
    }

    private int getCountUnreadMessages() {
        MessageService messageService = new MessageService(getActivity());
        return messageService.countUnreadMessages();
    }

    private void mustShowAutomaticStartTaskMessage() {
        // The list goes to TaskExecutionManager only when it is non-empty. An empty result leaves
        // the flag false and the manager's earlier list unchanged.
        List<Task> autoStartTasksList = taskService.retrieveTasksWithAutomaticExecution().getQueryResult();
        int qtdAutoStartTasks = autoStartTasksList.size();
        if (qtdAutoStartTasks > 0) {
            TaskExecutionManager.getInstance().setAutomaticStartTasksList(autoStartTasksList);
            showAutomaticStartTaskMessageAfterShowTasks = true;
        }
    }

    /**
     * True only when automatic background sync is on and the disclosure is not yet marked as
     * viewed. With sync off it is false whatever the viewed flag says.
     */
    private boolean mustShowBackgroundSyncDataOnlyDisclosure() {
        boolean hasAutomaticBackgroundSync = systemParameters.hasAutomaticBackgroundSync();
        if (hasAutomaticBackgroundSync) {
            boolean disclosureAlreadyViewed = appRuntime.isBackgroundSyncDataOnlyDisclosureAsAlreadyViewed();
            return !disclosureAlreadyViewed;
        } else {
            return false;
        }
    }

    private boolean mustShowLocationPermissionDisclosure() {
        return marshmallowOrHigherVersionDangerousPermissionsService.mustShowLocationPermissionDisclosureBeforeShowTasks();
    }

    private void sendWhatsAppMessageAfterShowTasks() {
        if (whatsAppMessageData != null) {
            getResult().setNextAction(new ActionSendWhatsAppMessage(getActivity(), whatsAppMessageData));
        }
    }

    private void showBackgroundSyncDataOnlyDisclosureScreen() {
        Intent intent = new Intent(getActivity(), ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.class);
        // The "mode" extra selects what the disclosure screen shows. This path and the
        // location-permission path pass different values to the same activity.
        intent.putExtra("mode", 6);
        getResult().setIntent(intent);
    }

    private void showLocationPermissionDisclosureScreen() {

        Intent intent = new Intent(getActivity(), ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.class);
        intent.putExtra("mode", 1);
        getResult().setIntent(intent);
    }

    private void showTasks() {
        // Clears the hidden-by-expression state and the current task and task type, so the list
        // opens with no task selected in the shared manager.
        ActivityTasksAndSectionsHiddenByValidationExpression.clearInstance();
        TaskExecutionManager.getInstance().setCurrentTask(null);
        TaskExecutionManager.getInstance().setCurrentTaskType(null);
        Intent intent = new Intent(getActivity(), ActivityTasks.class);

        // This is non-null only while the agent has executed no activity. Its id is then added as
        // an extra; otherwise the extra is absent.
        BaseEntity mandatoryAsFirstExecutionSideMenuActivityTaskNotExecutedYet = getMandatoryAsFirstExecutionSideMenuActivityTaskNotExecutedYet();
        if (mandatoryAsFirstExecutionSideMenuActivityTaskNotExecutedYet != null ) {
            intent.putExtra("mandatoryAsFirstExecutionSideMenuActivityTaskId", mandatoryAsFirstExecutionSideMenuActivityTaskNotExecutedYet.getId());
        }

        intent.putExtra("showPushNotificationMessageAfterShowTasks", showPushNotificationMessageAfterShowTasks);
        // This is null when setPublicLinkUrlFromTask was never called.
        intent.putExtra("showPublicLinkUrlFromTask", publicLinkUrlFromTask);
        intent.putExtra("countUnreadMessages", getCountUnreadMessages());
        // With FLAG_ACTIVITY_CLEAR_TOP, if ActivityTasks is already in the task, the activities
        // above it are finished instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityTypeService.loadActivitiesTypes(systemParameters);
        taskService.loadTasks();
        // Runs after the tasks are loaded. It must come before the next extra, which copies the
        // flag this call sets.
        mustShowAutomaticStartTaskMessage();
        intent.putExtra("showAutomaticStartTaskMessageAfterShowTasks", showAutomaticStartTaskMessageAfterShowTasks);

        TaskGPSExecutionService taskGPSExecutionService = new TaskGPSExecutionService(getActivity());
        // Lets the GPS execution service add its missing-alert extras before the intent is placed
        // in the result.
        taskGPSExecutionService.configureIntentToShowMissingAlerts(intent);
        getResult().setIntent(intent);
        // Called last, so any WhatsApp action is queued as the next action after the intent is
        // already set.
        sendWhatsAppMessageAfterShowTasks();
    }

    @Override
    public void doAction() {
        // Example: location is on, the sync disclosure was viewed, no permission disclosure is
        // due, and the version is below the minimum. If the update is optional and its message was
        // already shown, the flow falls through to showTasks.
        boolean statusLocationService = checkLocationServiceStatus();
        if (statusLocationService) {
            if (mustShowBackgroundSyncDataOnlyDisclosure()) {
                showBackgroundSyncDataOnlyDisclosureScreen();
            } else if (mustShowLocationPermissionDisclosure()) {
                showLocationPermissionDisclosureScreen();
            } else {
                boolean mustShowVersionUpdateMessage = versionService.currentVersionIsMinorThanMinimalVersion();
                // The update action wins only when the version is below the minimum and either the
                // update is mandatory or the optional message has not been shown yet.
                if (mustShowVersionUpdateMessage && (systemParameters.isMandatoryUpdateVersion() || !appRuntime.isOptionalUpdateVersionMessageAlreadyShowed())) {
                    getResult().setNextAction(new ActionManageUpdateVersion(getActivity(), false));
                } else {
                    getResult().setFinishActivity(finishActivity);
                    showTasks();
                }
            }
        }
    }

    @Override
    public void saveStateForRestore() {
        //Não usa
    }

    @Override
    public void undoAction() {
        //Não usa
    }

    public void setByPassCheckLocationServiceStatus(boolean byPassCheckLocationServiceStatus) {
        this.byPassCheckLocationServiceStatus = byPassCheckLocationServiceStatus;
    }

    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }

    public void setPublicLinkUrlFromTask(String publicLinkUrlFromTask) {
        this.publicLinkUrlFromTask = publicLinkUrlFromTask;
    }

    public void setShowPushNotificationMessageAfterShowTasks(boolean showPushNotificationMessageAfterShowTasks) {
        this.showPushNotificationMessageAfterShowTasks = showPushNotificationMessageAfterShowTasks;
    }

    public void setWhatsAppMessageData(WhatsAppMessageData whatsAppMessageData) {
        this.whatsAppMessageData = whatsAppMessageData;
    }

    /**
     * Returns null once the agent has executed any activity. Otherwise it returns whatever the
     * service finds, which may also be null; showTasks checks for that.
     */
    public ActivityTask getMandatoryAsFirstExecutionSideMenuActivityTaskNotExecutedYet() {
        AgentService agentService = new AgentService(getActivity());
        if (agentService.currentAgentHasExecutedSomeActivity()) {
            return null;
        } else {
            return activityTaskService.retrieveMandatorySideMenuActivityTask();
        }
    }

}
