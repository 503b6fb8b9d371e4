/*
 * Holds one location found by a search, with its id, address, observation, details, optional start
 * and end dates and a list of TaskField filters. It implements Listable so it can appear in a list
 * with the task icon, and its text form splits the description into lines at each '#'.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.pesquiseja.R;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LocationQueryResult implements Serializable, Listable {
/**
 * Has no default, unlike LocationQueryForNewTask's description, so it stays null until set, and
 * toString needs it to be set.
 */
private String description;
private long locationId;
private String locationAddress;
private String observation;
private String locationDetails;
/**
 * Both dates may be null when unset; no check here requires startDate to come before endDate.
 */
private Date startDate;
private Date endDate;
/**
 * Returned as the same list that was set, so changes made through the getter show up in this
 * object.
 */
private List<TaskField> filters;

public String getDescription() {
	return description;
}

@Override
public int getDrawableResourceId() {
	return R.drawable.icon_task;
}

public Date getEndDate() {
	return endDate;
}

public List<TaskField> getFilters() {
	return filters;
}

public String getLocationAddress() {
	return locationAddress;
}

public String getLocationDetails() {
	return locationDetails;
}

public long getLocationId() {
	return locationId;
}

public String getObservation() {
	return observation;
}

public Date getStartDate() {
	return startDate;
}

@Override
public String getUrlIconDownloadForAlertDialogList() {
	return null;
}

@Override
public boolean mustLoadIconByRecordOnAlertDialogList() {
	return false;
}

@Override
public boolean mustReturnIconThroughGetDrawableResourceId() {
	// Returns true, which tells Listable callers to use getDrawableResourceId for the icon, while
	// the URL getter returns null.
	return true;
}

public void setDescription(String description) {
	this.description = description;
}

public void setEndDate(Date endDate) {
	this.endDate = endDate;
}

public void setFilters(List<TaskField> filters) {
	this.filters = filters;
}

public void setLocationAddress(String locationAddress) {
	this.locationAddress = locationAddress;
}

public void setLocationDetails(String locationDetails) {
	this.locationDetails = locationDetails;
}

public void setLocationId(long locationId) {
	this.locationId = locationId;
}

public void setObservation(String observation) {
	this.observation = observation;
}

public void setStartDate(Date startDate) {
	this.startDate = startDate;
}

/**
 * Retorna a descricao, trocando cada '#' por uma quebra de linha.
 */
@Override
public String toString() {
	// setDescription must have stored a non-null value first, because replace on null throws a
	// NullPointerException. For example, "Shop#North#Door 2" becomes three lines: "Shop", "North"
	// and "Door 2".
	return getDescription().replace('#', '\n');
}

}
