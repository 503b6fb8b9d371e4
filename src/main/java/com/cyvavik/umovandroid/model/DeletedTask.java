/*
 * Pairs the id of a task with the id of its location, both plain longs that start at 0; there is
 * no other state and no check.
 */
package com.cyvavik.umovandroid.model;

public class DeletedTask {
	private long taskId;
	private long locationId;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}
}
