/*
 * Prepares and opens the location edit screen, either for a new location or for an existing one.
 * The factory methods pick the mode by passing a null or a real location. run fills in a default
 * location when none was given, then showEditScreen gathers the location fields, local custom
 * fields and their values. It packs them with the location into the intent for
 * ActivityLocationEditNew. isCreatingNewLocation is set only in run, so showEditScreen relies on
 * being called from there.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityLocationEditNew;

import java.util.ArrayList;

public class ActionEditLocation extends ActionBehavior {

    /**
     * Null in the create flow until run replaces it with a location holding default values, so
     * showEditScreen never sees null.
     */
    private Location location;
    /**
     * Decides which location-field query runs and is passed on to the custom value service and the
     * intent.
     */
    private boolean isCreatingNewLocation = false;
    private final boolean showCheckBoxToCreateTask;

    private ActionEditLocation(Activity activity, Location location, boolean showCheckBoxToCreateTask) {
        super(activity, true);
        this.location = location;
        this.showCheckBoxToCreateTask = showCheckBoxToCreateTask;
    }

    /**
     * Passing a null location is what makes run switch to the create flow.
     */
    public static ActionEditLocation createActionForCreateLocation(Activity activity, boolean showCheckBoxToCreateTask) {
        return new ActionEditLocation(activity, null, showCheckBoxToCreateTask);
    }

    public static ActionEditLocation createActionForEditLocationOffline(Activity activity, Location location) {
        return new ActionEditLocation(activity, location, false);
    }

    /**
     * Builds exactly what createActionForEditLocationOffline builds; the online/offline
     * distinction is not stored in this object.
     */
    public static ActionEditLocation createActionForEditLocationOnline(Activity activity, Location location) {
        return new ActionEditLocation(activity, location, false);
    }

    private void showEditScreen() {

        SystemParametersService systemParametersService = new SystemParametersService(getActivity());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        LocationFieldService locationFieldService = new LocationFieldService(getActivity());
        CustomFieldService customFieldService = new CustomFieldService(getActivity());
        CustomFieldValueService customFieldValueService = new CustomFieldValueService(getActivity());

        DataResult<LocationField> locationFields;
        DataResult<CustomField> locationCustomFields;
        ArrayList<CustomFieldValue> locationCustomFieldValues;

        if (isCreatingNewLocation) {
            locationFields = locationFieldService.retrieveLocationFieldsToCreateNewLocation();
        } else {
            locationFields = locationFieldService.retrieveLocationFieldsToEdit(this.location);
        }

        locationCustomFields = customFieldService.retrieveLocalCustomFields();
        // isCreatingNewLocation is passed through so the service can tell the create and edit
        // flows apart when filling values.
        locationCustomFieldValues = customFieldValueService.populateCustomFieldValuesWithDefaultValuesOrOwnValues(this.location, locationCustomFields.getQueryResult(), isCreatingNewLocation);

        Intent intent = new Intent(getActivity(), ActivityLocationEditNew.class);
        intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_NEW_LOCATION", isCreatingNewLocation);
        intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION", this.location);
        intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_FIELDS", locationFields);
        intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS", locationCustomFields);
        intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_VALUES", locationCustomFieldValues);
        // The create-task checkbox is shown only when the caller asked for it and the system
        // parameters allow creating tasks. Both edit factories pass false, so only the create flow
        // can show it.
        intent.putExtra("com.cyvavik.umovandroid.ActivityLocationEditNew.ID_EXTRA_CAN_CREATE_NEW_TASK", this.showCheckBoxToCreateTask && systemParameters.canCreateTask());

        this.getResult().setIntent(intent);
    }

    @Override
    public void run() {
        LocationFieldService locationFieldService = new LocationFieldService(getActivity());

        // This check runs once per run. After the replacement, location is no longer null, and the
        // create flag stays set.
        if (this.location == null) {
            this.isCreatingNewLocation = true;
            this.location = locationFieldService.createLocationWithDefaultValues();
        }

        showEditScreen();
    }

}
