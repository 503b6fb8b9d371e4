/*
 * Three parallel groups of three fields, one group per component kind, so that results worked out
 * for an item can travel with it and be read back by component. Each group pairs two strings, the
 * answer a value expression produced and the last value set by value expressions, with a flag from
 * the validation expression. The strings start null and the flags false, so an untouched holder
 * reports no answers and nothing hidden; a null answer is distinct from an empty one.
 */
package com.cyvavik.umovandroid.model;

/**
 * What the value and validation expressions gave an item's read-only, text and logic section
 * fields on the items list: the answer, the last value they set, and whether they hid the field.
 */
public class AnswersFromValueExpressionsToSectionFieldsOnItemsList {
	/**
	 * Null until an answer is stored; kept separate from the last-value field below, so the two
	 * can hold different strings.
	 */
	private String readOnlyComponentAnswerFromValueExpression;
	private String readOnlyComponentLastValueSettedByValueExpressions;
	/**
	 * False by default, which means the field is shown.
	 */
	private boolean readOnlyComponentHiddenAfterValidationExpression;
	/**
	 * The same trio for the text-entry component: answer, last value set, and hidden flag. It is
	 * independent of the read-only and logic trios, so setting one never clears another.
	 */
	private String editTextComponentAnswerFromValueExpression;
	private String editTextComponentLastValueSettedByValueExpressions;
	private boolean editTextComponentHiddenAfterValidationExpression;
	/**
	 * The trio for the logic component; its answer is kept as a string like the others, and its
	 * hidden flag defaults to false.
	 */
	private String logicComponentAnswerFromValueExpression;
	private String logicComponentLastValueSettedByValueExpressions;
	private boolean logicComponentHiddenAfterValidationExpression;

	public String getEditTextComponentAnswerFromValueExpression() {
		return editTextComponentAnswerFromValueExpression;
	}

	public void setEditTextComponentAnswerFromValueExpression(String editTextComponentAnswerFromValueExpression) {
		this.editTextComponentAnswerFromValueExpression = editTextComponentAnswerFromValueExpression;
	}

	public String getEditTextComponentLastValueSettedByValueExpressions() {
		return editTextComponentLastValueSettedByValueExpressions;
	}

	public void setEditTextComponentLastValueSettedByValueExpressions(String editTextComponentLastValueSettedByValueExpressions) {
		this.editTextComponentLastValueSettedByValueExpressions = editTextComponentLastValueSettedByValueExpressions;
	}

	public boolean isEditTextComponentHiddenAfterValidationExpression() {
		return editTextComponentHiddenAfterValidationExpression;
	}

	public void setEditTextComponentHiddenAfterValidationExpression(boolean editTextComponentHiddenAfterValidationExpression) {
		this.editTextComponentHiddenAfterValidationExpression = editTextComponentHiddenAfterValidationExpression;
	}

	public String getLogicComponentAnswerFromValueExpression() {
		return logicComponentAnswerFromValueExpression;
	}

	public void setLogicComponentAnswerFromValueExpression(String logicComponentAnswerFromValueExpression) {
		this.logicComponentAnswerFromValueExpression = logicComponentAnswerFromValueExpression;
	}

	public String getLogicComponentLastValueSettedByValueExpressions() {
		return logicComponentLastValueSettedByValueExpressions;
	}

	public void setLogicComponentLastValueSettedByValueExpressions(String logicComponentLastValueSettedByValueExpressions) {
		this.logicComponentLastValueSettedByValueExpressions = logicComponentLastValueSettedByValueExpressions;
	}

	public boolean isLogicComponentHiddenAfterValidationExpression() {
		return logicComponentHiddenAfterValidationExpression;
	}

	public void setLogicComponentHiddenAfterValidationExpression(boolean logicComponentHiddenAfterValidationExpression) {
		this.logicComponentHiddenAfterValidationExpression = logicComponentHiddenAfterValidationExpression;
	}

	public String getReadOnlyComponentAnswerFromValueExpression() {
		return readOnlyComponentAnswerFromValueExpression;
	}

	public void setReadOnlyComponentAnswerFromValueExpression(String readOnlyComponentAnswerFromValueExpression) {
		this.readOnlyComponentAnswerFromValueExpression = readOnlyComponentAnswerFromValueExpression;
	}

	public void setReadOnlyComponentLastValueSettedByValueExpressions(String readOnlyComponentLastValueSettedByValueExpressions) {
		this.readOnlyComponentLastValueSettedByValueExpressions = readOnlyComponentLastValueSettedByValueExpressions;
	}

	public boolean isReadOnlyComponentHiddenAfterValidationExpression() {
		return readOnlyComponentHiddenAfterValidationExpression;
	}

	public void setReadOnlyComponentHiddenAfterValidationExpression(boolean readOnlyComponentHiddenAfterValidationExpression) {
		this.readOnlyComponentHiddenAfterValidationExpression = readOnlyComponentHiddenAfterValidationExpression;
	}
}
