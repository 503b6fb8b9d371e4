/*
 * Specialises EcaManager for a single field by running the base flow with an
 * EcaByFieldPlatformEvent. The overrides give that flow one event and one action, both built from
 * the stored field, and always allow execution. Each connector that is found gets the caller's
 * entry parameter. Both run overloads end in the same call, so an event passed in by a caller is
 * discarded.
 */
package com.cyvavik.umovandroid.eca.business;

import android.app.Activity;
import android.content.Context;

import br.com.trevisantecnologia.umov.eca.connector.Action;

import com.cyvavik.umovandroid.eca.event.EcaByFieldPlatformEvent;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.eca.ActionByField;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.model.eca.EcaByFieldEvent;
import com.cyvavik.umovandroid.model.eca.EcaContext;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.eca.ConnectorService;

import java.util.ArrayList;
import java.util.List;

public class EcaByFieldManager extends EcaManager {

	private Field field;
	private String entryParameter;


	public EcaByFieldManager(Context context, Field field, String entryParameter) {
		super(context);
		this.field = field;
		this.entryParameter = entryParameter;
	}

	@Override
	protected boolean canExecuteEvents(EcaPlatformEvent event, EcaContext context) {
		return true;
	}

	@Override
	protected DataResult<ActionImpl> getActionsByEvent(EcaEvent event) {
		List<ActionImpl> actions = new ArrayList<ActionImpl>();
		actions.add(new ActionByField(this.field));
		// Returns a success result with a null message and a one-element list, so the base flow
		// never sees an empty or failed lookup.
		return new DataResult<ActionImpl>(true, null, actions);
	}

	@Override
	protected ConnectorImpl getConnectorByAction(Action action, ConnectorService connectorService) {
		ConnectorImpl connector = getSuperConnectorByAction(action, connectorService);
		if(connector != null) {
			// A null connector is returned unchanged; otherwise the entry parameter given at
			// construction is set on it.
			connector.setEntryParameterFree(this.entryParameter);
		}
		return connector;
	}

	protected ConnectorImpl getSuperConnectorByAction(Action action, ConnectorService connectorService) {
		// Keeps the base lookup in its own method, so getConnectorByAction only adds the parameter
		// step.
		return super.getConnectorByAction(action, connectorService);
	}

	@Override
	protected DataResult<EcaEvent> getEventsByEcaPlatformEvent(EcaPlatformEvent event) {
		List<EcaEvent> events = new ArrayList<EcaEvent>();
		events.add(new EcaByFieldEvent(event, this.field));
		return new DataResult<EcaEvent>(true, null, events);
	}

	public void run(Activity activity) {

		super.run(new EcaByFieldPlatformEvent(), activity);
	}

	@Override
	public void run(EcaPlatformEvent event, Activity activity) {

		// Ignores the given event and delegates to run(Activity), which builds a new
		// EcaByFieldPlatformEvent each time.
		this.run(activity);
	}

}
