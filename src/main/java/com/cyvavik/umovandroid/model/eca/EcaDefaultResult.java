/*
 * Read-only holder with no setters; an absent code reads as 0, which is not 200 and so counts as a
 * refusal.
 */
package com.cyvavik.umovandroid.model.eca;

/**
 * The answer of a before-finalize connector, XML {@code <result><code>200</code><message/></result>}:
 * 200 lets the activity finalize, any other code refuses it with the message.
 */
public class EcaDefaultResult {

	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
