/*
 * Holds a validity flag fixed at construction and a message that setMessage can replace
 * afterwards.
 */
package com.cyvavik.umovandroid.lib.expressions.result;

public class Result {

	private boolean valid;
	private String message;

	public Result(boolean valid, String message) {
		this.valid = valid;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public boolean isValid() {
		return valid;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
}
