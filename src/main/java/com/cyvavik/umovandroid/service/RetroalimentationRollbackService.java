/*
 * Undoes stored retroalimentation amounts on custom field values when an item or a section is
 * canceled, then drops the rollback records that were applied. Both cancel paths read the records
 * first, load every custom field value matching each record's record id and custom field, rewrite
 * it through reverse, and only afterwards delete the records. deleteByActivityHistorical drops
 * records without touching any value.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.RetroalimentationRollbackDAO;
import com.cyvavik.umovandroid.lib.vo.CustomFieldValue;
import com.cyvavik.umovandroid.model.RetroalimentationRollback;

import java.util.List;

/**
 * Service for the increases and decreases that retroalimentation made on custom field values while
 * an activity runs, undone when their item or section is canceled.
 */
public class RetroalimentationRollbackService extends CrudService<RetroalimentationRollback> {

    private final RetroalimentationRollbackDAO retroalimentationRollbackDao;

    public RetroalimentationRollbackService(Context context) {
        super(new RetroalimentationRollbackDAO(context));
        // The cast keeps a typed handle to the DAO passed to the superclass, for its specialised
        // queries.
        retroalimentationRollbackDao = (RetroalimentationRollbackDAO) super.getDAO();
    }

    public void deleteByActivityHistorical(long activityHistoricalId) {
        retroalimentationRollbackDao.deleteByActivityHistorical(activityHistoricalId);
    }

    public void doRollbackOnCancelItem(long activityHistoricalId, long sectionId, long itemId, long groupingDuplicateItemId) {
        List<RetroalimentationRollback> rollbacks = retroalimentationRollbackDao.retrieveByActivityHistoricalSectionItemAndGroupingDuplicatedItem(
                activityHistoricalId, sectionId, itemId, groupingDuplicateItemId).getQueryResult();
        // Values are restored before the records go, so if a reverse throws, the remaining records
        // stay stored.
        rollback(rollbacks);
        for (RetroalimentationRollback rollback : rollbacks)
            delete(rollback);
    }

    public void doRollbackOnCancelSection(long activityHistoricalId, long sectionId) {
        rollback(retroalimentationRollbackDao.retrieveByActivityHistoricalAndSection(activityHistoricalId, sectionId).getQueryResult());
        retroalimentationRollbackDao.deleteByActivityHistoricalAndSection(activityHistoricalId, sectionId);
    }

    /**
     * Applies each reverse operator with the stored amount: "increase" adds it back, "decrease"
     * takes it off.
     */
    private void rollback(List<RetroalimentationRollback> rollbacks) {
        CustomFieldValueService customFieldValueService = getServiceProvider().getService(CustomFieldValueService.class);
        for (RetroalimentationRollback rollback : rollbacks) {
            for (CustomFieldValue customFieldValue : customFieldValueService.retrieveByRecordIdAndCustomFieldId(rollback.getRecordId(), rollback.getCustomFieldId()).getQueryResult()) {
                String value = reverse(customFieldValue.getInternalValue(), rollback.getSectionFieldValue(), rollback.getReverseOperator());
                customFieldValue.setInternalValue(value);
                // Internal and external values get the same text, so the shown value matches the
                // stored number.
                customFieldValue.setExternalValue(value);
                customFieldValueService.update(customFieldValue);
            }
        }
    }

    /**
     * Both strings must parse as int, or NumberFormatException stops the loop with earlier values
     * already updated; any operator other than "increase" subtracts, e.g. current "10" and amount
     * "3" give "7" for "decrease" and "13" for "increase".
     */
    private String reverse(String currentValue, String amount, String reverseOperator) {
        int current = Integer.parseInt(currentValue);
        int delta = Integer.parseInt(amount);
        return String.valueOf("increase".equals(reverseOperator) ? current + delta : current - delta);
    }
}
