/*
 * Writes the answer from a filled-in form field into custom field values of some record, and can
 * also update properties of the entity behind that record. createOrUpdateCustomFieldValue is the
 * entry point. It looks up the custom field and asks the subclass, through EntityUpdater, for the
 * record and item ids to write to. For each record it then either creates new values or updates
 * the existing ones, reading the answer from the field historical of the given activity, item and
 * grouping duplicate item. The operators "overlap", "increase" and "decrease" decide whether the
 * answer replaces the stored number or is added to or subtracted from it. At execution moment 2,
 * each increase or decrease also stores a rollback row holding the reverse operator, which
 * doRollbackBeforeStartRetroalimentationOnFinalizeItem can later replay. The retroalimentation and
 * the task execution manager must be set before use, because the id lookups, the rollback checks
 * and the current-item getters read them.
 */
package com.cyvavik.umovandroid.service.retroalimentation;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;
import com.cyvavik.umovandroid.lib.vo.CustomField;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.RetroalimentationRollback;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.retroalimentation.Retroalimentation;
import com.cyvavik.umovandroid.service.CustomFieldService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.RetroalimentationRollbackService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Abstract base that holds the shared services and the state of the current run; subclasses decide
 * which records are targeted and what updateProperty does.
 */
public abstract class EntityRetroalimentation implements EntityUpdater {

    /**
     * Configuration of the current run; its entity, entity id and execution moment steer the
     * custom entity id, rollback recording and rollback replay.
     */
    @Getter
    private Retroalimentation retroalimentation;
    @Getter
    private TaskExecutionManager taskExecutionManager;
    /**
     * Set by subclasses when updateProperty changed something, so their end-of-pass hook can
     * decide whether to persist.
     */
    @Getter @Setter
    private boolean somePropertyWasUpdated;
    /**
     * When true, getCurrentItem reads the item used for section value expressions instead of the
     * plain current item.
     */
    @Setter
    private boolean runningFromSectionValueExpressions;

    /**
     * Protected, unlike the other services, so subclasses can reach it directly.
     */
    protected FieldHistoricalService fieldHistoricalService;
    private final CustomFieldService customFieldService;
    private final CustomFieldValueService customFieldValueService;
    private final MediaHistoricalService mediaHistoricalService;
    private final MultimediaLinksService multimediaLinksService;
    private final SystemParameters systemParameters;
    private final RetroalimentationRollbackService retroalimentationRollbackService;

    /**
     * Each service is built from the same context; the system parameters are the only data loaded
     * here.
     */
    public EntityRetroalimentation(Context context) {
        fieldHistoricalService = new FieldHistoricalService(context);
        customFieldService = new CustomFieldService(context);
        customFieldValueService = new CustomFieldValueService(context);
        mediaHistoricalService = new MediaHistoricalService(context);
        multimediaLinksService = new MultimediaLinksService(context);
        // Fetched once here and kept for getDefaultItemId.
        systemParameters = new SystemParametersService(context).getSystemParameters();
        retroalimentationRollbackService = new RetroalimentationRollbackService(context);
    }

    /**
     * Acts only for subtype MULTIMEDIA_IMAGE and only when the field historical's value resolves
     * to a media historical; otherwise nothing is written.
     */
    private void createCustomFieldMultimediaImage(CustomField customField, RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId,
                                                 FieldHistorical fieldHistorical, ActivityHistorical activityHistorical) {
        if(customField.getSubType() == CustomFieldSubType.MULTIMEDIA_IMAGE) {
            MediaHistorical mediaHistorical = getMediaHistorical(fieldHistorical);
            if(mediaHistorical != null) {
                // The path is the current time in milliseconds followed by the field historical
                // id, so time 1000 and id 42 give "/media/show/100042?". The same string becomes
                // both the internal and external value and is then passed with the media to the
                // multimedia links service.
                String newValue = "/media/show/" + System.currentTimeMillis() + fieldHistorical.getId() + "?";
                createCustomFieldValue(customField, getCustomEntityId(), newValue, newValue, recordIdAndItemId, "overlap",
                        fieldHistorical.getSectionId(), activityHistorical);
                multimediaLinksService.doImageRetroalimentation(newValue, mediaHistorical);
            }
        }
    }

    /**
     * Create path, used when the record has no values yet for this field. It finds the answer for
     * the record's item and grouping duplicate item and dispatches on the field's type code; if no
     * answer is found, nothing is created.
     */
    private void createCustomFieldValue(CustomField customField, long customSectionFieldId, ActivityHistorical activityHistorical,
                                       RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId, String calculatorType) {
        
        FieldHistorical fieldHistorical = getFieldHistorical(activityHistorical, recordIdAndItemId.getItemId(),
                recordIdAndItemId.getGroupingDuplicateItemId(), customSectionFieldId);
        
        if(fieldHistorical != null) {
            // "L" goes through the list routine without clearing anything, "M" goes through the
            // image routine, and every other type writes the single answer with the caller's
            // operator.
            switch(customField.getType()) {
                case "L":
                    createCustomFieldValueForListType(customField, null, fieldHistorical, false, 
                            recordIdAndItemId, activityHistorical);
                    break;
                    
                case "M":
                    createCustomFieldMultimediaImage(customField, recordIdAndItemId, fieldHistorical, activityHistorical);
                    break;
                    
                default:
                    createCustomFieldValue(customField, getCustomEntityId(), fieldHistorical.getValue(),
                            fieldHistorical.getValue(), recordIdAndItemId, calculatorType, fieldHistorical.getSectionId(),
                            activityHistorical);
                    break;
            }
        }
    }
    
    /**
     * Builds and saves one value row, then may record a rollback. The operator check comes first,
     * so a non-numeric answer under increase or decrease produces no row at all.
     */
    private void createCustomFieldValue(CustomField customField, long customEntityId, String internalValue, String externalValue,
                                       RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId, String calculatorType,
                                       long sectionId, ActivityHistorical activityHistorical) {
        
        if(mustCreateCustomFieldValueAccordingOperator(customField, internalValue, calculatorType)) {
            CustomFieldValue customFieldValue = new CustomFieldValue();
            customFieldValue.setCustomFieldId(customField.getCentralId());
            customFieldValue.setEntityType(customField.getOwnerEntityType());
            customFieldValue.setRecordId(recordIdAndItemId.getRecordId());
            customFieldValue.setCustomEntityId(customEntityId);
            // On create there is no current value to combine with. "overlap" and "increase" keep
            // the answer and any other operator stores it negated, so decreasing by "4" on an
            // empty record stores "-4".
            customFieldValue.setInternalValue(getValueAccordingOperatorOnCreateCustomFieldValue(internalValue, calculatorType));
            customFieldValue.setExternalValue(getValueAccordingOperatorOnCreateCustomFieldValue(externalValue, calculatorType));
            // The central id is taken from the value service's getNextMinorNegativeCentralId
            // before the row is created.
            customFieldValue.setCentralId(customFieldValueService.getNextMinorNegativeCentralId());
            customFieldValueService.create(customFieldValue);

            // The rollback row receives the raw answer, not the negated stored value.
            insertOrUpdateRetroalimentationRollback(customField, internalValue, activityHistorical, sectionId,
                    recordIdAndItemId, calculatorType);
        }
    }
    
    /**
     * Writes one value row per entry in the answer's list. customFieldValues is only read when
     * shouldClearFieldsBeforeCreate is true; the create path passes null together with false.
     */
    private void createCustomFieldValueForListType(CustomField customField, List<CustomFieldValue> customFieldValues, 
                                                  FieldHistorical fieldHistorical, boolean shouldClearFieldsBeforeCreate,
                                                  RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId,
                                                  ActivityHistorical activityHistorical) {
        
        boolean shouldCreateValue = true;
        // For fields fed from a custom entity, nothing happens unless the field's custom entity id
        // equals the answer's. In the update path this also means the old values are kept.
        if(customField.hasDataFromCustomEntity()) {
            shouldCreateValue = isTheSameCustomEntity(customField, fieldHistorical);
        }
        
        if(shouldCreateValue) {
            if(shouldClearFieldsBeforeCreate) {
                this.removeCustomFieldValues(customFieldValues);
            }
            
            // Each entry is written with "overlap", whatever operator the caller was given, so
            // list entries never produce rollback rows.
            for (SimpleModel simpleModel: fieldHistorical.getListValue()) {
                // Custom entity entries store their object id as both internal and external value;
                // other entries keep separate internal and external values.
                if(customField.hasDataFromCustomEntity()) {
                    createCustomFieldValue(customField, fieldHistorical.getCustomEntityId(), simpleModel.getObjectId(),
                            simpleModel.getObjectId(), recordIdAndItemId, "overlap", fieldHistorical.getSectionId(),
                            activityHistorical);
                }
                else {
                    createCustomFieldValue(customField, fieldHistorical.getCustomEntityId(), simpleModel.getInternalValue(),
                            simpleModel.getExternalValue(), recordIdAndItemId, "overlap", fieldHistorical.getSectionId(),
                            activityHistorical);
                }
            }
        }
    }

    /**
     * The run's entity id is used only when the run's entity equals "customEntityEntry", ignoring
     * case; any other entity yields 0.
     */
    private long getCustomEntityId() {
        return getRetroalimentation().getEntity().equalsIgnoreCase("customEntityEntry") ?
                getRetroalimentation().getEntityId() : 0L;
    }

    /**
     * Only reached after mustCreateCustomFieldValueAccordingOperator, which for any operator other
     * than "overlap" has already confirmed that the value parses as an int.
     */
    private String getValueAccordingOperatorOnCreateCustomFieldValue(String value, String operator) {
        return operator.equals("overlap") || operator.equals("increase") ? value :
                String.valueOf(Integer.parseInt(value) * -1);
    }

    /**
     * "overlap" replaces, "increase" adds and any other operator subtracts. For example, current
     * "10" and value "3" give "13" for increase and "7" for decrease.
     */
    private String getValueAccordingOperatorOnUpdateCustomFieldValue(String currentValue, String value,  String operator) {
        if(operator.equals("overlap")) {
            return value;
        }

        return operator.equals("increase") ? String.valueOf(Integer.parseInt(currentValue) + Integer.parseInt(value)) :
                String.valueOf(Integer.parseInt(currentValue) - Integer.parseInt(value));
    }
    
    /**
     * Creates a new rollback row on every call made at execution moment 2 with increase or
     * decrease. The row is keyed on record, custom field, activity historical, section, item and
     * grouping duplicate item.
     */
    private void insertOrUpdateRetroalimentationRollback(CustomField customField, String sectionFieldValue,
                                                        ActivityHistorical activityHistorical, long sectionId,
                                                        RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId,
                                                        String calculatorType) {
        
        if(mustUseRetroalimentationRollback(calculatorType)) {
            RetroalimentationRollback retroalimentationRollback = new RetroalimentationRollback();
            retroalimentationRollback.setEntityType(customField.getOwnerEntityType());
            retroalimentationRollback.setRecordId(recordIdAndItemId.getRecordId());
            retroalimentationRollback.setCustomFieldId(customField.getCentralId());
            // "increase" is reversed to "decrease"; since only increase and decrease reach this
            // line, "decrease" is reversed to "increase".
            retroalimentationRollback.setReverseOperator(calculatorType.equals("increase") ? "decrease" : "increase");
            retroalimentationRollback.setActivityHistoricalId(activityHistorical.getId());
            retroalimentationRollback.setSectionId(sectionId);
            retroalimentationRollback.setItemId(recordIdAndItemId.getItemId());
            retroalimentationRollback.setGroupingDuplicateItemId(recordIdAndItemId.getGroupingDuplicateItemId());
            retroalimentationRollback.setSectionFieldValue(sectionFieldValue);
            retroalimentationRollbackService.create(retroalimentationRollback);
        }
    }
    
    private boolean isTheSameCustomEntity(CustomField customField, FieldHistorical fieldHistorical) {
        return customField.getCustomEntityId() == fieldHistorical.getCustomEntityId();
    }
    
    /**
     * "overlap" always passes, whatever the type or value. Other operators pass only for type "N"
     * with a value that parses as an int: "5" passes, "5.5" or "abc" fails, and every other type
     * fails.
     */
    private boolean mustCreateCustomFieldValueAccordingOperator(CustomField customField, String internalValue, String calculatorType) {
        if(!calculatorType.equals("overlap")) {
            if (customField.getType().equals("N")) {
                try {
                    Integer.valueOf(internalValue);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            else {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Same rule as on create, but both the stored internal value and the new answer must parse.
     * For example, current "10" and answer "x" under increase leave the row untouched.
     */
    private boolean mustUpdateCustomFieldValueAccordingOperator(CustomField customField, String currentValue, String value,
                                                               String calculatorType) {
        
        if(!calculatorType.equals("overlap")) {
            if (customField.getType().equals("N")) {
                try {
                    Integer.parseInt(currentValue);
                    Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            else {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Rollbacks are recorded only at execution moment 2 and only for the two arithmetic operators;
     * overwrites are never recorded.
     */
    private boolean mustUseRetroalimentationRollback(String calculatorType) {
        return getRetroalimentation().getExecutionMoment() == 2
                && (calculatorType.equals("increase") || calculatorType.equals("decrease"));
    }
    
    /**
     * Deletes the given rows one at a time through the value service.
     */
    private void removeCustomFieldValues(List<CustomFieldValue> customFieldValues) {
        for(CustomFieldValue customFieldValue : customFieldValues) {
            customFieldValueService.delete(customFieldValue);
        }
    }
    
    /**
     * Update path for one existing row. After the operator check, both the internal and external
     * values are combined with the new answer and the row is saved; a rollback may then be
     * recorded.
     */
    private void updateCustomField(CustomField customField, CustomFieldValue customFieldValue,
                                  String newValue, String calculatorType, 
                                  RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId, long sectionId,
                                  ActivityHistorical activityHistorical) {
        
        if(mustUpdateCustomFieldValueAccordingOperator(customField, customFieldValue.getInternalValue(),
                newValue, calculatorType)) {
            
            customFieldValue.setInternalValue(getValueAccordingOperatorOnUpdateCustomFieldValue(customFieldValue.getInternalValue(),
                    newValue, calculatorType));
            customFieldValue.setExternalValue(getValueAccordingOperatorOnUpdateCustomFieldValue(customFieldValue.getExternalValue(),
                    newValue, calculatorType));
            customFieldValueService.update(customFieldValue);
            
            insertOrUpdateRetroalimentationRollback(customField, newValue, activityHistorical, sectionId, recordIdAndItemId,
                    calculatorType);
        }
    }
    
    /**
     * Keeps the image's existing external value as its path and only passes the media to the links
     * service; no new path is generated and the row is not changed.
     */
    private void updateCustomFieldMultimediaImage(CustomFieldSubType customFieldSubType, CustomFieldValue customFieldValue,
                                                 FieldHistorical fieldHistorical) {
        
        if(customFieldSubType == CustomFieldSubType.MULTIMEDIA_IMAGE) {
            MediaHistorical mediaHistorical = getMediaHistorical(fieldHistorical);
            if(mediaHistorical != null) {
                multimediaLinksService.doImageRetroalimentation(customFieldValue.getExternalValue(), mediaHistorical);
            }
        }
    }
    
    /**
     * Update path, used when the record already has values for this field. If there is no answer
     * for the item, the existing values are deleted only when shouldRemoveFieldsBeforeUpdate is
     * set.
     */
    private void updateCustomFieldValue(CustomField customField, long customSectionFieldId, ActivityHistorical activityHistorical,
                                              List<CustomFieldValue> customFieldValues, boolean shouldRemoveFieldsBeforeUpdate, 
                                              RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId, String calculatorType) {
        
        FieldHistorical fieldHistorical = getFieldHistorical(activityHistorical, recordIdAndItemId.getItemId(),
                recordIdAndItemId.getGroupingDuplicateItemId(), customSectionFieldId);
        
        if(fieldHistorical == null) {
            if(shouldRemoveFieldsBeforeUpdate) {
                removeCustomFieldValues(customFieldValues);
            }
        }
        else {
            // "L" replaces all existing rows with the list entries. "M" and every other type work
            // only on the first existing row, which exists because this path is taken only when
            // the list is non-empty.
            switch (customField.getType()) {
                case "L":
                    createCustomFieldValueForListType(customField, customFieldValues, fieldHistorical, true,
                            recordIdAndItemId, activityHistorical);
                    break;
                    
                case "M":
                    updateCustomFieldMultimediaImage(customField.getSubType(), customFieldValues.get(0), fieldHistorical);
                    break;
                    
                default:
                    // The answer is combined with the first row's current value under the caller's
                    // operator.
                    updateCustomField(customField, customFieldValues.get(0), fieldHistorical.getValue(),
                            calculatorType, recordIdAndItemId, fieldHistorical.getSectionId(), activityHistorical);
                    break;
            }
        }
    }

    /**
     * Método que cria ou atualiza o valor de um campo customizado.
     * Possui as seguintes lógicas:
     * - Se não existir um valor para o campo customizado, criar o valor.
     * - Se existir um valor para o campo customizado, atualizar o valor.
     * @param customFieldId
     *      Id do campo customizado que será criado ou editado o valor.
     * @param customSectionFieldId
     *      Id do campo de formulário onde vem o valor a ser inserido no campo customizado.
     * @param activityHistorical
     *      Histórico de atividade.
     * @param shouldRemoveFieldsBeforeUpdate
     *      true. Se os valores atuais devem ser removidos quando o campo do formulário não tiver valor.
     * @param calculatorType
     *      Tipo de operação a ser realizada na hora de inserir/atualizar um valor do campo customizado:
     *      - overlap: O valor do campo do formulário sobrescreve o valor atual do campo customizado.
     *      - increase: O valor do campo customizado é incrementado com o valor do campo do formulário.
     *      - decrease: O valor do campo customizado é decrementado com o valor do campo do formulário.
     */
    public void createOrUpdateCustomFieldValue(long customFieldId, long customSectionFieldId,
                                               ActivityHistorical activityHistorical, boolean shouldRemoveFieldsBeforeUpdate,
                                               String calculatorType) {
        // The target records come from the subclass's
        // getRecordIdsAndItemIdsWithGroupingDuplicateItems, so which records get values depends on
        // the concrete subclass.
        CustomField customField = getCustomField(customFieldId);
        List<RecordIdAndItemIdWithGroupingDuplicateItem> recordIdAndItemIds = getRecordIdsAndItemIdsWithGroupingDuplicateItems(
                activityHistorical, customSectionFieldId);
        // An unknown custom field, or no target record, ends the call without writing anything.
        if(customField == null || recordIdAndItemIds.isEmpty()) { return; }
        
        for(RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId : recordIdAndItemIds) {
            List<CustomFieldValue> customFieldValues = customFieldValueService.retrieveByRecordIdAndCustomFieldId(
                    recordIdAndItemId.getRecordId(), customFieldId).getQueryResult();
            // Existing rows are looked up by record and custom field, not by item, so any row for
            // that record sends the flow to the update path.
            if(customFieldValues.isEmpty()) {
                createCustomFieldValue(customField, customSectionFieldId, activityHistorical, recordIdAndItemId, calculatorType);
            }
            else {
                updateCustomFieldValue(customField, customSectionFieldId, activityHistorical, customFieldValues,
                        shouldRemoveFieldsBeforeUpdate, recordIdAndItemId, calculatorType);
            }
        }
    }

    /**
     * Runs only at execution moment 2. It uses the same keys that
     * insertOrUpdateRetroalimentationRollback writes, except that the section comes from the
     * current section rather than from the field historical.
     */
    public void doRollbackBeforeStartRetroalimentationOnFinalizeItem() {
        if(getRetroalimentation().getExecutionMoment() == 2) {
            retroalimentationRollbackService.doRollbackOnCancelItem(getCurrentActivityHistorical().getId(), getCurrenSection().getId(),
                    getCurrentItem().getId(), getCurrentItem().getGroupingDuplicateItemId());
        }
    }
    
    public Section getCurrenSection() {
        return taskExecutionManager.getCurrentSection();
    }
    
    public ActivityHistorical getCurrentActivityHistorical(){
        return taskExecutionManager.getCurrentActivityHistorical();
    }

    /**
     * Every record and item id that the subclasses build from the current item passes through this
     * switch.
     */
    public Item getCurrentItem() {
        return runningFromSectionValueExpressions ?
                taskExecutionManager.getCurrentItemForExpression() : taskExecutionManager.getCurrentItem();
    }

    public Task getCurrentTask(){
        return taskExecutionManager.getCurrentTask();
    }
    
    protected CustomField getCustomField(long customFieldId) {
        return customFieldService.retrieveByCentralId(customFieldId);
    }

    public long getDefaultItemId() {
        return systemParameters.getDefaultItemId();
    }

    /**
     * Returns the first matching answer, or null when none matches; several matches are not told
     * apart.
     */
    protected FieldHistorical getFieldHistorical(ActivityHistorical activityHistorical, long itemId,
                                                 long groupingDuplicateItemId, long sectionFieldId) {
        List<FieldHistorical> fieldHistoricals = fieldHistoricalService.retrieveByActivityHistoricalFieldItemAndGroupingDuplicatedItem(
                activityHistorical.getId(), sectionFieldId, itemId, groupingDuplicateItemId).getQueryResult();

        return fieldHistoricals.isEmpty() ? null : fieldHistoricals.get(0);
    }

    /**
     * Pairs the current item's id with its grouping duplicate item id, for use with
     * getPropertyStatus.
     */
    public ItemIdAndGroupingDuplicatedItem getItemIdAndGroupingDuplicatedItemFromCurrentItem() {
        ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem = new ItemIdAndGroupingDuplicatedItem();
        itemIdAndGroupingDuplicatedItem.setItemId(getCurrentItem().getId());
        itemIdAndGroupingDuplicatedItem.setGroupingDuplicatedItem(getCurrentItem().getGroupingDuplicateItemId());
        return itemIdAndGroupingDuplicatedItem;
    }

    /**
     * Only the item id is set, from the system parameters' default item; the grouping duplicate
     * item keeps the new object's default.
     */
    public ItemIdAndGroupingDuplicatedItem getItemIdAndGroupingDuplicatedItemFromDefaultItem() {
        ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem = new ItemIdAndGroupingDuplicatedItem();
        itemIdAndGroupingDuplicatedItem.setItemId(getDefaultItemId());
        return itemIdAndGroupingDuplicatedItem;
    }

    /**
     * The field historical's value must be a numeric media id, or Long.parseLong throws
     * NumberFormatException; callers treat a null result as no media.
     */
    protected MediaHistorical getMediaHistorical(FieldHistorical fieldHistorical){
        return mediaHistoricalService.retrieveById(Long.parseLong(fieldHistorical.getValue()));
    }

    /**
     * There are three outcomes. A found answer gives must-do with its value. No answer with
     * mustDoUpdateOnEmptyField gives must-do with "". No answer otherwise gives no update and no
     * value.
     */
    public RetroalimentationPropertyStatus getPropertyStatus(ActivityHistorical activityHistorical,
                                                             ItemIdAndGroupingDuplicatedItem itemIdAndGroupingDuplicatedItem,
                                                             long sectionFieldId, boolean mustDoUpdateOnEmptyField) {
        RetroalimentationPropertyStatus retroalimentationPropertyStatus = new RetroalimentationPropertyStatus();

        FieldHistorical fieldHistorical = getFieldHistorical(activityHistorical, itemIdAndGroupingDuplicatedItem.getItemId(),
                itemIdAndGroupingDuplicatedItem.getGroupingDuplicatedItem(), sectionFieldId);

        if (fieldHistorical == null) {
            if (mustDoUpdateOnEmptyField) {
                retroalimentationPropertyStatus.setMustDoPropertyRetroalimentation(true);
                retroalimentationPropertyStatus.setValue("");
            } else {
                retroalimentationPropertyStatus.setMustDoPropertyRetroalimentation(false);
            }
        } else {
            retroalimentationPropertyStatus.setMustDoPropertyRetroalimentation(true);
            retroalimentationPropertyStatus.setValue(fieldHistorical.getValue());
        }

        return retroalimentationPropertyStatus;
    }

    /**
     * Must be called before any method that reads the run, such as getCustomEntityId or
     * mustUseRetroalimentationRollback.
     */
    public void setRetroalimentation(Retroalimentation retroalimentation) {
        this.retroalimentation = retroalimentation;
    }

    /**
     * Must be set before the current item, section, activity historical or task getters are used.
     */
    public void setTaskExecutionManager(TaskExecutionManager taskExecutionManager) {
        this.taskExecutionManager = taskExecutionManager;
    }

    /**
     * Fills the item and grouping duplicate item from whichever field historical the service
     * returns for this activity and section field; if none is found, the passed object is left as
     * it was.
     */
    public void setValuesOnFinalizeActivityExecutionMoment(long activityHistoricalId, long sectionFieldId,
                                                           RecordIdAndItemIdWithGroupingDuplicateItem recordIdAndItemId) {
        
        FieldHistorical fieldHistorical = fieldHistoricalService.retrieveAnyFieldHistoricalByActivityHistoricalIdAndSectionFieldId(
                activityHistoricalId, sectionFieldId);
        
        if(fieldHistorical != null) {
            recordIdAndItemId.setItemId(fieldHistorical.getItemId());
            recordIdAndItemId.setGroupingDuplicateItemId(fieldHistorical.getGroupingDuplicateItem());
        }
    }
}
