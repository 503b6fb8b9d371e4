/*
 * Runs a synchronization with no user interface: the progress, message and toast callbacks do
 * nothing, no processing dialog is supplied, and the controller reports itself as not foreground.
 * Only the device status events (scheduled absence, out of working journey and deprecated device)
 * do work. They need an activity to host their actions, which getCurrentActivity finds. When
 * neither the context nor ViewController can supply an activity, those events are dropped.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.action.ActionDeprecatedDeviceFlow;
import com.cyvavik.umovandroid.action.ActionOutOfWorkingJourneyOrScheduledAbsence;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.view.ProcessingDialog;
import com.cyvavik.umovandroid.view.lib.ViewController;

public class BackgroundSyncController extends SyncController {


    /**
     * Sync options are passed as null, so the base class receives no options.
     */
    public BackgroundSyncController(Context context, SyncHeader syncHeader, SyncListener syncListener) {
        super(context, syncHeader, null, syncListener);
    }

    /**
     * Prefers the context given at construction when it is an activity, otherwise the activity
     * ViewController reports as current; returns null when neither exists.
     */
    private Activity getCurrentActivity(){

        Activity currentActivity = null;

        if (context instanceof Activity){
            currentActivity = (Activity)context;
        }
        else if (ViewController.getCurrentActivity() != null){
            currentActivity = ViewController.getCurrentActivity();
        }
        else{
            return null;
        }

        return currentActivity;
    }

    @Override
    protected void onSendingPackage(int index) {

    }

    @Override
    protected void onExtractingData(int index) {

    }

    @Override
    protected void onEnding() {

    }

    @Override
    protected void onMessage(String message) {

    }

    @Override
    protected void onToastMessage(String message) {

    }

    @Override
    protected void onMessage(String message, String title, Runnable runnable) {

    }

    @Override
    protected void onScheduledAbsence(DeviceChangedStatus deviceChangedStatus) {
        // The action runs on the calling thread; true marks the scheduled-absence case, while the
        // out-of-working-journey handler passes false.
        Activity currentActivity = getCurrentActivity();

        if (getCurrentActivity() != null){
            ActionOutOfWorkingJourneyOrScheduledAbsence action = new ActionOutOfWorkingJourneyOrScheduledAbsence(currentActivity, deviceChangedStatus.getMessage(), true,
                    syncHeader);
            action.executeOnCurrentThread();
        }
    }

    @Override
    protected void onOutOfWorkingJourney(DeviceChangedStatus deviceChangedStatus, SyncHeader syncHeader) {
        // The syncHeader parameter shadows the inherited field, so the action receives the header
        // delivered with the event rather than the controller's own.
        Activity currentActivity = getCurrentActivity();

        if (getCurrentActivity() != null){
            ActionOutOfWorkingJourneyOrScheduledAbsence action = new ActionOutOfWorkingJourneyOrScheduledAbsence(currentActivity, deviceChangedStatus.getMessage(), false, syncHeader);
            action.executeOnCurrentThread();
        }
    }

    @Override
    protected void onDeprecatedDeviceDetected(DeviceChangedStatus deviceChangedStatus) {
        Activity currentActivity = getCurrentActivity();

        if (getCurrentActivity() != null){
            ActionDeprecatedDeviceFlow action = new ActionDeprecatedDeviceFlow(currentActivity, deviceChangedStatus.getMessage());
            action.executeOnCurrentThread();
        }
    }

    @Override
    protected MediaSyncController createMediaSyncController() {
        // Unlike the foreground controller, no processing dialog is attached to the shared
        // instance.
        return MediaSyncController.getInstance();
    }

    @Override
    public ProcessingDialog getProcessingDialog() {
        // Null because background runs show no progress, so callers of this method must handle
        // null.
        return null;
    }

    @Override
    public boolean isForegroundSync() {
        return false;
    }

    @Override
    protected void onStartSendingData() {

    }
}
