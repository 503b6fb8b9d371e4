/*
 * Callbacks a location capture uses to report progress, success, denied permission, errors,
 * imprecise or mocked fixes, and a failed flow with the last location text.
 */
package com.cyvavik.umovandroid.component;

import android.location.Location;

public interface GeoCoordinateCaptureCallback {
    void onDeniedPermission(String geoLocationPermission);

    void onCaptureProgress();

    void onCaptureSuccess(Location location);

    void onCaptureOutOfPrecision(Location location);

    void onCaptureError();

    void onCaptureUsingMockLocation(Location location);

    void flowOnCaptureFail(String lastLocation);
}
