/*
 * Maps ACTION rows to ActionImpl and back through the base DAO's hooks: readFromCursor reads a
 * row, setContentValuesToCreateOrUpdate writes one, and the id criteria finds the stored row to
 * compare. The same four column names appear in reading and in writing, so renaming a column means
 * changing both.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.eca.ActionImpl;

public class ActionDAO extends DAO<ActionImpl> {

	public ActionDAO(Context context) {
		super("ACTION", context);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Hands sequence to the base DAO as its order-by column.
		return new String[]{"sequence"};
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ActionImpl action) {
		return new Criteria("id", action.getId());
	}

	@Override
	protected ActionImpl readFromCursor(Cursor c) {
		ActionImpl action = new ActionImpl();
		action.setId(c.getLong(c.getColumnIndexOrThrow("id")));
		action.setEventId(c.getLong(c.getColumnIndexOrThrow("eventId")));
		action.setConnectorId(c.getLong(c.getColumnIndexOrThrow("connectorId")));
		action.setSequence(c.getInt(c.getColumnIndexOrThrow("sequence")));
		return action;
	}

	/**
	 * Matches on the eventId column, not on id, so it returns every action of one event.
	 */
	public DataResult<ActionImpl> retrieveByEvent(long eventId) {
		return retrieve(new Criteria("eventId", eventId));
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ActionImpl action, ContentValues values) {
		values.put("id", action.getId());
		values.put("eventId", action.getEventId());
		values.put("connectorId", action.getConnectorId());
		values.put("sequence", action.getSequence());
	}
}
