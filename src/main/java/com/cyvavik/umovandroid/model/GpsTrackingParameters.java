/*
 * Captures a snapshot of tracking settings through its setters and answers one question from them:
 * whether tracking is on. The answer depends on which location provider the snapshot was taken
 * for, with Google Play services or without. Nothing here compares two snapshots; a caller keeps
 * one and compares it field by field.
 */
package com.cyvavik.umovandroid.model;

/**
 * The GPS tracking settings taken from the system parameters when tracking starts, kept to tell
 * later whether they changed.
 */
public class GpsTrackingParameters {

    private int gpsTimeInterval;
    private int gpsDistanceInterval;
    private int gpsMinimalDistanceBetweenTwoCoordinates;
    private int gpsCaptureAccuracy;
    private int gpsMinimalCoordinatePrecision;
    /**
     * Has a setter but no getter; thereIsGpsTrackingActivated reads it, and its default of false
     * selects the rule for no Play services.
     */
    private boolean gpsTrackingUsesGooglePlayService;

    /**
     * As SystemParameters.environmentHasGpsTracking: with Google Play services only the time
     * interval counts; without, either interval above zero.
     */
    public boolean thereIsGpsTrackingActivated() {
        // Example: time 0 and distance 50 gives true without Play services and false with them,
        // while time 30 gives true either way; zero or negative values count as off.
        return gpsTrackingUsesGooglePlayService ? gpsTimeInterval > 0 : gpsTimeInterval > 0 || gpsDistanceInterval > 0;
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
