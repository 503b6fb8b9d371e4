/*
 * Holds one allowed value for a location field, with the field id, the value id and its display
 * description. LocationField.getValueSelectedIndex matches valueId against its stored value, and
 * toString returns the description for display.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;

public class LocationFieldValue implements Serializable {

private long fieldId;
/**
 * Starts as "" rather than null, so LocationField's equals comparison on a fresh instance gets a
 * non-null id.
 */
private String valueId = "";
private String valueDescription = "";

public long getFieldId() {
	return fieldId;
}

public String getValueDescription() {
	return valueDescription;
}

public String getValueId() {
	return valueId;
}

/**
 * Takes an int while the field is a long, so the value is widened, and the getter returns a long.
 */
public void setFieldId(int fieldId) {
	this.fieldId = fieldId;
}

public void setValueDescription(String valueDescription) {
	this.valueDescription = valueDescription;
}

public void setValueId(String valueId) {
	this.valueId = valueId;
}

/**
 * Retorna a descricao do valor como texto de exibicao.
 */
@Override
public String toString() {
	return valueDescription;
}

}
