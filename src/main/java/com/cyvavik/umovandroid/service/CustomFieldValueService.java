/*
 * Stores and reads custom-field values, each tied to a field's central id and a record id of the
 * field's owner entity. For the task being executed, it resolves that record id from the
 * TaskExecutionManager: the agent, the task, its location, the current item or the item's task or
 * location link. It also prepares the values shown when a location is edited, saves them back as
 * new or updated rows, and serializes them to JSON. The expression methods wrap stored values in
 * ExpressionValue objects and fall back to an empty value or to the field's description.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.CustomFieldValueDAO;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.sync.extraction.CustomEntityEntryExtractor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Service for the values of the custom fields, each kept for one record of the field's entity.
 */
public class CustomFieldValueService extends CrudService<CustomFieldValue> {

    private final CustomFieldValueDAO customFieldValueDao;

    public CustomFieldValueService(Context context) {
        super(new CustomFieldValueDAO(context));
        // Keeps the DAO handed to the superclass under its concrete type for the queries below.
        customFieldValueDao = (CustomFieldValueDAO) super.getDAO();
    }

    // region persistence

    public HashSet<Long> retrieveAllIds() {
        // Collects the key column of every row into a set, so duplicates collapse.
        return customFieldValueDao.retrieveAllIds(customFieldValueDao.getKeyField());
    }

    public HashSet<String> retrieveCustomFieldAndRecordWithNegativeIds() {
        return customFieldValueDao.retrieveCustomFieldAndRecordWithNegativeIds();
    }

    /**
     * Values created on the device get negative ids until the server gives them theirs.
     */
    public long getNextMinorNegativeCentralId() {
        return customFieldValueDao.getNextMinorNegativeValue(customFieldValueDao.getKeyField());
    }

    public DataResult<CustomFieldValue> deleteByCustomFieldIdAndRecordId(long customFieldId, long recordId) {
        return customFieldValueDao.deleteByCustomFieldIdAndRecordId(customFieldId, recordId);
    }

    public DataResult<CustomFieldValue> deleteByCustomFieldIdIn(Set<Long> customFieldIds) {
        return customFieldValueDao.deleteByCustomFieldIdIn(customFieldIds);
    }

    public DataResult<CustomFieldValue> deleteByEntityTypeAndRecordIdIn(CustomFieldEntityType entityType, Set<Long> recordIds) {
        return customFieldValueDao.deleteByEntityTypeAndRecordIdIn(entityType, recordIds);
    }

    public void deleteByLocationId(long locationId) {
        customFieldValueDao.deleteByLocationId(locationId);
    }

    public void deleteByTaskId(long taskId) {
        customFieldValueDao.deleteByTaskId(taskId);
    }

    public DataResult<CustomFieldValue> updateByCustomFieldIdAndRecordId(CustomFieldValue customFieldValue) {
        return customFieldValueDao.updateByCustomFieldIdAndRecordId(customFieldValue);
    }

    public void updateRecordIdFromMobileToServer(CustomEntityEntryExtractor.CustomEntityEntryFromMobileToServer customEntityEntryFromMobileToServer) {
        // Delegates to the DAO, which rewrites record ids using the mobile-to-server mapping it
        // receives.
        customFieldValueDao.updateRecordIdFromMobileToServer(customEntityEntryFromMobileToServer);
    }

    public void transferCustomFieldValuesToRecreatedTask(long originTaskId, long recreatedTaskId) {
        // Moves the values from the original task to the recreated one through a DAO update,
        // rather than copying them.
        customFieldValueDao.updateCustomFieldValuesToRecreatedTask(originTaskId, recreatedTaskId);
    }

    public DataResult<CustomFieldValue> retrieveByRecordIdAndCustomFieldId(long recordId, long customFieldId) {
        return customFieldValueDao.retrieveByRecordIdAndCustomFieldId(recordId, customFieldId);
    }

    /**
     * The field's value for the record of its entity that is being executed: the agent, the
     * current task, its location, the current item or the item in the task or location.
     */
    public DataResult<CustomFieldValue> retrieveByCustomField(CustomField customField, TaskExecutionManager taskExecutionManager) {
        // The record id depends on the entity type that owns the field; see getRecordId.
        return retrieveByRecordIdAndCustomFieldId(getRecordId(customField.getOwnerEntityType(), taskExecutionManager), customField.getCentralId());
    }

    private long getRecordId(CustomFieldEntityType entityType, TaskExecutionManager taskExecutionManager) {
        // Read up front because the TASK, LOCATION, TASK_ITEM and LOCATION_ITEM branches all need
        // it; PERSON uses the current agent instead.
        Task task = taskExecutionManager.getCurrentTask();
        if (entityType == CustomFieldEntityType.PERSON)
            return taskExecutionManager.getCurrentAgent().getId();
        if (entityType == CustomFieldEntityType.TASK)
            return task.getId();
        if (entityType == CustomFieldEntityType.LOCATION)
            return task.getLocationId();
        // With no current item the id is 0, so every item-based lookup below searches record or
        // item 0.
        long itemId = taskExecutionManager.getCurrentItem() == null ? 0 : taskExecutionManager.getCurrentItem().getId();
        if (entityType == CustomFieldEntityType.ITEM)
            return itemId;
        if (entityType == CustomFieldEntityType.TASK_ITEM)
            return getServiceProvider().getService(TaskItemService.class).getIdByTaskAndItem(task.getId(), itemId);
        if (entityType == CustomFieldEntityType.LOCATION_ITEM)
            return getServiceProvider().getService(LocationItemService.class).getIdByLocationAndItem(task.getLocationId(), itemId);
        // Any entity type not handled above gives record id 0.
        return 0;
    }

    /**
     * A structural number kept in a custom field (a radius, a time limit), null when unset.
     */
    public Integer retrieveIntStructuralCustomFieldValue(CustomFieldEntityType entityType, CustomFieldStructuralFunctionType structuralType, long recordId) {
        // Finds the field that plays this structural role for the entity; without one there is
        // nothing to read.
        CustomField customField = getServiceProvider().getService(CustomFieldService.class).retrieveStructuralCustomField(entityType, structuralType);
        if (customField == null)
            return null;
        CustomFieldValue customFieldValue = retrieveByRecordIdAndCustomFieldId(recordId, customField.getCentralId()).getFirstElementFromQueryResult();
        if (customFieldValue == null)
            return null;
        try {
            // The internal value is trimmed before parsing: " 150 " gives 150, while "abc" or a
            // null value gives null through the catch below.
            return Integer.valueOf(customFieldValue.getInternalValue().trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    // endregion

    // region location edition

    /**
     * The values to edit on a location: its own ones, or each field's default for a new location.
     */
    public ArrayList<CustomFieldValue> populateCustomFieldValuesWithDefaultValuesOrOwnValues(Location location, List<CustomField> customFields, boolean isCreating) {
        ArrayList<CustomFieldValue> customFieldValues = new ArrayList<>();
        for (CustomField customField : customFields) {
            // When creating, the stored values are never looked up, so every field starts from its
            // default.
            CustomFieldValue customFieldValue = isCreating ? null
                    : retrieveByRecordIdAndCustomFieldId(location.getCentralId(), customField.getCentralId()).getFirstElementFromQueryResult();
            // A missing value is built for the location's central id, with the field's default as
            // both internal and external value.
            if (customFieldValue == null) {
                customFieldValue = new CustomFieldValue();
                customFieldValue.setCustomFieldId(customField.getCentralId());
                customFieldValue.setEntityType(CustomFieldEntityType.LOCATION);
                customFieldValue.setRecordId(location.getCentralId());
                customFieldValue.setInternalValue(customField.getDefaultValue());
                customFieldValue.setExternalValue(customField.getDefaultValue());
            }
            customFieldValues.add(customFieldValue);
        }
        return customFieldValues;
    }

    public String findExternalValueByCustomField(ArrayList<CustomFieldValue> customFieldValues, CustomField customField) {
        for (CustomFieldValue customFieldValue : customFieldValues) {
            // Returns the first value for the field, or null when the list holds none for it.
            if (customFieldValue.getCustomFieldId() == customField.getCentralId())
                return customFieldValue.getExternalValue();
        }
        return null;
    }

    /**
     * Saves the edited values as the location's ones, new values under negative ids.
     */
    public void convertCustomFieldValuesToLocalCustomFields(List<CustomFieldValue> customFieldValues, Location location) {
        for (CustomFieldValue customFieldValue : customFieldValues) {
            // Entity type and record id are set before the existence check, so both the update and
            // the create use the location's ids.
            customFieldValue.setEntityType(CustomFieldEntityType.LOCATION);
            customFieldValue.setRecordId(location.getCentralId());
            // An existing row for this field and location is updated in place; otherwise the value
            // is created as a new row.
            if (retrieveByRecordIdAndCustomFieldId(location.getCentralId(), customFieldValue.getCustomFieldId()).isOkAndNotEmpty()) {
                updateByCustomFieldIdAndRecordId(customFieldValue);
            } else {
                // A fresh negative id is taken for each new value, right before its own create.
                customFieldValue.setCentralId(getNextMinorNegativeCentralId());
                create(customFieldValue);
            }
        }
    }

    /**
     * The values sent with the edited location: [{"customFieldId":..,"internalValue":..,"externalValue":..}].
     */
    public String convertValuesToJson(List<CustomFieldValue> customFieldValues) {
        JSONArray values = new JSONArray();
        try {
            for (CustomFieldValue customFieldValue : customFieldValues) {
                JSONObject value = new JSONObject();
                value.put("customFieldId", customFieldValue.getCustomFieldId());
                value.put("internalValue", customFieldValue.getInternalValue());
                value.put("externalValue", customFieldValue.getExternalValue());
                values.put(value);
            }
        } catch (JSONException e) {
            // JSONException is rethrown unchecked, so callers never receive a partial array.
            throw new IllegalStateException(e);
        }
        // One value for field 12 gives
        // [{"customFieldId":12,"internalValue":"A","externalValue":"Alpha"}].
        return values.toString();
    }

    // endregion

    // region expressions

    /**
     * For a field listing the entries of a custom entity, the chosen entry of the record being
     * executed; blank for other fields or no choice.
     */
    public ExpressionValue getExpressionValueFromCustomFieldListRelationshipWithCustomEntity(String customFieldId, TaskExecutionManager taskExecutionManager) {
        CustomFieldService customFieldService = getServiceProvider().getService(CustomFieldService.class);
        // The id arrives as a string; a non-numeric one throws NumberFormatException here.
        CustomField customField = customFieldService.retrieveByCentralId(Long.parseLong(customFieldId));
        // A custom-entity id of 0 or below means the field lists no custom entity, which gives a
        // blank value.
        if (customField == null || customField.getCustomEntityId() <= 0)
            return new ExpressionValue("");
        CustomFieldValue customFieldValue = retrieveByCustomField(customField, taskExecutionManager).getFirstElementFromQueryResult();
        // The record comes from the field's owner entity in the current execution, through
        // retrieveByCustomField.
        return customFieldValue == null ? new ExpressionValue("") : new ExpressionValue(customFieldValue);
    }

    public ExpressionValue getExpressionValueFromDatabase(long recordId, long customFieldId) {
        CustomFieldValue customFieldValue = retrieveByRecordIdAndCustomFieldId(recordId, customFieldId).getFirstElementFromQueryResult();
        // No stored value gives an empty ExpressionValue rather than null.
        return customFieldValue == null ? new ExpressionValue("") : new ExpressionValue(customFieldValue);
    }

    /**
     * The value of a custom field of the record; the chosen entry first when asked and the field
     * lists a custom entity. An unset value keeps the field's description.
     */
    public ExpressionValue retrieveExpressionValue(long recordId, String customFieldId, CustomField customField, TaskExecutionManager taskExecutionManager,
                                                   boolean useDescription, boolean tryCustomEntityFirst) {
        if (tryCustomEntityFirst) {
            ExpressionValue expressionValue = getExpressionValueFromCustomFieldListRelationshipWithCustomEntity(customFieldId, taskExecutionManager);
            // A blank result means no chosen entry was found, and the plain stored value is tried
            // next.
            if (!expressionValue.isBlankValue())
                return expressionValue;
        }
        CustomFieldValue customFieldValue = retrieveByRecordIdAndCustomFieldId(recordId, Long.parseLong(customFieldId)).getFirstElementFromQueryResult();
        // useDescription is passed to ExpressionValue together with the stored value.
        if (customFieldValue != null)
            return new ExpressionValue(customFieldValue, useDescription);
        if (customField == null)
            customField = getServiceProvider().getService(CustomFieldService.class).retrieveByCentralId(Long.parseLong(customFieldId));
        // Without a stored value the result carries the field's description, or null when the
        // field is unknown, and an empty value.
        return new ExpressionValue(customField == null ? null : customField.getDescription(), "");
    }

    // endregion
}
