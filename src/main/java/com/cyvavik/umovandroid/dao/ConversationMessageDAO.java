/*
 * Maps ConversationMessage objects to and from rows of the CONVERSATIONMESSAGE table through the
 * generic DAO base. The constructor binds the table name. The overrides supply what the base
 * needs: the column to order by, the id criterion that identifies a record, a cursor-to-object
 * reader and an object-to-ContentValues writer. The public lookups build a Criteria and hand it to
 * the inherited retrieve or count.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.DataResult;

public class ConversationMessageDAO extends DAO<ConversationMessage> {

    public ConversationMessageDAO(Context context){
        super("CONVERSATIONMESSAGE", context);
    }

    /**
     * Counts the rows whose id matches and reports whether there is at least one.
     */
    public boolean existsConversationMessageById(long id){
        Criteria whereClauseCriteria = new Criteria("id", id);
        return getRecordsCount(whereClauseCriteria) > 0 ;
    }

    @Override
    protected String[] getOrderByCollumnNames() {
        return new String[]{"dateAndHour"};
    }

    /**
     * Returns every message whose messageOriginId matches, so the result may hold zero or many
     * messages.
     */
    public DataResult<ConversationMessage> retrieveByMessageOriginId(long messageId){
        Criteria criteria = new Criteria("messageOriginId", messageId);
        return retrieve(criteria);
    }
    /**
     * Takes the first matching row, so callers must know the id exists, for example through
     * existsConversationMessageById, because an empty result makes get(0) throw.
     */
    public ConversationMessage retrieveConversationMessageById(long messageId){
        Criteria criteria = new Criteria("id", messageId);
        DataResult<ConversationMessage> dataResult = retrieve(criteria);

        return dataResult.getQueryResult().get(0);
    }

    @Override
    protected Criteria getDefaultCriteriaToCompare(ConversationMessage data) {
        Criteria criteria = new Criteria("id", data.getId());
        return criteria;
    }

    @Override
    protected ConversationMessage readFromCursor(Cursor cursor) {
        ConversationMessage conversationMessage = new ConversationMessage();

        conversationMessage.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        conversationMessage.setMessage(cursor.getString(cursor.getColumnIndexOrThrow("message")));
        conversationMessage.setMessageOriginId(cursor.getLong(cursor.getColumnIndexOrThrow("messageOriginId")));
        // The flag is read back as true only when the stored integer is exactly 1. It pairs with
        // the boolean written by setContentValuesToCreateOrUpdate, which SQLite stores as 1 or 0.
        conversationMessage.setResponse(cursor.getInt(cursor.getColumnIndexOrThrow("response")) == 1);
        conversationMessage.setDateAndHour(cursor.getString(cursor.getColumnIndexOrThrow("dateAndHour")));

        return conversationMessage;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(ConversationMessage data, ContentValues values) {
        // The id is written explicitly rather than left to the database, so callers must set it
        // before saving.
        values.put("id",data.getId());
        values.put("message",data.getMessage());
        values.put("messageOriginId",data.getMessageOriginId());
        values.put("response",data.isResponse());
        values.put("dateAndHour",data.getDateAndHour());
    }
}
