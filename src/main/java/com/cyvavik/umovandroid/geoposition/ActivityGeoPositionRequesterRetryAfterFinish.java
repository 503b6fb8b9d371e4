/*
 * Captures a coordinate again after an activity has finished and records the attempt in a
 * geo-position historical. The historical is created before the request, and the callbacks then
 * complete, update or delete it. requestGeoPosition must run first, since every callback uses
 * retryHistorical. When the request starts, a timer cancels it if it is still running after the
 * configured number of seconds, and any callback cancels that timer task. The class extends
 * GeoPositionRequester directly, so it never enters the static list in
 * ActivityTaskGeoPositionRequester, and the cancel methods there do not reach it.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityGeoPositionRequesterRetryAfterFinish extends GeoPositionRequester {

	private final Task task;
	private final ActivityHistorical activityHistorical;
	private final GeoPositionHistoricalService historicalService;
	private GeoPositionHistorical retryHistorical;
	private TimerTask retryTimerTask;
	private final UMovUtils utils;

	public ActivityGeoPositionRequesterRetryAfterFinish(Task task, ActivityHistorical activityHistorical,
			Context context) {
		super(context);
		this.task = task;
		this.activityHistorical = activityHistorical;
		this.historicalService = new GeoPositionHistoricalService(this.context);
		this.utils = new UMovUtils(this.context);
	}

	/**
	 * Saves the record marked as ongoing and activity-complete, with an observation that joins the
	 * cannot-capture text to the retry count, so a record exists even if no coordinate ever
	 * arrives.
	 */
	private void createGeoPositionHistoricalToRetry() {
		String cantCaptureMsg = LanguageService.getValue(context, "geoCoordinate.cantCaptureWithoutTime");
		String captureRetries = LanguageService.getValue(context, "geoCoordinate.retriesCount",
				Integer.valueOf(activityHistorical.getGpsRetryCount()));
		this.retryHistorical = this.historicalService.createNewHistorical(task, activityHistorical, 3);
		retryHistorical.setOnGoing(true);
		retryHistorical.setActivityComplete(true);
		retryHistorical.setObservation(cantCaptureMsg + " " + captureRetries);
		this.historicalService.createAndUpdateDateAndHour(retryHistorical, true);
	}

	private void createTimerTask() {
		// Cancels any earlier task so that only one timeout stays pending.
		if (retryTimerTask != null) {
			retryTimerTask.cancel();
		}
		retryTimerTask = new TimerTask() {
			@Override
			public void run() {
				if (isRequestOnGoing()) {
					ActivityGeoPositionRequesterRetryAfterFinish.this.cancel();
					this.cancel();
				}
			}
		};
	}

	private void initTimer() {
		Timer timer = new Timer();
		createTimerTask();
		// The 1000L multiplier makes the product a long; for example, 30 seconds becomes 30000 ms.
		timer.schedule(retryTimerTask,
				systemParameters.getGpsRetryAfterFinishActivityTimeInSeconds() * 1000L);
	}

	/**
	 * Shared end for cancel, mock location and failure: the record is kept but no longer marked
	 * ongoing, it is updated off the calling thread, and the pending timeout is dropped.
	 */
	private void unsuccessfullyFlow() {
		retryHistorical.setOnGoing(false);
		utils.runAsynchronously(() -> historicalService.update(retryHistorical));
		if (retryTimerTask != null) {
			retryTimerTask.cancel();
		}
	}

	@Override
	public void onCanceled() {
		unsuccessfullyFlow();
	}

	@Override
	public void onCaptureUsingMockLocation(Location location) {
		unsuccessfullyFlow();
	}

	@Override
	protected void onFail(String exceptionClass, Throwable throwable) {
		unsuccessfullyFlow();
	}

	@Override
	protected void onGetGeoCoordinates(Location location, String executionType, Integer hasGps, Integer gpsEnabled,
			Integer networkEnabled, String gpsError, long precision) {
		if (retryTimerTask != null) {
			retryTimerTask.cancel();
		}

		// A coordinate outside the execution precision discards the retry record entirely instead
		// of filling it in.
		if (super.geoCoordinateOutOfPrecisionOnExecution(location)) {
			historicalService.delete(retryHistorical);
		} else {
			retryHistorical.setLatitude(location.getLatitude());
			retryHistorical.setLongitude(location.getLongitude());
			// Uses the GPS error as the observation when there is one, and otherwise the
			// activity-execution string resource.
			retryHistorical
					.setObservation(TextUtils.isEmpty(gpsError) ? context.getResources()
							.getString(R.string.activityExecution) : gpsError);
			retryHistorical.setOnGoing(false);
			retryHistorical.setProvider(executionType);
			retryHistorical.setHasGPS(hasGps);
			retryHistorical.setGpsEnabled(gpsEnabled);
			retryHistorical.setNetworkEnabled(networkEnabled);
			retryHistorical.setPrecision(precision);
			utils.runAsynchronously(() -> historicalService.update(retryHistorical));
		}
	}

	@Override
	protected void onStartRequest() {
		initTimer();
	}

	@Override
	public boolean requestGeoPosition(ProcessingDialog progress) {
		this.createGeoPositionHistoricalToRetry();
		return super.loadGeoCoordinatesFromGooglePlayServicesOrNative();
	}

}
