/*
 * Specialises RemoteConnectorsActionManagerImpl for this app by supplying how local connectors
 * run. Each local connector is wrapped in a LocalConnectorAdapterImpl that drives a new
 * LocalTaskImpl bound to the current activity.
 */
package com.cyvavik.umovandroid.eca.business;

import android.app.Activity;

import br.com.trevisantecnologia.umov.eca.connector.Action;
import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.connector.adapter.ConnectorAdapter;
import br.com.trevisantecnologia.umov.eca.connector.context.input.InputContext;

import java.util.List;

/**
 * Action manager of the events: remote connectors as RemoteConnectorsActionManagerImpl does,
 * local connectors through the applications on the device. The app has no internal connectors.
 */
public class ActionManagerImpl extends RemoteConnectorsActionManagerImpl {

	/**
	 * Kept because every local connector call builds its LocalTaskImpl from this activity.
	 */
	private final Activity activity;

	public ActionManagerImpl(InputContext inputContext, List<Action> actions, Activity activity) {
		super(inputContext, actions, activity, null);
		this.activity = activity;
	}

	@Override
	public ConnectorAdapter getLocalConnector(Connector connector) {
		return new LocalConnectorAdapterImpl(connector, new LocalTaskImpl(activity));
	}
}
