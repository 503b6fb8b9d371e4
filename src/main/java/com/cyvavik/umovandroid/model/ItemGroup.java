/*
 * Describes a group of items, with its description, master group id, icon URL, item count, display
 * order and alternative id. isComplete asks the TaskExecutionManager singleton for the current
 * activity record and current section, then checks whether this group is recorded as completed
 * there. The id comes from BaseEntity, and the second constructor sets it directly.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class ItemGroup extends BaseEntity implements Cloneable {

private String description = "";
private long masterGroupId;
private String urlIconDownload;
private int countItems;
private int exhibitionOrder;
private String alternativeId;

/**
 * Leaves the id at whatever BaseEntity starts it with. Use ItemGroup(long) when the id is already
 * known.
 */
public ItemGroup() {

}

public String getAlternativeId() {
	return alternativeId;
}

public int getCountItems() {
	return countItems;
}

public String getDescription() {
	return description;
}

public int getExhibitionOrder() {
	return exhibitionOrder;
}

@Override
public long getId() {
	return super.getId();
}

public long getMasterGroupId() {
	return masterGroupId;
}

public String getUrlIconDownload() {
	return urlIconDownload;
}

/**
 * Returns false whenever there is no current activity record or no current section, for example
 * before a task is running. Otherwise it passes the section id, this group's master group id and
 * its own id to containsCompletedItemGroup. Because the result depends on the manager's current
 * state, two calls can return different values.
 */
public boolean isComplete() {
	TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

	ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
	BaseEntity entity = taskExecutionManager.getCurrentSection();

	if (activityHistorical == null || entity == null) {
		return false;
	} else {
		return activityHistorical.containsCompletedItemGroup(entity.getId(), getMasterGroupId(),
				getId());
	}
}

public void setAlternativeId(String alternativeId) {
	this.alternativeId = alternativeId;
}

public void setCountItems(int countItems) {
	this.countItems = countItems;
}

public void setDescription(String description) {
	this.description = description;
}

public void setExhibitionOrder(int exhibitionOrder) {
	this.exhibitionOrder = exhibitionOrder;
}

public void setMasterGroupId(long masterGroupId) {
	this.masterGroupId = masterGroupId;
}

public void setUrlIconDownload(String urlIconDownload) {
	this.urlIconDownload = urlIconDownload;
}

@Override
public String toString() {
	return this.getDescription();
}

@Override
public ItemGroup clone() throws CloneNotSupportedException {
	return (ItemGroup) super.clone();
}

/**
 * Sets the id through BaseEntity.setId; the description keeps its "" default.
 */
public ItemGroup(long id) {
	setId(id);
}
}
