/*
 * Runs a synchronization in front of the user, reporting through a supplied ProcessingDialog and
 * the given activity. The base SyncController drives the run and calls back here.
 * onStartSendingData and onExtractingData switch the dialog mode, and onSendingPackage and
 * onExtractingData feed updateProgress. Messages appear as dialogs or long toasts, and device
 * status events launch actions on the activity. The same dialog is handed to the shared media
 * controller, and the constructors differ only in whether the sync header is built from a sync
 * type or passed in ready.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.widget.Toast;

import com.cyvavik.umovandroid.action.ActionDeprecatedDeviceFlow;
import com.cyvavik.umovandroid.action.ActionOutOfWorkingJourneyOrScheduledAbsence;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class ForegroundSyncController extends SyncController {

    private final ProcessingDialog dialog;
    private final Activity activity;

    /**
     * Builds the header from the sync type with the ready-for-send flag set to true, and passes no
     * sync options.
     */
    public ForegroundSyncController(Activity context, ProcessingDialog dialog, int syncType, SyncListener syncListener) {
        super(context, new SyncHeaderService(context).createHeader(syncType, true), null, syncListener);
        this.dialog = dialog;
        this.activity = context;
    }

    /**
     * Same as the first constructor, but the caller chooses the ready-for-send flag.
     */
    public ForegroundSyncController(Activity context, ProcessingDialog dialog, int syncType, SyncListener syncListener, boolean readyForSend) {
        super(context, new SyncHeaderService(context).createHeader(syncType, readyForSend), null, syncListener);
        this.dialog = dialog;
        this.activity = context;
    }

    public ForegroundSyncController(Activity context, ProcessingDialog dialog, int syncType, SyncOptions syncOptions, SyncListener syncListener) {
        super(context, new SyncHeaderService(context).createHeader(syncType, true), syncOptions, syncListener);
        this.dialog = dialog;
        this.activity = context;
    }

    public ForegroundSyncController(Activity context, ProcessingDialog dialog, SyncHeader syncHeader, SyncOptions syncOptions, SyncListener syncListener) {
        super(context, syncHeader, syncOptions, syncListener);
        this.dialog = dialog;
        this.activity = context;
    }

    /**
     * Progress spans two passes over the packages: sending (operation 0), then extracting
     * (operation 1). Example with 3 packages: the total is 6, sending package 2 shows 2, and
     * extracting package 1 shows 3 + 1 = 4. With one package or none the total is at most 2, so
     * the bar is hidden instead.
     */
    private void updateProgress(int index, int operation) {

        int packagesCount = syncResult.getPackagesCount();

        int totalOperations = packagesCount * 2;
        int value = packagesCount * operation + index;

        if (totalOperations > 2) {
            dialog.showProgress(value, 1, totalOperations);
        } else {
            dialog.hideProgress();
        }
    }

    @Override
    protected void onSendingPackage(int index) {
        updateProgress(index, 0);
    }

    @Override
    protected void onExtractingData(int index) {
        // Switches the dialog to its extracting mode before the progress for each package is
        // updated.
        dialog.setMode((byte) 3, null, false);
        updateProgress(index, 1);
    }

    @Override
    protected void onEnding() {
    }

    @Override
    protected void onMessage(String message) {
        MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, "", message, null, false, null);
    }

    @Override
    protected void onToastMessage(final String message) {
        // Toasts are created on the UI thread because these callbacks may arrive from the sync
        // worker.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onMessage(String message, String title, Runnable runnable) {
        // The title argument is not passed on, so the dialog is always shown with an empty title.
        MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, "", message, runnable, false, null);
    }

    @Override
    protected void onScheduledAbsence(DeviceChangedStatus deviceChangedStatus) {
        ActionOutOfWorkingJourneyOrScheduledAbsence action = new ActionOutOfWorkingJourneyOrScheduledAbsence(activity, deviceChangedStatus.getMessage(), true,
                syncHeader);
        action.executeOnCurrentThread();
    }

    @Override
    protected void onOutOfWorkingJourney(DeviceChangedStatus deviceChangedStatus, SyncHeader syncHeader) {
        ActionOutOfWorkingJourneyOrScheduledAbsence action = new ActionOutOfWorkingJourneyOrScheduledAbsence(activity, deviceChangedStatus.getMessage(), false, syncHeader);
        action.executeOnCurrentThread();
    }

    @Override
    protected void onDeprecatedDeviceDetected(DeviceChangedStatus deviceChangedStatus) {
        ActionDeprecatedDeviceFlow action = new ActionDeprecatedDeviceFlow(activity, deviceChangedStatus.getMessage());
        action.executeOnCurrentThread();
    }

    @Override
    protected MediaSyncController createMediaSyncController() {
        MediaSyncController mediaSyncController = MediaSyncController.getInstance();
        mediaSyncController.setProcessingDialog(dialog);
        return mediaSyncController;
    }


    @Override
    public ProcessingDialog getProcessingDialog() {
        return dialog;
    }

    @Override
    public boolean isForegroundSync() {
        return true;
    }

    @Override
    protected void onStartSendingData() {
        // Sets the dialog mode for the sending phase; onExtractingData later switches it again.
        dialog.setMode((byte) 2);

    }
}
