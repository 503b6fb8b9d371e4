/*
 * Stores and queries custom field definitions in the CUSTOMFIELD table, identified by their
 * central id. Named query methods build a Criteria from column names and enum identifiers and pass
 * it to the inherited retrieve, delete or count. readFromCursor and
 * setContentValuesToCreateOrUpdate map each column to and from a CustomField: enum columns are
 * written as identifiers and parsed back on read, and booleans are read as integers compared with
 * 1. Single-field lookups take the first element of a centralId query.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.Arrays;

public class CustomFieldDAO extends DAO<CustomField> {

	public CustomFieldDAO(Context context) {
		super("CUSTOMFIELD", context);
	}

	/**
	 * Removes every field whose customEntityId column equals the given entity's id, so the entity
	 * must not be null.
	 */
	public DataResult<CustomField> deleteByCustomEntity(CustomEntity customEntity) {
		return delete(new Criteria("customEntityId", customEntity.getId()));
	}

	/**
	 * Returns 0 both when no field has this central id and when the field found stores 0 as its
	 * custom entity id, so the result alone can't tell these cases apart.
	 */
	public long getCustomEntityIdFromCustomFieldWithEntityRelationship(long customFieldId) {
		CustomField customField = retrieveByCentralId(customFieldId).getFirstElementFromQueryResult();

		if (customField != null)
			return customField.getCustomEntityId();

		return 0;
	}

	/**
	 * The central id, not a local id, is the key column, matching getDefaultCriteriaToCompare
	 * below.
	 */
	@Override
	public String getKeyField() {
		return "centralId";
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		String[] orderBy = new String[1];
		orderBy[0] = "displayOrder";
		return orderBy;
	}

	/**
	 * True only when exactly one row has both this central id and the type's identifier; no match,
	 * or several rows with the same central id, give false.
	 */
	public boolean isCustomFieldFromEntityType(long customFieldId, CustomFieldEntityType entityType) {
		return getRecordsCount(new Criteria("centralId", customFieldId).
				and("entityRelationship", entityType.getIdentifier())) == 1;
	}

	/**
	 * A field counts as tied to a custom entity only when its customEntityId is positive, so 0, a
	 * negative id or a missing field all yield false.
	 */
	public boolean isCustomFieldWithCustomEntityRelationship(long customFieldId) {
		CustomField customField = retrieveByCentralId(customFieldId).getFirstElementFromQueryResult();
		return customField != null && customField.getCustomEntityId() > 0;
	}

	public DataResult<CustomField> retrieveByCentralId(long centralId) {
		return retrieve(new Criteria("centralId", centralId));
	}

	public DataResult<CustomField> retrieveByEntityRelationship(CustomFieldEntityType ownerEntityType) {
		return retrieve(new Criteria("entityRelationship", ownerEntityType.getIdentifier()));
	}

	/**
	 * Restricts to item fields with allowedToView stored as 1, and excludes every field whose type
	 * is "M".
	 */
	public DataResult<CustomField> retrieveByEntityTypeItemAndAlowedToViewTrue() {
		return retrieve(new Criteria("entityRelationship", CustomFieldEntityType.ITEM.getIdentifier()).
				and("allowedToView", 1)
				.and("type", "not in", Arrays.asList("M")));
	}

	/**
	 * Selects task or location fields that are visible, marked as search criteria and not of type
	 * "M".
	 */
	public DataResult<CustomField> retrieveCustomFieldsFromTaskAndLocationUsedAsCriteriaOnSearch() {
		// The task/location alternative is grouped before the remaining conditions are added
		return retrieve(new Criteria(new Criteria("entityRelationship", CustomFieldEntityType.TASK.getIdentifier())
				.or(new Criteria("entityRelationship", CustomFieldEntityType.LOCATION.getIdentifier()))).
						and("showAsSearchCriteria", 1).
						and("type", "not in", Arrays.asList("M")).
						and("allowedToView", 1));
	}

	/**
	 * Matches the structural fields of the given entity type whose structural function is
	 * ITEM_MIX; the structural flag is compared against Boolean.TRUE.
	 */
	public DataResult<CustomField> retrieveStructuralAndStructuralItemMixFunction(CustomFieldEntityType entityType){
		return retrieve(new Criteria("entityRelationship", entityType.getIdentifier()).
				and("structural", Boolean.TRUE).
				and("structuralFunction", CustomFieldStructuralFunctionType.ITEM_MIX.getIdentifier()));
	}

	/**
	 * Unlike the method above, this checks only the entity type and the structural function
	 * identifier, not the structural flag.
	 */
	public DataResult<CustomField> retrieveStructuralCustomField(CustomFieldEntityType entityType, CustomFieldStructuralFunctionType structuralType){
		return retrieve(new Criteria("entityRelationship", entityType.getIdentifier()).
				and("structuralFunction", structuralType.getIdentifier()));
	}

	/**
	 * Delegates unchanged to the inherited delete.
	 */
	@Override
	public DataResult<CustomField> delete(CustomField customField) {
		return super.delete(customField);
	}

	/**
	 * A CustomField is matched against stored rows by central id alone.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomField customField) {
		return new Criteria("centralId", customField.getCentralId());
	}

	/**
	 * Every column is required, because getColumnIndexOrThrow throws IllegalArgumentException when
	 * the cursor lacks one, so the query must select the full CUSTOMFIELD row. Boolean fields
	 * become true only for a stored 1.
	 */
	@Override
	protected CustomField readFromCursor(Cursor cursor) {
		CustomField customField = new CustomField();

		customField.setCentralId(cursor.getLong(cursor.getColumnIndexOrThrow("centralId")));
		customField.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		customField.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
		customField.setAllowedToView(cursor.getInt(cursor.getColumnIndexOrThrow("allowedToView")) == 1);
		// entityRelationship is read as an integer, while structuralFunction, function and subType
		// are read as strings before their parseByIdentifier lookups.
		customField.setOwnerEntityType(CustomFieldEntityType.
				parseByIdentifier(cursor.getInt(cursor.getColumnIndexOrThrow("entityRelationship"))));
		customField.setCustomEntityId(cursor.getLong(cursor.getColumnIndexOrThrow("customEntityId")));
		customField.setDisplayOrder(cursor.getInt(cursor.getColumnIndexOrThrow("displayOrder")));
		customField.setInternalListField(cursor.getString(cursor.getColumnIndexOrThrow("internalListField")));
		customField.setExternalListField(cursor.getString(cursor.getColumnIndexOrThrow("externalListField")));
		customField.setDefaultValue(cursor.getString(cursor.getColumnIndexOrThrow("defaultValue")));
		customField.setAlternativeId(cursor.getString(cursor.getColumnIndexOrThrow("alternativeId")));
		customField.setMandatory(cursor.getInt(cursor.getColumnIndexOrThrow("mandatory")) == 1);
		customField.setSize(cursor.getInt(cursor.getColumnIndexOrThrow("size")));
		customField.setStructural(cursor.getInt(cursor.getColumnIndexOrThrow("structural")) == 1);
		customField.setStructuralFunction(CustomFieldStructuralFunctionType.parseByIdentifier(
				cursor.getString(cursor.getColumnIndexOrThrow("structuralFunction"))));
		customField.setFunction(CustomFieldFunctionType.parseByIdentifier(
				cursor.getString(cursor.getColumnIndexOrThrow("function"))));
		customField.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("active")) == 1);
		customField.setEditable(cursor.getInt(cursor.getColumnIndexOrThrow("editable")) == 1);
		customField.setSubType(CustomFieldSubType.parseByIdentifier(
				cursor.getString(cursor.getColumnIndexOrThrow("subType"))));
		customField.setShowAsSearchCriteria(cursor.getInt(cursor.getColumnIndexOrThrow("showAsSearchCriteria")) == 1);

		return customField;
	}

	/**
	 * The owner entity type, structural function, function and sub type must all be non-null,
	 * since each one's identifier is read here; a null one throws NullPointerException.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(CustomField customField, ContentValues values) {
		values.put("centralId", customField.getCentralId());
		values.put("description", customField.getDescription());
		values.put("type", customField.getType());
		values.put("allowedToView", customField.isAllowedToView());
		values.put("entityRelationship", customField.getOwnerEntityType().getIdentifier());
		values.put("customEntityId", customField.getCustomEntityId());
		values.put("displayOrder", customField.getDisplayOrder());
		values.put("internalListField", customField.getInternalListField());
		values.put("externalListField", customField.getExternalListField());
		values.put("defaultValue", customField.getDefaultValue());
		values.put("alternativeId", customField.getAlternativeId());
		values.put("mandatory", customField.isMandatory());
		values.put("size", customField.getSize());
		values.put("structural", customField.isStructural());
		values.put("structuralFunction", customField.getStructuralFunction().getIdentifier());
		values.put("function", customField.getFunction().getIdentifier());
		values.put("active", customField.isActive());
		values.put("editable", customField.isEditable());
		values.put("subType", customField.getSubType().getIdentifier());
		values.put("showAsSearchCriteria", customField.isShowAsSearchCriteria());
	}

	/**
	 * Delegates unchanged to the inherited criteria-based delete that deleteByCustomEntity uses.
	 */
	@Override
	protected DataResult<CustomField> delete(Criteria criteria) {
		return super.delete(criteria);
	}
}
