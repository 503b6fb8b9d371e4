/*
 * Wraps the posted body as a single string that is fixed at construction and never changed.
 */
package br.com.trevisantecnologia.umov.eca.http;

/**
 * The body posted to a remote connector.
 */
public class Form {

	private final String value;

	public Form(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
