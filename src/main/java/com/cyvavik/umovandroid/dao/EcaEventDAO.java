/*
 * Maps PLATFORMEVENT rows to EcaEvent and back through the base DAO's hooks. Each event carries
 * two ids: id, the row key used for matching, and platformEventId, the key that
 * retrieveByPlatformEvent searches on.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.eca.EcaEvent;

public class EcaEventDAO extends DAO<EcaEvent> {

	public EcaEventDAO(Context context) {
		super("PLATFORMEVENT", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(EcaEvent event) {
		return new Criteria("id", event.getId());
	}

	@Override
	protected EcaEvent readFromCursor(Cursor c) {
		EcaEvent event = new EcaEvent();
		event.setId(c.getLong(c.getColumnIndexOrThrow("id")));
		event.setPlatformEventId(c.getInt(c.getColumnIndexOrThrow("platformEventId")));
		event.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
		return event;
	}

	public DataResult<EcaEvent> retrieveByPlatformEvent(int platformEventId) {
		// Matches on platformEventId, not on the row id, so several rows sharing that value are
		// all returned.
		return retrieve(new Criteria("platformEventId", platformEventId));
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(EcaEvent event, ContentValues values) {
		values.put("id", event.getId());
		values.put("platformEventId", event.getPlatformEventId());
		values.put("description", event.getDescription());
	}
}
