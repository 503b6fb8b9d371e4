/*
 * A plain record tying one activity task, one location and one mix together by their numeric ids,
 * with an id of its own; it implements AutoIncrementIndex and has no logic beyond its accessors.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

public class ActivityLocationMix implements AutoIncrementIndex {
	private long id;
	private long activityTaskId;
	private long locationId;
	private long mixId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getActivityTaskId() {
		return activityTaskId;
	}

	public void setActivityTaskId(long activityTaskId) {
		this.activityTaskId = activityTaskId;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public long getMixId() {
		return mixId;
	}

	public void setMixId(long mixId) {
		this.mixId = mixId;
	}
}
