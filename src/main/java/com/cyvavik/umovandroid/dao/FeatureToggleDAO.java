package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.FeatureToggle;

public class FeatureToggleDAO extends DAO<FeatureToggle> {

	public FeatureToggleDAO(Context context) {
		super("FEATURETOGGLE", context);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[] {"featureId"};
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(FeatureToggle item) {
		return new Criteria ("featureId", item.getFeatureId());
	}

	@Override
	protected FeatureToggle readFromCursor(Cursor cursor) {
		FeatureToggle out = new FeatureToggle();
		// The model has only this one column to read and write.
		out.setFeatureId(cursor.getLong(cursor.getColumnIndexOrThrow("featureId")));
		return out;
	}

	@Override
	public String getKeyField() {
		// Overrides the base key field with featureId, the same column used for ordering and
		// criteria.
		return "featureId";
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(FeatureToggle model, ContentValues content) {
		content.put("featureId", model.getFeatureId());
	}

}
