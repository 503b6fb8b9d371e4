/*
 * Holds one snapshot of device and platform details taken for an activity record. The record is
 * linked through activityHistoricalId, and the snapshot also stores a moment code, a date-and-time
 * string and a sync counter. The class does not extend BaseEntity, so it carries its own id field
 * and accessors.
 */
package com.cyvavik.umovandroid.model;

public class InfoHistorical {

/**
 * Has no initial value, so it reads 0 until setId is called.
 */
private long id;
/**
 * Only the id of the related activity record is kept, not the record itself, so that record has to
 * be loaded separately when it is needed.
 */
private long activityHistoricalId;
/**
 * A plain int with no named constants here, so the values it takes are set by whoever calls
 * setMoment.
 */
private int moment;
private String dateAndTime;
private String deviceId;
private String deviceManufacturer;
private String deviceModel;
private String deviceSerialNumber;
/**
 * Battery and signal levels are stored as text, not numbers, so any arithmetic on them first needs
 * parsing.
 */
private String batteryLevel;
private String platformVersion;
private String platformAPILevel;
/**
 * The SIM and phone fields start as null, not as empty strings, so readers must handle null.
 */
private String iccid;
private String imsi;
private String phoneNumber;
private String signalLevel;
/**
 * Unlike the Integer flags in GeoPositionHistorical, these are primitive booleans that default to
 * false, so "unknown" cannot be told apart from "disabled".
 */
private boolean gpsEnabled;
private boolean networkEnabled;
/**
 * Reads 0 until set.
 */
private long syncCounter;
private String statusGooglePlayServices;

public long getActivityHistoricalId() {
	return activityHistoricalId;
}

public String getBatteryLevel() {
	return batteryLevel;
}

public String getDateAndTime() {
	return dateAndTime;
}

public String getDeviceId() {
	return deviceId;
}

public String getDeviceManufacturer() {
	return deviceManufacturer;
}

public String getDeviceModel() {
	return deviceModel;
}

public String getDeviceSerialNumber() {
	return deviceSerialNumber;
}

public String getIccid() {
	return iccid;
}

public long getId() {
	return id;
}

public String getImsi() {
	return imsi;
}

public int getMoment() {
	return moment;
}

public String getPhoneNumber() {
	return phoneNumber;
}

public String getPlatformAPILevel() {
	return platformAPILevel;
}

public String getPlatformVersion() {
	return platformVersion;
}

public String getSignalLevel() {
	return signalLevel;
}

public String getStatusGooglePlayServices() {
	return statusGooglePlayServices;
}

public long getSyncCounter() {
	return syncCounter;
}

public boolean isGpsEnabled() {
	return gpsEnabled;
}

public boolean isNetworkEnabled() {
	return networkEnabled;
}

public void setActivityHistoricalId(long activityHistoricalId) {
	this.activityHistoricalId = activityHistoricalId;
}

public void setBatteryLevel(String batteryLevel) {
	this.batteryLevel = batteryLevel;
}

public void setDateAndTime(String dateAndTime) {
	this.dateAndTime = dateAndTime;
}

public void setDeviceId(String deviceId) {
	this.deviceId = deviceId;
}

public void setDeviceManufacturer(String deviceManufacturer) {
	this.deviceManufacturer = deviceManufacturer;
}

public void setDeviceModel(String deviceModel) {
	this.deviceModel = deviceModel;
}

public void setDeviceSerialNumber(String deviceSerialNumber) {
	this.deviceSerialNumber = deviceSerialNumber;
}

public void setGpsEnabled(boolean gpsEnabled) {
	this.gpsEnabled = gpsEnabled;
}

public void setIccid(String iccid) {
	this.iccid = iccid;
}

public void setId(long id) {
	this.id = id;
}

public void setImsi(String imsi) {
	this.imsi = imsi;
}

public void setMoment(int moment) {
	this.moment = moment;
}

public void setNetworkEnabled(boolean networkEnabled) {
	this.networkEnabled = networkEnabled;
}

public void setPhoneNumber(String phoneNumber) {
	this.phoneNumber = phoneNumber;
}

public void setPlatformAPILevel(String platformAPILevel) {
	this.platformAPILevel = platformAPILevel;
}

public void setPlatformVersion(String platformVersion) {
	this.platformVersion = platformVersion;
}

public void setSignalLevel(String signalLevel) {
	this.signalLevel = signalLevel;
}

public void setStatusGooglePlayServices(String statusGooglePlayServices) {
	this.statusGooglePlayServices = statusGooglePlayServices;
}

public void setSyncCounter(long syncCounter) {
	this.syncCounter = syncCounter;
}

}
