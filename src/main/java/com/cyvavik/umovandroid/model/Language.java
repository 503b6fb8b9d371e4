/*
 * Holds a key and the expression text bound to it, both null until their setters run.
 */
package com.cyvavik.umovandroid.model;

public class Language {
	private String key;
	private String expression;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}
}
