/*
 * Pairs a Location with its custom fields as a JSON string, a flag for creating a task for a new
 * location, and a sync counter. It extends BaseEntity for its id.
 */
package com.cyvavik.umovandroid.model;

public class LocationDataHistorical extends BaseEntity {

private Location location;
/**
 * Kept as raw JSON text, with no parsing in this class, so any reader must parse it.
 */
private String customFieldsJson;
/**
 * The getter is named getCreateTaskToNewLocation, not isCreateTaskToNewLocation, which matters to
 * code that finds properties by name.
 */
private boolean createTaskToNewLocation;
private long syncCounter;

public boolean getCreateTaskToNewLocation() {
	return createTaskToNewLocation;
}

public String getCustomFieldsJson() {
	return customFieldsJson;
}

public Location getLocation() {
	return location;
}

public long getSyncCounter() {
	return syncCounter;
}

public void setCreateTaskToNewLocation(boolean createTaskToNewLocation) {
	this.createTaskToNewLocation = createTaskToNewLocation;
}

public void setCustomFieldsJson(String customFieldsJson) {
	this.customFieldsJson = customFieldsJson;
}

public void setLocation(Location location) {
	this.location = location;
}

public void setSyncCounter(long syncCounter) {
	this.syncCounter = syncCounter;
}

}
