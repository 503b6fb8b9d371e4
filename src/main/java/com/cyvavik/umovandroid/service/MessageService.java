/*
 * Message CRUD service built on a MessageDAO, adding an unread count, id listing, full retrieval
 * and a mark-as-read update.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MessageDAO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Message;

import java.util.HashSet;

public class MessageService extends CrudService<Message>{

    private final MessageDAO messageDao;

    public MessageService(Context context) {
        super(new MessageDAO(context));

        // The DAO handed to the superclass is cast back so the message-specific queries are
        // reachable.
        this.messageDao = (MessageDAO) getDAO();
    }

    public int countUnreadMessages() {
        return messageDao.countUnreadMessages();
    }

    public void deleteMessage(Message message) {
        delete(message);
    }

    public HashSet<Long> retrieveAllIds() {
        return messageDao.retrieveAllIds("id");
    }

    public DataResult<Message> retrieveAllMessages() {
        return messageDao.retrieveAllMessages();
    }

    /**
     * Copies the id into messageOriginId and sets the read flag before persisting through the
     * inherited update.
     */
    public void updateMessageAlreadyMessage(Message message) {
        message.setMessageOriginId(message.getId());
        message.setAlreadyRead(true);
        update(message);
    }
}
