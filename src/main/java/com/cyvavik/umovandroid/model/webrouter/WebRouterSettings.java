/*
 * Holds the web router's routing options as plain values with no checks, so any int is accepted
 * for the type, origin and destination codes. Origin is the only option that can be read back;
 * every other option is only written here.
 */
package com.cyvavik.umovandroid.model.webrouter;

/**
 * How the web router routes: route and transport types, origin (1 agent's address, 2 last known
 * position, 3 a schedule, scheduleOriginId) and destination, and what the user may do.
 */
public class WebRouterSettings {
	private int routeType;
	private int transportType;
	private int origin;
	private int destination;
	/**
	 * Not checked against origin here, so it keeps whatever value it was given, even when origin
	 * does not pick a schedule.
	 */
	private long scheduleOriginId;
	private boolean allowManualEdit;
	private boolean allowGoogleRouting;
	private boolean updateTaskDateTimeOnRouting;

	public int getOrigin() {
		return origin;
	}

	public void setOrigin(int origin) {
		this.origin = origin;
	}

	public void setAllowGoogleRouting(boolean allowGoogleRouting) {
		this.allowGoogleRouting = allowGoogleRouting;
	}

	public void setAllowManualEdit(boolean allowManualEdit) {
		this.allowManualEdit = allowManualEdit;
	}

	public void setDestination(int destination) {
		this.destination = destination;
	}

	public void setRouteType(int routeType) {
		this.routeType = routeType;
	}

	public void setScheduleOriginId(long scheduleOriginId) {
		this.scheduleOriginId = scheduleOriginId;
	}

	public void setTransportType(int transportType) {
		this.transportType = transportType;
	}

	public void setUpdateTaskDateTimeOnRouting(boolean updateTaskDateTimeOnRouting) {
		this.updateTaskDateTimeOnRouting = updateTaskDateTimeOnRouting;
	}
}
