/*
 * Read-only holder; neither field is assigned here, so both are null unless filled from outside.
 */
package com.cyvavik.umovandroid.model.seara;

/**
 * The JSON answer of a data-provider connector ({@code {"value": "...", "message": "..."}}).
 */
public class DataProviderResponse {

	private String value;
	private String message;

	public String getMessage() {
		return message;
	}

	public String getValue() {
		return value;
	}
}
