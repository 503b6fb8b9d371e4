/*
 * Collects actions in two levels, the events configured for the platform event and then the
 * actions of each event, attaching each action's connector before it runs. The input context is
 * built once from the TaskExecutionManager singleton and shared by every action of the run. Each
 * path through run ends in one call to EcaProcessResultManager, either goAheadWithoutExecuteEvent
 * or processResult.
 */
package com.cyvavik.umovandroid.eca.business;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.trevisantecnologia.umov.eca.connector.Action;
import br.com.trevisantecnologia.umov.eca.connector.context.input.InputContext;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.model.eca.EcaContext;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.service.eca.EcaService;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Runs the ECA events of a platform event: the actions of every event configured for it, each
 * calling its connector with the current execution as input, off the main thread; the results
 * are then applied on the main thread and the waiting flow goes on (EcaProcessResultManager).
 * With nothing to run, the flow goes on at once.
 */
public class EcaManager {

	private final Context context;
	private final EcaService ecaService;
	/**
	 * One result manager per EcaManager, shared by every run call.
	 */
	private final EcaProcessResultManager processResultManager = new EcaProcessResultManager();

	public EcaManager(Context context) {
		this.context = context;
		this.ecaService = new EcaService(context);
	}

	/**
	 * An event does not start while the screen waits for the user to come back from a connector's
	 * application.
	 */
	protected boolean canExecuteEvents(EcaPlatformEvent event, EcaContext context) {
		return !context.getActivityBase().isExecuteActionFlowAfterBackFromConnectorApplication();
	}

	protected DataResult<ActionImpl> getActionsByEvent(EcaEvent event) {
		return ecaService.retrieveActionsByEvent(event);
	}

	protected ConnectorImpl getConnectorByAction(Action action, ConnectorService connectorService) {
		Long connectorId = ((ActionImpl) action).getConnectorId();
		// An action with no connector id keeps a null connector instead of making a lookup.
		return connectorId == null ? null : connectorService.retrieveById(connectorId);
	}

	protected DataResult<EcaEvent> getEventsByEcaPlatformEvent(EcaPlatformEvent event) {
		return ecaService.retrieveEventsByPlatformEvent(event.getId());
	}

	public void run(final EcaPlatformEvent event, final Activity activity) {
		// The activity must be a TTActivityBase; otherwise this cast throws ClassCastException.
		final TTActivityBase activityBase = (TTActivityBase) activity;
		// Built once here, before the check, and the same context is handed to every action of
		// this run on the worker thread.
		final InputContext inputContext = ecaService.createInputContext(TaskExecutionManager.getInstance());
		EcaContext ecaContext = new EcaContext(activityBase, inputContext.getValue());

		if (!canExecuteEvents(event, ecaContext)) {
			processResultManager.goAheadWithoutExecuteEvent(event, activityBase);
			return;
		}

		ConnectorService connectorService = new ConnectorService(context);
		final List<ActionImpl> actions = new ArrayList<ActionImpl>();
		// Actions keep event order and then action order within each event: event A with actions 1
		// and 2, followed by event B with action 3, gives 1, 2, 3.
		for (EcaEvent ecaEvent : getEventsByEcaPlatformEvent(event).getQueryResult()) {
			for (ActionImpl action : getActionsByEvent(ecaEvent).getQueryResult()) {
				action.setConnector(getConnectorByAction(action, connectorService));
				actions.add(action);
			}
		}

		if (actions.isEmpty()) {
			processResultManager.goAheadWithoutExecuteEvent(event, activityBase);
			return;
		}

		// Connectors call the network or wait for another application: never on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The actions are copied into a List<Action> for ActionManagerImpl, and execute
				// runs on this worker thread.
				Map<Action, Result> results = new ActionManagerImpl(inputContext, new ArrayList<Action>(actions), activity).execute();
				final Hashtable<ActionImpl, Result> actionResultsCache = new Hashtable<ActionImpl, Result>();
				for (ActionImpl action : actions) {
					// Actions without a result are left out because Hashtable rejects null values,
					// so processResult sees entries only for actions that produced a result.
					if (results.get(action) != null)
						actionResultsCache.put(action, results.get(action));
				}
				// Posting to the main looper makes processResult run on the UI thread, after this
				// worker has finished collecting every result.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						processResultManager.processResult(actions, actionResultsCache, event, activityBase);
					}
				});
			}
		}).start();
	}
}
