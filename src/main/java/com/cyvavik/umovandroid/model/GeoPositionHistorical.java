/*
 * Holds one recorded geographic position, with its date, hour, identifier, coordinates, precision
 * and provider, plus a snapshot of device state such as battery level and whether GPS and network
 * are enabled, along with task and activity ids and flags. getKey is the only method that computes
 * anything: it joins date, hour, identifier, latitude and longitude into a single string. Every
 * other member reads or writes one field.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

public class GeoPositionHistorical extends BaseEntity implements AutoIncrementIndex {

/**
 * The text fields start as empty strings, so getKey shows nothing for them, rather than "null",
 * unless a setter stores null.
 */
private String date = "";
private String hour = "";
private String identifier = "";
/**
 * Primitive coordinates, precision, ids and distances read as 0 until set, so an unset position
 * cannot be told apart from a real 0.0, 0.0.
 */
private double longitude;
private double latitude;
private long precision;
private String provider = "";
private long taskId;
private int action;
/**
 * The boxed Integer fields stay null until set, so a caller that unboxes one, for example into an
 * int, must check it for null first.
 */
private Integer geocoordinateValid;
private long activityTaskId;
private String observation = "";
private Integer phoneBatteryLevel;
private Integer hasGPS;
private Integer gpsEnabled;
private Integer networkEnabled;
/**
 * locationLongitude and locationLatitude are a second coordinate pair, kept apart from longitude
 * and latitude; getKey does not use them.
 */
private double locationLongitude;
private double locationLatitude;
private boolean activitySynchronized;
private boolean onGoing;
private boolean activityComplete;
/**
 * Boxed like the other flag fields, so an unset retry count is null rather than 0.
 */
private Integer numberOfRetries;
private double distanceLastExecution;
private double distanceLastGeocoordinate;

public int getAction() {
	return action;
}

public long getActivityTaskId() {
	return activityTaskId;
}

public String getDate() {
	return date;
}

public double getDistanceLastExecution() {
	return distanceLastExecution;
}

public double getDistanceLastGeocoordinate() {
	return distanceLastGeocoordinate;
}

public Integer getGeocoordinateValid() {
	return geocoordinateValid;
}

public Integer getGpsEnabled() {
	return gpsEnabled;
}

public Integer getHasGPS() {
	return hasGPS;
}

public String getHour() {
	return hour;
}

public String getIdentifier() {
	return identifier;
}

/**
 * The parts are joined with no separator, and the doubles use Java's default text form. For
 * example, date "d", hour "h", identifier "x", latitude -30.5 and longitude -51.25 give
 * "dhx-30.5-51.25". Any change to one of these five fields changes the key.
 */
public String getKey() {
	return getDate() + getHour() + getIdentifier() + getLatitude() + getLongitude();
}

public double getLatitude() {
	return latitude;
}

public double getLocationLatitude() {
	return locationLatitude;
}

public double getLocationLongitude() {
	return locationLongitude;
}

public double getLongitude() {
	return longitude;
}

public Integer getNetworkEnabled() {
	return networkEnabled;
}

public Integer getNumberOfRetries() {
	return numberOfRetries;
}

public String getObservation() {
	return observation;
}

public Integer getPhoneBatteryLevel() {
	return phoneBatteryLevel;
}

public long getPrecision() {
	return precision;
}

public String getProvider() {
	return provider;
}

public long getTaskId() {
	return taskId;
}

public boolean isActivityComplete() {
	return activityComplete;
}

public boolean isActivitySynchronized() {
	return activitySynchronized;
}

public boolean isOnGoing() {
	return onGoing;
}

public void setAction(int action) {
	this.action = action;
}

public void setActivityComplete(boolean activityComplete) {
	this.activityComplete = activityComplete;
}

public void setActivitySynchronized(boolean activitySynchronized) {
	this.activitySynchronized = activitySynchronized;
}

public void setActivityTaskId(long activityTaskId) {
	this.activityTaskId = activityTaskId;
}

public void setDate(String date) {
	this.date = date;
}

public void setDistanceLastExecution(double distanceLastExecution) {
	this.distanceLastExecution = distanceLastExecution;
}

public void setDistanceLastGeocoordinate(double distanceLastGeocoordinate) {
	this.distanceLastGeocoordinate = distanceLastGeocoordinate;
}

public void setGeocoordinateValid(Integer geocoordinateValid) {
	this.geocoordinateValid = geocoordinateValid;
}

public void setGpsEnabled(Integer gpsEnabled) {
	this.gpsEnabled = gpsEnabled;
}

public void setHasGPS(Integer hasGPS) {
	this.hasGPS = hasGPS;
}

public void setHour(String hour) {
	this.hour = hour;
}

public void setIdentifier(String identifier) {
	this.identifier = identifier;
}

public void setLatitude(double latitude) {
	this.latitude = latitude;
}

public void setLocationLatitude(double locationLatitude) {
	this.locationLatitude = locationLatitude;
}

public void setLocationLongitude(double locationLongitude) {
	this.locationLongitude = locationLongitude;
}

public void setLongitude(double longitude) {
	this.longitude = longitude;
}

public void setNetworkEnabled(Integer networkEnabled) {
	this.networkEnabled = networkEnabled;
}

public void setNumberOfRetries(Integer numberOfRetries) {
	this.numberOfRetries = numberOfRetries;
}

public void setObservation(String observation) {
	this.observation = observation;
}

public void setOnGoing(boolean onGoing) {
	this.onGoing = onGoing;
}

public void setPhoneBatteryLevel(Integer phoneBatteryLevel) {
	this.phoneBatteryLevel = phoneBatteryLevel;
}

public void setPrecision(long precision) {
	this.precision = precision;
}

public void setProvider(String provider) {
	this.provider = provider;
}

public void setTaskId(long taskId) {
	this.taskId = taskId;
}

}
