/*
 * Adds identifying numbers to SimpleModel: the custom field the value belongs to, the custom
 * entity, the record, and the kind of entity that record is. Every field starts at 0 or null and
 * is set without checks.
 */
package com.cyvavik.umovandroid.lib.vo;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;

/**
 * The value of a custom field for one record (a task, location, item, entry...): internal value saved, external value shown.
 */
public class CustomFieldValue extends SimpleModel {

	private long centralId;
	private long customFieldId;
	private long customEntityId;
	private long recordId;
	/**
	 * Null until set, and also null when set from parseByIdentifier with an unknown code.
	 */
	private CustomFieldEntityType entityType;

	public long getCentralId() {
		return centralId;
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	public long getCustomFieldId() {
		return customFieldId;
	}

	public CustomFieldEntityType getEntityType() {
		return entityType;
	}

	public long getRecordId() {
		return recordId;
	}

	public void setCentralId(long centralId) {
		this.centralId = centralId;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
	}

	public void setCustomFieldId(long customFieldId) {
		this.customFieldId = customFieldId;
	}

	public void setEntityType(CustomFieldEntityType entityType) {
		this.entityType = entityType;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}
}
