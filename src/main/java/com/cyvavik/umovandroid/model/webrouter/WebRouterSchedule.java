/*
 * Holds one stop for the web router: its id, priority, start and end times and the location where
 * it is served. The id, start time and location can be read back; priority and end time are only
 * written here.
 */
package com.cyvavik.umovandroid.model.webrouter;

/**
 * A task as a stop to be routed: its place in the order, its time window and where it is.
 */
public class WebRouterSchedule {
	private long id;
	private int priority;
	/**
	 * Both times are plain strings that this class never parses, so their format is whatever the
	 * caller stores.
	 */
	private String startDateAndTime;
	private String endDateAndTime;
	/**
	 * Null until setServicelocal is called, so reading its geoposition through getServicelocal
	 * needs a null check.
	 */
	private WebRouterServiceLocal servicelocal;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getStartDateAndTime() {
		return startDateAndTime;
	}

	public void setStartDateAndTime(String startDateAndTime) {
		this.startDateAndTime = startDateAndTime;
	}

	public void setEndDateAndTime(String endDateAndTime) {
		this.endDateAndTime = endDateAndTime;
	}

	public WebRouterServiceLocal getServicelocal() {
		return servicelocal;
	}

	public void setServicelocal(WebRouterServiceLocal servicelocal) {
		this.servicelocal = servicelocal;
	}
}
