/*
 * Stores sync packages, each an id with a string payload in data, in the SYNCPACKAGE table with id
 * as its order column. The simplified column list and readSimplifiedFromCursor load only the id,
 * leaving the payload out. getLastId queries ids alone and returns the highest one.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SyncPackage;

public class SyncPackageDAO extends DAO<SyncPackage> {

    public SyncPackageDAO(Context context)
    {
        super("SYNCPACKAGE", context);
    }

    @Override
    protected String[] getSimplifiedCollumnNames() {
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(SyncPackage entity) {
        return new Criteria("id", entity.getId());
    }

    @Override
    protected SyncPackage readFromCursor(Cursor cursor) {

        SyncPackage entity = new SyncPackage();

        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        entity.setData(cursor.getString(cursor.getColumnIndexOrThrow("data")));

        return entity;
    }

    @Override
    protected SyncPackage readSimplifiedFromCursor(Cursor cursor) {
        SyncPackage entity = new SyncPackage();

        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));

        return entity;
    }


    @Override
    protected void setContentValuesToCreateOrUpdate(SyncPackage entity, ContentValues values) {
        // An id of 0 is left out of the values, so only a package that already has a nonzero id
        // writes it.
        if (entity.getId() != 0)
            values.put("id", entity.getId());

        values.put("data", entity.getData());
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    public long getLastId(){

        // Selects only the id column in ascending order, matching the single column that
        // readSimplifiedFromCursor reads.
        DataResult<SyncPackage> ids = doQueryBySQL("select id from SYNCPACKAGE order by id", true);

        // The last element of the ascending list is the largest id: for ids 3, 7, 12 it returns
        // 12. With no rows the list is empty and get(-1) throws IndexOutOfBoundsException, so at
        // least one package must be stored.
        return ids.getQueryResult().get(ids.getQueryResult().size() - 1).getId();
    }
}
