/*
 * Adapts a LocalTask to the ConnectorAdapter contract. Each execute call first loads the connector
 * and the input context value into the task, then runs the task and converts its output with
 * toResult.
 */
package com.cyvavik.umovandroid.eca.business;

import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.connector.adapter.ConnectorAdapter;
import br.com.trevisantecnologia.umov.eca.connector.context.input.InputContext;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;
import br.com.trevisantecnologia.umov.eca.connector.task.LocalTask;

/**
 * Calls an application on the device through a local task with the input context. A missing
 * application or a failed call gives a result carrying the failure's message.
 */
public class LocalConnectorAdapterImpl extends ConnectorAdapter {

	private final LocalTask localTask;

	public LocalConnectorAdapterImpl(Connector connector, LocalTask localTask) {
		super(connector);
		this.localTask = localTask;
	}

	@Override
	public Result execute(InputContext inputContext) {
		// The same task object serves every call on this adapter, so both setters must run before
		// execute or the task would use the previous call's values.
		localTask.setConnector(getConnector());
		localTask.setContext(inputContext.getValue());
		try {
			return toResult(localTask.execute());
		} catch (Exception e) {
			Result result = new Result();
			// The connector's configured call error message takes priority. Otherwise the
			// exception text is used, and a null message becomes the string "null".
			result.setExceptionMessage(getConnector().getCallErrorMessage() != null ? getConnector().getCallErrorMessage() : String.valueOf(e.getMessage()));
			return result;
		}
	}
}
