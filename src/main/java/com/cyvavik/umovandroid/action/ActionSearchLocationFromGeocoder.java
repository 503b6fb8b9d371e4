/*
 * Asks the platform Geocoder for at most one address at literal coordinates and logs the lines of
 * the first address found. Any exception is printed and logged, and the action leaves no message
 * or next action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.util.List;

public class ActionSearchLocationFromGeocoder extends LinkedAction{

    private String address;
    private double latitude;
    private double longitude;

    public ActionSearchLocationFromGeocoder(Activity activity, String address) {
        super(activity,true);
        this.address = address;

    }

    /**
     * Delegates with a null address, then stores the coordinates.
     */
    public ActionSearchLocationFromGeocoder(Activity activity, double latitude, double longitude) {
        this(activity, null);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public void doAction() {

        try {
            Geocoder gc = new Geocoder(this.getActivity());
            // Requests at most one result for the literal coordinates in the call.
            List<Address> addresses = gc.getFromLocation(-29.975184, -51.195233, 1); // get the found Address Objects

            // An empty list logs nothing.
            if(addresses.size() > 0) {
                Log.i("TOSTRING: ",addresses.get(0).toString());


                Log.i("UMOVLOG", "Address: " + addresses.get(0).getAddressLine(0) + addresses.get(0).getAddressLine(1) + addresses.get(0).getAddressLine(2) + addresses.get(0).getAddressLine(3));
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.i("UMOVLOG", "DEU EXCEPTION ! " );
        }

    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
