/*
 * Captures a location for section fields, stores it on the TaskExecutionManager, and wakes a
 * thread blocked on this instance. requestGeoPosition switches the optional dialog to mode 15 and
 * starts the base-class load. Each completion callback (result, failure or cancel) switches the
 * dialog to mode 5 and calls notify on this instance's monitor.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.ProcessingDialog;

public class SectionFieldsGeoPositionRequester extends GeoPositionRequester {
    private final TaskExecutionManager taskExecutionManager;
    private ProcessingDialog processingDialog;
    private boolean waitingForResult;

    public SectionFieldsGeoPositionRequester(final Context context, final TaskExecutionManager taskExecutionManager) {
        super(context);
        this.taskExecutionManager = taskExecutionManager;
    }

    /**
     * Wakes a waiter only when the last request started a live capture. notify requires holding
     * this instance's monitor, hence the synchronized block.
     */
    private void notifyBlockedThread() {
        if (waitingForResult) {
            synchronized (this) {
                notify();
            }
        }
    }

    private void setProcessingDialogAsProcessingMode() {
        if (processingDialog != null) {
            processingDialog.setMode((byte) 5);
        }
    }

    public void clearCurrentSectionFieldsGeoCoordinates() {
        taskExecutionManager.setSectionFieldsGeoCoordinates(null);
    }

    public TaskExecutionManager getTaskExecutionManager() {
        return taskExecutionManager;
    }

    @Override
    public void onCanceled() {
        this.setProcessingDialogAsProcessingMode();
        this.notifyBlockedThread();
    }

    @Override
    public void onCaptureUsingMockLocation(final Location location) {
        // Mock locations are stored like real ones, tagged "Fake GPS".
        this.onGetGeoCoordinates(location, "Fake GPS", hasGPS(), isGPSEnabled(), isNetworkEnabled(), "", Math.round(location.getAccuracy()));
    }

    @Override
    protected void onFail(final String message, final Throwable t) {
        this.setProcessingDialogAsProcessingMode();
        // A failure stores nothing, so the manager keeps whatever coordinates it already had.
        this.notifyBlockedThread();
    }

    @Override
    protected void onGetGeoCoordinates(final Location location, final String method,
                                       Integer hasGPS, final Integer isGPSEnabled, final Integer isNetworkEnabled, final String errorMessage,
                                       final long accuracy) {
        this.setProcessingDialogAsProcessingMode();
        this.taskExecutionManager.setSectionFieldsGeoCoordinates(location);
        this.notifyBlockedThread();
    }

    @Override
    protected void onStartRequest() {

    }

    @Override
    public boolean requestGeoPosition(ProcessingDialog processingDialog) {
        if (processingDialog != null) {
            this.processingDialog = processingDialog;
            this.processingDialog.setMode((byte) 15);
        }

        // False when a cached location was already delivered synchronously, so no wait is needed;
        // true when a live capture will call back later.
        waitingForResult = super.loadGeoCoordinatesFromGooglePlayServicesOrNative();

        return waitingForResult;
    }
}
