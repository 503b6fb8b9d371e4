/*
 * Builds the JSON input that ECA connectors receive from the current task execution, and reads
 * events and their actions through their DAOs. callAsynchronousConnector wraps one connector in a
 * single-action list and runs it through RemoteConnectorsActionManagerImpl with that input. It
 * then picks this action's result out of what execute returns, using the action as the key.
 */
package com.cyvavik.umovandroid.service.eca;

import android.content.Context;

import br.com.trevisantecnologia.umov.eca.connector.Action;
import br.com.trevisantecnologia.umov.eca.connector.context.input.InputContext;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.dao.ActionDAO;
import com.cyvavik.umovandroid.dao.EcaEventDAO;
import com.cyvavik.umovandroid.eca.business.RemoteConnectorsActionManagerImpl;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.model.eca.binder.ActivityHistoryItemBinder;
import com.cyvavik.umovandroid.service.Service;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ECA events of a platform event, their actions, the input that connectors are called with
 * and the formula's direct connector calls.
 */
public class EcaService extends Service {

	public EcaService(Context context) {
		super(context);
	}

	/**
	 * Calls a remote connector with the current execution's input and waits for its result.
	 */
	public Result callAsynchronousConnector(ConnectorImpl connector, TaskExecutionManager taskExecutionManager) {
		// A fresh action carries only the connector; it is not read from the action table.
		ActionImpl action = new ActionImpl();
		action.setConnectorId(connector.getId());
		action.setConnector(connector);
		List<Action> actions = Collections.<Action>singletonList(action);
		// The result is looked up with the same action instance that was put in the list, so the
		// key matches.
		return new RemoteConnectorsActionManagerImpl(createInputContext(taskExecutionManager), actions, getContext(), null)
				.execute().get(action);
	}

	/**
	 * The task, the activity and the answers given so far, as JSON:
	 * {@code {"taskId","activityTaskId","activityHistory":[{"id","item","section","sectionField","value","valueForExibition"}]}}.
	 */
	public InputContext createInputContext(TaskExecutionManager taskExecutionManager) {
		// A LinkedHashMap keeps taskId, activityTaskId and activityHistory in insertion order in
		// the JSON.
		Map<String, Object> input = new LinkedHashMap<String, Object>();
		List<Object> activityHistory = new ArrayList<Object>();
		// With no execution manager, or no current task or activity, those keys are simply
		// omitted; activityHistory is always present, possibly empty.
		if (taskExecutionManager != null) {
			if (taskExecutionManager.getCurrentTask() != null)
				input.put("taskId", taskExecutionManager.getCurrentTask().getId());
			if (taskExecutionManager.getCurrentActivityTask() != null)
				input.put("activityTaskId", taskExecutionManager.getCurrentActivityTask().getId());
			if (taskExecutionManager.getCurrentFieldHistoricals() != null) {
				// Walks every answer of the current activity across all sections and items, and
				// the binder turns each one into a single history entry.
				for (Map<String, Map<Long, FieldHistorical>> bySection : taskExecutionManager.getCurrentFieldHistoricals().values())
					for (Map<Long, FieldHistorical> byItem : bySection.values())
						for (FieldHistorical fieldHistorical : byItem.values())
							activityHistory.add(ActivityHistoryItemBinder.createBinder(getContext(), fieldHistorical));
			}
		}
		input.put("activityHistory", activityHistory);
		// Gson serializes the map, and the InputContext receives the JSON text.
		return new InputContext(new Gson().toJson(input));
	}

	public DataResult<ActionImpl> retrieveActionsByEvent(EcaEvent event) {
		// The DAOs are created per call from the service context.
		return new ActionDAO(getContext()).retrieveByEvent(event.getId());
	}

	public DataResult<EcaEvent> retrieveEventsByPlatformEvent(int platformEventId) {
		return new EcaEventDAO(getContext()).retrieveByPlatformEvent(platformEventId);
	}
}
