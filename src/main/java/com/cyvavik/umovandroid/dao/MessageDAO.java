/*
 * Maps Message objects to the MESSAGE table through the generic DAO base, matching rows by id. It
 * adds a count of unread messages and a listing of all messages sorted on dateAndHourSend in
 * descending text order. Three columns are read only when present in the cursor, while writes
 * always set every column.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Message;

public class MessageDAO extends DAO<Message> {

    public MessageDAO(Context context) {
        super("MESSAGE", context);
    }

    /**
     * Counts rows whose alreadyRead column matches false; the flag is written as a Boolean, which
     * SQLite stores as 0 when false.
     */
    public int countUnreadMessages(){
        Criteria criteria = new Criteria("alreadyRead", false);
        return this.getRecordsCount(criteria);
    }

    public DataResult<Message> retrieveAllMessages(){
        // dateAndHourSend is read as a string, so DESC sorts the stored text, which follows time
        // order only when the stored format sorts lexically.
        String sql = "select * from MESSAGE order by dateAndHourSend DESC";
        return this.doQueryBySQL(sql);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(Message message) {
        return new Criteria("id", message.getId());
    }

    @Override
    protected Message readFromCursor(Cursor c) {
        Message message = new Message();

        message.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        message.setMessage(c.getString(c.getColumnIndexOrThrow("message")));
        message.setSenderAgent(c.getString(c.getColumnIndexOrThrow("senderAgent")));
        message.setSenderAgentId(c.getLong(c.getColumnIndexOrThrow("senderAgentId")));
        message.setDateAndHourSend(c.getString(c.getColumnIndexOrThrow("dateAndHourSend")));

		// alreadyRead, messageOriginId and notCanReply are read only if isColumnOnCursor finds
		// them, so a cursor without them leaves the model's defaults. The first five columns are
		// required and throw when missing.
		if (isColumnOnCursor(c, "alreadyRead")){
			message.setAlreadyRead(c.getInt(c.getColumnIndexOrThrow("alreadyRead")) == 1);
		}
		if (isColumnOnCursor(c, "messageOriginId")){
			message.setMessageOriginId(c.getLong(c.getColumnIndexOrThrow("messageOriginId")));
		}
		if (isColumnOnCursor(c, "notCanReply")){
			message.setNotCanReply(c.getInt(c.getColumnIndexOrThrow("notCanReply")) == 1);
		}

        return message;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(Message message, ContentValues values) {
        // The id is always written here, even when it is zero.
        values.put("id", message.getId());
        values.put("message", message.getMessage());
        values.put("senderAgent", message.getSenderAgent());
        values.put("senderAgentId", message.getSenderAgentId());
        values.put("dateAndHourSend", message.getDateAndHourSend());
		values.put("alreadyRead", message.isAlreadyRead());
        values.put("messageOriginId", message.getMessageOriginId());
        values.put("notCanReply", message.isNotCanReply());
	}

}
