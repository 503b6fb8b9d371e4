package com.cyvavik.umovandroid.model;

/**
 * A task's id before and after the server gave it its central id.
 */
public class TaskIdChange {
	private long currentId;
	private long newId;

	public long getCurrentId() {
		return currentId;
	}

	public void setCurrentId(long currentId) {
		this.currentId = currentId;
	}

	public long getNewId() {
		return newId;
	}

	public void setNewId(long newId) {
		this.newId = newId;
	}
}
