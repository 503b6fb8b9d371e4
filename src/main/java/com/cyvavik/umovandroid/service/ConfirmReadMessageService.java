/*
 * Gives CRUD access to read-message confirmations, plus a bulk delete by id for the ones already
 * sent.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ConfirmReadMessageDAO;
import com.cyvavik.umovandroid.model.ConfirmReadMessage;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;

/**
 * Service for the confirmations that a message was read, sent to the server on sync.
 */
public class ConfirmReadMessageService extends CrudService<ConfirmReadMessage> {

    private final ConfirmReadMessageDAO confirmReadMessageDao;

    public ConfirmReadMessageService(Context context) {
        super(new ConfirmReadMessageDAO(context));
        // Keeps the DAO handed to the superclass under its concrete type, so the DAO-specific
        // delete below can be called.
        confirmReadMessageDao = (ConfirmReadMessageDAO) super.getDAO();
    }

    public DataResult<ConfirmReadMessage> deleteSentHistoricals(List<Long> ids) {
        return confirmReadMessageDao.deleteSentHistoricals(ids);
    }
}
