/*
 * Maps SECTIONITEM rows, each linking a section to an item with a mandatory flag and an
 * ordination, to SectionItem objects and back. Reads and writes use the same five columns, and
 * deleteBySection removes all links of a section in one criteria-based delete.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.SectionItem;

public class SectionItemDAO extends DAO<SectionItem> {

    public SectionItemDAO(Context context)
    {
        super("SECTIONITEM", context);
    }

    /**
     * Deletes every link whose sectionId equals the argument and returns the DataResult of the
     * inherited delete; an id with no links removes nothing.
     */
    public DataResult<SectionItem> deleteBySection(long section){
        Criteria criteria = new Criteria("sectionId", section);
        return delete(criteria);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(SectionItem entity) {
        return new Criteria("id", entity.getId());
    }

    @Override
    protected SectionItem readFromCursor(Cursor cursor) {

        SectionItem entity = new SectionItem();

        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        entity.setSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("sectionId")));
        entity.setItemId(cursor.getLong(cursor.getColumnIndexOrThrow("itemId")));
        // mandatory is written from a boolean and decoded as equal to 1, so any other stored
        // integer reads as false.
        entity.setMandatory(cursor.getInt(cursor.getColumnIndexOrThrow("mandatory")) == 1);
        entity.setOrdination(cursor.getInt(cursor.getColumnIndexOrThrow("ordination")));

        return entity;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(SectionItem entity, ContentValues values) {
        // id is put from the entity, so it must be set before the link is saved.
        values.put("id", entity.getId());
        values.put("sectionId", entity.getSectionId());
        values.put("itemId", entity.getItemId());
        values.put("mandatory", entity.isMandatory());
        values.put("ordination", entity.getOrdination());
    }
}
