/*
 * Holds three answer texts and two change flags for one item row; the flags have their own setters
 * and are not touched when an answer is set, so setting an answer alone leaves its flag as it was.
 */
package com.cyvavik.umovandroid.model;

/**
 * Answers typed on an item of the items list, into its read-only, text and logic section
 * fields, not applied yet; with whether the editable ones changed.
 */
public class SectionFieldAnswersOnListItems {
	private String readOnlyAnswer;
	private String editTextAnswer;
	private String logicAnswer;
	private boolean editTextAnswerChanged;
	private boolean logicAnswerChanged;

	/**
	 * True when either editable answer changed; the read-only answer has no flag and never counts.
	 * Edit text unchanged with logic changed gives true; both false gives false.
	 */
	public boolean editableFieldsAnswerWasChanged() {
		return editTextAnswerChanged || logicAnswerChanged;
	}

	public String getEditTextAnswer() {
		return editTextAnswer;
	}

	public void setEditTextAnswer(String editTextAnswer) {
		this.editTextAnswer = editTextAnswer;
	}

	public String getLogicAnswer() {
		return logicAnswer;
	}

	public void setLogicAnswer(String logicAnswer) {
		this.logicAnswer = logicAnswer;
	}

	public String getReadOnlyAnswer() {
		return readOnlyAnswer;
	}

	public void setReadOnlyAnswer(String readOnlyAnswer) {
		this.readOnlyAnswer = readOnlyAnswer;
	}

	public boolean isEditTextAnswerChanged() {
		return editTextAnswerChanged;
	}

	public void setEditTextAnswerChanged(boolean editTextAnswerChanged) {
		this.editTextAnswerChanged = editTextAnswerChanged;
	}

	public boolean isLogicAnswerChanged() {
		return logicAnswerChanged;
	}

	public void setLogicAnswerChanged(boolean logicAnswerChanged) {
		this.logicAnswerChanged = logicAnswerChanged;
	}
}
