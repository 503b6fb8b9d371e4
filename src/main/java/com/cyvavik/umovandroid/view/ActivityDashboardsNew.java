/*
 * Lists the dashboards passed as a serialized ArrayList under EXTRA_DASHBOARDS and opens a tapped
 * entry in ActivityDashboardNew. The adapter is kept in a field so the click handler can fetch the
 * Dashboard at the tapped position and forward it under ActivityDashboardNew.EXTRA_DASHBOARD.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.adapter.DashboardsListAdapterNew;
import com.cyvavik.umovandroid.model.Dashboard;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;

public class ActivityDashboardsNew extends TTActionBarActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_DASHBOARDS = "EXTRA_DASHBOARDS";

    private DashboardsListAdapterNew dashboardsListAdapter;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dashboards);
        setBackAction(LanguageService.getValue(this, "menu.dashboards"), new ActionBack(this));

        ListView listView = (ListView) findViewById(R.id.listViewDashboards);
        listView.setOnItemClickListener(this);

        // Unchecked cast: the caller must store an ArrayList of Dashboard under this key.
        ArrayList<Dashboard> dashboards = (ArrayList<Dashboard>) getIntent().getSerializableExtra(EXTRA_DASHBOARDS);
        dashboardsListAdapter = new DashboardsListAdapterNew(this, dashboards);
        listView.setAdapter(dashboardsListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ActivityDashboardNew.class);
        // position indexes the adapter's items in list order, so the forwarded Dashboard is the
        // row that was tapped.
        intent.putExtra(ActivityDashboardNew.EXTRA_DASHBOARD, (Dashboard) dashboardsListAdapter.getItem(position));
        startActivity(intent);
    }
}
