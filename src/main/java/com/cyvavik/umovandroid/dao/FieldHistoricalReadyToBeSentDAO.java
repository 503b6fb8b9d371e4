/*
 * Maps field answers waiting to be sent to rows of the FIELDHISTORICALREADYTOBESENT table and
 * back, and offers the queries the sending side needs. setContentValuesToCreateOrUpdate and
 * readFromCursor are two halves of one column mapping, so a column added to one must be added to
 * the other under the same name. Records are read by activity historical, section, item and
 * grouping, and deleted by activity historical or by a list of ids.
 * retrieveFromLastFieldHistoricalId pages forward in id order, returning at most getDefaultLimit
 * rows per batch.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.type.FieldSingleValue;

import java.util.ArrayList;
import java.util.List;

public class FieldHistoricalReadyToBeSentDAO extends DAO<FieldHistorical>{

    /**
     * Binds the inherited table operations to FIELDHISTORICALREADYTOBESENT; the raw query in
     * getDistinctByItemIdAndGroupingDuplicatedId repeats this table name by hand, so both must
     * change together.
     */
    public FieldHistoricalReadyToBeSentDAO(Context context) {
        super("FIELDHISTORICALREADYTOBESENT", context);
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(FieldHistorical o, ContentValues cv) {
        // The id is always written from the object, zero included; nothing here leaves it out for
        // the database to choose.
        cv.put("id", o.getId());
        cv.put("activityHistoricalId", o.getActivityHistoricalId());
        cv.put("sectionId", o.getSectionId());
        cv.put("fieldId", o.getFieldId());
        cv.put("itemId", o.getItemId());
        cv.put("value", o.getValue());
        // The external value goes into the listValue column and is read back from that column into
        // externalValue, so this line and its counterpart in readFromCursor must stay paired.
        cv.put("listValue", o.getExternalValue());
        cv.put("listIndexesValue", o.getListIndexesValue());
        cv.put("lastValueSettedByValueExpressions", o.getLastValueSettedByValueExpressions());
        cv.put("mediaIdentifier", o.getMediaIdentifier());
        // Booleans are stored through ContentValues as integers 1 or 0, and readFromCursor maps
        // only 1 back to true.
        cv.put("mediaAnswer", o.isMediaAnswer());
        cv.put("itemDescription", o.getItemDescription());
        cv.put("itemAlternativeId", o.getItemAlternativeId());
        cv.put("sectionDescription", o.getSectionDescription());
        cv.put("sectionAlternativeId", o.getSectionAlternativeId());
        cv.put("fieldDescription", o.getFieldDescription());
        cv.put("fieldFieldType", o.getFieldType());
        cv.put("fieldVisible", o.isFieldVisible());
        cv.put("fieldShowAtCheckData", o.isFieldShowAtCheckData());
        cv.put("syncCounter", o.getSyncCounter());
        cv.put("fieldAlternativeId", o.getFieldAlternativeId());
        cv.put("lastModificationTimestamp", o.getLastModificationTimestamp());
        cv.put("mustSaveHistorical", o.isMustSaveHistorical());
        cv.put("itemGroupId", o.getItemGroupId());
        cv.put("jsonValue", o.getJsonValue());
        // Stores the numeric identifier of the single-value type, which readFromCursor turns back
        // into the type with parseByIdentifier; getFieldSingleValue must not return null here or
        // this line throws a NullPointerException.
        cv.put("fieldFieldUnique", o.getFieldSingleValue().getIdentifier());
        cv.put("multimediaType", o.getSubType());
        cv.put("fieldShowAtItemsList", o.isFieldShowAtItemsList());
        cv.put("fieldListType", o.getFieldListType());
        cv.put("groupingDuplicateItem", o.getGroupingDuplicateItem());
        cv.put("formattedListElementsWithAnswer", o.getFormattedListElementsWithAnswer());
        cv.put("applyMask", o.getApplyMask());
        // masterGroupId is boxed to a Long for the put, while readFromCursor reads the column back
        // with getInt.
        cv.put("masterGroupId", Long.valueOf(o.getMasterGroupId()));
        cv.put("sectionAllowsMultipleSameItemExecutions", o.isSectionAllowsMultipleSameItemExecutions());
        cv.put("dateTimeOnInsertOrUpdateItem", o.getDateTimeOnInsertOrUpdateItem());
    }

    @Override
    protected FieldHistorical readFromCursor(Cursor cursor) {
        // Every column is looked up by name with getColumnIndexOrThrow, so a cursor missing any of
        // these columns fails with an IllegalArgumentException instead of yielding a partly filled
        // object.
        FieldHistorical historical = new FieldHistorical();
        historical.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        historical.setActivityHistoricalId(cursor.getLong(cursor.getColumnIndexOrThrow("activityHistoricalId")));
        historical.setSectionId(cursor.getLong(cursor.getColumnIndexOrThrow("sectionId")));
        historical.setFieldId(cursor.getLong(cursor.getColumnIndexOrThrow("fieldId")));
        historical.setItemId(cursor.getLong(cursor.getColumnIndexOrThrow("itemId")));
        historical.setValue(cursor.getString(cursor.getColumnIndexOrThrow("value")));
        historical.setListIndexesValue(cursor.getString(cursor.getColumnIndexOrThrow("listIndexesValue")));
        historical.setExternalValue(cursor.getString(cursor.getColumnIndexOrThrow("listValue")));
        historical.setLastValueSettedByValueExpressions(cursor.getString(cursor.getColumnIndexOrThrow("lastValueSettedByValueExpressions")));
        historical.setMediaIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("mediaIdentifier")));
        // A stored 1 gives true; any other integer gives false.
        historical.setMediaAnswer((cursor.getInt(cursor.getColumnIndexOrThrow("mediaAnswer"))) == 1);
        historical.setItemDescription(cursor.getString(cursor.getColumnIndexOrThrow("itemDescription")));
        historical.setItemAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("itemAlternativeId")));
        historical.setSectionDescription(cursor.getString(cursor.getColumnIndexOrThrow("sectionDescription")));
        historical.setSectionAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("sectionAlternativeId")));
        historical.setFieldDescription(cursor.getString(cursor.getColumnIndexOrThrow("fieldDescription")));
        historical.setFieldType(cursor.getString(cursor.getColumnIndexOrThrow("fieldFieldType")));
        historical.setFieldAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("fieldAlternativeId")));
        historical.setFieldVisible((cursor.getInt(cursor.getColumnIndexOrThrow("fieldVisible"))) == 1);
        historical.setFieldShowAtCheckData((cursor.getInt(cursor.getColumnIndexOrThrow("fieldShowAtCheckData"))) == 1);
        historical.setSyncCounter(cursor.getLong(cursor.getColumnIndexOrThrow("syncCounter")));
        historical.setLastModificationTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("lastModificationTimestamp")));
        historical.setMustSaveHistorical((cursor.getInt(cursor.getColumnIndexOrThrow("mustSaveHistorical"))) == 1);
        historical.setItemGroupId(cursor.getLong(cursor.getColumnIndexOrThrow("itemGroupId")));
        historical.setJsonValue(cursor.getString(cursor.getColumnIndexOrThrow("jsonValue")));
        historical.setFieldSingleValue(FieldSingleValue.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("fieldFieldUnique"))));
        historical.setSubType(cursor.getString(cursor.getColumnIndexOrThrow("multimediaType")));
        historical.setFieldShowAtItemsList(cursor.getInt(cursor.getColumnIndexOrThrow("fieldShowAtItemsList")) == 1);
        historical.setFieldListType(cursor.getString(cursor.getColumnIndexOrThrow("fieldListType")));
        historical.setGroupingDuplicateItem(cursor.getLong(cursor.getColumnIndexOrThrow("groupingDuplicateItem")));
        historical.setFormattedListElementsWithAnswer(cursor.getString(cursor.getColumnIndexOrThrow("formattedListElementsWithAnswer")));
        historical.setApplyMask(cursor.getInt(cursor.getColumnIndexOrThrow("applyMask")));
        historical.setMasterGroupId(cursor.getInt(cursor.getColumnIndexOrThrow("masterGroupId")));
        historical.setSectionAllowsMultipleSameItemExecutions((cursor.getInt(cursor.getColumnIndexOrThrow("sectionAllowsMultipleSameItemExecutions"))) == 1);
        historical.setDateTimeOnInsertOrUpdateItem(cursor.getLong(cursor.getColumnIndexOrThrow("dateTimeOnInsertOrUpdateItem")));
        return historical;
    }

    public DataResult<FieldHistorical> retrieveByActivityHistoricalAndSection(long activityHistoricalId, long sectionId){
        // Both conditions are chained with and, so a row must match the activity historical and
        // the section.
        return this.retrieve(new Criteria("activityHistoricalId", activityHistoricalId).and("sectionId",sectionId ));
    }

    public DataResult<FieldHistorical> retrieveFieldHistoricalsToShowOnConference(long activityHistoricalId, long sectionId, long itemId, long groupingDuplicateItem) {
        // Narrows to one item within one section of one activity historical and keeps only fields
        // flagged for check data; groupingDuplicateItem tells apart rows that share the same item
        // id.
        return retrieve(new Criteria("activityHistoricalId", activityHistoricalId).and("sectionId",sectionId).and("itemId", itemId).and("fieldShowAtCheckData", true).and("groupingDuplicateItem", groupingDuplicateItem));
    }

    public DataResult<FieldHistorical> deleteByActivityHistorical(long activityHistoricalId){
        return this.delete(new Criteria("activityHistoricalId", activityHistoricalId));
    }

    public DataResult<FieldHistorical> retrieveBySectionIdItemIdAndFieldId(long sectionId, long itemId, long fieldId, long groupingDuplicateItem){
        // Unlike the other lookups this one has no activity historical filter, so matching rows
        // from different activity historicals are all returned.
        return this.retrieve(new Criteria("sectionId", sectionId).and("itemId", itemId).and("fieldId", fieldId).and("groupingDuplicateItem",groupingDuplicateItem));
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(FieldHistorical fieldHistorical) {
        // No per-object comparison criteria is supplied; any inherited path that asks for one
        // receives null.
        return null;
    }

    @Override
    protected int getDefaultLimit() {
        // Caps each batch returned by retrieveFromLastFieldHistoricalId at 1000 rows.
        return 1000;
    }

    public DataResult<FieldHistorical> deleteSentHistoricals(List<Long> ids){
        // Removes every row whose id appears in the list; ids with no row are simply not matched.
        return this.delete(new Criteria("id", "IN", ids));
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        // Ordering by id gives the sequence that the id-greater-than paging in
        // retrieveFromLastFieldHistoricalId moves along.
        return new String[]{"id"};
    }

    public List<ItemIdAndGroupingDuplicatedItem> getDistinctByItemIdAndGroupingDuplicatedId(long activityHistoricalId, long sectionId) {
        List<ItemIdAndGroupingDuplicatedItem> itemList = new ArrayList<>();
        Cursor cs = null;
        try {
            // Both arguments are longs, so concatenation puts plain numbers into the SQL; distinct
            // collapses repeated pairs, e.g. rows (item 5, group 0), (5, 0) and (5, 1) give two
            // entries.
            String sql = "select distinct itemId, groupingDuplicateItem from FIELDHISTORICALREADYTOBESENT where activityHistoricalId = " + activityHistoricalId + " and sectionId = " + sectionId;
            // Runs directly on the underlying database instead of through retrieve, because only
            // two columns are selected and readFromCursor would look for the rest.
            cs = this.getDataBaseManager().getSqLiteDatabase().rawQuery(sql, null);
            // moveToFirst is false for an empty result, which leaves the list empty.
            if (cs.moveToFirst()) {
                do {
                    ItemIdAndGroupingDuplicatedItem itemIdGroup = new ItemIdAndGroupingDuplicatedItem();
                    itemIdGroup.setItemId(cs.getLong(cs.getColumnIndexOrThrow("itemId")));
                    itemIdGroup.setGroupingDuplicatedItem(cs.getLong(cs.getColumnIndexOrThrow("groupingDuplicateItem")));
                    itemList.add(itemIdGroup);
                } while (cs.moveToNext());
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed; the method then returns the pairs collected
            // before the error, possibly none.
            e.printStackTrace();
        } finally {
            // Runs after an exception as well, and receives null when rawQuery threw before the
            // cursor was assigned.
            this.closeCursor(cs);
        }
        return itemList;
    }

    public boolean thereAreFieldHistoricals(long activityHistoricalId){
        // True when at least one row belongs to this activity historical.
        return this.getRecordsCount(new Criteria("activityHistoricalId", activityHistoricalId)) > 0;
    }

    public DataResult<FieldHistorical> retrieveFromLastFieldHistoricalId(FieldHistorical lastFieldHistoricalReadyToBeSent){
        // Fetches the next page: with a last id of 1500 it returns up to 1000 rows whose id is
        // above 1500; the argument must not be null.
        return this.retrieve(new Criteria("id", ">", lastFieldHistoricalReadyToBeSent.getId()), getDefaultLimit());
    }

}
