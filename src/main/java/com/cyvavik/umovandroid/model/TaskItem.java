/*
 * Links one task to one item by their long ids, with its own id; each reads 0 until set.
 */
package com.cyvavik.umovandroid.model;

public class TaskItem {
	private long id;
	private long taskId;
	private long itemId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getItemId() {
		return itemId;
	}

	public void setItemId(long itemId) {
		this.itemId = itemId;
	}
}
