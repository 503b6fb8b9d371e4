/*
 * Records a suspended activity and task by id, together with the section, item group and item left
 * incomplete in it; every field is a long that reads 0 until set.
 */
package com.cyvavik.umovandroid.model;

public class SuspendedActivityAndTask {
	private long activityId;
	private long taskId;
	/**
	 * The three incompleted ids are independent fields; setting one neither clears nor checks the
	 * others.
	 */
	private long incompletedSectionId;
	private long incompletedItemGroupId;
	private long incompletedItemId;

	public long getActivityId() {
		return activityId;
	}

	public void setActivityId(long activityId) {
		this.activityId = activityId;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getIncompletedSectionId() {
		return incompletedSectionId;
	}

	public void setIncompletedSectionId(long incompletedSectionId) {
		this.incompletedSectionId = incompletedSectionId;
	}

	public long getIncompletedItemGroupId() {
		return incompletedItemGroupId;
	}

	public void setIncompletedItemGroupId(long incompletedItemGroupId) {
		this.incompletedItemGroupId = incompletedItemGroupId;
	}

	public long getIncompletedItemId() {
		return incompletedItemId;
	}

	public void setIncompletedItemId(long incompletedItemId) {
		this.incompletedItemId = incompletedItemId;
	}
}
