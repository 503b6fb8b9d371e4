/*
 * Turns each CONVERSATIONMESSAGE record into a ConversationMessage by reading its five columns in
 * the order they arrive, and stores it through the DAO only when no row with that id exists yet.
 * ExtractionManager builds one instance, and with it one DAO, the first time the section appears
 * in a run.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ConversationMessageDAO;
import com.cyvavik.umovandroid.model.ConversationMessage;

/**
 * The CONVERSATIONMESSAGE records (id|message|messageOriginId|response|dateAndHour): the messages
 * of a message's conversation; one already stored is left as it is.
 */
public class ConversationMessageExtractor extends EntityExtractor {

    private final ConversationMessageDAO conversationMessageDAO;

    public ConversationMessageExtractor(Context context) {
        this.conversationMessageDAO = new ConversationMessageDAO(context);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        ConversationMessage conversationMessage = new ConversationMessage();
        conversationMessage.setId(recordData.getNextLong());
        conversationMessage.setMessage(recordData.getNextString());
        conversationMessage.setMessageOriginId(recordData.getNextLong());
        conversationMessage.setResponse(recordData.getNextBooleanAs1Or0());
        conversationMessage.setDateAndHour(recordData.getNextString());
        // The existence check asks the database for every record, so an id repeated later in the
        // same run is skipped as well.
        if (!conversationMessageDAO.existsConversationMessageById(conversationMessage.getId())) {
            conversationMessageDAO.create(conversationMessage);
        }
    }
}
