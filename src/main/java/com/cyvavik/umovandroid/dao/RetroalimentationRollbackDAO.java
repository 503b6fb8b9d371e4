/*
 * Stores and queries rows of the RETROALIMENTATIONROLLBACK table, each holding a custom field's
 * reverse operator and section field value, keyed by activity historical, section, item and
 * grouping duplicate item. readFromCursor and setContentValuesToCreateOrUpdate convert between a
 * row and a RetroalimentationRollback. The finder and delete methods build Criteria over those key
 * columns and hand them to the inherited retrieve and delete. Lookups narrow step by step: by
 * activity historical alone, then with the section added, then with item and grouping duplicate
 * item as well.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.RetroalimentationRollback;

public class RetroalimentationRollbackDAO extends DAO<RetroalimentationRollback> {

    public RetroalimentationRollbackDAO(Context context) {
        // Table name given to the base DAO; every column name used below must exist in this table,
        // or getColumnIndexOrThrow fails as soon as rows are read.
        super("RETROALIMENTATIONROLLBACK", context);
    }

    /**
     * Returns the rollback rows recorded for one activity historical across all of its sections.
     */
    public DataResult<RetroalimentationRollback> retrieveByActivityHistorical(long activityHistoricalId) {
        return retrieve(new Criteria("activityHistoricalId", activityHistoricalId));
    }

    /**
     * Removes all rows of that activity historical, whatever their section or item;
     * deleteByActivityHistoricalAndSection clears only one section instead.
     */
    public void deleteByActivityHistorical(long activityHistoricalId) {
        delete(new Criteria("activityHistoricalId", activityHistoricalId));
    }

    public DataResult<RetroalimentationRollback> retrieveByActivityHistoricalAndSection(long activityHistoricalId, long sectionId) {
        return retrieve(new Criteria("activityHistoricalId", activityHistoricalId)
                .and("sectionId", sectionId));
    }

    public void deleteByActivityHistoricalAndSection(long activityHistoricalId, long sectionId) {
        delete(new Criteria("activityHistoricalId", activityHistoricalId)
                .and("sectionId", sectionId));
    }

    /**
     * Each and() narrows the match, so a row is returned only when all four ids equal the
     * arguments; the fourth argument is compared with the groupingDuplicateItemId column.
     */
    public DataResult<RetroalimentationRollback> retrieveByActivityHistoricalSectionItemAndGroupingDuplicatedItem(
            long activityHistoricalId, long sectionId, long itemId, long groupingDuplicatedItemId) {

        return retrieve(new Criteria("activityHistoricalId", activityHistoricalId)
                .and("sectionId", sectionId)
                .and("itemId", itemId)
                .and("groupingDuplicateItemId", groupingDuplicatedItemId)
        );
    }

    @Override
    public boolean useOrderByDesc() {
        return true;
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"id"};
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(RetroalimentationRollback entity) {
        // An entity is matched to its stored row by id alone.
        return new Criteria("id", entity.getId());
    }

    @Override
    protected RetroalimentationRollback readFromCursor(Cursor cursor) {
        RetroalimentationRollback entity = new RetroalimentationRollback();
        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        // entityType is stored as an integer identifier and mapped back through parseByIdentifier,
        // while saving writes getIdentifier(), so both directions must use the same mapping for a
        // value to survive a save and reload.
        entity.setEntityType(CustomFieldEntityType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("entityType"))));
        entity.setRecordId(cursor.getLong(cursor.getColumnIndexOrThrow("recordId")));
        entity.setCustomFieldId(cursor.getLong(cursor.getColumnIndexOrThrow("customFieldId")));
        entity.setReverseOperator(cursor.getString(cursor.getColumnIndexOrThrow("reverseOperator")));
        entity.setActivityHistoricalId(cursor.getLong(cursor.getColumnIndexOrThrow("activityHistoricalId")));
        entity.setSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("sectionId")));
        entity.setItemId(cursor.getLong(cursor.getColumnIndexOrThrow("itemId")));
        entity.setGroupingDuplicateItemId(cursor.getLong(cursor.getColumnIndexOrThrow("groupingDuplicateItemId")));
        entity.setSectionFieldValue(cursor.getString(cursor.getColumnIndexOrThrow("sectionFieldValue")));

        return entity;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(RetroalimentationRollback module, ContentValues values) {
        // Writes every column read in readFromCursor except id; getEntityType() must be non-null
        // here because its identifier is read directly.
        values.put("entityType", module.getEntityType().getIdentifier());
        values.put("recordId", module.getRecordId());
        values.put("customFieldId", module.getCustomFieldId());
        values.put("reverseOperator", module.getReverseOperator());
        values.put("activityHistoricalId", module.getActivityHistoricalId());
        values.put("sectionId", module.getSectionId());
        values.put("itemId", module.getItemId());
        values.put("groupingDuplicateItemId", module.getGroupingDuplicateItemId());
        values.put("sectionFieldValue", module.getSectionFieldValue());
    }

}
