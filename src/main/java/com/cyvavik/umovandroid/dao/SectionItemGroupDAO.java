/*
 * Maps SECTIONITEMGROUP rows, each linking a section to an item group, to SectionItemGroup objects
 * and back over three columns. deleteBySection clears every group link of one section, and an
 * entity is matched to its row by id alone.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SectionItemGroup;

public class SectionItemGroupDAO extends DAO<SectionItemGroup> {

    public SectionItemGroupDAO(Context context)
    {
        super("SECTIONITEMGROUP", context);
    }

    /**
     * Deletes every row whose sectionId equals the argument and returns the DataResult of the
     * inherited delete; a section with no rows removes nothing.
     */
    public DataResult<SectionItemGroup> deleteBySection(long section){
        Criteria criteria = new Criteria("sectionId", section);
        return delete(criteria);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(SectionItemGroup entity) {
        return new Criteria("id", entity.getId());
    }

    @Override
    protected SectionItemGroup readFromCursor(Cursor cursor) {

        SectionItemGroup entity = new SectionItemGroup();

        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        entity.setSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("sectionId")));
        entity.setItemGroupId(cursor.getLong(cursor.getColumnIndexOrThrow("itemGroupId")));

        return entity;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(SectionItemGroup entity, ContentValues values) {
        // id is taken from the entity, so it must be assigned before the row is saved.
        values.put("id", entity.getId());
        values.put("sectionId", entity.getSectionId());
        values.put("itemGroupId", entity.getItemGroupId());
    }
}
