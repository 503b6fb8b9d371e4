/*
 * Stores the values entered for custom fields in the CUSTOMFIELDVALUE table; each row is tied to a
 * field by customFieldId and to an owning record by entityType plus entityId. Most methods build a
 * Criteria on those columns and pass it to the inherited delete, update or retrieve. Two methods
 * run hand-written SQL instead: one reads concatenated keys, and one rewrites record ids once the
 * server has assigned them. readFromCursor accepts queries that select only some columns, while
 * setContentValuesToCreateOrUpdate writes every column except a zero id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.sync.extraction.CustomEntityEntryExtractor;

import java.util.HashSet;
import java.util.Set;

public class CustomFieldValueDAO extends DAO<CustomFieldValue> {

	public CustomFieldValueDAO(Context context) {
		super("CUSTOMFIELDVALUE", context);
	}

	/**
	 * Builds a correlated subquery criteria matching ITEM-type values whose entityId has no row in
	 * ITEM, for example a value with entityId 40 when no ITEM has id 40.
	 */
	private Criteria createCriteriaToSelectValuesFromUnknowItems() {
		Criteria criteriaToSelectValuesFromUnknowItems = new Criteria("not exists (select ITEM.id from ITEM where CUSTOMFIELDVALUE.entityId = ITEM.id)");
		return criteriaToSelectValuesFromUnknowItems.and("entityType",CustomFieldEntityType.ITEM.getIdentifier());
	}

	public DataResult<CustomFieldValue> deleteByCustomEntity(CustomEntity customEntity) {
		return delete(new Criteria("customEntityId", customEntity.getId()));
	}

	public DataResult<CustomFieldValue> deleteByCustomFieldIdAndRecordId(long customFieldId, long recordId) {
		return delete(
		    new Criteria("customFieldId", customFieldId)
		    .and("entityId", recordId));
	}

	public DataResult<CustomFieldValue> deleteByCustomFieldIdIn(Set<Long> customFieldIdList) {
		return delete(new Criteria("customFieldId", "in", customFieldIdList));
	}

	public DataResult<CustomFieldValue> deleteByEntityTypeAndId(CustomFieldEntityType entityType, long entityId) {
		return delete(new Criteria("entityType", entityType.getIdentifier()).
				and("entityId", entityId));
	}

	public DataResult<CustomFieldValue> deleteByEntityTypeAndRecordIdIn(CustomFieldEntityType entityType, Set<Long> listWithEntityIds) {

		return delete(new Criteria("entityType", entityType.getIdentifier()).
				and("entityId", "in", listWithEntityIds));
	}

	/**
	 * Unlike most of the other deletes, this method and deleteByTaskId discard the DataResult
	 * returned by delete.
	 */
	public void deleteByLocationId(long locationServerId) {
		delete(new Criteria("entityId", locationServerId)
				.and("entityType", CustomFieldEntityType.LOCATION.getIdentifier()));
	}

	public void deleteByTaskId(long taskServerId) {
		delete(new Criteria("entityId", taskServerId)
				.and("entityType", CustomFieldEntityType.TASK.getIdentifier()));
	}

	public DataResult<CustomFieldValue> deleteValuesFromUnknowItems() {
		return delete(createCriteriaToSelectValuesFromUnknowItems());
	}

	@Override
	public String getKeyField() {
		return "centralId";
	}

	/**
	 * Orders by centralId first, then by externalValue when two rows share a central id.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		String[] orderByFields = new String[2];

		orderByFields[0] = "centralId";
		orderByFields[1] = "externalValue";

		return orderByFields;
	}

	public DataResult<CustomFieldValue> retrieveByRecordIdAndCustomFieldId(long customFieldRecordId, long customFieldId){
		Criteria criteria = new Criteria("entityId", customFieldRecordId).and("customFieldId", customFieldId);
		return retrieve(criteria);
	}

	/**
	 * Collects "customFieldId_entityId" keys for values whose centralId is negative; for example,
	 * customFieldId 12 with entityId 40 gives "12_40". A null or empty cursor yields an empty set.
	 */
	public HashSet<String> retrieveCustomFieldAndRecordWithNegativeIds() {
		HashSet<String> customFieldAndRecordIds = new HashSet<String>();

		Cursor cursor = getCursorFromSQL("select customFieldId || '_' || entityId from customFieldValue where centralId < 0");

		if (cursor != null && cursor.getCount() > 0) {
			try {
				// moveToFirst returns false on an empty result and moveToNext returns false after
				// the last row, which ends the loop.
				boolean moveToFirst = cursor.moveToFirst();
				while (moveToFirst) {
					customFieldAndRecordIds.add(cursor.getString(0));

					moveToFirst = cursor.moveToNext();
				}
			}
			finally {
				closeCursor(cursor);
			}
		}

		return customFieldAndRecordIds;
	}

	/**
	 * Finds the row by field and record instead of by central id, so the value's centralId plays
	 * no part in locating it.
	 */
	public DataResult<CustomFieldValue> updateByCustomFieldIdAndRecordId(CustomFieldValue value) {
		return update(value,
		    new Criteria("customFieldId", value.getCustomFieldId())
		    .and("entityId", value.getRecordId()));
	}

	/**
	 * Only entityId is in the values, so the other columns of the moved TASK rows stay as they
	 * are, and values of other entity types that share the origin id are untouched.
	 */
	public void updateCustomFieldValuesToRecreatedTask(long originTaskId, long destinationTaskId) {
		ContentValues values = new ContentValues();
		values.put("entityId", destinationTaskId);

		update(values, new Criteria("entityId", originTaskId).
				and("entityType", CustomFieldEntityType.TASK.getIdentifier()));
	}

	/**
	 * Moves custom entity values from the mobile-created record id to the server's id. With mobile
	 * id 7 and server id 120, the statement reads: update CUSTOMFIELDVALUE set entityId = 120
	 * where entityType = (custom entity identifier) and entityId = 7.
	 */
	public void updateRecordIdFromMobileToServer(CustomEntityEntryExtractor.CustomEntityEntryFromMobileToServer customEntityEntryCreatedInMobile) {
		StringBuilder updateSql = new StringBuilder();
		updateSql.append("update ");
		updateSql.append("CUSTOMFIELDVALUE");
		updateSql.append(" set ");
		updateSql.append("entityId").append(" = ").append(customEntityEntryCreatedInMobile.getIdCreatedByServer());
		updateSql.append(" where ");
		updateSql.append("entityType").append(" = ").append(CustomFieldEntityType.CUSTOM_ENTITY.getIdentifier());
		updateSql.append(" and ");
		updateSql.append("entityId").append(" = ").append(customEntityEntryCreatedInMobile.getIdCreatedByMobile());

		doQueryBySQL(updateSql.toString());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomFieldValue customFieldValue) {
		return new Criteria("centralId", customFieldValue.getCentralId());
	}

	/**
	 * Each column is read only if isColumnOnCursor finds it, so a query that selects a subset of
	 * columns still maps, and the fields it skips keep the new object's defaults.
	 */
	@Override
	protected CustomFieldValue readFromCursor(Cursor cursor) {
		CustomFieldValue customFieldValue = new CustomFieldValue();

		if (isColumnOnCursor(cursor, "id")) {
			customFieldValue.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		}

		if (isColumnOnCursor(cursor, "customFieldId")) {
			customFieldValue.setCustomFieldId(cursor.getLong(cursor.getColumnIndexOrThrow("customFieldId")));
		}

		if (isColumnOnCursor(cursor, "entityType")) {
			customFieldValue.setEntityType(CustomFieldEntityType.parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("entityType"))));
		}

		if (isColumnOnCursor(cursor, "entityId")) {
			customFieldValue.setRecordId(cursor.getLong(cursor.getColumnIndexOrThrow("entityId")));
		}

		if (isColumnOnCursor(cursor, "customEntityId")) {
			customFieldValue.setCustomEntityId(cursor.getLong(cursor.getColumnIndexOrThrow("customEntityId")));
		}

		if (isColumnOnCursor(cursor, "internalValue")) {
			customFieldValue.setInternalValue(cursor.getString(cursor.getColumnIndexOrThrow("internalValue")));
		}

		if (isColumnOnCursor(cursor, "externalValue")) {
			customFieldValue.setExternalValue(cursor.getString(cursor.getColumnIndexOrThrow("externalValue")));
		}

		if (isColumnOnCursor(cursor, "centralId")) {
			customFieldValue.setCentralId(cursor.getLong(cursor.getColumnIndexOrThrow("centralId")));
		}

		return customFieldValue;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(CustomFieldValue customFieldValue, ContentValues values) {
		// An id of 0 is left out of the values, so 0 is never written into the id column.
		if (customFieldValue.getId() != 0) {
			values.put("id", customFieldValue.getId());
		}

		values.put("customFieldId", customFieldValue.getCustomFieldId());
		// The entity type must be non-null, since its identifier is read here.
		values.put("entityType", customFieldValue.getEntityType().getIdentifier());
		values.put("entityId", customFieldValue.getRecordId());
		values.put("customEntityId", customFieldValue.getCustomEntityId());
		values.put("internalValue", customFieldValue.getInternalValue());
		values.put("externalValue", customFieldValue.getExternalValue());
		values.put("centralId", customFieldValue.getCentralId());
	}
}
