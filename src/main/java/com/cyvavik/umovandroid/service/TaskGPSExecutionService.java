/*
 * Reacts to a new user position by running or offering activities on tasks whose execution radius
 * the user has entered or left. checkTasksExecutionRadius starts a background thread that
 * refreshes each task's GPS state through TaskGPSStateService and then, in order, auto-runs
 * enter-radius activities, auto-runs leave-radius activities, and raises enter and leave alerts
 * for activities that need confirmation. For each task, findActivityFromTemplate picks the
 * activity of a given template type. Alerts start ActivityTaskGPSExecutionAlert with an array of
 * TaskGPSExecutionAlertData and an execution type of 0 for enter or 1 for leave. Alerts still
 * pending can be replayed later: configureIntentToShowMissingAlerts sets an intent flag, and
 * checkMissingAlertsForTasksInsideOrOutsideExecutionRadius acts on it.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.model.TaskGPSState;
import com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import java.util.ArrayList;
import java.util.List;

import static com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType.CHECKIN;
import static com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER;
import static com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_ENTER_WITH_ALERT;
import static com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE;
import static com.cyvavik.umovandroid.type.ActivityTaskStructuralFunctionType.EXECUTION_RADIUS_LEAVE_WITH_ALERT;

public class TaskGPSExecutionService extends Service {
    public TaskGPSExecutionService(Context context) {
        super(context);
    }

    /**
     * Delegates to ActivityTaskService with the check-in and both radius-enter template types for
     * the given task id; the leave-alert path uses the result as a gate.
     */
    private boolean activityTaskCheckinOrExecutionRadiusTypeWasExecutedOnTask(@NonNull long idTask){
        ActivityTaskService activityTaskService = new ActivityTaskService(getContext());
        return activityTaskService.activityTaskTemplateWasExecutedOnTask(
                CHECKIN, EXECUTION_RADIUS_ENTER, EXECUTION_RADIUS_ENTER_WITH_ALERT, idTask
        );
    }

    /**
     * Hands the pair to AutomaticActivityExecutionService's execute-and-finish method. Both
     * automatic paths call this only after isActivityExecutedOnTask reported false, so a refresh
     * does not rerun an already executed activity.
     */
    private void executeActivityInBackground(@NonNull ActivityTask activityTask, @NonNull Task task) {
        AutomaticActivityExecutionService automaticActivityExecutionService =
                (AutomaticActivityExecutionService) getServiceProvider().getService(AutomaticActivityExecutionService.class);
        automaticActivityExecutionService.executeAndFinishActivityAutomaticallySynchronizedToApp(activityTask, task);
    }

    /**
     * Returns a new list holding only the states for which canShowAlertWhenApproachLocal is true;
     * the input list is not modified.
     */
    @NonNull
    private List<TaskGPSState> filterTasksThatCanShowAlertWhenApproachLocal(
            @NonNull List<TaskGPSState> tasksInRadius) {
        List<TaskGPSState> filteredList = new ArrayList<>();
        for(TaskGPSState taskGPSState : tasksInRadius){
            if(canShowAlertWhenApproachLocal(taskGPSState)){
                filteredList.add(taskGPSState);
            }
        }

        return filteredList;
    }

    /**
     * A state qualifies when it counts as departed under
     * mustShowAlertOrExecuteActivityWhenDepartLocal and no alert was shown and dismissed since it
     * left. That second test keeps a dismissed leave alert from being raised again on later
     * refreshes.
     */
    @NonNull
    private List<TaskGPSState> filterTasksThatCanShowAlertWhenDepartLocal(
            @NonNull List<TaskGPSState> tasksInRadius) {
        List<TaskGPSState> filteredList = new ArrayList<>();
        for(TaskGPSState taskGPSState : tasksInRadius){
            if(mustShowAlertOrExecuteActivityWhenDepartLocal(taskGPSState)
                    && !taskGPSState.wasAlertShownAndDismissedSinceLeftRadius()){
                filteredList.add(taskGPSState);
            }
        }

        return filteredList;
    }

    /**
     * The scan stops at the first activity whose template type matches. That activity is returned
     * when it has a nonzero working-journey control or the current agent is active to work;
     * otherwise the result is null. Example: looking for ENTER in [B(ENTER, control 0), C(ENTER,
     * control 1)] with an inactive agent, B matches and fails, the loop breaks, and null is
     * returned without checking C.
     */
    private ActivityTask findActivityFromTemplate(
            @NonNull List<ActivityTask> activitiesThatExecuteByGPS,
            @NonNull ActivityTaskStructuralFunctionType activityTaskTemplateType) {
        AgentService agentService = new AgentService(getContext());
        Agent currentAgent = agentService.getCurrentAgent();
        for (ActivityTask activityTask : activitiesThatExecuteByGPS) {
            if(activityTask.getActivityTaskTemplateType().equals(activityTaskTemplateType.getType())){
                // only the first activity of the template type is considered
                if(activityTask.getWorkingJourneyControl()!=0 || currentAgent.isActiveToWork()) {
                    return activityTask;
                }
                break;
            }
        }
        return null;
    }

    /**
     * Compares the last activity class recorded by the application; the alert methods use this to
     * tell whether an alert screen is already up.
     */
    private boolean isAlreadyShowingRadiusAlert(){
        return UMovApplication.getInstance().getLastActivityClass() == ActivityTaskGPSExecutionAlert.class;
    }

    /**
     * True when the last recorded screen is the tasks list; the result is passed to the alert as
     * its canExecuteNow extra.
     */
    private boolean isLastActivityATasksListScreen(){
        return UMovApplication.getInstance().getLastActivityClass() == ActivityTasks.class;
    }

    /**
     * Plays the default notification sound. Any exception, including a failure to obtain the
     * ringtone, is printed and swallowed, so opening the alert continues regardless.
     */
    private void playAlertSound() {
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Alerts need some foreground activity known to ViewController, and it must not be the login
     * screen.
     */
    private boolean screenAllowsShowAlert() {
        return ViewController.getCurrentActivity() != null
                && !(ViewController.getCurrentActivity() instanceof ActivityLogin);
    }

    /**
     * The screen check runs before any filtering, so nothing is computed when no alert could be
     * shown. Only states that entered just now and have an EXECUTION_RADIUS_ENTER_WITH_ALERT
     * activity produce alert data. An empty result list is dropped by showEnterRadiusAlert.
     */
    private void showAlertForTasksInLocation(List<TaskGPSState> tasksInRadius) {
        if(!screenAllowsShowAlert()){
            return;
        }
        tasksInRadius = filterTasksThatCanShowAlertWhenApproachLocal(tasksInRadius);
        List<TaskGPSExecutionAlertData> taskDataList = new ArrayList<>();

        for(TaskGPSState taskGPSState : tasksInRadius){
            ActivityTask activityTaskEnabledFromTask = findActivityFromTemplate(
                    taskGPSState.getActivitiesThatExecuteByGPS(), EXECUTION_RADIUS_ENTER_WITH_ALERT);
            if(activityTaskEnabledFromTask!=null){
                taskDataList.add(
                        new TaskGPSExecutionAlertData(
                                taskGPSState.getTask(), activityTaskEnabledFromTask));
            }
        }
        showEnterRadiusAlert(taskDataList);
    }

    /**
     * Requires both conditions: being inside the radius and the state's entered-now mark. Being
     * inside alone is not enough.
     */
    public boolean canShowAlertWhenApproachLocal(@NonNull TaskGPSState taskLocalState){
        if(!taskLocalState.isInsideExecutionRadius()){
            //only should be allowed for tasks inside radius
            return false;
        }

        return taskLocalState.hasEnteredRadiusNow();
    }

    /**
     * The extra key, this class's name plus a fixed suffix, matches the one written by
     * configureIntentToShowMissingAlerts. It defaults to false, so intents without it do nothing.
     * When set, one background thread replays pending enter alerts first, then pending leave
     * alerts.
     */
    public void checkMissingAlertsForTasksInsideOrOutsideExecutionRadius(@NonNull Intent intent){
        if(intent.getBooleanExtra(
                TaskGPSExecutionService.class.getName() +
                        ".showMissingAlertsForTasksInsideExecutionRadius", false
        )){
            new Thread(new Runnable() {
                public void run() {
                    showMissingAlertsForTasksInsideExecutionRadius();
                    showMissingAlertsForTasksOutsideExecutionRadius();

                }
            }).start();
        }
    }

    /**
     * Returns immediately; all work runs on a new thread per position. The method-level
     * synchronized covers only starting that thread, while the block inside locks on the
     * Runnable's class.
     */
    public synchronized void checkTasksExecutionRadius(final double latitude, final double longitude) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this.getClass()) {
                    // A latitude or longitude of exactly 0 is treated as having no fix, and that
                    // position is ignored.
                    if (latitude == 0 || longitude == 0) {
                        return;
                    }
                    try {
                        TaskGPSStateService taskGPSStateService = (TaskGPSStateService) getServiceProvider().getService(TaskGPSStateService.class);
                        List<TaskGPSState> tasksFoundInExecutionRadius =
                                taskGPSStateService.refreshState(latitude, longitude);
                        // An empty refresh result means there is no task to act on, so the
                        // automatic and alert steps are skipped.
                        if (tasksFoundInExecutionRadius.size() > 0) {
                            executeAutomaticallyTasksInLocation(tasksFoundInExecutionRadius);
                            executeAutomaticallyTasksOutLocation(tasksFoundInExecutionRadius);
                            showAlertForTasksInLocation(tasksFoundInExecutionRadius);
                            showAlertForTasksOutLocation(tasksFoundInExecutionRadius);
                        }
                    } catch (Exception ex) {
                        // Any failure is recorded with Crashlytics and not rethrown, so the steps
                        // after the failing one are skipped for this position only.
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                }
            }

        }).start();
    }

    /**
     * Only marks the intent; the caller delivers it to whatever later calls
     * checkMissingAlertsForTasksInsideOrOutsideExecutionRadius.
     */
    public void configureIntentToShowMissingAlerts(@NonNull Intent intent){
        intent.putExtra(TaskGPSExecutionService.class.getName() +
                        ".showMissingAlertsForTasksInsideExecutionRadius", true);
    }

    /**
     * Re-checks the state's last calculated distance through
     * TaskService.isTaskInsideExecutionRadius with the flag true, and reports departure when that
     * check says the task is not inside.
     */
    public boolean ensureTaskHasLeftExecutionRadiusAfterBeingInsideOfIt(
            @NonNull TaskGPSState taskLocalState) {
        TaskService taskService = (TaskService) getServiceProvider().getService(TaskService.class);

        return !taskService.isTaskInsideExecutionRadius(
                taskLocalState.getTask(),
                taskLocalState.getLastCalculatedDistanceToUser(), true);
    }

    /**
     * Filters the list down to tasks inside the radius, then applies TaskGPSStateService's
     * same-location filter. Each remaining task whose first EXECUTION_RADIUS_ENTER activity passes
     * findActivityFromTemplate and is not yet executed on it is run in the background.
     */
    public void executeAutomaticallyTasksInLocation(@NonNull List<TaskGPSState> tasksInRadius) {
        TaskGPSStateService taskGPSStateService = (TaskGPSStateService) getServiceProvider().getService(TaskGPSStateService.class);
        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService =
                (TaskActivityTaskRelationshipService) getServiceProvider().getService(
                        TaskActivityTaskRelationshipService.class);

        tasksInRadius = taskGPSStateService.filterByRemovingTasksOutsideExecutionRadius(tasksInRadius);
        tasksInRadius = taskGPSStateService.filterByRemovingTasksFromSameLocation(tasksInRadius);

        for (TaskGPSState taskGPSState : tasksInRadius) {
            ActivityTask activityTaskEnabledFromTask = findActivityFromTemplate(
                    taskGPSState.getActivitiesThatExecuteByGPS(), EXECUTION_RADIUS_ENTER);
            if (activityTaskEnabledFromTask ==null ||
                    taskActivityTaskRelationshipService.isActivityExecutedOnTask(
                            activityTaskEnabledFromTask, taskGPSState.getTask())) {
                continue;
            }

            executeActivityInBackground(activityTaskEnabledFromTask, taskGPSState.getTask());
        }
    }

    /**
     * Unlike the enter path, every state is examined and departure is tested per item. A LEAVE
     * activity is run only when it is not yet executed, the task's location resolves by central
     * id, and that location has both latitude and longitude. If any of these fails, the task is
     * skipped silently.
     */
    public void executeAutomaticallyTasksOutLocation(@NonNull List<TaskGPSState> tasksInLastLocation) {
        LocationService locationService= (LocationService) getServiceProvider().getService(LocationService.class);
        TaskActivityTaskRelationshipService taskActivityTaskRelationshipService =
                (TaskActivityTaskRelationshipService)
                        getServiceProvider().getService(TaskActivityTaskRelationshipService.class);

        for(TaskGPSState taskLocalState : tasksInLastLocation) {
            if(!mustShowAlertOrExecuteActivityWhenDepartLocal(taskLocalState)){
                continue;
            }
            ActivityTask activityTaskEnabledFromTask = findActivityFromTemplate(
                    taskLocalState.getActivitiesThatExecuteByGPS(), EXECUTION_RADIUS_LEAVE);
            if (activityTaskEnabledFromTask ==null ||
                    taskActivityTaskRelationshipService.isActivityExecutedOnTask(
                            activityTaskEnabledFromTask, taskLocalState.getTask())) {
                continue;
            }

            Location location = (Location) locationService.retrieveByCentralId(
                    taskLocalState.getTask().getLocationId()).getFirstElementFromQueryResult();
            if(location!=null){
                Double latitude = location.getLatitude();
                Double longitude = location.getLongitude();
                if(latitude!=null && longitude!=null){
                    executeActivityInBackground(
                            activityTaskEnabledFromTask, taskLocalState.getTask());
                }
            }
        }
    }

    /**
     * Drops an entry whose task no longer exists, whose radius status disagrees with the alert
     * type, or whose activity is missing or reported unavailable by
     * validateTaskAndActivityAreStillAvailable. Example: type 1 (leave) with the task now inside
     * the radius is filtered out. Each later lookup runs only when the earlier checks kept the
     * entry.
     */
    @NonNull
    public List<TaskGPSExecutionAlertData> filterObsoleteAlertDataFromList(
            @NonNull List<TaskGPSExecutionAlertData> taskAlertDataList,
            int taskGPSExecutionControlType) {
        List<TaskGPSExecutionAlertData> filteredList = new ArrayList<>();
        TaskService taskService = (TaskService) getServiceProvider().getService(TaskService.class);
        ActivityTaskService activityTaskService = (ActivityTaskService) getServiceProvider().getService(ActivityTaskService.class);
        TaskGPSStateService taskGPSStateService = (TaskGPSStateService) getServiceProvider().getService(TaskGPSStateService.class);

        for(TaskGPSExecutionAlertData taskAlertData : taskAlertDataList){
            Task task = taskService.retrieveById(taskAlertData.getTaskId());
            boolean filterOutAlertData = task==null;
            if(!filterOutAlertData) {
                // 0 is the enter radius alert type, any other value the leave radius alert type
                filterOutAlertData = taskGPSExecutionControlType==0
                        ? !taskGPSStateService.isTaskInsideRadius(task)
                        : taskGPSStateService.isTaskInsideRadius(task);
            }
            if(!filterOutAlertData){
                ActivityTask activityTask = (ActivityTask)activityTaskService.retrieveById(taskAlertData.getActivityId());
                filterOutAlertData = activityTask==null ||
                        !taskService.validateTaskAndActivityAreStillAvailable(
                                task, activityTask).getStatus();
            }

            if(!filterOutAlertData){
                filteredList.add(taskAlertData);
            }
        }

        return filteredList;
    }

    /**
     * Short-circuit order means the TaskService distance re-check runs only for tasks that were
     * inside at least once and are not inside now.
     */
    public boolean mustShowAlertOrExecuteActivityWhenDepartLocal(@NonNull TaskGPSState taskGPSState){
        return taskGPSState.wasInsideExecutionRadiusAtLeastOnce() && !taskGPSState.isInsideExecutionRadius() &&
                ensureTaskHasLeftExecutionRadiusAfterBeingInsideOfIt(taskGPSState);
    }

    /**
     * The screen check comes first. Each departed task that passes the filter and the gate below
     * contributes its EXECUTION_RADIUS_LEAVE_WITH_ALERT activity. An empty list is dropped by
     * showLeaveRadiusAlert.
     */
    public void showAlertForTasksOutLocation(
            @NonNull List<TaskGPSState> tasksInLastLocation) {
        if(!screenAllowsShowAlert()){
            return;
        }

        tasksInLastLocation = filterTasksThatCanShowAlertWhenDepartLocal(tasksInLastLocation);
        List<TaskGPSExecutionAlertData> taskDataList = new ArrayList<>();

        for(TaskGPSState taskGPSState : tasksInLastLocation){
            //Only show alert if a checkin or execution radius enter activity was already executed on the task
            if(activityTaskCheckinOrExecutionRadiusTypeWasExecutedOnTask(taskGPSState.getTaskId())){
                ActivityTask activityTaskEnabledFromTask = findActivityFromTemplate(
                        taskGPSState.getActivitiesThatExecuteByGPS(),
                        EXECUTION_RADIUS_LEAVE_WITH_ALERT
                );
                if(activityTaskEnabledFromTask!=null){
                    taskDataList.add(
                            new TaskGPSExecutionAlertData(
                                    taskGPSState.getTask(),
                                    activityTaskEnabledFromTask));
                }
            }
        }
        showLeaveRadiusAlert(taskDataList);
    }

    /**
     * An empty list starts no screen. The list is copied into an array so it can travel as an
     * intent extra. canExecuteNow and the sound are added only when the alert screen is not
     * already the last activity, so a batch arriving while it is open comes without them.
     * SINGLE_TOP lets an alert already on top receive the intent instead of stacking a new copy.
     * NEW_TASK is what Android requires when the context is not an Activity. NO_HISTORY keeps the
     * alert off the back stack.
     */
    public void showEnterRadiusAlert(@NonNull List<TaskGPSExecutionAlertData> alertDataList) {
        if(alertDataList.size()<=0) {
            return;
        }

        Intent intent = new Intent(getContext(), ActivityTaskGPSExecutionAlert.class);
        TaskGPSExecutionAlertData[] alertDataCopyToPut =
                new TaskGPSExecutionAlertData[alertDataList.size()];
        alertDataList.toArray(alertDataCopyToPut);
        intent.putExtra(ActivityTaskGPSExecutionAlert.class.getName() +
                ".alertDataArrayAppend", alertDataCopyToPut);
        intent.putExtra(ActivityTaskGPSExecutionAlert.class.getName() +
                ".executionType", 0);
        if(!isAlreadyShowingRadiusAlert()) {
            intent.putExtra(ActivityTaskGPSExecutionAlert.class.getName() +
                    ".canExecuteNow", isLastActivityATasksListScreen());
            playAlertSound();
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Same intent, flags and sound rules as showEnterRadiusAlert; only the execution type differs
     * (1 here).
     */
    public void showLeaveRadiusAlert(@NonNull List<TaskGPSExecutionAlertData> alertDataList) {
        if(alertDataList.size()<=0) {
            return;
        }

        Intent intent = new Intent(getContext(), ActivityTaskGPSExecutionAlert.class);
        TaskGPSExecutionAlertData[] alertDataCopyToPut =
                new TaskGPSExecutionAlertData[alertDataList.size()];
        alertDataList.toArray(alertDataCopyToPut);
        intent.putExtra(ActivityTaskGPSExecutionAlert.class.getName() +
                ".alertDataArrayAppend", alertDataCopyToPut);
        intent.putExtra(ActivityTaskGPSExecutionAlert.class.getName() +
                ".executionType", 1);
        if(!isAlreadyShowingRadiusAlert()) {
            intent.putExtra(ActivityTaskGPSExecutionAlert.class.getName() +
                    ".canExecuteNow", isLastActivityATasksListScreen());
            playAlertSound();
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Takes the states TaskGPSStateService reports as inside with a pending alert. They still pass
     * through showAlertForTasksInLocation's screen check and entered-now filter before any alert
     * opens.
     */
    public void showMissingAlertsForTasksInsideExecutionRadius(){
        synchronized (this.getClass()) {
            TaskGPSStateService taskGPSStateService = (TaskGPSStateService) getServiceProvider().getService(TaskGPSStateService.class);
            List<TaskGPSState> tasksInRadiusWithPendingEntryAlertToBeShown =
                    taskGPSStateService.getTasksInsideRadiusWithPendingAlertToShow();

            if (tasksInRadiusWithPendingEntryAlertToBeShown.size() > 0) {
                showAlertForTasksInLocation(tasksInRadiusWithPendingEntryAlertToBeShown);
            }
        }
    }

    /**
     * Leave-side counterpart, using the states reported as outside with a pending alert and
     * showAlertForTasksOutLocation's filters and gate.
     */
    public void showMissingAlertsForTasksOutsideExecutionRadius(){
        synchronized (this.getClass()) {
            TaskGPSStateService taskGPSStateService = (TaskGPSStateService) getServiceProvider().getService(TaskGPSStateService.class);
            List<TaskGPSState> tasksOutsideRadiusWithPendingLeaveAlertToBeShown =
                    taskGPSStateService.getTasksOutsideRadiusWithPendingAlertToShow();

            if (tasksOutsideRadiusWithPendingLeaveAlertToBeShown.size() > 0) {
                showAlertForTasksOutLocation(tasksOutsideRadiusWithPendingLeaveAlertToBeShown);
            }
        }
    }
}
