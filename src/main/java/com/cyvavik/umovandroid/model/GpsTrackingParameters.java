package com.cyvavik.umovandroid.model;

/**
 * The background GPS tracking settings taken from the system parameters: capture every so many
 * seconds or metres, the minimal distance between two positions, the accuracy asked of the
 * provider and the worst precision kept.
 */
public class GpsTrackingParameters {

    private int gpsTimeInterval;
    private int gpsDistanceInterval;
    private int gpsMinimalDistanceBetweenTwoCoordinates;
    private int gpsCaptureAccuracy;
    private int gpsMinimalCoordinatePrecision;
    private boolean gpsTrackingUsesGooglePlayService;

    /**
     * Tracking is on when a time or a distance interval is set.
     */
    public boolean thereIsGpsTrackingActivated() {
        return gpsTimeInterval > 0 || gpsDistanceInterval > 0;
    }

    public int getGpsTimeInterval() {
        return gpsTimeInterval;
    }

    public void setGpsTimeInterval(int gpsTimeInterval) {
        this.gpsTimeInterval = gpsTimeInterval;
    }

    public int getGpsDistanceInterval() {
        return gpsDistanceInterval;
    }

    public void setGpsDistanceInterval(int gpsDistanceInterval) {
        this.gpsDistanceInterval = gpsDistanceInterval;
    }

    public int getGpsMinimalDistanceBetweenTwoCoordinates() {
        return gpsMinimalDistanceBetweenTwoCoordinates;
    }

    public void setGpsMinimalDistanceBetweenTwoCoordinates(int gpsMinimalDistanceBetweenTwoCoordinates) {
        this.gpsMinimalDistanceBetweenTwoCoordinates = gpsMinimalDistanceBetweenTwoCoordinates;
    }

    public int getGpsCaptureAccuracy() {
        return gpsCaptureAccuracy;
    }

    public void setGpsCaptureAccuracy(int gpsCaptureAccuracy) {
        this.gpsCaptureAccuracy = gpsCaptureAccuracy;
    }

    public int getGpsMinimalCoordinatePrecision() {
        return gpsMinimalCoordinatePrecision;
    }

    public void setGpsMinimalCoordinatePrecision(int gpsMinimalCoordinatePrecision) {
        this.gpsMinimalCoordinatePrecision = gpsMinimalCoordinatePrecision;
    }

    public void setGpsTrackingUsesGooglePlayService(boolean gpsTrackingUsesGooglePlayService) {
        this.gpsTrackingUsesGooglePlayService = gpsTrackingUsesGooglePlayService;
    }
}
