/*
 * Prepares requests to a data provider and reads its answer. A connector is routed there when its
 * free entry parameter matches, the request gets the current agent's bearer token and the current
 * task's id, and a null answer value becomes an empty expression value.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.net.Uri;

import br.com.trevisantecnologia.umov.eca.connector.Connector;

import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.seara.DataProviderResponse;
import com.cyvavik.umovandroid.sync.HttpConnector;

/**
 * Data-provider connectors (free entry parameter "provedor_dados_consulta"): called with the
 * agent's JWT and the task in execution, answering one value.
 */
public class SearaService extends Service {

	public SearaService(Context context) {
		super(context);
	}

	/**
	 * No header is added when there is no current agent or it holds no token, so the request then
	 * goes without authorization.
	 */
	public void addJwtTokenAsConnectionHeader(HttpConnector httpConnector) {
		Agent agent = new AgentService(getContext()).getCurrentAgent();
		if (agent != null && agent.getJwtToken() != null)
			httpConnector.addRequestProperty("Authorization", "Bearer " + agent.getJwtToken());
	}

	public String getUrlWithDataProviderParameters(String url) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		// Without a task in execution the URL is returned untouched; otherwise a query a=1 becomes
		// a=1&taskId=42 for task 42, and existing parameters are kept.
		if (taskExecutionManager.getCurrentTask() == null)
			return url;
		return Uri.parse(url).buildUpon()
				.appendQueryParameter("taskId", String.valueOf(taskExecutionManager.getCurrentTask().getId())).build().toString();
	}

	public boolean mustCallSearaDataProvider(Connector connector) {
		// Compared ignoring case, so a null entry parameter simply gives false.
		return "provedor_dados_consulta".equalsIgnoreCase(connector.getEntryParameterFree());
	}

	public ExpressionValue processDataProviderResponse(DataProviderResponse dataProviderResponse) {
		return new ExpressionValue(dataProviderResponse.getValue() == null ? "" : dataProviderResponse.getValue());
	}

	/**
	 * Marks the current item's kit as delivered through the data provider's API v2. No API v2
	 * address is configured in this build, so there is nothing to update and finalization goes on.
	 */
	public boolean updateItemWithAPIV2() {
		return true;
	}
}
