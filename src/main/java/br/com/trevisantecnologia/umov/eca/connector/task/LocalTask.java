/*
 * Takes its connector and context through setters and returns the called application's response
 * from execute, which may throw any exception.
 */
package br.com.trevisantecnologia.umov.eca.connector.task;

import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.http.ConnectorResponse;

/**
 * A local connector: another application on the device that is called with the action's input.
 */
public abstract class LocalTask {

	public abstract ConnectorResponse execute() throws Exception;

	public abstract void setConnector(Connector connector);

	public abstract void setContext(String context);
}
