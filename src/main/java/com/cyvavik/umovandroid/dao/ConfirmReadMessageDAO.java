/*
 * Records when a message was read, in CONFIRMREADMESSAGE, with a sync counter per record. It can
 * check whether a message already has a confirmation, and it can delete a batch of records by id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.ConfirmReadMessage;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;

public class ConfirmReadMessageDAO extends DAO<ConfirmReadMessage> {

    public ConfirmReadMessageDAO(Context context) {
    	super("CONFIRMREADMESSAGE", context);
	}

    /**
     * Deletes every record whose id appears in ids, using an IN criterion.
     */
    public DataResult<ConfirmReadMessage> deleteSentHistoricals(List<Long> ids) {
        return this.delete(new Criteria("id", "IN", ids));
    }

    /**
     * Returns true if at least one confirmation row exists for messageId.
     */
    public boolean existsConfirmationReadMessageByMessageId(long messageId){
        Criteria criteria = new Criteria("messageId", messageId);

        return this.getRecordsCount(criteria) > 0;
    }

    @Override
	protected Criteria getDefaultCriteriaToCompare(ConfirmReadMessage object) {
        // Identity is the id column alone.
        return new Criteria("id", object.getId());
	}

	@Override
	protected ConfirmReadMessage readFromCursor(Cursor cursor) {
		final ConfirmReadMessage entity = new ConfirmReadMessage();

        entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        entity.setMessageId(cursor.getLong(cursor.getColumnIndexOrThrow("messageId")));
        entity.setDateAndTimeRead(cursor.getString(cursor.getColumnIndexOrThrow("dateAndTimeRead")));
        entity.setSyncCounter(cursor.getLong(cursor.getColumnIndexOrThrow("syncCounter")));

        return entity;
	}

	/**
	 * A zero id is left out as unassigned. messageId, dateAndTimeRead and syncCounter are always
	 * written.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(ConfirmReadMessage object, ContentValues contentValues) {
        if(object.getId() != 0){
            contentValues.put("id", object.getId());
        }

        contentValues.put("messageId", object.getMessageId());
        contentValues.put("dateAndTimeRead", object.getDateAndTimeRead());
        contentValues.put("syncCounter", object.getSyncCounter());
	}


}
