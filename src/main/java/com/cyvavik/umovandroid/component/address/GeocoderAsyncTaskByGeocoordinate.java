/*
 * Reverse-geocodes one coordinate with the platform Geocoder off the UI thread. It asks for at
 * most one address and wraps it in a UMovAddress. The geocoordinate is overwritten with the
 * coordinate that was queried, and any failure or empty answer yields null.
 */
package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.util.List;

/**
 * Finds the address of a coordinate (latitude, longitude) on a background thread. The result is
 * the first address found with the coordinate itself as its geocoordinate, or null.
 */
public class GeocoderAsyncTaskByGeocoordinate extends AsyncTask<Double, Void, UMovAddress> {
    private final Geocoder geocoder;

    public GeocoderAsyncTaskByGeocoordinate(Context context) {
        this.geocoder = new Geocoder(context);
    }

    @Override
    protected UMovAddress doInBackground(Double... coordinates) {
        try {
            List<Address> fetchedAddresses = this.geocoder.getFromLocation(coordinates[0], coordinates[1], 1);
            if (fetchedAddresses != null && !fetchedAddresses.isEmpty()) {
                UMovAddress address = new UMovAddress(fetchedAddresses.get(0));
                // Storing the queried coordinate means the field keeps the exact point it asked
                // about, not the address's own coordinate. Example: 1.5 and 2.5 store "1.5,2.5".
                address.setGeocoordinate(coordinates[0] + "," + coordinates[1]);
                return address;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return null;
    }
}
