/*
 * Maps MessageHistorical objects to the MESSAGEHISTORICAL table through the generic DAO base,
 * matching rows by id. It overrides retrieveByIds with a single query that filters id with an IN
 * criteria over the given list. Reads require all seven columns, and writes skip the id when it is
 * zero. The send flag round-trips as an integer compared with 1.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.MessageHistorical;

import java.util.List;

public class MessageHistoricalDAO extends DAO<MessageHistorical> {

    public MessageHistoricalDAO(Context context) {
        super("MESSAGEHISTORICAL", context);
    }

	@Override
	public DataResult<MessageHistorical> retrieveByIds(List<Long> ids) {
		return this.retrieve(new Criteria("id", "IN", ids));
	}

	@Override
    protected Criteria getDefaultCriteriaToCompare(MessageHistorical messageHistorical) {
        return new Criteria("id", messageHistorical.getId());
    }

    @Override
    protected MessageHistorical readFromCursor(Cursor c) {
        MessageHistorical messageHistorical = new MessageHistorical();

        messageHistorical.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        messageHistorical.setDateAndTimeSend(c.getString(c.getColumnIndexOrThrow("dateAndTimeSend")));
        messageHistorical.setAgentId(c.getLong(c.getColumnIndexOrThrow("agentId")));
        messageHistorical.setMessageOriginId(c.getLong(c.getColumnIndexOrThrow("messageOriginId")));
        messageHistorical.setMessage(c.getString(c.getColumnIndexOrThrow("message")));
        messageHistorical.setSyncCounter(c.getLong(c.getColumnIndexOrThrow("syncCounter")));
        // send is stored as a Boolean, which SQLite keeps as 1 or 0, so only exactly 1 reads as
        // true.
        messageHistorical.setSend(c.getInt(c.getColumnIndexOrThrow("send")) == 1);
        return messageHistorical;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MessageHistorical messageHistorical, ContentValues values) {
        // A zero id is not put in the values, so that column is left unwritten for such records;
        // non-zero ids are written unchanged.
        if(messageHistorical.getId() != 0){
            values.put("id", messageHistorical.getId());
        }
        values.put("dateAndTimeSend", messageHistorical.getDateAndTimeSend());
        values.put("agentId", messageHistorical.getAgentId());
        values.put("messageOriginId", messageHistorical.getMessageOriginId());
        values.put("message", messageHistorical.getMessage());
        values.put("syncCounter", messageHistorical.getSyncCounter());
        values.put("send", messageHistorical.isSend());
    }

}
