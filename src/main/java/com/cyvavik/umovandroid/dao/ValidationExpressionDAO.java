/*
 * Persists validation expressions, each attached to an object through the pair objectType and
 * objectId, where the file's own comments give 1 = activity, 2 = section and 3 = field. Each rule
 * also has a moment and a whatDoIfReturnsFalse code, and lists are sorted by ordination. Most
 * lookups build a Criteria chain that the base turns into a query. One lookup concatenates raw
 * SQL, and another removes exact duplicates one pair at a time. The separator token is set in code
 * on every read and is never stored.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.model.DataResult;

import java.util.List;

public class ValidationExpressionDAO extends DAO<ValidationExpressionVO> {

	public ValidationExpressionDAO(Context ctx) {
		super("VALIDATIONEXPRESSION", ctx);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		String[] names = { "ordination" };
		return names;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ValidationExpressionVO objectToCompare) {
		return new Criteria("id", objectToCompare.getId());
	}

	@Override
	protected ValidationExpressionVO readFromCursor(Cursor cursor) {
		ValidationExpressionVO obj = new ValidationExpressionVO();

		obj.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
		obj.setObjectType(cursor.getInt(cursor.getColumnIndexOrThrow("objectType")));
		obj.setObjectId(cursor.getLong(cursor.getColumnIndexOrThrow("objectId")));
		obj.setMoment(cursor.getInt(cursor.getColumnIndexOrThrow("moment")));
		obj.setExpression(cursor.getString(cursor.getColumnIndexOrThrow("expression")));
		obj.setWhatDoIfReturnsFalse(cursor.getInt(cursor.getColumnIndexOrThrow("whatDoIfReturnsFalse")));
		obj.setValidationMessage(cursor.getString(cursor.getColumnIndexOrThrow("validationMessage")));
		obj.setPlayAlertOnError(cursor.getInt(cursor.getColumnIndexOrThrow("playAlertOnError")) == 1);
		obj.setOrdination(cursor.getInt(cursor.getColumnIndexOrThrow("ordination")));
		obj.setExecuteOnlyIfFieldIsVisible(cursor.getInt(cursor.getColumnIndexOrThrow("executeOnlyIfFieldIsVisible")) == 1);
		obj.setClearFieldsOfLastShowedPageWhenValidationIsFalse(cursor.getInt(cursor.getColumnIndexOrThrow("clearFieldsOfLastShowedPageWhenValidationIsFalse")) == 1);
		obj.setShowMessageAsToast(cursor.getInt(cursor.getColumnIndexOrThrow("showMessageAsToast")) == 1);
		// The separator is fixed at "~" for every loaded expression.
		// setContentValuesToCreateOrUpdate does not write it, so any other value set on an object
		// is lost after a save and reload.
		obj.setExpressionSeparatorToken("~");
		obj.setNegativeOrPositiveSentence(cursor.getString(cursor.getColumnIndexOrThrow("negativeOrPositiveSentence")));

		return obj;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ValidationExpressionVO validationExpressionVO, ContentValues values) {

		// An id of 0 is left out of the values, so the id column is not written with 0.
		if (validationExpressionVO.getId() != 0) {
			values.put("id", validationExpressionVO.getId());
		}

		values.put("objectType", validationExpressionVO.getObjectType());
		values.put("objectId", validationExpressionVO.getObjectId());
		values.put("moment", validationExpressionVO.getMoment());
		values.put("expression", validationExpressionVO.getExpression());
		values.put("whatDoIfReturnsFalse", validationExpressionVO.getWhatDoIfReturnsFalse());
		values.put("validationMessage", validationExpressionVO.getValidationMessage());
		values.put("playAlertOnError", validationExpressionVO.isPlayAlertOnError());
		values.put("ordination", validationExpressionVO.getOrdination());
		values.put("executeOnlyIfFieldIsVisible", validationExpressionVO.isExecuteOnlyIfFieldIsVisible());
		values.put("clearFieldsOfLastShowedPageWhenValidationIsFalse", validationExpressionVO.isClearFieldsOfLastShowedPageWhenValidationIsFalse());
		values.put("showMessageAsToast", validationExpressionVO.isShowMessageAsToast());
		values.put("negativeOrPositiveSentence", validationExpressionVO.getNegativeOrPositiveSentence());
	}

	/**
	 * Counts with the same four-field filter that the four-argument retrieve uses, because both
	 * build it through getCriteria.
	 */
	public int getRecordsCount(int objectType, long objectId, int moment, int whatDoIfReturnsFalse) {

		Criteria c = getCriteria(objectType, objectId, moment, whatDoIfReturnsFalse);

		return getRecordsCount(c);
	}

	public DataResult<ValidationExpressionVO> deleteByActivityId(long activityId) {

		// object type 1: activity
		Criteria c = new Criteria("objectType", 1).and("objectId", activityId);

		// Returns the DataResult that the base's criteria-based delete produces.
		return delete(c);
	}

	public DataResult<ValidationExpressionVO> deleteBySectionId(long sectionId) {

		// object type 2: section
		Criteria c = new Criteria("objectType", 2).and("objectId", sectionId);

		return delete(c);
	}

	public DataResult<ValidationExpressionVO> deleteByFieldId(long fieldId) {

		// object type 3: field
		Criteria c = new Criteria("objectType", 3).and("objectId", fieldId);

		return delete(c);
	}

	public DataResult<ValidationExpressionVO> retrieveExpressionsToFilterByFieldId(long fieldId) {

		// Has the same field and moment filter as
		// retrieveExpressionsThatFilterListContentOfFieldId, and also requires
		// whatDoIfReturnsFalse to be 0.
		Criteria c = new Criteria("objectType", 3).and("objectId", fieldId).and("moment", 4).and("whatDoIfReturnsFalse",
				0);

		return retrieve(c);
	}

	public boolean thereIsValidationExpressionByField(long fieldId) {

		// Filters on objectId only, with no objectType. An activity or section whose id equals
		// fieldId also makes this true.
		Criteria c = new Criteria("objectId", fieldId);

		return retrieve(c).getQueryResult().size() != 0;
	}

	public DataResult<ValidationExpressionVO> retrieveShouldFinalizeTaskOrActivityTaskExpressionByObjectId(long objectId) {

		// Matches whatDoIfReturnsFalse of 2 or 3 for the object, with no objectType filter. The
		// numeric id is concatenated into the SQL.
		String sql = "select * from VALIDATIONEXPRESSION where objectId = " + objectId + " and (whatDoIfReturnsFalse = 2 or whatDoIfReturnsFalse = 3)";
		DataResult<ValidationExpressionVO> dataResult = doQueryBySQL(sql);

		return dataResult;
	}

	public DataResult<ValidationExpressionVO> retrieveExpressionsThatFilterListContentOfFieldId(long fieldId) {

		// Keeps every whatDoIfReturnsFalse value for field expressions at moment 4, so it returns
		// a superset of retrieveExpressionsToFilterByFieldId.
		Criteria c = new Criteria("objectType", 3).and("objectId", fieldId).and("moment", 4);
		return retrieve(c);
	}

	/**
	 * An overload of the base's retrieve. Each of the four arguments must match exactly.
	 */
	public DataResult<ValidationExpressionVO> retrieve(int objectType, long objectId, int moment, int whatDoIfReturnsFalse) {

		Criteria c = getCriteria(objectType, objectId, moment, whatDoIfReturnsFalse);

		return retrieve(c);
	}

	/**
	 * Shared by getRecordsCount and retrieve, so the counting query and the loading query always
	 * use the same filter.
	 */
	private Criteria getCriteria(int objectType, long objectId, int moment, int whatDoIfReturnsFalse) {

		Criteria c = new Criteria("objectType", objectType).and("objectId", objectId).and("moment", moment).and("whatDoIfReturnsFalse", whatDoIfReturnsFalse);

		return c;
	}

	/**
	 * For each expression, this finds the stored rows that are equal to it in every column except
	 * id and ordination.
	 */
	public void deleteDuplicatedExpressionsForMomentBeforeShowField(List<ValidationExpressionVO> expressionsToDelete) {

		for (ValidationExpressionVO exp : expressionsToDelete) {

			List<ValidationExpressionVO> list = retrieve(new Criteria("objectType", exp.getObjectType()).and("objectId", exp.getObjectId()).and("moment", exp.getMoment())
					.and("expression", exp.getExpression()).and("whatDoIfReturnsFalse", exp.getWhatDoIfReturnsFalse()).and("validationMessage", exp.getValidationMessage())
					.and("playAlertOnError", exp.isPlayAlertOnError()).and("executeOnlyIfFieldIsVisible", exp.isExecuteOnlyIfFieldIsVisible())
					.and("clearFieldsOfLastShowedPageWhenValidationIsFalse", exp.isClearFieldsOfLastShowedPageWhenValidationIsFalse()).and("showMessageAsToast", exp.isShowMessageAsToast())
					.and("negativeOrPositiveSentence", exp.getNegativeOrPositiveSentence())).getQueryResult();

			// Only a pair is thinned out: the first of the two rows is deleted and the second is
			// kept. One match, or three or more, is left alone. If both copies of a pair are in
			// the input list, the first pass deletes one, and the second pass then finds only one
			// row and does nothing.
			if (list.size() == 2) {
				delete(list.get(0));
			}
		}
	}

}
