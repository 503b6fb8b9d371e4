/*
 * Carries one answer as plain mutable fields with no validation.
 */
package br.com.trevisantecnologia.umov.eca.connector.context.input;

/**
 * One answer of the activity sent to a connector: the answer's id, its item, section and field,
 * the value saved and the value shown.
 */
public class ActivityHistoryItem {

	/**
	 * Object-typed, so any kind of id fits; equality and printing then depend on the runtime type,
	 * which callers must know.
	 */
	private Object id;
	private Object item;
	private Object section;
	private Object sectionField;
	private String value;
	private String valueForExibition;

	public Object getId() {
		return id;
	}

	public Object getItem() {
		return item;
	}

	public Object getSection() {
		return section;
	}

	public Object getSectionField() {
		return sectionField;
	}

	public String getValue() {
		return value;
	}

	public String getValueForExibition() {
		return valueForExibition;
	}

	public void setId(Object id) {
		this.id = id;
	}

	public void setItem(Object item) {
		this.item = item;
	}

	public void setSection(Object section) {
		this.section = section;
	}

	public void setSectionField(Object sectionField) {
		this.sectionField = sectionField;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValueForExibition(String valueForExibition) {
		this.valueForExibition = valueForExibition;
	}
}
