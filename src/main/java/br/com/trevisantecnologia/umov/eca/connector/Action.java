/*
 * Holds the connector that one action calls; it may be null, which ActionManager reports as a
 * failed result.
 */
package br.com.trevisantecnologia.umov.eca.connector;

/**
 * What an ECA event does: call one connector.
 */
public class Action {

	private Connector connector;

	public Connector getConnector() {
		return connector;
	}

	public void setConnector(Connector connector) {
		this.connector = connector;
	}
}
