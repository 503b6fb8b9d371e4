/*
 * Describes one item, with its description, master group and item group, flags, tags, icon URL,
 * alternative id and ten free-form custom fields. getHeader builds a label from the two group
 * descriptions. doLikeSimplifiedObject empties the custom fields while keeping the rest. clone
 * returns a copy through the superclass, and toString shows the description.
 */
package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

public class Item extends CustomFieldObject implements Cloneable {

/**
 * Starts as "" so toString returns an empty string rather than null on a fresh item.
 */
private String description = "";
private long masterGroupId;
/**
 * Both group descriptions start as null; getHeader skips a part that is null or empty.
 */
private String masterGroupDescription;
private long itemGroupId;
private String itemGroupDescription;
private boolean mandatory;
private long groupingDuplicateItemId;
private boolean delete;
private String tags = "";
private long dateTimeOnInsertOrUpdateItem;
private String additionalInfo;
private String urlIconDownload;
private String alternativeId = "";
/**
 * All ten custom fields start as "", but doLikeSimplifiedObject sets them to null, so after that
 * call their getters return null instead of "".
 */
private String customField1 = "", customField2 = "", customField3 = "", customField4 = "",
		customField5 = "", customField6 = "", customField7 = "", customField8 = "",
		customField9 = "", customField10 = "";

/**
 * Reads false until setOnlyHeader is called.
 */
private boolean onlyHeader;

/**
 * Returns true only for a string that is non-null and has at least one character. A string of
 * spaces counts as non-empty.
 */
private boolean isNotEmpty(String value) {
	return value != null && !TextUtils.isEmpty(value);
}

@Override
public Object clone() {
	Object obj = null;
	try {
		obj = super.clone();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
	return obj;
}

/**
 * Limpa os dados dos campos customizados, mantendo apenas os demais dados do item
 */
public void doLikeSimplifiedObject() {

	// Only the ten custom fields are cleared. Description, ids, groups, flags, tags and the other
	// fields stay as they were.
	setCustomField1(null);
	setCustomField2(null);
	setCustomField3(null);
	setCustomField4(null);
	setCustomField5(null);
	setCustomField6(null);
	setCustomField7(null);
	setCustomField8(null);
	setCustomField9(null);
	setCustomField10(null);
}

public String getAdditionalInfo() {
	return additionalInfo;
}

public String getAlternativeId() {
	return alternativeId;
}

public String getCustomField1() {
	return customField1;
}

public String getCustomField10() {
	return customField10;
}

public String getCustomField2() {
	return customField2;
}

public String getCustomField3() {
	return customField3;
}

public String getCustomField4() {
	return customField4;
}

public String getCustomField5() {
	return customField5;
}

public String getCustomField6() {
	return customField6;
}

public String getCustomField7() {
	return customField7;
}

public String getCustomField8() {
	return customField8;
}

public String getCustomField9() {
	return customField9;
}

public long getDateTimeOnInsertOrUpdateItem() {
	return dateTimeOnInsertOrUpdateItem;
}

public String getDescription() {
	return description;
}

public long getGroupingDuplicateItemId() {
	return groupingDuplicateItemId;
}

/**
 * The master group part is followed by " > " even when the item group part is missing. For
 * example, master "A" and group "B" give "A > B", master "A" with no group gives "A > ", group "B"
 * alone gives "B", and neither gives "".
 */
public String getHeader() {
	StringBuilder text = new StringBuilder();
	if (isNotEmpty(getMasterGroupDescription())) {
		text.append(getMasterGroupDescription());
		text.append(" > ");
	}
	if (isNotEmpty(getItemGroupDescription())) {
		text.append(getItemGroupDescription());
	}
	return text.toString();
}

public String getItemGroupDescription() {
	return itemGroupDescription;
}

public long getItemGroupId() {
	return itemGroupId;
}

public String getMasterGroupDescription() {
	return masterGroupDescription;
}

public long getMasterGroupId() {
	return masterGroupId;
}

public String getTags() {
	return tags;
}

public String getUrlIconDownload() {
	return urlIconDownload;
}

public boolean isDelete() {
	return delete;
}

public boolean isMandatory() {
	return mandatory;
}

public boolean isOnlyHeader() {
	return onlyHeader;
}

public void setAdditionalInfo(String additionalInfo) {
	this.additionalInfo = additionalInfo;
}

public void setAlternativeId(String alternativeId) {
	this.alternativeId = alternativeId;
}

public void setCustomField1(String customField1) {
	this.customField1 = customField1;
}

public void setCustomField10(String customField10) {
	this.customField10 = customField10;
}

public void setCustomField2(String customField2) {
	this.customField2 = customField2;
}

public void setCustomField3(String customField3) {
	this.customField3 = customField3;
}

public void setCustomField4(String customField4) {
	this.customField4 = customField4;
}

public void setCustomField5(String customField5) {
	this.customField5 = customField5;
}

public void setCustomField6(String customField6) {
	this.customField6 = customField6;
}

public void setCustomField7(String customField7) {
	this.customField7 = customField7;
}

public void setCustomField8(String customField8) {
	this.customField8 = customField8;
}

public void setCustomField9(String customField9) {
	this.customField9 = customField9;
}

public void setDateTimeOnInsertOrUpdateItem(long dateTimeOnInsertOrUpdateItem) {
	this.dateTimeOnInsertOrUpdateItem = dateTimeOnInsertOrUpdateItem;
}

public void setDelete(boolean delete) {
	this.delete = delete;
}

public void setDescription(String description) {
	this.description = description;
}

public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
	this.groupingDuplicateItemId = groupingDuplicateItemId;
}

/**
 * The parameter is called description, but it writes only itemGroupDescription, not this item's
 * own description field.
 */
public void setItemGroupDescription(String description) {
	itemGroupDescription = description;
}

public void setItemGroupId(long itemGroupId) {
	this.itemGroupId = itemGroupId;
}

public void setMandatory(boolean mandatory) {
	this.mandatory = mandatory;
}

/**
 * Also named description, this parameter writes only masterGroupDescription.
 */
public void setMasterGroupDescription(String description) {
	masterGroupDescription = description;
}

public void setMasterGroupId(long masterGroupId) {
	this.masterGroupId = masterGroupId;
}

public void setOnlyHeader(boolean onlyHeader) {
	this.onlyHeader = onlyHeader;
}

public void setTags(String tags) {
	this.tags = tags;
}

public void setUrlIconDownload(String urlIconDownload) {
	this.urlIconDownload = urlIconDownload;
}

@Override
public String toString() {
	return getDescription();
}

}
