/*
 * Pairs two lists, created once per block and returned live, so callers fill them in place, as
 * toResult does.
 */
package br.com.trevisantecnologia.umov.eca.connector.context.output;

/**
 * A block of returned values with the places they are written to.
 */
public class Data {

	private final Destinations destinations = new Destinations();
	private final Values values = new Values();

	public Destinations getDestinations() {
		return destinations;
	}

	public Values getValues() {
		return values;
	}
}
