/*
 * Walks all stored MessageHistorical rows and skips those already marked as sent. Each remaining
 * message becomes one MENSAGEM record with its id, origin message id, agent id, escaped text, send
 * time and sync counter. The ids written are collected for the caller to handle after the send.
 */
package com.cyvavik.umovandroid.sync.historical;

import android.content.Context;

import com.cyvavik.umovandroid.model.MessageHistorical;
import com.cyvavik.umovandroid.service.MessageHistoricalService;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the MENSAGEM section with the messages the agent wrote that were not sent yet; sent ones
 * stay stored, marked as sent.
 */
public class MessageHistoricalSync extends EntityHistoricalDataGenerator {

    private final MessageHistoricalService messageHistoricalService;
    /**
     * Holds only the ids of records actually written, since skipped sent rows are not listed; it
     * grows with each generation call.
     */
    private final List<Long> messageHistoricalIds;

    public MessageHistoricalSync(StringBuilder stringBuilder, Context context){
        super("MENSAGEM", stringBuilder);
        this.messageHistoricalService = new MessageHistoricalService(context);
        this.messageHistoricalIds = new ArrayList<>();
    }

    @Override
    public void generateRecordsData() {
        for (MessageHistorical messageHistorical : messageHistoricalService.retrieveAll().getQueryResult()) {
            // Sent rows remain in storage, so without this check every sync would send them again.
            if (messageHistorical.isSend()) {
                continue;
            }
            HistoricalRecord historicalRecord = new HistoricalRecord();
            historicalRecord.addField(messageHistorical.getId());
            historicalRecord.addField(messageHistorical.getMessageOriginId());
            historicalRecord.addField(messageHistorical.getAgentId());
            // Only the text is escaped and encoded; the ids and the send time go out as plain
            // values.
            historicalRecord.addFieldWithEscapeOfProtocolCharactersAndUrlEncode(messageHistorical.getMessage());
            historicalRecord.addField(messageHistorical.getDateAndTimeSend());
            historicalRecord.addField(messageHistorical.getSyncCounter());
            addRecord(historicalRecord);
            messageHistoricalIds.add(messageHistorical.getId());
        }
    }

    public List<Long> getMessageHistoricalsIdsToBeDeletedAfterSent(){
        return messageHistoricalIds;
    }

}
