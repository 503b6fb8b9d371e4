/*
 * Plain get/set holder of one field's saved state, keyed by fieldId: a text answer, an external
 * value and a list of SimpleModel values, any of which may be left null.
 */
package com.cyvavik.umovandroid.model.saveAndRestoreContext;

import com.cyvavik.umovandroid.lib.vo.SimpleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A field's answer saved with the app's context, to be put back on its component.
 */
public class ComponentAnswerData {
	private long fieldId;
	private String answer;
	private String externalValue;
	/**
	 * Stored as given, not copied, so the list the caller passed stays shared with this object.
	 */
	private List<SimpleModel> listValue;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getExternalValue() {
		return externalValue;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	public long getFieldId() {
		return fieldId;
	}

	public void setFieldId(long fieldId) {
		this.fieldId = fieldId;
	}

	public List<SimpleModel> getListValue() {
		return listValue;
	}

	public void setListValue(List<SimpleModel> listValue) {
		this.listValue = listValue;
	}
}
