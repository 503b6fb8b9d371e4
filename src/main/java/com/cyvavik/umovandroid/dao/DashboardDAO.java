/*
 * Maps Dashboard models to the DASHBOARD table, identifying each row by its id column and reading
 * and writing the description, type and url columns.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Dashboard;

public class DashboardDAO extends DAO<Dashboard> {


    public DashboardDAO(Context context) {
        super("DASHBOARD", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(Dashboard model) {
        return new Criteria("id", Long.valueOf(model.getId()));
    }

    @Override
    protected Dashboard readFromCursor(Cursor cursor) {
        Dashboard dashboard = new Dashboard();
        // getColumnIndexOrThrow fails on a cursor that lacks any of these four columns.
        dashboard.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        dashboard.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        dashboard.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        dashboard.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
        return dashboard;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(Dashboard model, ContentValues values) {
        // An id of 0 is left out of the values, so an insert doesn't set the id column and an
        // update doesn't overwrite it.
        if (model.getId() != 0) {
            values.put("id", Long.valueOf(model.getId()));
        }

        values.put("description", model.getDescription());
        values.put("type", Integer.valueOf(model.getType()));
        values.put("url", model.getUrl());
    }
}
