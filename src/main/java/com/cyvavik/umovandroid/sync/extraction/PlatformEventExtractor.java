/*
 * Rebuilds the ECA event table on each extraction. onExtractBegin empties it through EcaEventDAO,
 * and each record then inserts one EcaEvent, so what remains is the set of events just received.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.dao.EcaEventDAO;
import com.cyvavik.umovandroid.model.eca.EcaEvent;

/**
 * The PLATFORMEVENT records (id|platformEventId|description): the ECA events and the moment of the
 * app that starts each, replaced on every extraction.
 */
public class PlatformEventExtractor extends EntityExtractor {

    private final EcaEventDAO ecaEventDAO;

    public PlatformEventExtractor(Context context) {
        this.ecaEventDAO = new EcaEventDAO(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        EcaEvent event = new EcaEvent();
        event.setId(recordData.getNextLong());
        event.setPlatformEventId(recordData.getNextInt());
        event.setDescription(recordData.getNextString());
        ecaEventDAO.create(event);
    }

    @Override
    public void onExtractBegin() {
        // Runs before the first record; without it, events the server no longer sends would stay
        // stored.
        ecaEventDAO.deleteAll();
    }
}
