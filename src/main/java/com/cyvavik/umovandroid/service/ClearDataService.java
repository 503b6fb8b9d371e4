/*
 * Tears down the app's runtime state for three situations: a full data wipe, a logoff, and a
 * return to the login screen after a message. releaseForClearData, releaseForLogoff and the two
 * message methods all begin with stopServices. releaseForClearData goes on to delete media files
 * and empty the database tables inside one transaction, then resets in-memory singletons and
 * agent, theme and version state. releaseForLogoff keeps stored data, marks the user logged out
 * and closes the database. The message methods do their teardown at once and put the wipe or login
 * reset in the callback given to the message. A separate method removes pending execution states
 * parked in consultation sections.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionResetApp;
import com.cyvavik.umovandroid.androidservice.UMovForegroundService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.geoposition.ActivityTaskGeoPositionRequester;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.manager.WebRouterManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.hidebyexpressionvalidation.ActivityTasksAndSectionsHiddenByValidationExpression;
import com.cyvavik.umovandroid.service.gps.GpsTrackingProviderFactory;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.theme.CustomActivityBackground;

import java.util.List;

@SuppressWarnings("squid:S1200")
public class ClearDataService extends Service {

    /**
     * These services are used only by the consultation-section cleanup; field initializers run
     * after super(context), so getContext() already sees the context passed to the constructor.
     */
    private final TaskService taskService = new TaskService(getContext());
    private final SectionService sectionService = new SectionService(getContext());
    private final FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());
    private final ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
    private final ExecutionStateService executionStateService = new ExecutionStateService(getContext());
    private final ActivityTaskService activityTaskService = new ActivityTaskService(getContext());

    public ClearDataService(Context context) {
        super(context);
    }

    /**
     * Removes multimedia, image, video, audio and document files first, then empties the database
     * tables.
     */
    private void deleteData() {
        new MultimediaLinksService(getContext()).deleteAllMultimediaFiles();
        new ImageService(getContext()).deleteAllImageFiles();
        new VideoService(getContext()).deleteAllVideoFiles();
        new AudioPlayerAndRecorderService(getContext()).deleteAllAudioFiles();

        new DocumentService(getContext()).deleteAllDocumentFiles();

        // Clears the in-memory sync counter singleton, which the table wipe below does not reach.
        SyncCounterAndVerbasService.getInstance().clear();

        // The finally block always ends the transaction; if deleteTablesContentOnDataReset throws,
        // setTransactionSuccessful is skipped, so the transaction ends without being marked
        // successful.
        try {
            DataBaseManager.getInstance(getContext()).beginDatabaseTransaction();

            DataBaseManager.getInstance(getContext()).deleteTablesContentOnDataReset(true);

            DataBaseManager.getInstance(getContext()).setTransactionSuccessful();
        } finally {
            DataBaseManager.getInstance(getContext()).endDataBaseTransaction();
        }
    }

    /**
     * Loads the current agent, turns off password memorization and persists the change through
     * AgentService.update.
     */
    private void disableMemorizePasswordOnAgent() {
        AgentService agentService = new AgentService(getContext());
        Agent agent = agentService.getCurrentAgent();
        agent.setMemorizePassword(false);
        agentService.update(agent);
    }

    /**
     * A null header or any stat other than 0 routes to login; e.g. stat 0 leaves the user where
     * they are, while stat 3 or a missing header shows login.
     */
    private boolean mustShowLoginScreen(SyncHeader syncHeader) {
        return (syncHeader == null) || (syncHeader.getStat() != 0);
    }

    /**
     * Releases the agent and the cached custom background, sets the custom theme to null and
     * records the running version as the current one.
     */
    private void releaseAgentRefreshBackgroundAndSaveCurrentVersion() {
        new AgentService(getContext()).releaseAgent();
        CustomActivityBackground.releaseInstance();
        new CustomThemeService(getContext()).setCustomTheme(null);
        new VersionService(getContext()).saveCurrentVersion();
    }

    /**
     * Resets static, process-wide state: execution and GPS-check flags, the task search value,
     * task show mode 0, the logged flag, cached system parameters and execution state, web routes,
     * the hidden-by-expression cache and downtime 0.0.
     */
    private void releaseMemoryInstances() {
        TaskExecutionManager.resetExecution();
        TaskExecutionManager.setCheckGPSOnMenuAlreadyDone(false);
        TaskExecutionManager.clearValueToFindOnTasksSearch();
        TaskExecutionManager.setModeShowTasks(0);
        AgentService.setAgentLogged(false);

        SystemParametersService.releaseInstanceSystemParameters();
        ExecutionStateService.releaseExecutionState();
        WebRouterManager.clear();
        ActivityTasksAndSectionsHiddenByValidationExpression.clearInstance();
        UMovApplication.getInstance().setDowntime(0.0);
    }

    /**
     * Runs the reset action on whichever activity is current at call time.
     */
    private void showLoginScreen() {
        new ActionResetApp(ViewController.getCurrentActivity()).execute();
    }

    private void stopServices() {
        FenviLixService.getInstance().stopReceivePushNotification(getContext());

        // The GPS provider singleton is released right after stopping tracking, so the next
        // getInstance builds a fresh one.
        GpsTrackingProviderFactory.getInstance().stopGpsTrackingService(getContext());
        GpsTrackingProviderFactory.releaseInstance();

        new UMovForegroundService().stopService(getContext());

        ActivityTaskGeoPositionRequester.cancelAllRequester();

        new BackgroundSyncDataService().stop();
    }

    /**
     * Retrieves all ExecutionStates and cleans any reference to ActivityHistorical and FieldHistoricals
     * with data from sections that are consultation sections on the current version.
     */
    @SuppressWarnings("squid:S3776")
    public void deleteActivityHistoricalsAndFieldHistoricalsWhenCurrentSectionIsConsultation() {
        // For each stored execution state, the incomplete item's section decides whether the state
        // is cleaned up.
        DataResult<ExecutionState> executionStateDataResult = executionStateService.retrieveAll();
        List<ExecutionState> executionStates = executionStateDataResult.getQueryResult();

        for (ExecutionState executionState : executionStates) {
            Section section = sectionService.retrieveById(executionState.getIncompleteItemSectionId());
            // States whose section is missing or is not a consultation section are left untouched.
            if (section != null && section.isConsultationSection()) {
                fieldHistoricalService.deleteByActivityHistorical(executionState.getIncompleteActivityHistoricalId());

                ActivityHistorical activityHistorical = activityHistoricalService.retrieveById(executionState.getIncompleteActivityHistoricalId());
                if (activityHistorical != null) {
                    // Rechecks field historicals after the delete above; when none remain, the
                    // activity is cancelled using the state's stored activity task and task ids.
                    DataResult<FieldHistorical> fieldHistoricalDataResult = fieldHistoricalService.retrieveByActivityHistorical(activityHistorical.getId());
                    boolean hasFieldHistoricalData = !fieldHistoricalDataResult.getQueryResult().isEmpty();
                    if (!hasFieldHistoricalData) {
                        ActivityTask currentActivityTask = activityTaskService.retrieveById(executionState.getIncompleteItemActivityId());
                        Task task = taskService.retrieveById(executionState.getIncompleteItemTaskId());
                        activityTaskService.cancelActivity(activityHistorical, currentActivityTask, task, true);
                    }
                }
                // The state is deleted for every consultation section, whether or not its activity
                // historical was found.
                executionStateService.delete(executionState);
            }
        }
    }

    /**
     * Full wipe: services stop first, then the image disk cache, runtime data and stored task
     * execution record are cleared before deleteData removes files and tables. Memory, agent,
     * theme and version state, saved task list state, the media sync instance and traveled
     * distance are reset afterwards.
     */
    public void releaseForClearData() {
        stopServices();

        new PicassoService(getContext()).clearImageDiskCache();

        AppRuntime appRuntime = new AppRuntime(getContext());
        appRuntime.clearData();

        TaskExecutionManagerStorableService taskExecutionManagerStorableService = new TaskExecutionManagerStorableService(getContext());
        taskExecutionManagerStorableService.resetSingleRecord(true);

        deleteData();
        releaseMemoryInstances();
        // The current version is saved after the agent is released and the tables are wiped.
        releaseAgentRefreshBackgroundAndSaveCurrentVersion();

        ExpandableTaskSection.TaskListState taskListState = new ExpandableTaskSection.TaskListState(getContext());
        taskListState.removeTaskListState();

        MediaSyncController.getInstance().releaseInstance();

        TraveledDistanceService.getInstance(getContext()).clearTraveledDistance();
    }

    /**
     * Logoff keeps files and tables, records the logged-out flag, disconnects chat and releases
     * media sync; closing the database is the final step, after every call that may still read or
     * write it.
     */
    public void releaseForLogoff() {
        stopServices();

        releaseMemoryInstances();

        new MobileParametersService(getContext()).updateUserLoggedOut(true);

        ExpandableTaskSection.TaskListState taskListState = new ExpandableTaskSection.TaskListState(getContext());
        taskListState.removeTaskListState();

        ChatService chatService = new ChatService(getContext());
        chatService.disconnectFromSendBird();

        MediaSyncController.getInstance().releaseInstance();

        DataBaseManager.getInstance(getContext()).closeDataBase();
    }

    /**
     * Stopping services, resetting memory, disabling the remembered password and forcing online
     * login all happen before the message is shown.
     */
    public void showMessageAndBackToLoginScreen(String message, final boolean clearData) {
        stopServices();

        releaseMemoryInstances();

        disableMemorizePasswordOnAgent();

        new MobileParametersService(getContext()).forceNextLoginOnline(true);

        MaterialDesignShowMessageService.getInstance().showSimpleMessage(ViewController.getCurrentActivity(),
                null, message, new Runnable() {
                    @Override
                    public void run() {
                        // Only when clearData is true does the wipe run, and it runs inside the
                        // message callback, before the login reset.
                        if (clearData) {
                            releaseForClearData();
                        }
                        showLoginScreen();

                    }
                }, false, null);

    }

    /**
     * After an extraction error, data is reset through DataService and the next login is forced
     * online before the message is shown.
     */
    public void showMessageAndBackToStartAfterExtractionError(String message, final SyncHeader syncHeader) {
        stopServices();

        releaseMemoryInstances();

        new DataService(getContext()).resetData(true);

        new MobileParametersService(getContext()).forceNextLoginOnline(true);

        MaterialDesignShowMessageService.getInstance().showSimpleMessage(ViewController.getCurrentActivity(),
                null, message, new Runnable() {
                    @Override
                    public void run() {
                        // The callback uses mustShowLoginScreen, so a header with stat 0 skips the
                        // login reset.
                        if (mustShowLoginScreen(syncHeader))
                            showLoginScreen();
                    }
                }, false, null);

    }
}
