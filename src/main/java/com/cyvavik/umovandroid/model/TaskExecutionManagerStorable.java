/*
 * Stores a snapshot of where task execution stands: ids of the current task, task type, activity
 * type, activity task, section, master group, item group, item and activity historical, plus
 * whether the activity task is finalized, all under its own long id. The ids are independent long
 * fields that read 0 until set, and the class keeps no link between them, so setting a higher
 * level such as the section leaves the item group and item ids as they were.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

public class TaskExecutionManagerStorable implements AutoIncrementIndex {
	private long id;
	private long currentTaskId;
	private long currentActivityTypeId;
	private long currentActivityTaskId;
	private long currentSectionId;
	private long currentMasterGroupId;
	private long currentItemGroupId;
	private long currentItemId;
	private long currentActivityHistoricalId;
	/**
	 * Defaults to false and is independent of the current ids, so it is not reset when they
	 * change.
	 */
	private boolean activityTaskFinalized;
	private long currentTaskTypeId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCurrentTaskId() {
		return currentTaskId;
	}

	public void setCurrentTaskId(long currentTaskId) {
		this.currentTaskId = currentTaskId;
	}

	public long getCurrentActivityTypeId() {
		return currentActivityTypeId;
	}

	public void setCurrentActivityTypeId(long currentActivityTypeId) {
		this.currentActivityTypeId = currentActivityTypeId;
	}

	public long getCurrentActivityTaskId() {
		return currentActivityTaskId;
	}

	public void setCurrentActivityTaskId(long currentActivityTaskId) {
		this.currentActivityTaskId = currentActivityTaskId;
	}

	public long getCurrentSectionId() {
		return currentSectionId;
	}

	public void setCurrentSectionId(long currentSectionId) {
		this.currentSectionId = currentSectionId;
	}

	public long getCurrentMasterGroupId() {
		return currentMasterGroupId;
	}

	public void setCurrentMasterGroupId(long currentMasterGroupId) {
		this.currentMasterGroupId = currentMasterGroupId;
	}

	public long getCurrentItemGroupId() {
		return currentItemGroupId;
	}

	public void setCurrentItemGroupId(long currentItemGroupId) {
		this.currentItemGroupId = currentItemGroupId;
	}

	public long getCurrentItemId() {
		return currentItemId;
	}

	public void setCurrentItemId(long currentItemId) {
		this.currentItemId = currentItemId;
	}

	public long getCurrentActivityHistoricalId() {
		return currentActivityHistoricalId;
	}

	public void setCurrentActivityHistoricalId(long currentActivityHistoricalId) {
		this.currentActivityHistoricalId = currentActivityHistoricalId;
	}

	public boolean isActivityTaskFinalized() {
		return activityTaskFinalized;
	}

	public void setActivityTaskFinalized(boolean activityTaskFinalized) {
		this.activityTaskFinalized = activityTaskFinalized;
	}

	public long getCurrentTaskTypeId() {
		return currentTaskTypeId;
	}

	public void setCurrentTaskTypeId(long currentTaskTypeId) {
		this.currentTaskTypeId = currentTaskTypeId;
	}
}
