/*
 * Wraps one string, fixed at construction, that ActionManager hands unchanged to every adapter of
 * an event.
 */
package br.com.trevisantecnologia.umov.eca.connector.context.input;

/**
 * What the actions of an event are called with: the serialized context of the app at that
 * moment (worker, task, activity answers).
 */
public class InputContext {

	private final String value;

	public InputContext(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
