/*
 * Opens the analytical query screen with all activities enabled for analytical queries, or shows
 * the service's message when that lookup is not ok. An optional location is passed through to the
 * screen unchanged.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.service.EnabledActivityService;
import com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew;

public class ActionShowAnalyticalQuery extends LinkedAction {
	
    private final Location location;

	public ActionShowAnalyticalQuery(Activity pActivity) {
		// Without a location, the location extra is null.
		this(pActivity, null);
	}
	
	public ActionShowAnalyticalQuery(Activity pActivity, Location pLocation) {
        super(pActivity, true);
		location = pLocation;
	}

	@Override
	public void doAction() {
        DataResult<EnabledActivity> result = new EnabledActivityService(getActivity()).retrieveAllForAnaliticalQueryList();

        // The whole result object goes into the intent, not only its list.
        if (result.isOk()) {
            Intent intent = new Intent(getActivity(), ActivityAnaliticalQueryNew.class);
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew.EXTRA_ACTIVITIES_TASK", result);
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew.EXTRA_LOCATION", location);
            getResult().setIntent(intent);
        } else {
            getResult().setMessage(result.getMessage());
        }
	}

	@Override
	public void undoAction() {
		
	}

    @Override
    public void saveStateForRestore() {
    }
}
