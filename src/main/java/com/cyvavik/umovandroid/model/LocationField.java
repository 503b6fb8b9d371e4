/*
 * Holds one location field: its stored value and value description, its label, flags, maximum
 * length, display index and an optional list of allowed values. The two index methods move between
 * the stored value and a position in that list: the getter searches the list for the value's id,
 * and the setter copies the id and description at a position. compareTo orders fields by
 * exhibitionIndex, so sorting a list of fields puts them in display order.
 */
package com.cyvavik.umovandroid.model;

import java.io.Serializable;
import java.util.List;

/**
 * Representa um campo que descreve uma localizacao. Os campos podem trazer uma lista de valores
 * possiveis.
 * 
 * @see TaskField
 */
public class LocationField implements Comparable<LocationField>, Serializable {
private int fieldId;
private String value = "";
private String valueDescription = "";
private boolean mandatory;
private boolean showOnEdit;
private boolean showOnView;

/**
 * The display position used by compareTo; fields left at 0 sort together.
 */
private int exhibitionIndex = 0;
private boolean numeric = false;

private String label = "";
private int maxLength = 0;
/**
 * Stays null for a field with no list of allowed values. Both index methods then fall back: the
 * getter returns 0 and the setter clears the value.
 */
private List<LocationFieldValue> valuesList = null;

public int getExhibitionIndex() {
	return exhibitionIndex;
}

public int getFieldId() {
	return fieldId;
}

public String getLabel() {
	return label;
}

public int getMaxLength() {
	return maxLength;
}

public String getValue() {
	return value;
}

public String getValueDescription() {
	return valueDescription;
}

/**
 * Walks the list from the start and returns the first entry whose valueId equals the stored value.
 * It also returns 0 when the list is null or nothing matches, so 0 can mean either the first entry
 * or no match. For example, with ids ["A", "B"], a value of "B" gives 1 and a value of "C" gives
 * 0.
 */
public int getValueSelectedIndex() {
	if (valuesList != null) {
		for (int index = 0; index < valuesList.size(); index++) {
			LocationFieldValue value = valuesList.get(index);
			if (value.getValueId().equals(getValue())) { return index; }
		}
	}
	return 0;
}

public List<LocationFieldValue> getValuesList() {
	return valuesList;
}

public boolean isMandatory() {
	return mandatory;
}

public boolean isNumeric() {
	return numeric;
}

public boolean isShowOnEdit() {
	return showOnEdit;
}

public boolean isShowOnView() {
	return showOnView;
}

public void setExhibitionIndex(int exhibitionIndex) {
	this.exhibitionIndex = exhibitionIndex;
}

public void setFieldId(int fieldId) {
	this.fieldId = fieldId;
}

public void setLabel(String label) {
	this.label = label;
}

public void setMandatory(boolean mandatory) {
	this.mandatory = mandatory;
}

public void setMaxLength(int maxLength) {
	this.maxLength = maxLength;
}

public void setNumeric(boolean numeric) {
	this.numeric = numeric;
}

/**
 * Informa que campo pode ter seu valor alterado
 * 
 * @param showOnEdit
 */
public void setShowOnEdit(boolean showOnEdit) {
	this.showOnEdit = showOnEdit;
}

public void setShowOnView(boolean showOnView) {
	this.showOnView = showOnView;
}

public void setValue(String value) {
	this.value = value;
}

public void setValueDescription(String valueDescription) {
	this.valueDescription = valueDescription;
}

/**
 * Define o valor do objeto apartir da posicao da lista de valores
 * 
 * @param position
 *            - posicao que representara um dos valores da lista
 */
public void setValueSelectedIndex(int position) {
	// In the else branch only the value is reset to ""; valueDescription keeps its old text. For
	// example, with 2 entries, position 1 copies the second entry, while position 2 clears the
	// value and leaves the description unchanged.
	if (valuesList != null && position < valuesList.size()) {
		setValue(valuesList.get(position).getValueId());
		setValueDescription(valuesList.get(position).getValueDescription());
	} else {
		setValue("");
	}
}

public void setValuesList(List<LocationFieldValue> list) {
	this.valuesList = list;
}

@Override
public int compareTo(LocationField another) {
	// Sorts by exhibitionIndex from low to high and returns 0 for equal indexes. A stable sort
	// such as Collections.sort therefore keeps fields with the same index in their original order.
	if (this.getExhibitionIndex() < another.getExhibitionIndex()) {
		return -1;
	} else if (this.getExhibitionIndex() > another.getExhibitionIndex()) {
		return 1;
	} else {
		return 0;
	}

}
}
