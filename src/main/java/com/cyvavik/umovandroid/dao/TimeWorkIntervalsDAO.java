/*
 * Persists TimeWorkIntervals rows, which have no id column; a row is identified by its sequence
 * together with its date. Hours, dates and the time without execution are kept as strings, and
 * only the traveled distance is numeric. Besides the base hooks, the class offers lookup and
 * delete by sequence alone, and a raw query capped at ten rows.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.TimeWorkIntervals;

public class TimeWorkIntervalsDAO extends DAO<TimeWorkIntervals> {

	public TimeWorkIntervalsDAO(Context ctx) {
		super("TIMEWORKINTERVALS", ctx);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TimeWorkIntervals objectToCompare) {
		// The base matches an object to its row on both sequence and date. Two intervals with
		// sequence 1 on different dates therefore count as separate rows.
		return new Criteria("sequence", objectToCompare.getSequence()).and("date", objectToCompare.getDate());
	}

	@Override
	protected TimeWorkIntervals readFromCursor(Cursor cursor) {
		TimeWorkIntervals obj = new TimeWorkIntervals();

		obj.setSequence(cursor.getInt(cursor.getColumnIndexOrThrow("sequence")));
		obj.setAgentId(cursor.getLong(cursor.getColumnIndexOrThrow("agentId")));
		obj.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
		obj.setInitialHour(cursor.getString(cursor.getColumnIndexOrThrow("initialHour")));
		obj.setFinalHour(cursor.getString(cursor.getColumnIndexOrThrow("finalHour")));
		obj.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
		obj.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
		obj.setTraveledDistance(cursor.getDouble(cursor.getColumnIndexOrThrow("traveledDistance")));
		// The time without execution is read as text and is not converted to a duration.
		obj.setTimeWithoutExecution(cursor.getString(cursor.getColumnIndexOrThrow("timeWithoutExecution")));

		return obj;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TimeWorkIntervals timeWorkIntervals, ContentValues values) {

		values.put("sequence", timeWorkIntervals.getSequence());
		values.put("agentId", timeWorkIntervals.getAgentId());
		values.put("date", timeWorkIntervals.getDate());
		values.put("initialHour", timeWorkIntervals.getInitialHour());
		values.put("finalHour", timeWorkIntervals.getFinalHour());
		values.put("type", timeWorkIntervals.getType());
		values.put("description", timeWorkIntervals.getDescription());
		values.put("traveledDistance", timeWorkIntervals.getTraveledDistance());
		values.put("timeWithoutExecution", timeWorkIntervals.getTimeWithoutExecution());
	}

	/**
	 * This lookup matches on sequence alone. If sequence 1 exists on several dates, only the first
	 * row returned is kept, and the others are ignored.
	 */
	public TimeWorkIntervals retrieveBySequence(int sequence) {

		Criteria c = new Criteria("sequence", sequence);
		return this.retrieve(c).getFirstElementFromQueryResult();
	}

	/**
	 * This delete also matches on sequence alone, so it removes the rows with that sequence on
	 * every date, not just one interval.
	 */
	public void deleteBySequence(int sequence) {

		Criteria c = new Criteria("sequence", sequence);
		delete(c);

	}

	public DataResult<TimeWorkIntervals> retrieveAllLimit10() {
		// The SQL has no ORDER BY, so which ten rows come back is up to SQLite. It bypasses the
		// base's criteria and ordering.
		String sql = "select * from TIMEWORKINTERVALS limit 10";
		return doQueryBySQL(sql);

	}

}
