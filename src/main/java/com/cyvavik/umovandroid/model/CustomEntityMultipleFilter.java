/*
 * Describes one query against a custom entity and answers the small questions a query builder
 * asks: whether a field id names a custom field, and whether the second and third conditions are
 * present. The first condition has no presence check of its own. All values are kept as raw
 * strings.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

/**
 * A look-up in one custom entity: the field to return and up to three field = value conditions.
 * A field given by a numeric id is a custom field; any other is a column of the entry itself.
 */
public class CustomEntityMultipleFilter {
	private String customEntityId;
	private String fieldIdToBeReturned;
	private String whereClauseField1;
	private String whereClauseField2;
	private String whereClauseField3;
	private String whereClauseValue1;
	private String whereClauseValue2;
	private String whereClauseValue3;

	public boolean fieldIdToBeReturnedIsCustomField() {
		// Applies the same digits-only test to the field to be returned, so a null or blank field
		// counts as not custom.
		return whereClauseFieldIsCustomField(fieldIdToBeReturned);
	}

	public boolean whereClauseFieldIsCustomField(String field) {
		// Trims before testing, so " 12 " counts as custom field 12, while "12a", "", "   " and
		// null do not. The length test is needed because isDigitsOnly is true for an empty string.
		return field != null && TextUtils.isDigitsOnly(field.trim()) && field.trim().length() > 0;
	}

	public boolean hasWhereClause2() {
		// Only the field is checked, so a present field with a null value still counts as a second
		// condition; null and "" mean absent, while a field of spaces counts as present.
		return !TextUtils.isEmpty(whereClauseField2);
	}

	public boolean hasWhereClause3() {
		// Independent of hasWhereClause2, so a third condition can be reported while the second is
		// absent; the caller decides how to treat that gap.
		return !TextUtils.isEmpty(whereClauseField3);
	}

	public String getCustomEntityId() {
		return customEntityId;
	}

	public void setCustomEntityId(String customEntityId) {
		this.customEntityId = customEntityId;
	}

	public String getFieldIdToBeReturned() {
		return fieldIdToBeReturned;
	}

	public void setFieldIdToBeReturned(String fieldIdToBeReturned) {
		this.fieldIdToBeReturned = fieldIdToBeReturned;
	}

	public String getWhereClauseField1() {
		return whereClauseField1;
	}

	public void setWhereClauseField1(String whereClauseField1) {
		this.whereClauseField1 = whereClauseField1;
	}

	public String getWhereClauseField2() {
		return whereClauseField2;
	}

	public void setWhereClauseField2(String whereClauseField2) {
		this.whereClauseField2 = whereClauseField2;
	}

	public String getWhereClauseField3() {
		return whereClauseField3;
	}

	public void setWhereClauseField3(String whereClauseField3) {
		this.whereClauseField3 = whereClauseField3;
	}

	public String getWhereClauseValue1() {
		return whereClauseValue1;
	}

	public void setWhereClauseValue1(String whereClauseValue1) {
		this.whereClauseValue1 = whereClauseValue1;
	}

	public String getWhereClauseValue2() {
		return whereClauseValue2;
	}

	public void setWhereClauseValue2(String whereClauseValue2) {
		this.whereClauseValue2 = whereClauseValue2;
	}

	public String getWhereClauseValue3() {
		return whereClauseValue3;
	}

	public void setWhereClauseValue3(String whereClauseValue3) {
		this.whereClauseValue3 = whereClauseValue3;
	}
}
