/*
 * Reads MESSAGE records into Message objects and, per record, chooses between update and create
 * using the ids stored before extraction started. onExtractBegin must run before any extractRecord
 * call, since it loads the id set that extractRecord consults.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.MessageService;

import java.util.HashSet;

/**
 * The MESSAGE records (id|message|senderAgent|senderAgentId|dateAndHourSend|alreadyRead|
 * messageOriginId|notCanReply): a message already stored is updated, a new one created.
 */
public class MessageExtractor extends EntityExtractor {

    private final MessageService messageService;
    /**
     * Snapshot of the stored ids taken once in onExtractBegin and not refreshed on create, so an
     * id repeated within one extraction goes to create both times.
     */
    private HashSet<Long> ids;

    public MessageExtractor(Context context) {
        this.messageService = new MessageService(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        Message message = new Message();
        message.setId(recordData.getNextLong());
        message.setMessage(recordData.getNextString());
        message.setSenderAgent(recordData.getNextString());
        message.setSenderAgentId(recordData.getNextLong());
        message.setDateAndHourSend(recordData.getNextString());
        // Only "1" after trimming counts as read; "0", empty or any other value reads as false.
        message.setAlreadyRead(recordData.getNextBooleanAs1Or0());
        message.setMessageOriginId(recordData.getNextLong());
        message.setNotCanReply(recordData.getNextBooleanAs1Or0());
        if (ids.contains(message.getId())) {
            messageService.update(message);
        } else {
            messageService.create(message);
        }
    }

    @Override
    public void onExtractBegin() {
        ids = messageService.retrieveAllIds();
    }
}
