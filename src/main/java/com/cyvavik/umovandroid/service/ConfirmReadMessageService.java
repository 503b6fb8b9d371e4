package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ConfirmReadMessageDAO;
import com.cyvavik.umovandroid.model.ConfirmReadMessage;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;

/**
 * Service over the read confirmations of messages waiting to be sent.
 */
public class ConfirmReadMessageService extends CrudService<ConfirmReadMessage> {

    private final ConfirmReadMessageDAO confirmReadMessageDAO;

    public ConfirmReadMessageService(Context context) {
        super(new ConfirmReadMessageDAO(context));
        this.confirmReadMessageDAO = (ConfirmReadMessageDAO) this.getDAO();
    }

    public DataResult<ConfirmReadMessage> deleteSentHistoricals(List<Long> ids) {
        return this.confirmReadMessageDAO.deleteSentHistoricals(ids);
    }
}
