/*
 * Maps CustomEntity objects to and from rows of the CUSTOMENTITY table through the generic DAO
 * base. Records are identified and ordered by id. Each record holds an id, a description and its
 * custom fields kept as a single string column that is copied through unchanged in both
 * directions.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;

public class CustomEntityDAO extends DAO<CustomEntity> {

    public CustomEntityDAO(Context context){
        super("CUSTOMENTITY", context);
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(CustomEntity customEntity) {
        return new Criteria("id", customEntity.getId());
    }

    @Override
    protected CustomEntity readFromCursor(Cursor cursor) {
        CustomEntity customEntity = new CustomEntity();

        customEntity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        customEntity.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
        customEntity.setCustomFieldsAsString(cursor.getString(cursor.getColumnIndexOrThrow("customFieldsAsString")));

        return customEntity;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(CustomEntity customEntity, ContentValues values) {
        // The id is written explicitly, so the caller's id becomes the row id.
        values.put("id", customEntity.getId());
        values.put("description", customEntity.getDescription());
        values.put("customFieldsAsString", customEntity.getCustomFieldsAsString());
    }
}
