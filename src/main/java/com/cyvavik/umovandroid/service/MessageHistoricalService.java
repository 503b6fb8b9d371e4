/*
 * Binds a MessageHistoricalDAO to CrudService and adds one bulk update that flags replies as sent.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MessageHistoricalDAO;
import com.cyvavik.umovandroid.model.MessageHistorical;

import java.util.List;

/**
 * Service for the replies written on the device to the messages from CenterWeb.
 */
public class MessageHistoricalService extends CrudService<MessageHistorical> {

    public MessageHistoricalService(Context context) {
        super(new MessageHistoricalDAO(context));
    }

    /**
     * Sent replies stay on the device, marked as sent, so the thread still shows them.
     */
    public void updateMessageHistoricalToAlreadySend(List<Long> ids) {
        // Each record returned for the ids is flagged and saved by its own update call, so n
        // records cost n separate updates.
        for (MessageHistorical messageHistorical : retrieveByIds(ids).getQueryResult()) {
            messageHistorical.setSend(true);
            update(messageHistorical);
        }
    }
}
