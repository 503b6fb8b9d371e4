/*
 * Holds what undoing one custom field change needs: which entity and record, which custom field, a
 * reverse operator string, and the activity historical, section, item and grouping duplicate item
 * the answer belongs to, plus that section field's value. Every field is plain; the longs read 0
 * and the entity type and strings read null until set.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.lib.type.CustomFieldEntityType;

public class RetroalimentationRollback {
	private long id;
	/**
	 * Together with recordId this points at the record the custom field lives on.
	 */
	private CustomFieldEntityType entityType;
	private long recordId;
	private long customFieldId;
	/**
	 * Stored as text exactly as given; this class does not apply it to any value.
	 */
	private String reverseOperator;
	private long activityHistoricalId;
	private long sectionId;
	private long itemId;
	private long groupingDuplicateItemId;
	private String sectionFieldValue;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public CustomFieldEntityType getEntityType() {
		return entityType;
	}

	public void setEntityType(CustomFieldEntityType entityType) {
		this.entityType = entityType;
	}

	public long getRecordId() {
		return recordId;
	}

	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	public long getCustomFieldId() {
		return customFieldId;
	}

	public void setCustomFieldId(long customFieldId) {
		this.customFieldId = customFieldId;
	}

	public String getReverseOperator() {
		return reverseOperator;
	}

	public void setReverseOperator(String reverseOperator) {
		this.reverseOperator = reverseOperator;
	}

	public long getActivityHistoricalId() {
		return activityHistoricalId;
	}

	public void setActivityHistoricalId(long activityHistoricalId) {
		this.activityHistoricalId = activityHistoricalId;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}

	public long getGroupingDuplicateItemId() {
		return groupingDuplicateItemId;
	}

	public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
		this.groupingDuplicateItemId = groupingDuplicateItemId;
	}

	public String getSectionFieldValue() {
		return sectionFieldValue;
	}

	public void setSectionFieldValue(String sectionFieldValue) {
		this.sectionFieldValue = sectionFieldValue;
	}
}
