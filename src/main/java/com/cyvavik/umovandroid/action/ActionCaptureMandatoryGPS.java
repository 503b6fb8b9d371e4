/*
 * Captures again the GPS position required when an activity task starts, waiting until the
 * requester signals or a timeout passes, and then moves on to finalizing the activity task with
 * GPS validations. doAction acts only when GeoPositionHistoricalService says a position is
 * required for the historical; it first drops the coordinates already stored for the activity,
 * then starts the retrying requester with the processing dialog. The requester is also the monitor
 * the thread waits on, so it has to notify on that same object for the wait to end early.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.geoposition.ActivityGeoPositionRequesterMandatoryRetry;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.util.GPSUtils;

public class ActionCaptureMandatoryGPS extends LinkedAction {

	//region Internal fields
	private final GeoPositionHistoricalService geoPositionHistoricalService;
	private final ActivityHistorical activityHistorical;
	private final ActivityGeoPositionRequesterMandatoryRetry activityGeoPositionRequesterMandatoryRetry;
	private final GPSUtils gpsUtils;
	//endregion

	//region Constructors
	public ActionCaptureMandatoryGPS( Activity activity,
									  Task task,
									  ActivityHistorical activityHistorical,
									  ActivityTask activityTask,
									  ActivityType activityType ){
		super( activity, false );
		this.activityHistorical = activityHistorical;
		this.geoPositionHistoricalService = new GeoPositionHistoricalService( activity );
		this.activityGeoPositionRequesterMandatoryRetry = new ActivityGeoPositionRequesterMandatoryRetry( getActivity(),
				task,
				activityHistorical,
				activityTask,
				activityType );
		this.gpsUtils = new GPSUtils( getActivity() );
	}
	//endregion

	//region Override methods
	@Override
	public void doAction() {
		if( geoPositionHistoricalService.mustRequestGeoPositionWhenActivityTaskStarts( this.activityHistorical ) ){
			geoPositionHistoricalService.cancelAndDeleteGeoCoordinatesFromActivity( activityHistorical );
			// When the request does not start, no wait happens but the finalize action is still
			// set.
			if( this.activityGeoPositionRequesterMandatoryRetry.requestGeoPosition( getProcessingDialog() ) ){
				// Wait until the requester notifies or the capture timeout expires
				synchronized ( activityGeoPositionRequesterMandatoryRetry ){
					try {
						// An interrupt is printed and the flow carries on as if the wait had
						// ended.
						activityGeoPositionRequesterMandatoryRetry.wait( gpsUtils.getWaitGeoCoordinatesCaptureTimeOut() );
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Set only when a position was required; otherwise the action ends with no next
			// action.
			getResult().setNextAction( new ActionFinalizeActivityTask4GpsValidations( getActivity() ) );
		}
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {

	}
	//endregion
}
