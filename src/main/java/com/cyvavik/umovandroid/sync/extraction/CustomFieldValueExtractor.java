/*
 * Syncs custom field values. A single value is updated by central id if stored, updated by custom
 * field and record id if the device holds a locally created value for that pair, and created
 * otherwise. A multivalued field replaces every value of its field and record pair with the
 * entries packed in its external value. Deleted values are queued by central id for the base
 * class.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.service.CrudService;
import com.cyvavik.umovandroid.service.CustomFieldValueService;

import java.util.HashSet;

public class CustomFieldValueExtractor extends EntityExtractor {

    private final CustomFieldValueService customFieldValueService;
    /**
     * One scratch object is reused for every inserted multivalue entry. Each field used for an
     * insert is set again before create.
     */
    private final CustomFieldValue customFieldValueToInsertMultivaluedCustomField;
    private HashSet<Long> ids;
    /**
     * "customFieldId_recordId" keys loaded in onExtractBegin.
     */
    private HashSet<String> customFieldAndRecordWithNegativeIds;

    public CustomFieldValueExtractor(Context context) {
        customFieldValueService = new CustomFieldValueService(context);
        customFieldValueToInsertMultivaluedCustomField = new CustomFieldValue();
    }

    private String createKey(CustomFieldValue customFieldValue) {
        // For example, custom field 5 and record 40 give "5_40".
        return customFieldValue.getCustomFieldId() + "_" + customFieldValue.getRecordId();
    }

    private void createOrUpdate(CustomFieldValue customFieldValue, boolean isMultivaluedCustomField) {
        // Multivalued records skip the id checks entirely.
        if (isMultivaluedCustomField) {
            extractValuesFromMultivaluedCustomField(customFieldValue);
        } else {
            if (ids.contains(customFieldValue.getCentralId())) {
                customFieldValueService.update(customFieldValue);
            } else if (isValueWithNegativeId(customFieldValue)) {
                customFieldValueService.updateByCustomFieldIdAndRecordId(customFieldValue);
            } else {
                // Marked before create, so a repeated central id later in the sync is updated.
                ids.add(customFieldValue.getCentralId());
                customFieldValueService.create(customFieldValue);
            }
        }
    }

    private boolean isValueWithNegativeId(CustomFieldValue customFieldValue) {
        return customFieldAndRecordWithNegativeIds.contains(createKey(customFieldValue));
    }

    @Override
    public void extractRecord(RecordData recordData) {
        CustomFieldValue customFieldValue = new CustomFieldValue();
        customFieldValue.setCustomFieldId(recordData.getNextLong());
        customFieldValue.setRecordId(recordData.getNextLong());
        customFieldValue.setInternalValue(recordData.getNextString());
        customFieldValue.setEntityType(CustomFieldEntityType.parseByIdentifier(recordData.getNextInt()));
        // Custom entity id and central id are read with getNextLong(0L), passing 0 as the default.
        customFieldValue.setCustomEntityId(recordData.getNextLong(0L));
        customFieldValue.setExternalValue(recordData.getNextString());
        customFieldValue.setCentralId(recordData.getNextLong(0L));
        // The delete flag and the multivalued flag are the last two columns.
        boolean delete = recordData.getNextBooleanAs1Or0();
        boolean multivaluedCustomField = recordData.getNextBooleanAs1Or0();
        if (delete) {
            addIdToBeDeleted(customFieldValue.getCentralId());
        } else {
            createOrUpdate(customFieldValue, multivaluedCustomField);
        }
    }

    public void extractValuesFromMultivaluedCustomField(CustomFieldValue customFieldValue) {
        // Existing values for the field and record are deleted first, so afterwards only the
        // parsed entries remain.
        customFieldValueService.deleteByCustomFieldIdAndRecordId(customFieldValue.getCustomFieldId(), customFieldValue.getRecordId());
        // Entries are separated by "»" and their parts by "«". For example, "7«a«A»8«b«B" yields
        // central ids 7 and 8 with internal/external values a/A and b/B.
        String[] valores = customFieldValue.getExternalValue().split("»");
        for (String valor : valores) {
            this.customFieldValueToInsertMultivaluedCustomField.setId(0L);
            this.customFieldValueToInsertMultivaluedCustomField.setCustomFieldId(customFieldValue.getCustomFieldId());
            this.customFieldValueToInsertMultivaluedCustomField.setEntityType(customFieldValue.getEntityType());
            this.customFieldValueToInsertMultivaluedCustomField.setRecordId(customFieldValue.getRecordId());
            this.customFieldValueToInsertMultivaluedCustomField.setCustomEntityId(customFieldValue.getCustomEntityId());

            String[] opcoes = valor.split("«");
            // Entries that do not split into exactly three parts are skipped. Since split drops
            // trailing empty strings, "7«a«" gives two parts and is skipped. A non-numeric first
            // part makes Long.valueOf throw.
            if (opcoes.length == 3) {
                this.customFieldValueToInsertMultivaluedCustomField.setCentralId(Long.valueOf(opcoes[0]));
                this.customFieldValueToInsertMultivaluedCustomField.setInternalValue(opcoes[1]);
                this.customFieldValueToInsertMultivaluedCustomField.setExternalValue(opcoes[2]);
                customFieldValueService.create(this.customFieldValueToInsertMultivaluedCustomField);
            }
        }
    }

    @Override
    public CrudService getService() {
        return customFieldValueService;
    }

    @Override
    public void onExtractBegin() {
        this.ids = customFieldValueService.retrieveAllIds();
        this.customFieldAndRecordWithNegativeIds = customFieldValueService.retrieveCustomFieldAndRecordWithNegativeIds();
    }

}
