/*
 * Runs a data extraction from the tasks screen when no data sync is running, then either confirms
 * tasks in the background and reloads the list, or reports why it failed. doAction first blocks
 * the ActivityTasks screen behind a snackbar. It then calls ExtractionService on the current
 * thread with a new SyncHeader and SyncResult, and branches on what that call wrote into the
 * result. Every screen change goes through runOnUiThread and only applies when the host activity
 * is an ActivityTasks.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.ExtractionService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.BackgroundSyncController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

public class ActionExtractRecordsFromActivityTasks extends LinkedAction {

    private final TaskService taskService;

    private final ClearDataService clearDataService;

    public ActionExtractRecordsFromActivityTasks(Activity activity) {
        super(activity, false);
        taskService = new TaskService(getActivity());
        clearDataService = new ClearDataService(getActivity());
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {
    }

    /**
     * Builds a sync header and runs BackgroundSyncController.confirmTasks on a new thread, so
     * doAction returns without waiting for it; the outcome of confirmTasks is not observed here.
     */
    private void confirmTasksAfterExtraction() {
        SyncHeader syncHeader = new SyncHeaderService(getActivity()).createHeader(24, true);
        final BackgroundSyncController backgroundSyncController = new BackgroundSyncController(getActivity(), syncHeader, null);

        Thread confirmTasks = new Thread(new Runnable() {
            @Override
            public void run() {
                backgroundSyncController.confirmTasks();
            }
        });
        confirmTasks.start();
    }

    private void enableUserInteraction() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof ActivityTasks) {
                    ((ActivityTasks) getActivity()).enableUserInteraction();
                }
            }
        });
    }

    /**
     * Tasks are loaded on the calling thread before the screen reload is posted, so the UI thread
     * only refreshes data that is already loaded. Any exception from the reload is printed and
     * does not abort the action.
     */
    private void reloadActivityTasksAndEnableUserInteraction() {
        taskService.loadTasks();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof ActivityTasks) {
                    try {
                        ((ActivityTasks) getActivity()).reloadTasksAfterDataExtraction();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showExtractionSnackBarAndDisableUserInteraction() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof ActivityTasks) {
                    ((ActivityTasks) getActivity()).showExtractionSnackBarAndDisableUserInteraction();
                }
            }
        });
    }

    @Override
    public void doAction() {

        // If a sync is already running, the action does nothing: the screen stays as it is and no
        // result is set.
        if (UMovApplication.getInstance().thereIsNoRunningDataSync()) {

            // Interaction is blocked before extraction starts. The success branch reloads the
            // screen, and the failure branch that is not an invalid login re-enables interaction
            // explicitly.
            showExtractionSnackBarAndDisableUserInteraction();

            try {

                SyncHeader syncHeader = new SyncHeader();

                syncHeader.setStat(-1);

                SyncResult syncResult = new SyncResult();

                // startExtraction reports through the syncResult object it is given, not through a
                // return value, so the checks below read the state it filled in.
                new ExtractionService(getActivity()).startExtraction(
                        null, syncHeader,
                        syncResult,
                        null, null,
                        getProcessingDialog());

                if (syncResult.isStatusOk()) {
                    confirmTasksAfterExtraction();
                    reloadActivityTasksAndEnableUserInteraction();
                } else if (!syncResult.isInvalidLoginFromInsideApplication()) {
                    enableUserInteraction();

                    // A deprecated device leads to the deprecated-device flow with the server's
                    // message; any other failure shows syncResult's message instead.
                    if (syncResult.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.DEPRECATED_DEVICE) {

                        getResult().setNextAction(new ActionDeprecatedDeviceFlow(getActivity(), syncResult.getDeviceChangedStatus().getMessage()));

                    } else {
                        getResult().setMessage(syncResult.getMessage());
                    }
                }
            } catch (Exception e) {
                // Any exception from the extraction or the follow-up steps goes to
                // ClearDataService with the exception message; interaction is not re-enabled on
                // this path.
                clearDataService.showMessageAndBackToStartAfterExtractionError(e.getMessage(), null);
            }
        }
    }
}
