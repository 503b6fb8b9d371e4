/*
 * Holds one connector for its whole life and leaves to subclasses how to call it. toResult gives
 * them a shared way to turn a raw response into a Result: it parses JSON when the content is an
 * object and otherwise keeps the text as a single entry.
 */
package br.com.trevisantecnologia.umov.eca.connector.adapter;

import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.connector.context.input.InputContext;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Data;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Destination;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Entry;
import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;
import br.com.trevisantecnologia.umov.eca.http.ConnectorResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls one kind of connector with the input context and turns its answer into a Result.
 */
public abstract class ConnectorAdapter {

	private final Connector connector;

	protected ConnectorAdapter(Connector connector) {
		this.connector = connector;
	}

	public Connector getConnector() {
		return connector;
	}

	/**
	 * Called by ActionManager with the event's input context; a RuntimeException thrown here
	 * becomes a failed result there.
	 */
	public abstract Result execute(InputContext inputContext);

	/**
	 * The answer as a result: its status is the code and its content is kept whole. A JSON object
	 * answer gives the message, the entries ({@code "entries":["value", ...]}) and the data blocks
	 * ({@code "data":[{"destinations":[{"entity","identifier","section","item"}],"values":[...]}]});
	 * any other answer is one entry.
	 */
	protected Result toResult(ConnectorResponse response) {
		Result result = new Result();
		result.setCode(response.getStatus() == null ? null : Long.valueOf(response.getStatus()));
		result.setContent(response.getContent());
		// Null content becomes "", which fails the brace check and falls back to one entry holding
		// null. For example, content "ok" gives the code and content set plus one entry "ok".
		String content = response.getContent() == null ? "" : response.getContent().trim();
		try {
			// Throwing here sends non-object text to the same fallback as malformed JSON.
			if (!content.startsWith("{"))
				throw new JSONException("not an object");
			JSONObject answer = new JSONObject(content);
			result.setMessage(answer.optString("message", null));
			JSONArray entries = answer.optJSONArray("entries");
			for (int i = 0; entries != null && i < entries.length(); i++)
				result.getEntries().add(new Entry(entries.optString(i, null)));
			JSONArray dataSet = answer.optJSONArray("data");
			for (int i = 0; dataSet != null && i < dataSet.length(); i++) {
				// A data element that is not an object throws here, so the entries and blocks
				// already added stay and the raw content is appended as one more entry.
				JSONObject block = dataSet.getJSONObject(i);
				Data data = new Data();
				JSONArray destinations = block.optJSONArray("destinations");
				for (int j = 0; destinations != null && j < destinations.length(); j++) {
					JSONObject destination = destinations.getJSONObject(j);
					// entity and identifier default to "" when absent, while section and item stay
					// null.
					data.getDestinations().add(new Destination(destination.optString("entity"),
							destination.optString("identifier"), destination.optString("section", null),
							destination.optString("item", null)));
				}
				JSONArray values = block.optJSONArray("values");
				for (int j = 0; values != null && j < values.length(); j++)
					data.getValues().add(new Entry(values.optString(j, null)));
				result.getDataSet().add(data);
			}
		} catch (JSONException e) {
			result.getEntries().add(new Entry(response.getContent()));
		}
		return result;
	}
}
