/*
 * Maps MultimediaLinks objects, which carry a string id, url, dateTime, size flag and media type,
 * to the MULTIMEDIALINKS table through the generic DAO base. Rows are ordered by dateTime and
 * identified by the pair of id and originalImageSize rather than by id alone.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.MultimediaLinks;

public class MultimediaLinksDAO extends DAO<MultimediaLinks> {

	public MultimediaLinksDAO(Context context) {
		super("MULTIMEDIALINKS", context);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{"dateTime"};
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(MultimediaLinks multimediaLinks) {
		// Matches on both id and originalImageSize, so two rows with the same id, one with the
		// flag true and one false, count as different records.
		return new Criteria("id", multimediaLinks.getId()).and("originalImageSize", multimediaLinks.isOriginalImageSize());
    }

    @Override
    protected MultimediaLinks readFromCursor(Cursor c) {
		MultimediaLinks multimediaLinks = new MultimediaLinks();

		// The id is read as a string here, not the long used by the other DAOs, and the size flag
		// is true only for a stored 1.
		multimediaLinks.setId(c.getString(c.getColumnIndexOrThrow("id")));
		multimediaLinks.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
		multimediaLinks.setDateTime(c.getString(c.getColumnIndexOrThrow("dateTime")));
		multimediaLinks.setOriginalImageSize(c.getInt(c.getColumnIndexOrThrow("originalImageSize")) == 1);
		multimediaLinks.setMediaType(c.getString(c.getColumnIndexOrThrow("mediaType")));
        return multimediaLinks;
    }

    @Override
    protected void setContentValuesToCreateOrUpdate(MultimediaLinks multimediaLinks, ContentValues values) {
		// The id is always written; there is no zero-id check like the one in the long-id DAOs.
		values.put("id", multimediaLinks.getId());
		values.put("url", multimediaLinks.getUrl());
		values.put("dateTime", multimediaLinks.getDateTime());
		values.put("originalImageSize", multimediaLinks.isOriginalImageSize());
		values.put("mediaType", multimediaLinks.getMediaType());
    }
}
