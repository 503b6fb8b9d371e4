/*
 * Thin service over FieldHistoricalReadyToBeSentDAO: each method forwards its ids to the matching
 * DAO query or delete and returns the result, with generic CRUD inherited from CrudService. Two
 * methods do more: one reshapes the query rows into a nested map through
 * FieldHistoricalService.mountStructureOfHistoricals, and one reduces a list to its first element.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.FieldHistoricalReadyToBeSentDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.ItemIdAndGroupingDuplicatedItem;

import java.util.List;
import java.util.Map;

public class FieldHistoricalReadyToBeSentService extends CrudService<FieldHistorical> {

    private final FieldHistoricalReadyToBeSentDAO readyToBeSentDao;

    public FieldHistoricalReadyToBeSentService(Context context) {
        super(new FieldHistoricalReadyToBeSentDAO(context));
        // The cast relies on getDAO() returning the FieldHistoricalReadyToBeSentDAO passed to the
        // superclass on the line above.
        this.readyToBeSentDao = (FieldHistoricalReadyToBeSentDAO) this.getDAO();
    }

    public DataResult<FieldHistorical> deleteByActivityHistorical(long activityHistoricalId) {
        return this.readyToBeSentDao.deleteByActivityHistorical(activityHistoricalId);
    }

    public DataResult<FieldHistorical> deleteSentHistoricals(List<Long> idsToDelete) {
        return this.readyToBeSentDao.deleteSentHistoricals(idsToDelete);
    }

    public List<ItemIdAndGroupingDuplicatedItem> getDistinctByItemIdAndGroupingDuplicatedId(long activityHistoricalId, long sectionId) {
        return this.readyToBeSentDao.getDistinctByItemIdAndGroupingDuplicatedId(activityHistoricalId, sectionId);
    }

    /**
     * The taskId argument is passed as the activity-historical key of the DAO query, and
     * mountStructureOfHistoricals then groups the returned rows for the given section into a map
     * keyed first by String and then by Long.
     */
    public Map<String, Map<Long, FieldHistorical>> retrieveByActivityHistoricalAndSection(long taskId, long sectionId) {
        return FieldHistoricalService.mountStructureOfHistoricals(sectionId, this.readyToBeSentDao.retrieveByActivityHistoricalAndSection(taskId, sectionId).getQueryResult());
    }

    /**
     * Returns the first row the query finds, or null when it finds none, so callers must check for
     * null; any further rows are ignored.
     */
    public FieldHistorical retrieveCompletedFieldHistoricalReadyToBeSentBySectionIdAndItemIdAndFieldId(long sectionId, long itemId, long fieldId, long activityHistoricalId) {
        List<FieldHistorical> historicalList = this.readyToBeSentDao.retrieveBySectionIdItemIdAndFieldId(sectionId, itemId, fieldId, activityHistoricalId).getQueryResult();
        return historicalList.isEmpty() ? null : historicalList.get(0);
    }

    public DataResult<FieldHistorical> retrieveFieldHistoricalsToShowOnConference(long activityHistoricalId, long sectionId, long itemId, long lastFieldHistoricalIdFromLastPage) {
        return this.readyToBeSentDao.retrieveFieldHistoricalsToShowOnConference(activityHistoricalId, sectionId, itemId, lastFieldHistoricalIdFromLastPage);
    }

    public DataResult<FieldHistorical> retrieveFromLastFieldHistoricalId(FieldHistorical fieldHistorical) {
        return this.readyToBeSentDao.retrieveFromLastFieldHistoricalId(fieldHistorical);
    }

    public boolean thereAreFieldHistoricalsReadyToBeSent(long activityHistoricalId) {
        return this.readyToBeSentDao.thereAreFieldHistoricals(activityHistoricalId);
    }
}
