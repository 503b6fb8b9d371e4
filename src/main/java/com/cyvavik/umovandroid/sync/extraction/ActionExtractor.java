/*
 * Turns each ACTION record into an ActionImpl and stores it through ActionDAO. onExtractBegin
 * empties the table first, so actions from earlier syncs never remain. The fields are read in a
 * fixed order, three longs then an int, which must follow the record's column order.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActionDAO;
import com.cyvavik.umovandroid.model.eca.ActionImpl;

/**
 * The ACTION records (id|eventId|connectorId|sequence): the actions of the ECA events, replaced
 * on every extraction.
 */
public class ActionExtractor extends EntityExtractor {

    private final ActionDAO actionDAO;

    public ActionExtractor(Context context) {
        this.actionDAO = new ActionDAO(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        ActionImpl action = new ActionImpl();
        action.setId(recordData.getNextLong());
        action.setEventId(recordData.getNextLong());
        action.setConnectorId(recordData.getNextLong());
        // The last column; its number is kept as given.
        action.setSequence(recordData.getNextInt());
        actionDAO.create(action);
    }

    @Override
    public void onExtractBegin() {
        actionDAO.deleteAll();
    }
}
