package br.com.trevisantecnologia.umov.eca.connector.adapter;

import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.connector.context.input.InputContext;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

/**
 * Calls one kind of connector with the input context and turns its answer into a Result.
 */
public abstract class ConnectorAdapter {

	private final Connector connector;

	protected ConnectorAdapter(Connector connector) {
		this.connector = connector;
	}

	public Connector getConnector() {
		return connector;
	}

	public abstract Result execute(InputContext inputContext);
}
