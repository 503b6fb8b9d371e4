/*
 * Turns free-text address search text into UMovAddress values by calling the platform Geocoder on
 * a background thread; a null result stands for no match or any error.
 */
package com.cyvavik.umovandroid.component.address;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GeocoderAsyncTaskByAddress extends AsyncTask<String, Void, List<UMovAddress>> {
    private final Geocoder geocoder;

    public GeocoderAsyncTaskByAddress(Context context) {
        this.geocoder = new Geocoder(context);
    }

    private List<UMovAddress> getAddresses(String searchCriteria) {
        try {
            // Asks for at most five matches, so the list holds one to five items.
            List<Address> fetchedAddresses = this.geocoder.getFromLocationName(searchCriteria, 5);
            if (fetchedAddresses != null && !fetchedAddresses.isEmpty()) {
                List<UMovAddress> addresses = new ArrayList<UMovAddress>(fetchedAddresses.size());

                for (Address fetchedAddress : fetchedAddresses) {
                    addresses.add(new UMovAddress(fetchedAddress));
                }

                return addresses;
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }

        return null;
    }


    @Override
    protected List<UMovAddress> doInBackground(String... strings) {
        // Only the first argument is searched, so at least one string must be passed to execute.
        return this.getAddresses(strings[0]);
    }
}
