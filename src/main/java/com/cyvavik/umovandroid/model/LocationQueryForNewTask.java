/*
 * A query for a new task, made of a free-text location description and a LocationSearchMode. It
 * implements Listable with fixed answers: the task icon resource, no download URL, and false for
 * both icon-loading flags.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.pesquiseja.R;

public class LocationQueryForNewTask implements Listable {

/**
 * Starts as "" while searchMode starts as null, so a caller must set the mode before calling
 * getCode on it.
 */
private String localDescription = "";
private LocationSearchMode searchMode;

@Override
public int getDrawableResourceId() {
	return R.drawable.icon_task;
}

public String getLocalDescription() {
	return localDescription;
}

public LocationSearchMode getSearchMode() {
	return searchMode;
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
	// LocationQueryResult returns true here. This class gives false while still supplying the same
	// task icon from getDrawableResourceId.
	return false;
}

public void setLocalDescription(String localDescription) {
	this.localDescription = localDescription;
}

public void setSearchMode(LocationSearchMode searchMode) {
	this.searchMode = searchMode;
}

}
