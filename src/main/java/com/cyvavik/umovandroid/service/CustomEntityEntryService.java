/*
 * Service for custom entity entries. Most methods hand SQL clause building, filtered and criteria
 * queries, negative-id handling and mobile-to-server id updates straight to the typed
 * CustomEntityEntryDAO. getEntryValueToFieldIdentifier has logic of its own: it turns a field
 * identifier into display models. The fixed names read the entry's own description, alternative id
 * or id. A numeric identifier reads stored custom field values, and values that point into another
 * custom entity are resolved to that entity's entries. Filtered retrieval falls back to a plain
 * by-entity query when no validation expression is supplied.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.CustomEntityEntryDAO;
import com.cyvavik.umovandroid.lib.vo.CustomEntity;
import com.cyvavik.umovandroid.lib.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomEntityMultipleFilter;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.retroalimentation.RetroalimentationCriteria;
import com.cyvavik.umovandroid.sync.extraction.CustomEntityEntryExtractor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CustomEntityEntryService extends CrudService<CustomEntityEntry>{

    private final CustomFieldValueService customFieldValueService;
    /**
     * Initialized after the super constructor has stored the DAO, so the cast yields the same
     * CustomEntityEntryDAO built in the constructor call.
     */
    private final CustomEntityEntryDAO customEntityEntryDao = (CustomEntityEntryDAO) getDAO();

    public CustomEntityEntryService(Context context) {
        super(new CustomEntityEntryDAO(context));
        this.customFieldValueService = new CustomFieldValueService(context);
    }

    /**
     * A positive custom entity id marks a field whose values hold ids of entries in another custom
     * entity; 0 or a negative id means the value is stored directly.
     */
    private boolean dataFromAnotherCustomEntity(CustomField customField) {
        return customField.getCustomEntityId() > 0;
    }

    public String convertEntryAlternativeIdToSQLClauseWithCustomEntityId(long customEntityId, boolean beforeEntity) {
        return this.customEntityEntryDao.convertEntryAlternativeIdToSQLClauseWithCustomEntityId(customEntityId, beforeEntity);
    }

    public String convertEntryCustomFieldToSQLClause(CustomField customField, boolean beforeEntity){
        return this.customEntityEntryDao.convertEntryCustomFieldToSQLClause(customField, beforeEntity);
    }

    public String convertEntryDescriptionToSQLClauseWithCustomEntityId(long customEntityId, boolean beforeEntity) {
        return this.customEntityEntryDao.convertEntryDescriptionToSQLClauseWithCustomEntityId(customEntityId, beforeEntity);
    }

    public DataResult<CustomEntityEntry> deleteByCustomEntity(CustomEntity customEntity) {
        return customEntityEntryDao.deleteByCustomEntity(customEntity);
    }

    public List<String> getCustomFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity(CustomEntityMultipleFilter customEntityMultipleFilter) {
       return this.customEntityEntryDao.getCustomFieldValueAlternativeIdentifierOrDescriptionFromCustomEntity(customEntityMultipleFilter);
    }

    /**
     * Each branch adds exactly one model, except the cross-entity branch: it adds one model per
     * referenced entry found and can return an empty list.
     */
    public List<SimpleModel> getEntryValueToFieldIdentifier(String fieldIdentifier, CustomEntityEntry customEntityEntry) {
        List<SimpleModel> list = new ArrayList<>();

        // A null identifier yields a single empty model.
        if (fieldIdentifier == null) {
            SimpleModel simpleModel = new SimpleModel();
            list.add(simpleModel);
        }else if (fieldIdentifier.equals("description")) {
            SimpleModel simpleModel = new SimpleModel();
            String description = customEntityEntry.getDescription();
            simpleModel.setDescription(description);
            simpleModel.setAlternativeId(description);
            list.add(simpleModel);

        }else if (fieldIdentifier.equals("alternativeId")) {
            SimpleModel simpleModel = new SimpleModel();
            String alternativeId = customEntityEntry.getAlternativeId();
            simpleModel.setDescription(alternativeId);
            simpleModel.setAlternativeId(alternativeId);
            list.add(simpleModel);
        }else if (fieldIdentifier.equals("id")) {
            SimpleModel simpleModel = new SimpleModel();
            String id = String.valueOf(customEntityEntry.getId());
            simpleModel.setDescription(id);
            simpleModel.setAlternativeId(id);
            list.add(simpleModel);
        }else {
            try {
                // Any other identifier is read as a custom field id; e.g. "abc" makes parseLong
                // throw, and the catch below adds one empty model.
                long customFieldId = Long.parseLong(fieldIdentifier);
                DataResult<CustomFieldValue> dataResultCustomFieldValue = customFieldValueService.retrieveByRecordIdAndCustomFieldId(customEntityEntry.getId(), customFieldId);
                List<CustomFieldValue> listCustomFieldValues = dataResultCustomFieldValue.getQueryResult();

                // No stored value for this entry and field yields a single empty model.
                if (listCustomFieldValues.size() > 0) {
                    CustomFieldService customFieldService = new CustomFieldService(getContext());
                    // The same id serves as the central id for the field lookup and as the custom
                    // field id for the value lookup above.
                    CustomField customField = customFieldService.retrieveByCentralId(customFieldId);
                    if (dataFromAnotherCustomEntity(customField)) {
                        for (CustomFieldValue customFieldValue : listCustomFieldValues) {
                            // Each external value is parsed as an entry id; entries not found are
                            // skipped, and a non-numeric value throws, ending the loop, after
                            // which the catch adds an empty model after any already added.
                            CustomEntityEntry customEntityEntryOfOtherCustomEntity = this.retrieveById(Long.parseLong(customFieldValue.getExternalValue()));
                            if (customEntityEntryOfOtherCustomEntity != null) {
                                SimpleModel simpleModel = new SimpleModel();
                                simpleModel.setDescription(customEntityEntryOfOtherCustomEntity.getDescription());
                                simpleModel.setAlternativeId(customEntityEntryOfOtherCustomEntity.getAlternativeId());
                                // Only cross-entity results carry an object id, the referenced
                                // entry's id as text.
                                simpleModel.setObjectId(String.valueOf(customEntityEntryOfOtherCustomEntity.getId()));
                                list.add(simpleModel);
                            }
                        }
                    } else {
                        SimpleModel simpleModel = new SimpleModel();
                        // Only the first stored value is used here; any further values for the
                        // field are ignored.
                        String externalValue = listCustomFieldValues.get(0).getExternalValue();
                        simpleModel.setDescription(externalValue);
                        simpleModel.setAlternativeId(externalValue);
                        list.add(simpleModel);
                    }
                } else {
                    SimpleModel simpleModel = new SimpleModel();
                    list.add(simpleModel);
                }
            }catch (Exception e){
                e.printStackTrace();
                SimpleModel simpleModel = new SimpleModel();
                list.add(simpleModel);
            }
        }
        return list;
    }

    /**
     * Returns the DAO's next negative value for the id column.
     */
    public long getNextMinorNegativeId() {
        return this.customEntityEntryDao.getNextMinorNegativeValue("id");
    }

    public HashMap<String, Long> getUniqueKeysAndIdsFromNegativeIds(){
        return this.customEntityEntryDao.getUniqueKeysAndIdsFromNegativeIds();
    }

    /**
     * Collects the id column of every stored entry into a set, so duplicates collapse.
     */
    public HashSet<Long> retrieveAllIds() {
        return this.customEntityEntryDao.retrieveAllIds("id");
    }

    public DataResult<CustomEntityEntry> retrieveByCustomEntity(CustomEntity customEntity) {
        return this.retrieveByCustomEntityId(customEntity.getId());
    }

    /**
     * A null expression gives the same result as retrieveByCustomEntity; otherwise the DAO filters
     * the entity's entries using the expression and the given TaskExecutionManager.
     */
    public DataResult<CustomEntityEntry> retrieveByCustomEntityAndFilterWithFormula(CustomEntity customEntity, ValidationExpressionVO validationExpressionVO, TaskExecutionManager taskExecutionManager) {
        if (validationExpressionVO == null)
            return this.retrieveByCustomEntity(customEntity);
        else {
            return this.customEntityEntryDao.retrieveByCustomEntityAndFilterWithFormula(customEntity.getId(), validationExpressionVO, taskExecutionManager);
        }
    }

    public DataResult<CustomEntityEntry> retrieveByCustomEntityId(long customEntityId) {
        return this.customEntityEntryDao.retrieveByCustomEntity(customEntityId);
    }

    public DataResult<CustomEntityEntry> retrieveByCustomEntityIdAndAlternativeIdentifier(long customEntityId, String alternativeIdentifier) {
        return this.customEntityEntryDao.retrieveByCustomEntityIdAndAlternativeIdentifier(customEntityId, alternativeIdentifier);
    }

    public List<String> retrieveByCustomEntityIdAndValueOfField(String customEntityFieldSearchType, String alternativeIdentifierOrDescription, String alternativeIdentifierFild, String descriptionField) {
        return this.customEntityEntryDao.retrieveByCustomEntityIdAndValueOfField(customEntityFieldSearchType, alternativeIdentifierOrDescription,
                alternativeIdentifierFild, descriptionField);
    }

    /**
     * Goes straight to the typed DAO, which is the same object the base class holds, so the result
     * matches the inherited method.
     */
    @Override
    public DataResult<CustomEntityEntry> retrieveByIds(List<Long> ids){
    	return this.customEntityEntryDao.retrieveByIds(ids);
    }

    public DataResult<CustomEntityEntry> retrieveByRetroalimentationCriterias(long customEntityId, HashMap<RetroalimentationCriteria, FieldHistorical> retroalimentationCriterias) {
        return this.customEntityEntryDao.retrieveByRetroalimentationCriterias(customEntityId, retroalimentationCriterias);
    }

    /**
     * Unwraps the DAO's DataResult and returns only its query result list.
     */
    public List<CustomEntityEntry> retrieveCustomEntityEntryByCustomFieldValue(String cfvUuid) {
        DataResult<CustomEntityEntry> dataResults = this.customEntityEntryDao.retrieveCustomEntityEntryByCustomFieldValue(cfvUuid);
        return dataResults.getQueryResult();
    }

    /**
     * Forwards the mobile-to-server record id mapping to the DAO unchanged.
     */
    public void updateRecordIdFromMobileToServer(CustomEntityEntryExtractor.CustomEntityEntryFromMobileToServer customEntityEntryFromMobileToServer) {
       customEntityEntryDao.updateRecordIdFromMobileToServer(customEntityEntryFromMobileToServer);
    }

}
