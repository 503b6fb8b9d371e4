/*
 * Requests a coordinate for an activity through the parent requester. Once the request ends, it
 * records whether a usable coordinate was obtained and wakes one thread waiting on this object. A
 * coordinate counts as a success only when it lies within the execution precision; cancel, failure
 * and mock location all leave success false. The waiting thread reads isSuccess after it resumes.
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
 * on this requester when the request finishes, fails or is canceled.
 */
public class ActivityTaskGeoPositionRequesterOptionalRetry extends ActivityTaskGeoPositionRequester {

	/**
	 * Set from the result of the load call; while it is false, the callbacks send no notify.
	 */
	private boolean waitingForResult;
	private boolean success;

	public ActivityTaskGeoPositionRequesterOptionalRetry(Context context, Task task,
			ActivityHistorical activityHistorical, ActivityTask activityTask, ActivityType activityType) {
		super(context, task, activityHistorical, activityTask, activityType);
	}

	private void notifyBlockedThread() {
		if (waitingForResult) {
			synchronized (this) {
				this.notify();
			}
		}
	}

	/**
	 * @return Flags the success of geo coordinate acquisition.
	 */
	public boolean isSuccess() {
		return success;
	}

	@Override
	public void onCanceled() {
		// Sets the inherited canceled flag before the parent handling runs.
		canceled = true;
		super.onCanceled();
		success = false;
		notifyBlockedThread();
	}

	@Override
	public void onCaptureUsingMockLocation(Location location) {
		super.onCaptureUsingMockLocation(location);
		success = false;
		notifyBlockedThread();
	}

	@Override
	protected void onFail(String tag, Throwable throwable) {
		super.onFail(tag, throwable);
		success = false;
		notifyBlockedThread();
	}

	@Override
	protected void onGetGeoCoordinates(Location location, String processType, Integer hasGPS, Integer gpsEnabled,
			Integer networkEnabled, String gpsError, long precision) {
		// The parent handling runs first, so the requester has left the pending list before the
		// waiter is woken.
		super.onGetGeoCoordinates(location, processType, hasGPS, gpsEnabled, networkEnabled, gpsError, precision);
		if (super.geoCoordinateOutOfPrecisionOnExecution(location)) {
			success = false;
		} else {
			success = true;
		}
		notifyBlockedThread();
	}

	@Override
	public boolean requestGeoPosition(ProcessingDialog progress) {
		if(progress != null){
			// Hands this requester to the dialog before the request starts.
			progress.setGeoPositionRequester(this);
			progress.setMode((byte) 7);
		}
		waitingForResult = super.loadGeoCoordinatesFromGooglePlayServicesOrNative();
		return waitingForResult;
	}

}
