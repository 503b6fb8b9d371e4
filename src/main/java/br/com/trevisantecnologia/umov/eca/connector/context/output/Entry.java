/*
 * Holds one returned string, fixed at construction; the value may be null.
 */
package br.com.trevisantecnologia.umov.eca.connector.context.output;

/**
 * One value that a connector returned.
 */
public class Entry {

	private final String value;

	public Entry(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
