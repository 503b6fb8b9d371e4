/*
 * Maps each DASHBOARD record onto a Dashboard and creates it. onExtractBegin empties the table
 * first, and ExtractionManager calls it only once per run, so dashboards from several packages add
 * up to the new list.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.dao.DashboardDAO;
import com.cyvavik.umovandroid.model.Dashboard;

/**
 * The DASHBOARD records (id|description|type|url): the list is replaced on every extraction.
 */
public class DashboardExtractor extends EntityExtractor {

    private final DashboardDAO dashboardDAO;

    public DashboardExtractor(Context context) {
        this.dashboardDAO = new DashboardDAO(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        Dashboard dashboard = new Dashboard();
        dashboard.setId(recordData.getNextLong());
        dashboard.setDescription(recordData.getNextString());
        dashboard.setType(recordData.getNextInt());
        dashboard.setUrl(recordData.getNextString());
        dashboardDAO.create(dashboard);
    }

    @Override
    public void onExtractBegin() {
        // This runs even when the section holds no records, so an empty DASHBOARD section leaves
        // no dashboards stored.
        dashboardDAO.deleteAll();
    }
}
