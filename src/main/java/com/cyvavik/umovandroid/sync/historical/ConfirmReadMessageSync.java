/*
 * Emits one CONFIRMALEITURA record per stored ConfirmReadMessage, holding its id, message id, read
 * time and sync counter. Each written id is also remembered so it can be removed after a
 * successful send. The id list is filled by generateRecordsData, so the getter returns an empty
 * list before that runs.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.ConfirmReadMessage;
import com.cyvavik.umovandroid.service.ConfirmReadMessageService;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the CONFIRMALEITURA section: which messages were read, and when.
 */
public class ConfirmReadMessageSync extends EntityHistoricalDataGenerator {

    private final ConfirmReadMessageService confirmReadMessageService;
    /**
     * Grows on every generateRecordsData call and is never cleared here, so running generation
     * twice lists each id twice.
     */
    private final List<Long> confirmReadMessageIds;

    public ConfirmReadMessageSync(StringBuilder stringBuilder, Context context){
        super("CONFIRMALEITURA", stringBuilder);
        this.confirmReadMessageService = new ConfirmReadMessageService(context);
        this.confirmReadMessageIds = new ArrayList<>();
    }

    @Override
    public void generateRecordsData() {
        for (ConfirmReadMessage confirmReadMessage : confirmReadMessageService.retrieveAll().getQueryResult()) {
            HistoricalRecord historicalRecord = new HistoricalRecord();
            historicalRecord.addField(confirmReadMessage.getId());
            historicalRecord.addField(confirmReadMessage.getMessageId());
            // The read time goes out unescaped through addField, as the value's toString.
            historicalRecord.addField(confirmReadMessage.getDateAndTimeRead());
            historicalRecord.addField(confirmReadMessage.getSyncCounter());
            addRecord(historicalRecord);
            confirmReadMessageIds.add(confirmReadMessage.getId());
        }
    }

    public List<Long> getConfirmReadMessageIdsToBeDeletedAfterSent(){
        return confirmReadMessageIds;
    }

}
