/*
 * Bundles what one dialog option shows and runs: its text, details, an int resource image id, two
 * icon URLs and a LinkedAction, plus a flag saying whether that action runs on the calling thread.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * One option of a simple options dialog: its text, details, icon and the action it runs.
 * resourceImageId 0 loads the icon from its URL; -10 shows no icon.
 */
public class SimpleOptionModel {
	private String description;
	private String details;
	/**
	 * An int field defaults to 0, so an option whose resource id is never set falls in the
	 * load-from-URL case of the class rule.
	 */
	private int resourceImageId;
	private String urlIconDownload;
	/**
	 * Held apart from urlIconDownload; this class does not choose between the two.
	 */
	private String urlDefaultIconDownload;
	private LinkedAction action;
	/**
	 * Defaults to false when never set.
	 */
	private boolean executeActionOnCurrentThread;

	public LinkedAction getAction() {
		return action;
	}

	public void setAction(LinkedAction action) {
		this.action = action;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public int getResourceImageId() {
		return resourceImageId;
	}

	public void setResourceImageId(int resourceImageId) {
		this.resourceImageId = resourceImageId;
	}

	public String getUrlDefaultIconDownload() {
		return urlDefaultIconDownload;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public boolean isExecuteActionOnCurrentThread() {
		return executeActionOnCurrentThread;
	}

	public void setExecuteActionOnCurrentThread(boolean executeActionOnCurrentThread) {
		this.executeActionOnCurrentThread = executeActionOnCurrentThread;
	}
}
