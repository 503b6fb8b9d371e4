/*
 * Maps FieldHistorical entities to and from rows of the FIELDHISTORICAL table and offers lookups,
 * counts, deletes and updates keyed by activity historical, section, item, field and
 * groupingDuplicateItem. readFromCursor and setContentValuesToCreateOrUpdate are the two column
 * mappings, one for reading rows and one for building the values written on insert or update. Most
 * methods chain Criteria conditions and pass them to the inherited retrieve, delete or
 * getRecordsCount. Others build SQL text by concatenation and run it through doQueryBySQL,
 * getRecordsCountBySQL or a raw query. The DAO is its own deletion listener: afterDelete removes
 * the MediaHistorical records that deleted media answers point to.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.listener.DeletionListener;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.type.FieldSingleValue;

import java.util.ArrayList;
import java.util.List;

public class FieldHistoricalDAO extends DAO<FieldHistorical> implements
		DeletionListener<FieldHistorical> {

	/**
	 * Passes the table name to the base DAO and registers this instance as its deletion listener,
	 * which is how the afterDelete cleanup below gets attached to deletions.
	 */
	public FieldHistoricalDAO(Context pContext) {
		super("FIELDHISTORICAL", pContext);
		this.setDeletionListener(this);
	}

	@Override
	protected FieldHistorical readFromCursor(Cursor pCursor) {
		FieldHistorical lFieldHistorical = new FieldHistorical();
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so any
		// query whose rows are read here must return every column listed below, as "select *"
		// does.
		lFieldHistorical.setId(pCursor.getLong(pCursor.getColumnIndexOrThrow("id")));
		lFieldHistorical.setActivityHistoricalId(pCursor.getLong(pCursor.getColumnIndexOrThrow("activityHistoricalId")));
		lFieldHistorical.setSectionId(pCursor.getLong(pCursor.getColumnIndexOrThrow("sectionId")));
		lFieldHistorical.setFieldId(pCursor.getLong(pCursor.getColumnIndexOrThrow("fieldId")));
		lFieldHistorical.setItemId(pCursor.getLong(pCursor.getColumnIndexOrThrow("itemId")));
		lFieldHistorical.setValue(pCursor.getString(pCursor.getColumnIndexOrThrow("value")));
		lFieldHistorical.setListIndexesValue(pCursor.getString(pCursor.getColumnIndexOrThrow("listIndexesValue")));
		// The entity's externalValue lives in the column named listValue;
		// setContentValuesToCreateOrUpdate writes it to that same column, and a rename must change
		// both places.
		lFieldHistorical.setExternalValue(pCursor.getString(pCursor.getColumnIndexOrThrow("listValue")));
		lFieldHistorical.setLastValueSettedByValueExpressions(pCursor.getString(pCursor.getColumnIndexOrThrow("lastValueSettedByValueExpressions")));
		lFieldHistorical.setMediaIdentifier(pCursor.getString(pCursor.getColumnIndexOrThrow("mediaIdentifier")));
		// Boolean columns are stored as integers, and only the value 1 reads back as true; 0, or
		// any other number, gives false.
		lFieldHistorical.setMediaAnswer(pCursor.getInt(pCursor.getColumnIndexOrThrow("mediaAnswer")) == 1);
		lFieldHistorical.setItemDescription(pCursor.getString(pCursor.getColumnIndexOrThrow("itemDescription")));
		lFieldHistorical.setItemAlternativeId(pCursor.getString(pCursor.getColumnIndexOrThrow("itemAlternativeId")));
		lFieldHistorical.setSectionDescription(pCursor.getString(pCursor.getColumnIndexOrThrow("sectionDescription")));
		lFieldHistorical.setSectionAlternativeId(pCursor.getString(pCursor.getColumnIndexOrThrow("sectionAlternativeId")));
		lFieldHistorical.setFieldDescription(pCursor.getString(pCursor.getColumnIndexOrThrow("fieldDescription")));
		// The field type sits in the column fieldFieldType, not in a column named fieldType.
		lFieldHistorical.setFieldType(pCursor.getString(pCursor.getColumnIndexOrThrow("fieldFieldType")));
		lFieldHistorical.setFieldAlternativeId(pCursor.getString(pCursor.getColumnIndexOrThrow("fieldAlternativeId")));
		lFieldHistorical.setFieldVisible(pCursor.getInt(pCursor.getColumnIndexOrThrow("fieldVisible")) == 1);
		lFieldHistorical.setFieldShowAtCheckData(pCursor.getInt(pCursor.getColumnIndexOrThrow("fieldShowAtCheckData")) == 1);
		lFieldHistorical.setSyncCounter(pCursor.getLong(pCursor.getColumnIndexOrThrow("syncCounter")));	
		lFieldHistorical.setLastModificationTimestamp(pCursor.getLong(pCursor.getColumnIndexOrThrow("lastModificationTimestamp")));
	    lFieldHistorical.setMustSaveHistorical(pCursor.getInt(pCursor.getColumnIndexOrThrow("mustSaveHistorical")) == 1);
	    lFieldHistorical.setItemGroupId(pCursor.getLong(pCursor.getColumnIndexOrThrow("itemGroupId")));
	    lFieldHistorical.setJsonValue(pCursor.getString(pCursor.getColumnIndexOrThrow("jsonValue")));
	    lFieldHistorical.setFieldSingleValue(FieldSingleValue.parseByIdentifier(pCursor.getInt(pCursor.getColumnIndexOrThrow("fieldFieldUnique"))));
	    // subType is kept in the multimediaType column.
	    lFieldHistorical.setSubType(pCursor.getString(pCursor.getColumnIndexOrThrow("multimediaType")));
	    lFieldHistorical.setFieldShowAtItemsList(pCursor.getInt(pCursor.getColumnIndexOrThrow("fieldShowAtItemsList")) == 1);
	    lFieldHistorical.setFieldListType(pCursor.getString(pCursor.getColumnIndexOrThrow("fieldListType")));
	    lFieldHistorical.setGroupingDuplicateItem(pCursor.getLong(pCursor.getColumnIndexOrThrow("groupingDuplicateItem")));
	    lFieldHistorical.setFormattedListElementsWithAnswer(pCursor.getString(pCursor.getColumnIndexOrThrow("formattedListElementsWithAnswer")));
	    lFieldHistorical.setExhibitionOrderSection(pCursor.getInt(pCursor.getColumnIndexOrThrow("exhibitionOrderSection")));
	    lFieldHistorical.setCustomEntityId(pCursor.getLong(pCursor.getColumnIndexOrThrow("customEntityId")));
	    lFieldHistorical.setApplyMask(pCursor.getInt(pCursor.getColumnIndexOrThrow("applyMask")));
	    lFieldHistorical.setMasterGroupId(pCursor.getInt(pCursor.getColumnIndexOrThrow("masterGroupId"))); 
	    lFieldHistorical.setSectionAllowsMultipleSameItemExecutions(pCursor.getInt(pCursor.getColumnIndexOrThrow("sectionAllowsMultipleSameItemExecutions")) == 1);
	    lFieldHistorical.setDateTimeOnInsertOrUpdateItem(pCursor.getLong(pCursor.getColumnIndexOrThrow("dateTimeOnInsertOrUpdateItem")));
	    lFieldHistorical.setFieldDecimalSize(pCursor.getInt(pCursor.getColumnIndexOrThrow("fieldDecimalSize")));
	    lFieldHistorical.setFieldFinancialSymbol(pCursor.getString(pCursor.getColumnIndexOrThrow("fieldFinancialSymbol")));
	    lFieldHistorical.setExhibitionOrderField(pCursor.getInt(pCursor.getColumnIndexOrThrow("exhibitionOrderField")));
	    lFieldHistorical.setDataFromManagementPanelDownload(pCursor.getInt(pCursor.getColumnIndexOrThrow("dataFromManagementPanelDownload")) == 1);
		return lFieldHistorical;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(FieldHistorical pEntity,
			ContentValues pValues) {
		// An id of 0 marks an entity not yet saved, so the id column is left out of the values
		// instead of being written as 0.
		if (pEntity.getId() != 0) {
			pValues.put("id", pEntity.getId());
		}
		pValues.put("activityHistoricalId", pEntity.getActivityHistoricalId());
		pValues.put("sectionId", pEntity.getSectionId());
		pValues.put("fieldId", pEntity.getFieldId());
		pValues.put("itemId", pEntity.getItemId());
		pValues.put("value", pEntity.getValue());
		// Paired with readFromCursor: externalValue goes into listValue.
		pValues.put("listValue", pEntity.getExternalValue());
		pValues.put("listIndexesValue", pEntity.getListIndexesValue());
		pValues.put("lastValueSettedByValueExpressions", pEntity.getLastValueSettedByValueExpressions());
		pValues.put("mediaIdentifier", pEntity.getMediaIdentifier());
		// ContentValues stores a Boolean, and SQLite keeps it as 1 or 0, which readFromCursor
		// checks with == 1.
		pValues.put("mediaAnswer", pEntity.isMediaAnswer());
		pValues.put("itemDescription", pEntity.getItemDescription());
		pValues.put("itemAlternativeId", pEntity.getItemAlternativeId());
		pValues.put("sectionDescription", pEntity.getSectionDescription());
		pValues.put("sectionAlternativeId", pEntity.getSectionAlternativeId());
		pValues.put("fieldDescription", pEntity.getFieldDescription());
		pValues.put("fieldFieldType", pEntity.getFieldType());
		pValues.put("fieldVisible", pEntity.isFieldVisible());
		pValues.put("fieldShowAtCheckData", pEntity.isFieldShowAtCheckData());
		pValues.put("syncCounter", pEntity.getSyncCounter());
		pValues.put("fieldAlternativeId", pEntity.getFieldAlternativeId());
		pValues.put("lastModificationTimestamp", pEntity.getLastModificationTimestamp());
		pValues.put("mustSaveHistorical", pEntity.isMustSaveHistorical());
		pValues.put("itemGroupId", pEntity.getItemGroupId());
		pValues.put("jsonValue", pEntity.getJsonValue());
		// getFieldSingleValue() must not be null here, because its identifier is read without a
		// check.
		pValues.put("fieldFieldUnique", pEntity.getFieldSingleValue().getIdentifier());
		pValues.put("multimediaType", pEntity.getSubType());
		pValues.put("fieldShowAtItemsList", pEntity.isFieldShowAtItemsList());
		pValues.put("fieldListType", pEntity.getFieldListType());
		pValues.put("groupingDuplicateItem", pEntity.getGroupingDuplicateItem());
		pValues.put("formattedListElementsWithAnswer", pEntity.getFormattedListElementsWithAnswer());
		pValues.put("exhibitionOrderSection", pEntity.getExhibitionOrderSection());
		pValues.put("customEntityId", pEntity.getCustomEntityId());
		pValues.put("applyMask", pEntity.getApplyMask());
		pValues.put("masterGroupId", pEntity.getMasterGroupId());
		pValues.put("sectionAllowsMultipleSameItemExecutions", pEntity.isSectionAllowsMultipleSameItemExecutions());
		pValues.put("dateTimeOnInsertOrUpdateItem", pEntity.getDateTimeOnInsertOrUpdateItem());
		pValues.put("fieldDecimalSize", pEntity.getFieldDecimalSize());
		pValues.put("fieldFinancialSymbol", pEntity.getFieldFinancialSymbol());
		pValues.put("exhibitionOrderField", pEntity.getExhibitionOrderField());
		pValues.put("dataFromManagementPanelDownload", pEntity.isDataFromManagementPanelDownload());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(FieldHistorical pEntity) {
		// A row's identity for the base class's per-entity operations is its id alone.
		return new Criteria("id", pEntity.getId());
	}

	/**
	 * Returns every section id that has at least one row for the given activity historical, each
	 * id once and in ascending order; an activity with no rows yields an empty list.
	 */
	public List<Long> retrieveSectionIdsFromFieldHistoricalByActivityHistorical(
			long lActivityHistoricalId) {
		String lColumnName = "sectionId";
		String lQuery = "select distinct "
				+ lColumnName
				+ " from FIELDHISTORICAL"
				+ " where activityHistoricalId = "
				+ lActivityHistoricalId
				+ " order by " + lColumnName;

		Cursor lCursor = null;
		List<Long> lResult = new ArrayList<Long>();

		try {
			lCursor = getCursorFromSQL(lQuery);

			// The null check and the count check keep moveToFirst and the do/while loop from
			// running over an absent or empty cursor.
			if (lCursor != null && lCursor.getCount() > 0) {
				lCursor.moveToFirst();
				do {
					// A coluna SECTIONID sera somente uma, portanto utilizo as 0 como referencia
					lResult.add(lCursor.getLong(0));
				} while (lCursor.moveToNext());
			}
		} finally {
			// Closing happens in finally so the cursor is released even when reading throws.
			if (lCursor != null) {
				closeCursor(lCursor);
			}
		}

		return lResult;
	}

	public DataResult<FieldHistorical> retrieveFieldHistoricalsByActivityHistorical(
			long pActivityHistoricalId) {
		Criteria lCriteria = new Criteria("activityHistoricalId",
				pActivityHistoricalId);
		return retrieve(lCriteria);
	}

	/**
	 * Both conditions must hold: rows of this activity historical that also belong to the section.
	 */
	public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndActivityHistoricalId(long pSectionId, long pActivityHistoricalId) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pActivityHistoricalId);
		lCriteria = lCriteria.and("sectionId", pSectionId);
		return retrieve(lCriteria);
	}

	/**
	 * The filter is by field and section only, so rows from every activity historical are
	 * included.
	 */
	public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndFieldId(long pSectionId, long pFieldId) {
		Criteria lCriteria = new Criteria("fieldId", pFieldId);
		lCriteria = lCriteria.and("sectionId", pSectionId);
		return retrieve(lCriteria);
	}

	/**
	 * The filter is by item and section across all activity historicals.
	 */
	public DataResult<FieldHistorical> retrieveFieldHistoricalsBySectionIdAndItemId(long pSectionId, long pItemId) {
		Criteria lCriteria = new Criteria("itemId", pItemId);
		lCriteria = lCriteria.and("sectionId", pSectionId);
		return retrieve(lCriteria);
	}

    /**
     * Lists each distinct pair of itemId and groupingDuplicateItem for one activity historical and
     * section, with no ordering. For example, item 5 executed twice, as groupings 1 and 2, gives
     * two entries, (5,1) and (5,2), however many field rows each execution holds.
     */
    public List<ItemIdAndGroupingDuplicatedItem> getDistinctByItemIdAndGroupingDuplicatedId(long pIdActivityHistorical, long pIdSection){
        List<ItemIdAndGroupingDuplicatedItem> lResult = new ArrayList<ItemIdAndGroupingDuplicatedItem>();
        Cursor lCursor = null;
        try {
            String lSql = "select distinct itemId, groupingDuplicateItem from FIELDHISTORICAL " +
                    "where activityHistoricalId = " + pIdActivityHistorical + " and sectionId = " + pIdSection;

            lCursor = getDataBaseManager().getSqLiteDatabase().rawQuery(lSql, null);

            // moveToFirst returns false on an empty cursor, so no pairs are added and the list
            // stays empty.
            if (lCursor.moveToFirst()) {
                do {
                    ItemIdAndGroupingDuplicatedItem lItem = new ItemIdAndGroupingDuplicatedItem();
                    lItem.setItemId(lCursor.getLong(lCursor.getColumnIndexOrThrow("itemId")));
                    lItem.setGroupingDuplicatedItem(lCursor.getLong(lCursor.getColumnIndexOrThrow("groupingDuplicateItem")));
                    lResult.add(lItem);
                } while (lCursor.moveToNext());
            }

        } catch (Exception e ){
            // Any exception is printed and swallowed, so the caller gets whatever pairs were
            // collected before the failure, which may be none.
            e.printStackTrace();
        }finally {
            closeCursor(lCursor);
        }

        return  lResult;
    }

	/**
	 * Like getDistinctByItemIdAndGroupingDuplicatedId but across all sections of the activity
	 * historical, and sorted by itemId and then groupingDuplicateItem, so every execution of the
	 * same item is adjacent.
	 */
	public List<ItemIdAndGroupingDuplicatedItem> retrieveDistinctItemsAndGroupingDuplicateItemsByActivityHistorical(long pActivityHistoricalId) {
		List<ItemIdAndGroupingDuplicatedItem> lResult = new ArrayList<>();
		Cursor lCursor = null;

		try {
			String lSql = "select distinct itemId, groupingDuplicateItem from FIELDHISTORICAL " +
					"where activityHistoricalId = " + pActivityHistoricalId +
					" order by itemId, groupingDuplicateItem";

			lCursor = getDataBaseManager().getSqLiteDatabase().rawQuery(lSql, null);

			if (lCursor.moveToFirst()) {
				do {
					ItemIdAndGroupingDuplicatedItem lItem = new ItemIdAndGroupingDuplicatedItem();
					lItem.setItemId(lCursor.getLong(lCursor.getColumnIndexOrThrow("itemId")));
					lItem.setGroupingDuplicatedItem(lCursor.getLong(lCursor.getColumnIndexOrThrow("groupingDuplicateItem")));
					lResult.add(lItem);
				} while (lCursor.moveToNext());
			}

		} catch (Exception e ){
			// As above, a failure is logged and the partial list is returned instead of being
			// thrown.
			e.printStackTrace();
		}finally {
			closeCursor(lCursor);
		}

		return  lResult;
	}

	public FieldHistorical retrieveAnyFieldHistoricalByActivityHistoricalSectionAndItem(long pActivityHistoricalId, long pSectionId, long pItemId) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pActivityHistoricalId);
		lCriteria = lCriteria.and("sectionId", pSectionId);
		lCriteria = lCriteria.and("itemId", pItemId);
		// Returns the first entity of the result for this activity, section and item, whichever
		// field that row belongs to.
		return (FieldHistorical) retrieve(lCriteria).getFirstElementFromQueryResult();
	}
	public FieldHistorical retrieveAnyFieldHistoricalByActivityHistoricalIdAndSectionFieldId(long pActivityHistoricalId, long pFieldId) {
		// "limit 1" keeps only one row matching the activity historical and field, with no
		// ordering to decide which.
		return (FieldHistorical) doQueryBySQL( "select * from FIELDHISTORICAL where activityHistoricalId = " + pActivityHistoricalId + " AND fieldId = " + pFieldId + " limit 1").getFirstElementFromQueryResult();
	}


	public int getCountFieldHistoricalByActivityHistorical(long pIdActivityHistorical){
		Criteria lCriteria = new Criteria("activityHistoricalId", pIdActivityHistorical);
		return getRecordsCount(lCriteria);
	}

	@Override
	public void afterDeleteAll() {
		// do nothing
	}

	@Override
	public void afterDelete(List<FieldHistorical> pEntityList) {
		// A null or empty list ends the call with no work.
		if (pEntityList == null || pEntityList.isEmpty()) {
			return;
		}

		// For every deleted row flagged as a media answer, its value holds the id of a
		// MediaHistorical record. For example, value "42" leads to a lookup of MediaHistorical 42,
		// which is deleted if found. The value must parse as a long, or parseLong throws
		// NumberFormatException.
		MediaHistoricalService lMediaHistoricalService = new MediaHistoricalService(this.getContext());
		for (FieldHistorical lFieldHistorical : pEntityList) {
			if (lFieldHistorical.isMediaAnswer()) {
				MediaHistorical lMediaHistorical = new MediaHistorical();
				lMediaHistorical.setId(Long.parseLong(lFieldHistorical.getValue()));
				DataResult<MediaHistorical> lResult = lMediaHistoricalService.retrieve(lMediaHistorical);
				// The media record is deleted only when the lookup succeeds and returns an
				// element, so a missing record is skipped quietly.
				if (lResult.isOk()) {
					MediaHistorical lMediaHistoricalToDelete = lResult.getFirstElementFromQueryResult();
					if (lMediaHistoricalToDelete != null) {
						lMediaHistoricalService.delete(lMediaHistoricalToDelete);
					}
				}
			}
		}
	}

	@Override
	public void beforeDeleteAll() {
		// do nothing
	}

	@Override
	public void beforeDelete(List<FieldHistorical> pEntityList) {
		//do nothing
	}

	/**
	 * Deletes rows of the activity historical and section whose itemId is not in pItemIds, keeping
	 * only the listed items' rows. Because delete goes through Criteria, the deleted entities can
	 * reach afterDelete.
	 */
	public void deleteFieldHistoricalNotInItemsIds(long pIdActibityHistorical, long pIdSection, List<Long> pItemIds) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pIdActibityHistorical);
		lCriteria = lCriteria.and("sectionId", pIdSection);

		lCriteria = lCriteria.and("itemId", "NOT IN", pItemIds);

		delete(lCriteria);
	}

	public boolean thereAreFieldHistoricalsByActivityHistoricalSectionAndItem(long pIdFieldHistorical, long pIdSection, long pIdItem){
		// The first parameter is compared with activityHistoricalId. count(1) counts matching
		// rows, so any count above zero means at least one row exists.
		int lResultCount = getRecordsCountBySQL("select count(1) from FIELDHISTORICAL FH" +
				" where FH.activityHistoricalId = " + pIdFieldHistorical +
				" and FH.sectionId = " + pIdSection +
				" and itemId = " + pIdItem );
		return lResultCount > 0;
	}

	public boolean thereAreFieldHistoricalsByActivityHistoricalSectionItemAndItemGroupingExecution(long idActivityHistorical, long idSection,
																								   long idItem, long groupingExecutionItem){
		// Counts the rows of one execution, the groupingDuplicateItem, of an item in a section of
		// an activity historical; a count above zero means the execution has stored values.
		String lSQL = "select count(1) from FIELDHISTORICAL" +
				" where activityHistoricalId = " + idActivityHistorical + " " +
				"and sectionId = " + idSection + " " +
				"and itemId = " + idItem + " " +
				"and groupingDuplicateItem = " + groupingExecutionItem;

		int lResultCount = getRecordsCountBySQL(lSQL);
		return  lResultCount > 0;
	}

	/**
	 * Removes every field row of the activity historical through delete(Criteria).
	 */
	public DataResult<FieldHistorical> deleteByActivityHistorical(long pIdActivityHistorical) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pIdActivityHistorical);
		return delete(lCriteria);
	}

	public DataResult<FieldHistorical> deleteByActivityHistoricalAndSection(long pIdActivityHistorical, long pIdSection) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pIdActivityHistorical);
		lCriteria = lCriteria.and("sectionId", pIdSection);

		return delete(lCriteria);
	}

	/**
	 * Filters by section alone, across all activity historicals.
	 */
	public DataResult<FieldHistorical> retrieveBySection(long pSectionId) {
		Criteria lCriteria = new Criteria("sectionId", pSectionId);
		return retrieve(lCriteria);
	}

	public DataResult<FieldHistorical> retrieveByActivityHistorical(long pActivityHistoricalId) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pActivityHistoricalId);
		return retrieve(lCriteria);
	}

	public DataResult<FieldHistorical> retrieveByActivityHistoricalAndField(long pActivityHistoricalId, long pFieldId) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pActivityHistoricalId);
		lCriteria = lCriteria.and("fieldId", pFieldId);
		return retrieve(lCriteria);
	}

	/**
	 * These four keys are the ones createOrUpdate uses to identify a row, so the result holds the
	 * row of one field in one execution of an item.
	 */
	public DataResult<FieldHistorical> retrieveByActivityHistoricalFieldItemAndGroupingDuplicatedItem(long pActivityHistoricalId, long pFieldId,
			long pItemId, long pGroupingDuplicateItem) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pActivityHistoricalId);
		lCriteria = lCriteria.and("fieldId", pFieldId);
		lCriteria = lCriteria.and("itemId", pItemId);
		lCriteria = lCriteria.and("groupingDuplicateItem", pGroupingDuplicateItem);
		return retrieve(lCriteria);
	}

	/**
	 * Counts the rows of one section within one activity historical.
	 */
	public int getRecordsCountBySectionAndActivityHistorical(long pSectionId, long pActivityHistoricalId) {
		Criteria lCriteria = new Criteria("sectionId", pSectionId);
		lCriteria = lCriteria.and("activityHistoricalId", pActivityHistoricalId);
		return getRecordsCount(lCriteria);
	}

	/**
	 * Any single row with this masterGroupId, in any activity historical, makes this true.
	 */
	public boolean hasAtLeastOneFieldHistoricalByMasterGroup(long pMasterGroupId) {
		Criteria lCriteria = new Criteria("masterGroupId", pMasterGroupId);
		return getRecordsCount(lCriteria) > 0;
	}

	public boolean hasAtLeastOneFieldHistoricalByItemGroup(long pItemGroupId) {
		Criteria lCriteria = new Criteria("itemGroupId", pItemGroupId);
		return getRecordsCount(lCriteria) > 0;
	}

	/**
	 * Rows come back sorted by their section's display order; rows that tie on
	 * exhibitionOrderSection have no further ordering.
	 */
	public DataResult<FieldHistorical> retrieveByActivityHistoricalWithOrderByExhibitionOrderSection(long pActivityHistoricalId) {
		String lSQL = "select * from FIELDHISTORICAL" +
            " where activityHistoricalId = " + pActivityHistoricalId +
            " order by exhibitionOrderSection";

		return doQueryBySQL(lSQL);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] { "id" };
	}

	public DataResult<FieldHistorical> retrieveFieldHistoricalFromActivityHistoricalDistinctSectionId(long pIdActivityHistorical) {
		String lSQL = "select distinct sectionId from FIELDHISTORICAL where activityHistoricalId=" + pIdActivityHistorical;

		return doQueryBySQL(lSQL);
	}

	public DataResult<FieldHistorical> deleteByActivityHistoricalWithoutTriggerDeletionListener(long pIdActivityHistorical) {
		// The delete runs as raw SQL through doQueryBySQL, not delete(Criteria), so no deleted
		// entities are loaded and afterDelete gets nothing from this call.
		String lSQL = "delete from FIELDHISTORICAL" +
            " where activityHistoricalId = " + pIdActivityHistorical;

		return doQueryBySQL(lSQL);
	}

	/**
	 * Same count as getCountFieldHistoricalByActivityHistorical: rows for the given activity
	 * historical id.
	 */
	public int getFieldHistoricalsCountForActivityHistoricalId(long pId) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pId);
		return getRecordsCount(lCriteria);
	}

	/**
	 * Matches the field across every activity historical and returns the first element of the
	 * result.
	 */
	public FieldHistorical retrieveByFieldId(long pFieldId) {
		Criteria lCriteria = new Criteria("fieldId", pFieldId);
		return (FieldHistorical) retrieve(lCriteria).getFirstElementFromQueryResult();
	}

	/**
	 * Deletes the rows that match the given entity on activity historical, field, item and
	 * groupingDuplicateItem, the same keys createOrUpdate matches on; the entity's id and section
	 * play no part.
	 */
	public DataResult<FieldHistorical> deleteByFieldItemAndActivityHistorical(FieldHistorical pFieldHistorical) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pFieldHistorical.getActivityHistoricalId());
		lCriteria = lCriteria.and("fieldId", pFieldHistorical.getFieldId());
		lCriteria = lCriteria.and("itemId", pFieldHistorical.getItemId());
		lCriteria = lCriteria.and("groupingDuplicateItem", pFieldHistorical.getGroupingDuplicateItem());
		return delete(lCriteria);
	}

	/**
	 * The execution number comes from item.getGroupingDuplicateItemId(), so the Item passed in
	 * must carry the execution whose rows are to be removed.
	 */
	public DataResult<FieldHistorical> deleteByFieldItemSectionAndActivityHistorical(long idField, Item item, long idSection, long idActivityHistorical){
		Criteria criteria = new Criteria("fieldId", idField);
		criteria = criteria.and("itemId", item.getId());
		criteria = criteria.and("sectionId", idSection);
		criteria = criteria.and("activityHistoricalId", idActivityHistorical);
		criteria = criteria.and("groupingDuplicateItem", item.getGroupingDuplicateItemId());
		return delete(criteria);
	}

	/**
	 * Finds the media-answer rows (mediaAnswer = 1) among the listed fields for one execution of
	 * an item, for example to reach the MediaHistorical ids stored in their value.
	 */
	public DataResult<FieldHistorical> retrieveWithMediaAnswerByActivityHistoricalItemAndGroupingDuplicatedItemAndFields(
			long pActivityHistorical, long pItemId, long pGroupingDupplicatedItem, List<Long> pFieldsIds ) {

		Criteria lCriteria = new Criteria("activityHistoricalId", pActivityHistorical);
		lCriteria = lCriteria.and("itemId", pItemId);
		lCriteria = lCriteria.and("groupingDuplicateItem", pGroupingDupplicatedItem);
		lCriteria = lCriteria.and("fieldId", "in", pFieldsIds);
		lCriteria = lCriteria.and("mediaAnswer", 1);

		return retrieve(lCriteria);
	}

	public void updateDateTimeOnInsertOrUpdateItem(long pDateTime, long pIdActivityHistorical, long pIdSection, long pIdItem) {
		// SQLite matches table names case-insensitively, so FieldHistorical names the same table
		// as FIELDHISTORICAL. Every field row of this item in the section and activity historical
		// gets the timestamp, across all its executions.
		String lSQL = "update FieldHistorical set dateTimeOnInsertOrUpdateItem = " + pDateTime +
				" where activityHistoricalId = " + pIdActivityHistorical +
				" and sectionId = " + pIdSection +
				" and itemId = " + pIdItem;

		doQueryBySQL(lSQL);
	}

	public void updateValueOnFieldWithCheckoutDistanceOperandValueExpression(String pValue, long pIdActivityHistorical) {
		// single quotes are doubled so the value stays inside the SQL string literal
		String lEscapedValue = pValue != null ? pValue.replace("'", "''") : null;
		// Rows of the activity historical are updated only when their fieldId has a
		// VALUEEXPRESSION whose expression is '$M{CHECKOUT_DISTANCE}'. The inner select has no
		// FROM, so FIELDHISTORICAL there refers to the row being updated. "select 1" yields 1 when
		// such an expression exists and NULL otherwise, and NULL = 1 is not true, so other rows
		// keep their value.
		String lSQL = "update FIELDHISTORICAL set value = '" + lEscapedValue + "' \n" +
            "where FIELDHISTORICAL.activityHistoricalId = " + pIdActivityHistorical + " and\n" +
                "    (select 1 from VALUEEXPRESSION \n" +
                "    where VALUEEXPRESSION.expression = '$M{CHECKOUT_DISTANCE}' and\n" +
                "    VALUEEXPRESSION.fieldId in \n" +
                "        (select FIELDHISTORICAL.fieldId \n" +
                "        where FIELDHISTORICAL.activityHistoricalId = " + pIdActivityHistorical + ")\n" +
                "    ) = 1";

		doQueryBySQL(lSQL);
	}

	/**
	 * Returns all field rows of one execution of an item in a section.
	 */
	public DataResult<FieldHistorical> retrieveFieldHistoricalsFromActivityHistoricalIdAndItemIdAndSectionIdAndGroupingDuplicateItem(long pIdActivityHistorical, long pIdSection, long pIdItem, long pIdGroupingDuplicatedItem) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pIdActivityHistorical);
		lCriteria = lCriteria.and("sectionId", pIdSection);
		lCriteria = lCriteria.and("itemId", pIdItem);
		lCriteria = lCriteria.and("groupingDuplicateItem", pIdGroupingDuplicatedItem);

		return retrieve(lCriteria);
	}

	public DataResult<FieldHistorical> retrieveFieldHistoricalsFromActivityHistoricalAndItemAndSectionDistinctGroupingDuplicateItem(long pIdActivityHistorical, long pIdSection, long pIdItem) {
		// Grouping by groupingDuplicateItem returns one row per execution of the item. SQLite
		// fills the other columns from some row of that group, so which field's row represents an
		// execution is not fixed.
		String lSQL = "select * from FIELDHISTORICAL where activityHistoricalId = " + pIdActivityHistorical +
				" and sectionId = " + pIdSection +
				" and itemId = " + pIdItem +
				" group by groupingDuplicateItem";

		return doQueryBySQL(lSQL);
	}

	public DataResult<FieldHistorical> retrieveFieldHistoricalsWithFieldAlternativeIdFromActivityHistoricalAndItemsAndTypes(long pIdActivityHistorical, List<Long> pItemIds, List<String> pFieldsTypes) {
		Criteria lCriteria = new Criteria("activityHistoricalId", pIdActivityHistorical);
		lCriteria.and("fieldAlternativeId", "<>", "");
		// pItemIds and pFieldsTypes are matched with IN, so a row qualifies when its item is any
		// listed id and its field type is any listed type.
		lCriteria = lCriteria.and("itemId", "in", pItemIds);
		lCriteria = lCriteria.and("fieldFieldType", "in", pFieldsTypes);

		return retrieve(lCriteria);
	}

	/**
	 * Field ids are turned into strings and joined with commas for the IN clause. For example,
	 * fields 3 and 7 with item 10 and execution 2 give "itemId = 10 and groupingDuplicateItem = 2
	 * and fieldId in (3,7)".
	 */
	public int countByActivityHistoricalFieldsAndItemExecution(long pIdActivityHistorical, List<Field> pFields, long pIdItem, long pIdItemExecution) {
		StringUtils lStringUtils = new StringUtils();
		List<String> lIdsString = new ArrayList<String>(pFields.size());
		for (Field lField : pFields) {
			lIdsString.add(String.valueOf(lField.getId()));
		}

		String lSQL = "select count(1) from FIELDHISTORICAL where FIELDHISTORICAL.activityHistoricalId = " + pIdActivityHistorical + " ";
		lSQL += "and FIELDHISTORICAL.itemId = " + pIdItem + " ";
		lSQL += "and FIELDHISTORICAL.groupingDuplicateItem = " + pIdItemExecution + " ";
		lSQL += "and FIELDHISTORICAL.fieldId in (" + lStringUtils.convertListOfStringAsStringWithSeparator(",", lIdsString) + ")";

		return getRecordsCountBySQL(lSQL);
	}

	/**
	 * Same IN-list construction as above, counting rows of these fields across all items and
	 * executions of the activity historical.
	 */
	public int countByActivityHistoricalAndFields(long pIdActivityHistorical, List<Field> pFields) {
		StringUtils lStringUtils = new StringUtils();
		List<String> lIdsString = new ArrayList<String>(pFields.size());
		for (Field lField : pFields) {
			lIdsString.add(String.valueOf(lField.getId()));
		}

		String lSQL = "select count(1) from FIELDHISTORICAL where FIELDHISTORICAL.activityHistoricalId = " + pIdActivityHistorical + " "
			+ "and FIELDHISTORICAL.fieldId in (" + lStringUtils.convertListOfStringAsStringWithSeparator(",", lIdsString) + ")";

		return getRecordsCountBySQL(lSQL);
	}

	public DataResult<FieldHistorical> retrieveFieldHistoricalsToShowOnConference(long pIdActivityHistorical,
			long pIdSection, long pIdItem, long pIdItemExecution) {

		// Limits the result to rows flagged fieldShowAtCheckData for one execution of an item in a
		// section.
		Criteria lCriteria = new Criteria("activityHistoricalId", pIdActivityHistorical);
		lCriteria = lCriteria.and("sectionId", pIdSection);
		lCriteria = lCriteria.and("itemId", pIdItem);
		lCriteria = lCriteria.and("fieldShowAtCheckData", true);
		lCriteria = lCriteria.and("groupingDuplicateItem", pIdItemExecution);

		return retrieve(lCriteria);
	}


	/**
	 * Removes every field row of one execution of an item, using delete(Criteria).
	 */
	public DataResult<FieldHistorical> deleteByItemSectionAndActivityHistorical(long pItemId, long pItemSectionId, long pActivityHistoricalLocalId, long pGroupingDuplicateItem) {
		Criteria lCriteria = new Criteria("itemId",  pItemId);
		lCriteria = lCriteria.and("sectionId", pItemSectionId);
		lCriteria = lCriteria.and("activityHistoricalId", pActivityHistoricalLocalId);
		lCriteria = lCriteria.and("groupingDuplicateItem", pGroupingDuplicateItem);
		return delete(lCriteria);
	}

	public int countDistinctItemByActivityHistoricalAndSection(long pIdActivityHistorical, long pIdSection){
		// count(distinct itemId) counts items, not rows: an item with ten field rows over two
		// executions counts once.
		return getRecordsCountBySQL("select count(distinct itemId) from fieldhistorical" +
				" where activityHistoricalId = " + pIdActivityHistorical +
				" and sectionId = " + pIdSection);
	}

	//region General methods and implementations
	public DataResult<FieldHistorical> createOrUpdate(FieldHistorical pFieldHistorical) {

		// A row is identified by activity historical, field, item and groupingDuplicateItem;
		// neither id nor section is part of the match.
		Criteria lCriteria = new Criteria("activityHistoricalId", pFieldHistorical.getActivityHistoricalId());
		lCriteria = lCriteria.and("fieldId", pFieldHistorical.getFieldId());
		lCriteria = lCriteria.and("itemId", pFieldHistorical.getItemId());
		lCriteria = lCriteria.and("groupingDuplicateItem", pFieldHistorical.getGroupingDuplicateItem());

		DataResult<FieldHistorical> lResult = retrieve(lCriteria);

		// With no match the entity is inserted. Otherwise, every row matching the four keys is
		// updated with the entity's values.
		if (lResult.getQueryResult().isEmpty()) {
			return create(pFieldHistorical);
		} else {
			// The update uses the four-key criteria instead of the entity id, so an entity with id
			// 0 can still update the stored row.
			return update(pFieldHistorical, lCriteria);
		}
	}
	//endregion
}
