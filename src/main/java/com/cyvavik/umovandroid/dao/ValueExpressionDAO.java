/*
 * Persists value expressions, each attached to an object through objectType and objectId, plus a
 * separate fieldId column, and sorted by ordination. No id column is read or written, and the
 * compare criteria are empty, so an object carries no key to match a single row. Deletes and
 * lookups filter by owner type and id. The existence checks look up a specific field, section or
 * literal operand text, and two methods run raw SQL for counts that span several tables or lists
 * of ids.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.lib.vo.ValueExpressionVO;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class ValueExpressionDAO extends DAO<ValueExpressionVO> {

	public ValueExpressionDAO(Context ctx) {
		super("VALUEEXPRESSION", ctx);
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		String[] s = { "ordination" };
		return s;
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ValueExpressionVO objectToCompare) {
		// Returns a Criteria with no conditions, so none of the object's fields are used to find
		// its row.
		return new Criteria();
	}

	@Override
	protected ValueExpressionVO readFromCursor(Cursor cursor) {

		ValueExpressionVO obj = new ValueExpressionVO();

		obj.setObjectType(cursor.getInt(cursor.getColumnIndexOrThrow("objectType")));
		obj.setObjectId(cursor.getLong(cursor.getColumnIndexOrThrow("objectId")));
		obj.setMoment(cursor.getInt(cursor.getColumnIndexOrThrow("moment")));
		obj.setFieldId(cursor.getLong(cursor.getColumnIndexOrThrow("fieldId")));
		obj.setExpression(cursor.getString(cursor.getColumnIndexOrThrow("expression")));
		obj.setConvertEmptyValuesToZero(cursor.getInt(cursor.getColumnIndexOrThrow("convertEmptyValuesToZero")) == 1);
		obj.setOrdination(cursor.getInt(cursor.getColumnIndexOrThrow("ordination")));

		// The separator is fixed at "~" on every read and is never saved.
		obj.setExpressionSeparatorToken("~");

		return obj;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ValueExpressionVO valueExpressionVO, ContentValues values) {

		// Only these seven columns are written, so there is no id for the database row to be
		// addressed by afterwards.
		values.put("objectType", valueExpressionVO.getObjectType());
		values.put("objectId", valueExpressionVO.getObjectId());
		values.put("moment", valueExpressionVO.getMoment());
		values.put("fieldId", valueExpressionVO.getFieldId());
		values.put("expression", valueExpressionVO.getExpression());
		values.put("convertEmptyValuesToZero", valueExpressionVO.mustConvertEmptyValuesToZero());
		values.put("ordination", valueExpressionVO.getOrdination());
	}

	public DataResult<ValueExpressionVO> deleteByActivityId(long activityId) {

		// object type 1: activity
		Criteria c = new Criteria("objectType", 1).and("objectId", activityId);

		return delete(c);
	}

	public DataResult<ValueExpressionVO> deleteBySectionId(long sectionId) {

		// object type 2: section
		Criteria c = new Criteria("objectType", 2).and("objectId", sectionId);

		return delete(c);
	}

	public DataResult<ValueExpressionVO> deleteByFieldId(long fieldId) {

		// object type 3: field
		Criteria c = new Criteria("objectType", 3).and("objectId", fieldId);

		return delete(c);
	}

	public DataResult<ValueExpressionVO> retrieveValueExpressionBySectionField(long fieldId) {

		// Has the same filter as deleteByFieldId, with objectType 3 and objectId equal to the
		// field, but it loads the rows instead of deleting them.
		Criteria c = new Criteria("objectType", 3).and("objectId", fieldId);
		DataResult<ValueExpressionVO> result = retrieve(c);

		return result;
	}

	public boolean thereIsValueExpressionByField(long fieldId) {

		// Checks the fieldId column, not objectId, so it can give a different answer from
		// retrieveValueExpressionBySectionField for the same id.
		Criteria c = new Criteria("fieldId", fieldId);

		return retrieve(c).getQueryResult().size() != 0;
	}

	public boolean thereIsValueExpressionsForSection(Section section) {

		// Uses objectType 2 with the section's id, and counts instead of loading the rows.
		Criteria c = new Criteria("objectType", 2).and("objectId", section.getId());

		return getRecordsCount(c) > 0;
	}

	public boolean hasCheckoutDistanceOperand() {

		// The expression must equal this operand text exactly. An expression that only contains it
		// as part of a longer text is not counted.
		Criteria c = new Criteria("expression", "$M{CHECKOUT_DISTANCE}");
		return getRecordsCount(c) > 0;

	}

	public int countValueExpressionsFromActivity(long activityTaskServerId, String functionGetTimeDifferenceHoursBetweenDates) {
		// Walks from the activity through its sections and fields to their value expressions. The
		// expression text is bound as the ? parameter, while the activity id is concatenated.
		String sql = " select count(*) expressions" + " from ACTIVITYTASK a" + " inner join SECTION s" + "      on s.activityId = a.id" + " inner join FIELD f" + "      on f.sectionId = s.id"
				+ " inner join VALUEEXPRESSION v" + "      on v.fieldId = f.id" + " where v.expression = ? and a.id = " + activityTaskServerId;
		SQLiteDatabase database = this.getDataBaseManager().getSqLiteDatabase();
		Cursor cursor = database.rawQuery(sql, new String[] { functionGetTimeDifferenceHoursBetweenDates });
		// count(*) without GROUP BY always returns one row, so moveToFirst has a row to read and
		// getInt(0) gives 0 when nothing matches.
		cursor.moveToFirst();
		int count = cursor.getInt(0);

		cursor.close();
		return count;
	}

	public boolean thereAreFieldOperandsThatRequireGeoCoordinates(List<Long> taskIds) {
		// Looks for field expressions (objectType 3) that exactly equal either geo operand. The
		// last condition is the string form of a Criteria that compares objectId with IN over the
		// given task ids.
		String sql = "select * from VALUEEXPRESSION where objectType = 3 and (expression = '$M{CURRENT_GEOPOSITION}' or expression = '$M{LINEAR_DISTANCE}') and "
				+ new Criteria("objectId", "IN", taskIds);
		int count = getRecordsCountBySQL(sql);
		return count > 0;
	}

}
