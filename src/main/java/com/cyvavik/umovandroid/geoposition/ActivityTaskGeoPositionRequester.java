/*
 * Requests a coordinate for an activity of a task and turns the result into a geo-position
 * historical. Each instance whose request has started is kept in a static list shared by all
 * instances. A cancel, failure, mock-location or coordinate callback removes it from that list.
 * This lets the static methods cancel every pending request or only those of one activity
 * historical. A coordinate outside the execution precision falls back to a historical built from
 * the task location, and the record is saved on a new thread.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.ArrayList;
import java.util.List;

public class ActivityTaskGeoPositionRequester extends GeoPositionRequester {

	/** A list of activity task requesters that are waiting for result. */
	private static final List<ActivityTaskGeoPositionRequester> requesters = new ArrayList<ActivityTaskGeoPositionRequester>();

	private final Task task;
	private final ActivityHistorical activityHistorical;
	private final ActivityTask activityTask;
	private final ActivityType activityType;
	private final GeoPositionHistoricalService historicalService;
	private final TaskExecutionManager executionManager;

	public ActivityTaskGeoPositionRequester(Context context, Task task, ActivityHistorical activityHistorical,
			ActivityTask activityTask, ActivityType activityType) {
		super(context);
		this.task = task;
		this.activityHistorical = activityHistorical;
		this.activityTask = activityTask;
		this.activityType = activityType;
		this.historicalService = new GeoPositionHistoricalService(context);
		this.executionManager = TaskExecutionManager.getInstance();
	}

	/**
	 * Cancels all requesters that are waiting for result.
	 */
	public synchronized static void cancelAllRequester() {
		// The loop moves on only when cancel() removes the entry at index 0, as onCanceled does
		// through setAsOnGoing(false).
		while (requesters.size() > 0) {
			requesters.get(0).cancel();
		}
	}

	/**
	 * Cancels the requesters that are waiting for a coordinate for an activity
	 * historical.
	 *
	 * @param activityHistorical
	 *            activity historical
	 */
	public synchronized static void cancelRequesterByActivityHistory(ActivityHistorical activityHistorical) {

		for (int i = 0; i < requesters.size(); i++) {
			ActivityTaskGeoPositionRequester reqTemp = requesters.get(i);
			if (reqTemp.activityHistorical.getIdentifier().equalsIgnoreCase(activityHistorical.getIdentifier())) {
				reqTemp.cancel();
				// The cancelled entry is removed and the next one shifts into index i, so i steps
				// back to check it; for example, with [A, B] and A matching, the list becomes [B]
				// and i returns to 0.
				i--;
			}
		}
	}

	private void setAsOnGoing(boolean onGoing) {
		if (onGoing) {
			// The contains check keeps a requester from being listed twice if its request starts
			// again.
			if (!requesters.contains(this)) {
				requesters.add(this);
			}
		} else {
			requesters.remove(this);
		}
	}

	@Override
	public void onCanceled() {
		setAsOnGoing(false);
	}

	@Override
	public void onCaptureUsingMockLocation(Location location) {
		executionManager.setActivityTaskWithMockLocation(true);
		setAsOnGoing(false);
	}

	@Override
	protected void onFail(String tag, Throwable throwable) {
		setAsOnGoing(false);
	}

	@Override
	protected void onGetGeoCoordinates(Location location, String executionType, Integer hasGps, Integer gpsEnabled,
			Integer networkEnabled, String gpsError, long precision) {
		try {
			GeoPositionHistorical historicalForActivity = null;
			// Clears the mock-location flag that onCaptureUsingMockLocation sets, because this
			// result came through the coordinate callback instead.
			executionManager.setActivityTaskWithMockLocation(false);
			if (super.geoCoordinateOutOfPrecisionOnExecution(location)) {
				historicalForActivity = historicalService
						.createGeoPositionHistoricalFromTaskLocationWhenTraveledDistanceIsEnabled(task,
								activityType, activityTask, activityHistorical);
			} else {
				historicalForActivity = historicalService.createGeoPositionHistoricalForActivityTask(task,
						activityHistorical, location.getLatitude(), location.getLongitude(), location, executionType,
						hasGps, gpsEnabled, networkEnabled, gpsError, precision);
			}

			final GeoPositionHistorical historicalFinal = historicalForActivity;
			// When no historical was produced, nothing is saved, but the requester is still taken
			// off the pending list.
			if (historicalFinal != null) {
				new Thread(() -> historicalService.createAndUpdateDateAndHour(historicalFinal, true)).start();
			}
			setAsOnGoing(false);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStartRequest() {
		setAsOnGoing(true);
	}

	@Override
	public boolean requestGeoPosition(ProcessingDialog progress) {
		return super.loadGeoCoordinatesFromGooglePlayServicesOrNative();
	}

}
