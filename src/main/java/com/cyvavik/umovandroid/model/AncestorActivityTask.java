/*
 * Pairs an activity task with an ancestor activity task, the kind of link given by an
 * AncestorActivityTaskType; both ids are plain longs that default to 0, and the type stays null
 * until set.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.type.AncestorActivityTaskType;

public class AncestorActivityTask {
	private long activityTaskId;
	private long ancestorActivityTaskId;
	private AncestorActivityTaskType type;

	public long getActivityTaskId() {
		return activityTaskId;
	}

	public void setActivityTaskId(long activityTaskId) {
		this.activityTaskId = activityTaskId;
	}

	public long getAncestorActivityTaskId() {
		return ancestorActivityTaskId;
	}

	public void setAncestorActivityTaskId(long ancestorActivityTaskId) {
		this.ancestorActivityTaskId = ancestorActivityTaskId;
	}

	public AncestorActivityTaskType getType() {
		return type;
	}

	public void setType(AncestorActivityTaskType type) {
		this.type = type;
	}
}
