/*
 * Wraps the connector's message as a checked exception; a null message stays null instead of
 * becoming "null".
 */
package br.com.trevisantecnologia.umov.eca.exception;

/**
 * A local connector whose application is not installed, with the connector's message.
 */
public class ApplicationNotFoundException extends Exception {

	public ApplicationNotFoundException(CharSequence message) {
		super(message == null ? null : message.toString());
	}
}
