/*
 * Extends ExpressionVO with what a validation needs: the action code for a false result, its
 * message, and flags for alert, toast, visibility and clearing. The must and should predicates
 * read either getObjectType and getMoment from ExpressionVO or whatDoIfReturnsFalse, so callers
 * ask a question instead of comparing codes. Nothing here evaluates the expression; the values are
 * set through setters and only read back.
 */
package com.cyvavik.umovandroid.lib.vo;

/**
 * A validation expression and what happens when it gives false. The moment decides what a false
 * result hides (objectType 1: moment 8 the activity, 10 the tasks of the same grouping; objectType
 * 2: moment 3 the item, 9 the section; objectType 3: moment 4 the list entry); otherwise
 * whatDoIfReturnsFalse does (the constants below).
 */
public class ValidationExpressionVO extends ExpressionVO {

	/**
	 * Codes stored in whatDoIfReturnsFalse. An int field left unset is 0, which is BLOCK.
	 */
	public static final int BLOCK = 0;
	public static final int WARN = 1;
	public static final int HIDE_FIELD = 2;
	public static final int FINALIZE_ACTIVITY_TASK = 3;
	public static final int FINALIZE_TASK = 4;
	public static final int CLEAR_FIELD = 5;
	public static final int REQUEST_HISTORICAL_APPROVAL = 6;
	public static final int HIDE_FIELD_AND_CLEAR_VALUE = 7;
	public static final int HIDE_ITEM_UNLESS_ON_SEARCH_ITEMS = 8;

	/**
	 * The setter accepts any int, and a code outside the constants makes every action predicate
	 * below false.
	 */
	private int whatDoIfReturnsFalse;
	private String validationMessage;
	private boolean playAlertOnError;
	private boolean executeOnlyIfFieldIsVisible;
	private boolean clearFieldsOfLastShowedPageWhenValidationIsFalse;
	private boolean showMessageAsToast;
	/** "P" for a positive sentence, "N" for a negative one. */
	private String negativeOrPositiveSentence;

	public String getNegativeOrPositiveSentence() {
		return negativeOrPositiveSentence;
	}

	public String getValidationMessage() {
		return validationMessage;
	}

	public int getWhatDoIfReturnsFalse() {
		return whatDoIfReturnsFalse;
	}

	public boolean isClearFieldsOfLastShowedPageWhenValidationIsFalse() {
		return clearFieldsOfLastShowedPageWhenValidationIsFalse;
	}

	public boolean isExecuteOnlyIfFieldIsVisible() {
		return executeOnlyIfFieldIsVisible;
	}

	/** An activity expression run when the activity is finalized (moment 2). */
	public boolean isExpressionFromActivityAndMomentIsOnFinishActivity() {
		return getObjectType() == 1 && getMoment() == 2;
	}

	public boolean isPlayAlertOnError() {
		return playAlertOnError;
	}

	public boolean isPositiveSentence() {
		// Matches "P" or "p". Null, "N" and any other text count as negative, because
		// equalsIgnoreCase returns false for a null argument.
		return "P".equalsIgnoreCase(negativeOrPositiveSentence);
	}

	public boolean isShowMessageAsToast() {
		return showMessageAsToast;
	}

	public boolean mustHideActivityIfReturnFalse() {
		return getObjectType() == 1 && getMoment() == 8;
	}

	public boolean mustHideFieldAndClearValueOnValidationExpressionInRealTime() {
		return whatDoIfReturnsFalse == HIDE_FIELD_AND_CLEAR_VALUE;
	}

	public boolean mustHideFieldIfReturnFalse() {
		// Both hide codes answer true here, 2 and 7. Only 7 also answers
		// mustHideFieldAndClearValueOnValidationExpressionInRealTime.
		return whatDoIfReturnsFalse == HIDE_FIELD || whatDoIfReturnsFalse == HIDE_FIELD_AND_CLEAR_VALUE;
	}

	/** A hide-field expression run when the field becomes visible (moment 6). */
	public boolean mustHideFieldIfReturnFalseWhenMomentIsFieldIsVisibleOnValidationExpression() {
		// All three must hold. With objectType 3, moment 6 and code 7 the result is true; with
		// objectType 3, moment 6 and code 5 (CLEAR_FIELD) it is false.
		return getObjectType() == 3 && getMoment() == 6 && mustHideFieldIfReturnFalse();
	}

	public boolean mustHideItemIfReturnFalse() {
		return getObjectType() == 2 && getMoment() == 3;
	}

	public boolean mustHideListEntryIfReturnFalse() {
		return getObjectType() == 3 && getMoment() == 4;
	}

	public boolean mustHideSectionIfReturnFalse() {
		return getObjectType() == 2 && getMoment() == 9;
	}

	public boolean mustHideTaskOnSameGroupingIfReturnFalse() {
		return getObjectType() == 1 && getMoment() == 10;
	}

	public boolean mustJustClearFieldIfReturnFalse() {
		// CLEAR_FIELD is not a hide code, so a field with this action stays visible and only loses
		// its value.
		return whatDoIfReturnsFalse == CLEAR_FIELD;
	}

	public boolean mustRequestHistoricalApproval() {
		return whatDoIfReturnsFalse == REQUEST_HISTORICAL_APPROVAL;
	}

	public void setClearFieldsOfLastShowedPageWhenValidationIsFalse(boolean clearFieldsOfLastShowedPageWhenValidationIsFalse) {
		this.clearFieldsOfLastShowedPageWhenValidationIsFalse = clearFieldsOfLastShowedPageWhenValidationIsFalse;
	}

	public void setExecuteOnlyIfFieldIsVisible(boolean executeOnlyIfFieldIsVisible) {
		this.executeOnlyIfFieldIsVisible = executeOnlyIfFieldIsVisible;
	}

	public void setNegativeOrPositiveSentence(String negativeOrPositiveSentence) {
		this.negativeOrPositiveSentence = negativeOrPositiveSentence;
	}

	public void setPlayAlertOnError(boolean playAlertOnError) {
		this.playAlertOnError = playAlertOnError;
	}

	public void setShowMessageAsToast(boolean showMessageAsToast) {
		this.showMessageAsToast = showMessageAsToast;
	}

	public void setValidationMessage(String validationMessage) {
		this.validationMessage = validationMessage;
	}

	public void setWhatDoIfReturnsFalse(int whatDoIfReturnsFalse) {
		this.whatDoIfReturnsFalse = whatDoIfReturnsFalse;
	}

	public boolean shouldFinalizeActivityTask() {
		return whatDoIfReturnsFalse == FINALIZE_ACTIVITY_TASK;
	}

	public boolean shouldFinalizeTask() {
		return whatDoIfReturnsFalse == FINALIZE_TASK;
	}
}
