/*
 * Reads every dashboard through DashboardDAO and builds the intent for ActivityDashboardsNew with
 * those dashboards as an extra.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.dao.DashboardDAO;
import com.cyvavik.umovandroid.model.Dashboard;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.view.ActivityDashboardsNew;

import java.util.ArrayList;

/**
 * Reads the synced dashboards and opens their list.
 */
public class ActionLoadDashboards extends LinkedAction {

	public ActionLoadDashboards(Activity activity) {
		super(activity, true);
	}

	@Override
	public void doAction() {
		DataResult<Dashboard> dataResult = new DashboardDAO(getActivity()).retrieveAll();
		ArrayList<Dashboard> dashboards = new ArrayList<>();
		// A failed query or a null result still opens the screen, just with an empty list.
		if (dataResult.isOk() && dataResult.getQueryResult() != null) {
			dashboards.addAll(dataResult.getQueryResult());
		}

		Intent intent = new Intent(getActivity(), ActivityDashboardsNew.class);
		// An ArrayList goes through the Serializable overload of putExtra. The query result is
		// copied into it rather than passed directly.
		intent.putExtra(ActivityDashboardsNew.EXTRA_DASHBOARDS, dashboards);
		getResult().setIntent(intent);
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
