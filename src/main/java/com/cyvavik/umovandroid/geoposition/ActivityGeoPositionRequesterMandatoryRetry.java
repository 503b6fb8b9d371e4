/*
 * Runs a coordinate request for an activity through the parent requester and lets one thread
 * blocked in wait() on this object resume once the request ends. Each end callback (cancel, mock
 * location, failure, coordinates received) first runs the parent's handling, so the requester
 * leaves the shared pending list and any historical is started before the waiter wakes, and then
 * calls finishExecution.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.ProcessingDialog;

/**
 * Requests the geo coordinates for an activity and wakes up a thread waiting
 * on this requester when the coordinates are loaded, the request fails or is canceled, or the
 * capture uses a mock location.
 */
public class ActivityGeoPositionRequesterMandatoryRetry extends ActivityTaskGeoPositionRequester {

	/**
	 * Holds the result of the load call in requestGeoPosition; while it is false, the callbacks
	 * send no notify.
	 */
	private boolean waitingForResult;

	public ActivityGeoPositionRequesterMandatoryRetry(Context context, Task task,
			ActivityHistorical activityHistorical, ActivityTask activityTask, ActivityType activityType) {
		super(context, task, activityHistorical, activityTask, activityType);
	}

	private void finishExecution() {
		if (waitingForResult) {
			synchronized (this) {
				this.notify();
			}
		}
	}

	@Override
	public void onCanceled() {
		super.onCanceled();
		finishExecution();
	}

	@Override
	public void onCaptureUsingMockLocation(Location location) {
		super.onCaptureUsingMockLocation(location);
		finishExecution();
	}

	@Override
	protected void onFail(String tag, Throwable throwable) {
		super.onFail(tag, throwable);
		finishExecution();
	}

	@Override
	protected void onGetGeoCoordinates(Location location, String executionType, Integer hasGps, Integer gpsEnabled,
			Integer networkEnabled, String gpsError, long precision) {
		super.onGetGeoCoordinates(location, executionType, hasGps, gpsEnabled, networkEnabled, gpsError, precision);
		finishExecution();
	}

	@Override
	public boolean requestGeoPosition(ProcessingDialog progress) {
		if (progress != null) {
			progress.setMode((byte) 8);
		}
		// The same flag is both the caller's result and the switch that makes later callbacks
		// notify a waiter.
		waitingForResult = super.loadGeoCoordinatesFromGooglePlayServicesOrNative();
		return waitingForResult;
	}

}
