/*
 * Gives CRUD access to conversation messages, looks them up by the id of their originating
 * message, and turns a message written on the device into a conversation entry.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ConversationMessageDAO;
import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MessageHistorical;

/**
 * Service for the threads of messages exchanged between the app and CenterWeb.
 */
public class ConversationMessageService extends CrudService<ConversationMessage> {

    private final ConversationMessageDAO conversationMessageDao;

    public ConversationMessageService(Context context) {
        super(new ConversationMessageDAO(context));
        // Keeps the DAO handed to the superclass under its concrete type for the lookup by origin
        // id.
        conversationMessageDao = (ConversationMessageDAO) super.getDAO();
    }

    public DataResult<ConversationMessage> retrieveByMessageOriginId(long messageOriginId) {
        return conversationMessageDao.retrieveByMessageOriginId(messageOriginId);
    }

    /**
     * A reply written on the device, shown in the thread as a response.
     */
    public ConversationMessage convertMessageHistoricalForConversationMessage(MessageHistorical messageHistorical) {
        // Builds a new object without saving it and without an id; the original message's origin
        // id ties it to the same thread.
        ConversationMessage conversationMessage = new ConversationMessage();
        conversationMessage.setMessage(messageHistorical.getMessage());
        conversationMessage.setMessageOriginId(messageHistorical.getMessageOriginId());
        // The send time of the historical becomes the date shown in the thread.
        conversationMessage.setDateAndHour(messageHistorical.getDateAndTimeSend());
        conversationMessage.setResponse(true);
        return conversationMessage;
    }
}
