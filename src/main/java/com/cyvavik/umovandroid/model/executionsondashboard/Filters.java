/*
 * Write-only holder; the values array is stored as given, not copied, so later changes to it still
 * show.
 */
package com.cyvavik.umovandroid.model.executionsondashboard;

/**
 * One filter of the panel view: its type and the ids it keeps.
 */
public class Filters {
	private String type;
	private long[] values;

	public void setType(String type) {
		this.type = type;
	}

	public void setValues(long[] values) {
		this.values = values;
	}
}
