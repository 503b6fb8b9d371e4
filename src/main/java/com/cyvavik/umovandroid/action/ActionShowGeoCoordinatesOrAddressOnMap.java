/*
 * Opens the task's location in a map app through a VIEW intent, using either its coordinates or
 * its address. The constructor adds an availability constraint for the task and loads the feature
 * toggles. doAction loads the location if the task lacks one and splits the stored coordinate. If
 * there are neither valid coordinates nor street and city, it reports that instead. Otherwise one
 * toggle decides whether coordinates take priority over the address. A second toggle restricts the
 * intent to Google Maps and switches the URI to the google.navigation scheme. Any exception while
 * building the URI or intent turns into a fallback message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.util.ValidateUtils;

public class ActionShowGeoCoordinatesOrAddressOnMap extends LinkedAction {

    private final Task task;
    private final FeatureToggle featureToggle;

    public ActionShowGeoCoordinatesOrAddressOnMap(Activity activity, Task task) {
        super(activity, true);
        this.addConstraint(new TaskAndActivityAvailabilityConstraint(task, null));
        this.task = task;

        FeatureToggleService featureToggleService = new FeatureToggleService(this.getActivity());
        this.featureToggle = featureToggleService.getFeatureToggle();
    }

    /**
     * Joins address parts with "%20" and skips empty optional parts, while street and city are
     * always added. For example, type "Rua", street "A", number "10", no neighborhood, city "X"
     * and empty state give "Rua%20A%2010%20X%20".
     */
    private String getAddressWithFormatingForUri(Location location) {

        StringBuilder addressWithFormating = new StringBuilder();

        if (!TextUtils.isEmpty(location.getStreetType())) {
            addressWithFormating.append(location.getStreetType());
            addressWithFormating.append("%20");
        }

        addressWithFormating.append(location.getStreet());
        addressWithFormating.append("%20");

        if (!TextUtils.isEmpty(location.getStreetNumber())) {
            addressWithFormating.append(location.getStreetNumber());
            addressWithFormating.append("%20");
        }

        if (!TextUtils.isEmpty(location.getNeighborhood())) {
            addressWithFormating.append(location.getNeighborhood());
            addressWithFormating.append("%20");
        }

        addressWithFormating.append(location.getCity());
        addressWithFormating.append("%20");

        if (!TextUtils.isEmpty(location.getState())) {
            addressWithFormating.append(location.getState());
            addressWithFormating.append("%20");
        }

        return addressWithFormating.toString();

    }

    private Location retrieveTaskLocal() {

        ServiceProvider provider = new ServiceProvider(this.getActivity());
        LocationService service = provider.getService(LocationService.class);

        // Reads the first entry of the query result for the task's location id.
        return (Location) service.retrieveByCentralId(task.getLocationId()).getQueryResult().get(0);

    }

    @Override
    public void doAction() {
        Location taskLocation = this.task.getLocation();

        if (taskLocation == null) {
            taskLocation = this.retrieveTaskLocal();
            // The loaded location is stored on the task, so later runs skip this query.
            this.task.setLocation(taskLocation);
        }

        // Null when the task location has no coordinate string and splitting it throws.
        String[] latitudeAndLongitude = this.getLatitudeAndLongitude(taskLocation);
        boolean locationWithAddressInfo = ValidateUtils.INSTANCE.checkLocationIfHasStreetAndCity(taskLocation);

        // A message is set only when both sources fail. Either valid coordinates or street and
        // city are enough to continue.
        if (!this.isValidGeoCoordinates(latitudeAndLongitude) && !locationWithAddressInfo) {
            this.getResult().setMessage(LanguageService.getValue(this.getActivity(), "geoCoordinate.locationWithoutGeocoordinate"));
        } else {
            try {
                Uri uri;

                // With this toggle on, coordinates are used even if only the address is valid. A
                // null or malformed array then throws inside mountURI, and the catch sets the
                // fallback message.
                if (this.featureToggle.isUseCoordinatesBeforeAddressOnShowMap()) {
                    uri = this.mountURI(latitudeAndLongitude);
                } else {
                    if (locationWithAddressInfo) {
                        uri = this.mountURIFromAddress(taskLocation);
                    } else {
                        uri = this.mountURI(latitudeAndLongitude);
                    }
                }

                // This is the standard VIEW action string, so any app that handles the URI scheme
                // can resolve it unless a package is set below.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(uri);
                if (this.featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
                    // Setting the package limits resolution to the Google Maps app.
                    intent.setPackage("com.google.android.apps.maps");
                }
                this.getResult().setIntent(intent);
            } catch (Exception e) {
                this.getResult().setMessage(this.getActivity().getString(R.string.locationWithoutAddressOrGeocoordinatesOnShowMap));
            }
        }
    }

    protected String getGeoCoordinatesParameter(String[] latitudeAndLongitude) {
        // Each part is trimmed and every "-" becomes "- ". For example, "-30.1,-51.2" gives "-
        // 30.1,- 51.2".
        return latitudeAndLongitude[0].trim().replace("-", "- ") + "," + latitudeAndLongitude[1].trim().replace("-", "- ");
    }

    /**
     * Same as above but without the dash replacement, so "-30.1, -51.2" gives "-30.1,-51.2".
     */
    protected String getGeoCoordinatesParameterOfWaze(String[] latitudeAndLongitude) {
        return latitudeAndLongitude[0].trim() + "," + latitudeAndLongitude[1].trim();
    }

    protected String[] getLatitudeAndLongitude(Location taskLocal) {
        String[] latitudeAndLongitude = null;

        try {
            // Any exception in reading or splitting the coordinate is printed, and the method then
            // returns null.
            latitudeAndLongitude = TextUtils.split(taskLocal.getGeoCoordinate(), ",");
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return latitudeAndLongitude;
    }

    protected boolean isValidGeoCoordinates(String[] latitudeAndLongitude) {
        // Requires exactly two parts. "1,2,3" or a single value fails.
        boolean hasGeoCoordinates = latitudeAndLongitude != null && latitudeAndLongitude.length == 2;
        return hasGeoCoordinates;
    }

    protected Uri mountURI(String[] latitudeAndLongitude) {

        StringBuilder uriString = new StringBuilder();

        if (this.featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
            // Google Maps mode gives "google.navigation:q=" followed by the dash-spaced
            // coordinates.
            uriString.append("google.navigation:q=");
            uriString.append(this.getGeoCoordinatesParameter(latitudeAndLongitude));
        } else {
            // Generic mode repeats the coordinates: "-30.1,-51.2" gives "geo:- 30.1,- 51.2?q=-
            // 30.1,- 51.2&ll=-30.1,-51.2".
            uriString.append("geo:");
            uriString.append(this.getGeoCoordinatesParameter(latitudeAndLongitude));
            uriString.append("?q=");
            uriString.append(this.getGeoCoordinatesParameter(latitudeAndLongitude));
            uriString.append("&ll=");
            uriString.append(this.getGeoCoordinatesParameterOfWaze(latitudeAndLongitude));
        }

        return Uri.parse(uriString.toString());
    }

    protected Uri mountURIFromAddress(Location location) {

        StringBuilder uriString = new StringBuilder();

        if (this.featureToggle.isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps()) {
            uriString.append("google.navigation:q=");
        } else {
            // The address form uses an empty geo position and puts the formatted address in q.
            uriString.append("geo:?q=");
        }

        uriString.append(this.getAddressWithFormatingForUri(location));

        return Uri.parse(uriString.toString());
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
