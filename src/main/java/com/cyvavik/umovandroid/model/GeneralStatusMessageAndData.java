/*
 * Carries an ok flag, message text and a data string together as one result.
 */
package com.cyvavik.umovandroid.model;

public class GeneralStatusMessageAndData {

	/**
	 * Field initializers run after super(), so message is then overwritten here while data stays
	 * empty.
	 */
	public GeneralStatusMessageAndData(boolean ok, String message) {
		super();
		this.ok = ok;
		this.message = message;
	}

	private boolean ok;
	private String message = "";
	private String data = "";

	public GeneralStatusMessageAndData() {
		super();
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
