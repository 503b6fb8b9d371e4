/*
 * Supplies connector adapters to the action manager for the remote case only. A remote connector
 * gets a new RemoteConnectorAdapterImpl over a new HttpClientImpl for the stored context and base
 * URL. An internal connector gets null, and a local connector raises
 * UnsupportedOperationException. The debug flag is read once from Version.DEBUG and passed to
 * every adapter.
 */
package com.cyvavik.umovandroid.eca.business;

import android.content.Context;

import br.com.trevisantecnologia.umov.eca.action.ActionManager;
import br.com.trevisantecnologia.umov.eca.connector.Action;
import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.connector.adapter.ConnectorAdapter;
import br.com.trevisantecnologia.umov.eca.connector.context.input.InputContext;

import com.cyvavik.umovandroid.Version;

import java.util.List;

public class RemoteConnectorsActionManagerImpl extends ActionManager {

	private static final boolean debug = Version.DEBUG;
	private final Context context;
	private final String baseUrl;

	public RemoteConnectorsActionManagerImpl(InputContext inputContext, List<Action> actions, Context context,
			String baseUrl) {
		super(inputContext, actions);
		this.context = context;
		this.baseUrl = baseUrl;
	}

	@Override
	public ConnectorAdapter getInternalConnector(Connector connector) {
		// Nesta classe não temos internal connectors.
		return null;
	}

	@Override
	public ConnectorAdapter getLocalConnector(Connector connector) {
		throw new UnsupportedOperationException("Local connectors not supported by this class, please use ActionManagerImpl.");
	}

	@Override
	public ConnectorAdapter getRemoteConnector(Connector connector) {
		// Each call builds a fresh HTTP client and adapter, so nothing is shared between
		// connectors.
		return new RemoteConnectorAdapterImpl(connector, new HttpClientImpl(context, baseUrl), context, debug);
	}
}
