/*
 * Maps the TASKCONFERENCE table to plain Long ids for the generic DAO. Each row holds only an id
 * column, so the id is the key that lookups compare on and also the whole model that is read and
 * written.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;

/**
 * Access to TASKCONFERENCE: the ids of the tasks received on the last sync, confirmed back to the
 * server.
 */
public class TaskConferenceDAO extends DAO<Long> {

    public TaskConferenceDAO(Context context) {
        super("TASKCONFERENCE", context);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(Long id) {
        // A Long 5 gives the clause id = 5; a null id gives id IS NULL instead.
        return new Criteria("id", id);
    }

    @Override
    protected Long readFromCursor(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndexOrThrow("id"));
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(Long id, ContentValues values) {
        values.put("id", id);
    }
}
