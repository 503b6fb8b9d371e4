/*
 * Syncs custom field definitions. Active fields are created or updated by central id, and inactive
 * ones are queued for deletion. At the end, the base class deletes the queued definitions and
 * CustomFieldValueService deletes their values. Task and location fields that are inactive or not
 * shown as search criteria are collected along the way and removed from the saved search criteria
 * once extraction ends.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.SearchTaskAndLocationFieldsService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CustomFieldExtractor extends EntityExtractor {

    private final CustomFieldService customFieldService;
    private final CustomFieldValueService customFieldValueService;
    private final SearchTaskAndLocationFieldsService searchTaskAndLocationFieldsService;
    /**
     * Created once in the constructor and filled across records, then handed to
     * SearchTaskAndLocationFieldsService in onExtractEnd.
     */
    private final List<CustomField> customFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria;
    /**
     * Central ids from storage plus those created in this run.
     */
    private HashSet<Long> ids;

    public CustomFieldExtractor(Context context) {
        customFieldService = new CustomFieldService(context);
        customFieldValueService = new CustomFieldValueService(context);
        searchTaskAndLocationFieldsService = new SearchTaskAndLocationFieldsService(context);
        customFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria = new ArrayList<>();
    }

    private void addOnCustomFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria(CustomField customField) {
        // Only TASK and LOCATION owners qualify. For example, an inactive TASK field is collected,
        // while an inactive field of any other owner type is not.
        if (customField.getOwnerEntityType() != CustomFieldEntityType.TASK && customField.getOwnerEntityType() != CustomFieldEntityType.LOCATION) {
            return;
        }
        if (!customField.isActive() || !customField.isShowAsSearchCriteria()) {
            customFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria.add(customField);
        }
    }

    private void createOrUpdate(CustomField customField) {
        // Matching is by central id, not by local id.
        if (ids.contains(customField.getCentralId())) {
            customFieldService.update(customField);
        }
        else {
            // Added before create, so a repeated central id in the same sync becomes an update.
            ids.add(customField.getCentralId());
            customFieldService.create(customField);
        }
    }

    @Override
    public void extractRecord(RecordData recordData) {
        CustomField customField = new CustomField();
        // Fields are read in strict column order; enum-like columns go through each type's
        // parseByIdentifier.
        customField.setCentralId(recordData.getNextLong());
        customField.setDescription(recordData.getNextString());
        customField.setType(recordData.getNextString());
        customField.setAllowedToView(recordData.getNextBooleanAs1Or0());
        customField.setOwnerEntityType(CustomFieldEntityType.parseByIdentifier(recordData.getNextInt()));
        customField.setCustomEntityId(recordData.getNextLong());
        customField.setDisplayOrder(recordData.getNextInt());
        customField.setInternalListField(recordData.getNextString());
        customField.setExternalListField(recordData.getNextString());
        customField.setDefaultValue(recordData.getNextString());
        customField.setAlternativeId(recordData.getNextString());
        customField.setMandatory(recordData.getNextBooleanAs1Or0());
        customField.setSize(recordData.getNextInt());
        customField.setStructural(recordData.getNextBooleanAs1Or0());
        customField.setStructuralFunction(CustomFieldStructuralFunctionType.parseByIdentifier(recordData.getNextString()));
        customField.setFunction(CustomFieldFunctionType.parseByIdentifier(recordData.getNextString()));
        customField.setActive(recordData.getNextBooleanAs1Or0());
        customField.setEditable(recordData.getNextBooleanAs1Or0());
        customField.setSubType(CustomFieldSubType.parseByIdentifier(recordData.getNextString()));
        customField.setShowAsSearchCriteria(recordData.getNextBooleanAs1Or0());
        // This check runs before the active check, so an inactive task field is both collected and
        // queued for deletion.
        addOnCustomFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria(customField);
        if (customField.isActive()) {
            createOrUpdate(customField);
        } else {
            // Inactive fields are never stored; their central id is queued instead.
            addIdToBeDeleted(customField.getCentralId());
        }
    }

    @Override
    public CrudService getService() {
        return customFieldService;
    }

    @Override
    public void onExtractBegin() {
        this.ids = customFieldService.retrieveAllIds();
    }

    @Override
    public void onExtractEnd() {
        // Definitions are deleted first, then the values of the same ids, then the search criteria
        // entries.
        super.onExtractEnd();
        Set<Long> idsToBeDeleted = getIdsToBeDeleted();
        if (idsToBeDeleted.size() > 0) {
            customFieldValueService.deleteByCustomFieldIdIn(idsToBeDeleted);
        }
        searchTaskAndLocationFieldsService.removeTaskOrLocationCustomFieldsFromSearchCriteria(customFieldsFromTaskOrLocationDisablesOrNotShowAsSearchCriteria);
    }

}
