/*
 * Runs a remote connector over HTTP. It configures the HttpClient with the connector and a
 * timeout, builds the request body from the input context, posts the body as a Form to the
 * connector's URI and converts the response with toResult. With debug on, each call's URI, status
 * and body are logged under the ECA tag.
 */
package com.cyvavik.umovandroid.eca.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.connector.adapter.ConnectorAdapter;
import br.com.trevisantecnologia.umov.eca.connector.context.input.InputContext;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;
import br.com.trevisantecnologia.umov.eca.exception.TimeoutException;
import br.com.trevisantecnologia.umov.eca.http.ConnectorResponse;
import br.com.trevisantecnologia.umov.eca.http.Form;
import br.com.trevisantecnologia.umov.eca.http.HttpClient;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;

import org.json.JSONObject;

/**
 * Posts the input context to a remote connector's URL, with the connector's free entry parameter
 * (a field's connector: the value just entered) as "entryParameterFree". A failed call gives a
 * result with the connector's call error message (or a timeout or not-found message) and no code.
 */
public class RemoteConnectorAdapterImpl extends ConnectorAdapter {

	/**
	 * Used when the connector is not a ConnectorImpl or its timeout is null, zero or negative; a
	 * timeout of 0, for example, becomes 30000.
	 */
	private static final int DEFAULT_TIMEOUT = 30000;

	private final HttpClient httpClient;
	private final Context context;
	private final boolean debug;

	public RemoteConnectorAdapterImpl(Connector connector, HttpClient httpClient, Context context, boolean debug) {
		super(connector);
		this.httpClient = httpClient;
		this.context = context;
		this.debug = debug;
	}

	@Override
	public Result execute(InputContext inputContext) {
		Connector connector = getConnector();
		httpClient.setConnector(connector);
		Integer timeout = connector instanceof ConnectorImpl ? ((ConnectorImpl) connector).getTimeout() : null;
		httpClient.setTimeout(timeout == null || timeout <= 0 ? DEFAULT_TIMEOUT : timeout);
		try {
			// With no free entry parameter, the context value is posted as it is. Otherwise the
			// value is parsed as a JSON object and the parameter is added to it, so a value that
			// is not a JSON object throws and ends in the catch.
			String input = TextUtils.isEmpty(connector.getEntryParameterFree()) ? inputContext.getValue()
					: new JSONObject(inputContext.getValue()).put("entryParameterFree", connector.getEntryParameterFree()).toString();
			ConnectorResponse response = httpClient.go(connector.getUri()).doPost(new Form(input));
			if (debug)
				Log.d("ECA", connector.getUri() + " -> " + response.getStatus() + " " + response.getContent());
			return toResult(response);
		} catch (Exception e) {
			Result result = new Result();
			String message = connector.getCallErrorMessage();
			// An empty message counts as missing. The fallback message distinguishes a
			// TimeoutException from every other failure.
			if (message == null || message.isEmpty())
				message = context.getString(e instanceof TimeoutException ? R.string.eca_connector_timeout : R.string.eca_connector_not_found);
			result.setExceptionMessage(message);
			return result;
		}
	}
}
