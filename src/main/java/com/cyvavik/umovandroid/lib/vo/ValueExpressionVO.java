/*
 * Extends ExpressionVO with the id of the field that receives the result and a flag to read empty
 * values as zero; both are plain state that is set and read back.
 */
package com.cyvavik.umovandroid.lib.vo;

/**
 * A value expression: its result is written to the field fieldId.
 */
public class ValueExpressionVO extends ExpressionVO {

	/**
	 * Stays 0 until setFieldId is called.
	 */
	private long fieldId;
	private boolean convertEmptyValuesToZero;

	public long getFieldId() {
		return fieldId;
	}

	public boolean mustConvertEmptyValuesToZero() {
		return convertEmptyValuesToZero;
	}

	public void setConvertEmptyValuesToZero(boolean convertEmptyValuesToZero) {
		this.convertEmptyValuesToZero = convertEmptyValuesToZero;
	}

	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}
}
