/*
 * Maps each action's connector type to an adapter supplied by a subclass, runs the adapters one
 * after another with the same input context, and turns any runtime failure into a result, so a
 * failing action does not stop the later ones.
 */
package br.com.trevisantecnologia.umov.eca.action;

import br.com.trevisantecnologia.umov.eca.connector.Action;
import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.connector.adapter.ConnectorAdapter;
import br.com.trevisantecnologia.umov.eca.connector.context.input.InputContext;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

import java.util.Hashtable;
import java.util.List;

/**
 * Runs the actions of an event in order, each through the adapter of its connector's type, and
 * keeps each action's result. An action without an adapter gets a result carrying the failure.
 */
public abstract class ActionManager {

	private final InputContext inputContext;
	private final List<Action> actions;

	public ActionManager(InputContext inputContext, List<Action> actions) {
		this.inputContext = inputContext;
		this.actions = actions;
	}

	/**
	 * Subclasses build the adapter for each connector type; returning null makes that action fail
	 * with the no-adapter message.
	 */
	public abstract ConnectorAdapter getInternalConnector(Connector connector);

	public abstract ConnectorAdapter getLocalConnector(Connector connector);

	public abstract ConnectorAdapter getRemoteConnector(Connector connector);

	private ConnectorAdapter getAdapter(Connector connector) {
		// A null type becomes ' ', which falls to default, so a connector without a type gets no
		// adapter.
		switch (connector.getType() == null ? ' ' : connector.getType()) {
			case '1':
				return getRemoteConnector(connector);
			case '2':
				return getLocalConnector(connector);
			case '3':
				return getInternalConnector(connector);
			default:
				return null;
		}
	}

	public Hashtable<Action, Result> execute() {
		Hashtable<Action, Result> results = new Hashtable<Action, Result>();
		for (Action action : actions) {
			Result result;
			try {
				ConnectorAdapter adapter = action.getConnector() == null ? null : getAdapter(action.getConnector());
				if (adapter == null)
					throw new IllegalStateException("Conector sem adaptador");
				result = adapter.execute(inputContext);
			} catch (RuntimeException e) {
				result = new Result();
				// The connector's own error message wins over the exception's; with neither,
				// String.valueOf turns a null message into the text "null".
				result.setExceptionMessage(action.getConnector() != null && action.getConnector().getCallErrorMessage() != null
						? action.getConnector().getCallErrorMessage() : String.valueOf(e.getMessage()));
			}
			// Keys compare by identity, since Action does not override equals, so listing the same
			// action twice keeps only its last result. A null result from an adapter makes put
			// throw here, outside the try.
			results.put(action, result);
		}
		return results;
	}
}
