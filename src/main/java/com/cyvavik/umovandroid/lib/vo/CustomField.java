/*
 * Holds the definition of one custom field as plain mutable state, with enum-typed settings for
 * owner entity, function, structural function and subtype, and a plain string for the type. The
 * enum fields start as null and stay null if set from a parseByIdentifier call with an unknown
 * code, so readers must allow null there. CustomFieldManager looks fields up by a string key and
 * passes getCentralId to the value service.
 */
package com.cyvavik.umovandroid.lib.vo;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;
import com.cyvavik.umovandroid.lib.type.CustomFieldFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldStructuralFunctionType;
import com.cyvavik.umovandroid.lib.type.CustomFieldSubType;

import java.util.Vector;

/**
 * A custom field that the server adds to an entity (person, task, location, item, custom
 * entity): its type, list data and flags. values and identifiers hold the choices of a list field.
 */
@SuppressWarnings("rawtypes")
public class CustomField {

	/**
	 * The id that CustomFieldManager passes to CustomFieldValueService when reading a stored
	 * value.
	 */
	private long centralId;
	private String alternativeId;
	private String description;
	/**
	 * Kept as free text; this class gives it no meaning and no checks.
	 */
	private String type;
	private boolean allowedToView;
	private CustomFieldEntityType ownerEntityType;
	private long customEntityId;
	/**
	 * Defaults to 0, which hasDataFromCustomEntity treats as having no custom entity source.
	 */
	private long customEntityDataSourceId;
	/**
	 * Only stored; this class does not sort or compare by it.
	 */
	private int displayOrder;
	private String internalListField;
	private String externalListField;
	/**
	 * A plain string kept as given; nothing here copies it into value.
	 */
	private String defaultValue;
	private boolean mandatory;
	private int size;
	private boolean structural;
	private CustomFieldStructuralFunctionType structuralFunction;
	private CustomFieldFunctionType function;
	private boolean active;
	private boolean editable;
	private CustomFieldSubType subType;
	private boolean showAsSearchCriteria;
	private String value;
	/**
	 * Both lists start empty rather than null, so a field with no choices can be iterated without
	 * a null check until a setter replaces them.
	 */
	private Vector values = new Vector();
	private Vector identifiers = new Vector();

	public String getAlternativeId() {
		return alternativeId;
	}

	public long getCentralId() {
		return centralId;
	}

	public long getCustomEntityDataSourceId() {
		return customEntityDataSourceId;
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public String getExternalListField() {
		return externalListField;
	}

	public CustomFieldFunctionType getFunction() {
		return function;
	}

	/**
	 * Returns the stored Vector itself, so changes the caller makes change this field's list.
	 */
	public Vector getIdentifiers() {
		return identifiers;
	}

	public String getInternalListField() {
		return internalListField;
	}

	public CustomFieldEntityType getOwnerEntityType() {
		return ownerEntityType;
	}

	public int getSize() {
		return size;
	}

	public CustomFieldStructuralFunctionType getStructuralFunction() {
		return structuralFunction;
	}

	public CustomFieldSubType getSubType() {
		return subType;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Returns the live list, like getIdentifiers.
	 */
	public Vector getValues() {
		return values;
	}

	/**
	 * A list custom field whose choices are the entries of a custom entity.
	 */
	public boolean hasDataFromCustomEntity() {
		// Negative ids also count as no source, since only values above 0 give true.
		return customEntityDataSourceId > 0;
	}

	public boolean isActive() {
		return active;
	}

	public boolean isAllowedToView() {
		return allowedToView;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public boolean isShowAsSearchCriteria() {
		return showAsSearchCriteria;
	}

	public boolean isStructural() {
		return structural;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setAllowedToView(boolean allowedToView) {
		this.allowedToView = allowedToView;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public void setCustomEntityDataSourceId(long customEntityDataSourceId) {
		this.customEntityDataSourceId = customEntityDataSourceId;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setExternalListField(String externalListField) {
		this.externalListField = externalListField;
	}

	public void setFunction(CustomFieldFunctionType function) {
		this.function = function;
	}

	public void setIdentifiers(Vector identifiers) {
		// Keeps the caller's Vector rather than a copy, and a null argument makes getIdentifiers
		// return null.
		this.identifiers = identifiers;
	}

	public void setInternalListField(String internalListField) {
		this.internalListField = internalListField;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}

	public void setOwnerEntityType(CustomFieldEntityType ownerEntityType) {
		this.ownerEntityType = ownerEntityType;
	}

	public void setShowAsSearchCriteria(boolean showAsSearchCriteria) {
		this.showAsSearchCriteria = showAsSearchCriteria;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setStructural(boolean structural) {
		this.structural = structural;
	}

	public void setStructuralFunction(CustomFieldStructuralFunctionType structuralFunction) {
		this.structuralFunction = structuralFunction;
	}

	public void setSubType(CustomFieldSubType subType) {
		this.subType = subType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValues(Vector values) {
		// Shares the list in the same way as setIdentifiers: the given Vector is kept, and later
		// changes through either reference are seen by both.
		this.values = values;
	}
}
