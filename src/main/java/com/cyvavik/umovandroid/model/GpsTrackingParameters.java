package com.cyvavik.umovandroid.model;

/**
 * How GPS positions are tracked: time (seconds) and distance (meters) between captures, the
 * accuracy asked of the provider, the precision and distance a position must meet to be kept.
 * Tracking is on when positions are captured by time or by distance.
 */
public class GpsTrackingParameters {
	private int gpsTimeInterval;
	private int gpsDistanceInterval;
	private int gpsCaptureAccuracy;
	private int gpsMinimalCoordinatePrecision;
	private int gpsMinimalDistanceBetweenTwoCoordinates;
	private boolean gpsTrackingUsesGooglePlayService;

	public int getGpsCaptureAccuracy() {
		return gpsCaptureAccuracy;
	}

	public void setGpsCaptureAccuracy(int gpsCaptureAccuracy) {
		this.gpsCaptureAccuracy = gpsCaptureAccuracy;
	}

	public int getGpsDistanceInterval() {
		return gpsDistanceInterval;
	}

	public void setGpsDistanceInterval(int gpsDistanceInterval) {
		this.gpsDistanceInterval = gpsDistanceInterval;
	}

	public int getGpsMinimalCoordinatePrecision() {
		return gpsMinimalCoordinatePrecision;
	}

	public void setGpsMinimalCoordinatePrecision(int gpsMinimalCoordinatePrecision) {
		this.gpsMinimalCoordinatePrecision = gpsMinimalCoordinatePrecision;
	}

	public int getGpsMinimalDistanceBetweenTwoCoordinates() {
		return gpsMinimalDistanceBetweenTwoCoordinates;
	}

	public void setGpsMinimalDistanceBetweenTwoCoordinates(int gpsMinimalDistanceBetweenTwoCoordinates) {
		this.gpsMinimalDistanceBetweenTwoCoordinates = gpsMinimalDistanceBetweenTwoCoordinates;
	}

	public int getGpsTimeInterval() {
		return gpsTimeInterval;
	}

	public void setGpsTimeInterval(int gpsTimeInterval) {
		this.gpsTimeInterval = gpsTimeInterval;
	}

	public void setGpsTrackingUsesGooglePlayService(boolean gpsTrackingUsesGooglePlayService) {
		this.gpsTrackingUsesGooglePlayService = gpsTrackingUsesGooglePlayService;
	}

	public boolean thereIsGpsTrackingActivated() {
		return gpsTimeInterval > 0 || gpsDistanceInterval > 0;
	}
}
