/*
 * Starts creating a new task from a location, chosen by locationOrigin. CREATE_NEW_LOCATION goes
 * straight to the location editor. Any other origin needs a non-empty description, which is put
 * into a LocationQueryForNewTask before a foreground sync runs with this object as listener. When
 * the sync succeeds, onSyncEnd reads the stored query results. A single location opens
 * ActionConfirmAddNewTask directly; any other count is shown as a selectable option list, each
 * option leading to the same confirmation.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.adapter.SimpleOptionAdapter;
import com.cyvavik.umovandroid.model.LocationQueryForNewTask;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.LocationSearchMode;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationQueryForNewTaskService;
import com.cyvavik.umovandroid.service.LocationQueryResultService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class ActionActivityCreateNewTask extends LinkedAction implements SyncListener {

    public static final int SEARCH_LOCATION = 1;
    public static final int CREATE_NEW_LOCATION = 2;
    private final int locationOrigin;
    private LocationSearchMode locationSearchMode;
    private String locationDescription;

    /**
     * Description and search mode are stored only for SEARCH_LOCATION. An origin such as 3 leaves
     * the description null, so doAction reaches validation and shows the empty-description
     * message.
     */
    public ActionActivityCreateNewTask(Activity activity, int locationOrigin, String locationDescription, LocationSearchMode locationSearchMode) {
        super(activity, true);
        this.locationOrigin = locationOrigin;
        if (locationOrigin == SEARCH_LOCATION) {
            this.locationDescription = locationDescription;
            this.locationSearchMode = locationSearchMode;
        }
    }

    @Override
    public void doAction() {
        if (locationOrigin == CREATE_NEW_LOCATION) {
            getResult().setNextAction(ActionEditLocation.createActionForCreateLocation(getActivity(), false));
        } else {
            if (validateEmptyValue()) {
                LocationQueryForNewTask locationQueryForNewTask = new LocationQueryForNewTask();
                if (locationDescription != null) {
                    locationQueryForNewTask.setSearchMode(locationSearchMode);
                    locationQueryForNewTask.setLocalDescription(locationDescription);
                    // The query is handed to a newly created service before the sync starts.
                    LocationQueryForNewTaskService locationQueryForNewTaskService = new LocationQueryForNewTaskService();
                    locationQueryForNewTaskService.setLocationQueryForNewTask(locationQueryForNewTask);
                    ForegroundSyncController syncController = new ForegroundSyncController(getActivity(),
                            getProcessingDialog(), 20, this);
                    syncController.sync();
                }
            }
        }
    }

    /**
     * A null or empty description sets a localized message and returns false, so no sync is
     * started.
     */
    private boolean validateEmptyValue() {
        boolean isValid = true;
        if (TextUtils.isEmpty(locationDescription)) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.locationSearchEmptyDescription"));
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public ActionBehavior getActionBehavior() {
        return null;
    }

    @Override
    public String getDataOnlineQuery() {
        return null;
    }

    @Override
    public void onSyncBegin() {

    }

    @Override
    public void onSyncEnd(boolean syncResult, SyncResult result, boolean idleTimeExceeded) {
        // A failed sync or a non-OK status leaves the result untouched. Zero results are not
        // special-cased and produce an empty option list.
        if (syncResult && result.isStatusOk()) {
            LocationQueryResultService locationQueryResultService = new LocationQueryResultService();
            List<LocationQueryResult> locations = locationQueryResultService.retrieveLocationQueryResults();
            if (locations.size() == 1) {
                LocationQueryResult loc = locations.get(0);
                getResult().setNextAction(new ActionConfirmAddNewTask(getActivity(), loc, true, null, false));
            } else {
                getResult().setSimpleOptionAdapter(getSimpleOptionAdapter(locations), LanguageService.getValue(getActivity(), "menu.locals"), true);
            }
        }
    }

    /**
     * Turns each result into an option with the new-task icon, the location description, its
     * address as details, and a confirmation action bound to that location.
     */
    private SimpleOptionAdapter getSimpleOptionAdapter(List<LocationQueryResult> newLocations) {
        List<SimpleOptionModel> options = new ArrayList<>();
        for (LocationQueryResult locationQueryResult : newLocations) {
            SimpleOptionModel model = new SimpleOptionModel();
            model.setResourceImageId(R.drawable.new_task);
            model.setDescription(locationQueryResult.getDescription());
            model.setDetails(locationQueryResult.getLocationAddress());
            model.setAction(new ActionConfirmAddNewTask(getActivity(), locationQueryResult, true, null, false));
            options.add(model);
        }
        return new SimpleOptionAdapter(getActivity(), options);
    }

}
