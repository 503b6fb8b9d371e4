/*
 * Reads the custom-field definitions through a CustomFieldDAO, filtered by the entity type that
 * owns them, by search use or by structural function. For the task being executed, it pairs the
 * visible task or location fields with their stored values by going through
 * CustomFieldValueService. The current task comes from the TaskExecutionManager singleton, so it
 * must already be set when those methods are called.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.CustomFieldDAO;
import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Service for the custom fields that the workspace adds to agents, tasks, locations and items.
 */
public class CustomFieldService extends CrudService<CustomField> {

    private final CustomFieldDAO customFieldDao;

    public CustomFieldService(Context context) {
        super(new CustomFieldDAO(context));
        // Keeps the DAO handed to the superclass under its concrete type for the filtered queries
        // below.
        customFieldDao = (CustomFieldDAO) super.getDAO();
    }

    public HashSet<Long> retrieveAllIds() {
        // Collects the key column of every row into a set, so duplicates collapse.
        return customFieldDao.retrieveAllIds(customFieldDao.getKeyField());
    }

    public CustomField retrieveByCentralId(long centralId) {
        // Only the first matching row is returned; callers such as CustomFieldValueService treat a
        // null result as "no such field".
        return customFieldDao.retrieveByCentralId(centralId).getFirstElementFromQueryResult();
    }

    public boolean isCustomFieldFromEntityType(long customFieldId, CustomFieldEntityType entityType) {
        return customFieldDao.isCustomFieldFromEntityType(customFieldId, entityType);
    }

    public boolean isCustomFieldWithCustomEntityRelationship(long customFieldId) {
        return customFieldDao.isCustomFieldWithCustomEntityRelationship(customFieldId);
    }

    public DataResult<CustomField> retrieveAgentCustomFields() {
        // The agent's fields are the ones whose owner entity type is PERSON.
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.PERSON);
    }

    public DataResult<CustomField> retrieveTaskCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.TASK);
    }

    /**
     * The custom fields of the locations ("locais").
     */
    public DataResult<CustomField> retrieveLocalCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.LOCATION);
    }

    public DataResult<CustomField> retrieveItemCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.ITEM);
    }

    public DataResult<CustomField> retrieveTaskItemCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.TASK_ITEM);
    }

    public DataResult<CustomField> retrieveLocationItemCustomFields() {
        return customFieldDao.retrieveByEntityRelationship(CustomFieldEntityType.LOCATION_ITEM);
    }

    public List<CustomField> retrieveByEntityTypeItemAndAlowedToViewTrue() {
        // Unwraps the DataResult and returns just the list of rows.
        return customFieldDao.retrieveByEntityTypeItemAndAlowedToViewTrue().getQueryResult();
    }

    public List<CustomField> retrieveCustomFieldsFromTaskAndLocationUsedAsCriteriaOnSearch() {
        return customFieldDao.retrieveCustomFieldsFromTaskAndLocationUsedAsCriteriaOnSearch().getQueryResult();
    }

    public DataResult<CustomField> retrieveStructuralAndStructuralItemMixFunction(CustomFieldEntityType entityType) {
        return customFieldDao.retrieveStructuralAndStructuralItemMixFunction(entityType);
    }

    public CustomField retrieveStructuralCustomField(CustomFieldEntityType entityType, CustomFieldStructuralFunctionType structuralType) {
        // Only the first field with this entity and structural function is returned.
        return customFieldDao.retrieveStructuralCustomField(entityType, structuralType).getFirstElementFromQueryResult();
    }

    /**
     * The visible custom fields of the current task, each with the task's value.
     */
    public ArrayList<CustomFieldImpl> getCustomFieldsTaskWithValues() {
        // Reads the task being executed; with no current task set, task is null and getId fails.
        Task task = TaskExecutionManager.getInstance().getCurrentTask();
        return getCustomFieldsWithValues(retrieveTaskCustomFields().getQueryResult(), task.getId(), false);
    }

    /**
     * The visible custom fields of the current task's location, each with the location's value;
     * only the editable ones when asked.
     */
    public ArrayList<CustomFieldImpl> getCustomFieldsLocationWithValues(boolean onlyEditable) {
        Task task = TaskExecutionManager.getInstance().getCurrentTask();
        // The location's values are keyed by the current task's location id, not by the task id.
        return getCustomFieldsWithValues(retrieveLocalCustomFields().getQueryResult(), task.getLocationId(), onlyEditable);
    }

    private ArrayList<CustomFieldImpl> getCustomFieldsWithValues(List<CustomField> customFields, long recordId, boolean onlyEditable) {
        // Fetched from the service provider on each call, not held in a field.
        CustomFieldValueService customFieldValueService = getServiceProvider().getService(CustomFieldValueService.class);
        ArrayList<CustomFieldImpl> customFieldsWithValues = new ArrayList<>();
        for (CustomField customField : customFields) {
            // Hidden fields are always skipped; with onlyEditable, read-only fields are skipped
            // too.
            if (!customField.isAllowedToView() || (onlyEditable && !customField.isEditable()))
                continue;
            // Values are stored per record id and the field's central id, the same pair used by
            // CustomFieldValueService.
            CustomFieldValue customFieldValue = customFieldValueService.retrieveByRecordIdAndCustomFieldId(recordId, customField.getCentralId()).getFirstElementFromQueryResult();
            // The value is written onto the CustomField object itself; a field with no stored
            // value keeps whatever value it already had.
            if (customFieldValue != null)
                customField.setValue(customFieldValue.getExternalValue());
            // Wraps the field after its value is set, so the wrapper carries that value.
            customFieldsWithValues.add(new CustomFieldImpl(customField));
        }
        return customFieldsWithValues;
    }
}
