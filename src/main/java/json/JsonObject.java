package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object: names with text, number, object or array values.
 */
public class JsonObject {

	final JSONObject object;

	JsonObject(JSONObject object) {
		this.object = object;
	}

	public JsonObject() {
		this(new JSONObject());
	}

	public JsonObject(String json) throws JsonException {
		try {
			this.object = new JSONObject(json);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public JsonArray getJsonArray(String name) throws JsonException {
		try {
			return new JsonArray(object.getJSONArray(name));
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public String getString(String name) throws JsonException {
		try {
			return object.getString(name);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public long optLong(String name) {
		return object.optLong(name);
	}

	public String optString(String name, String fallback) {
		return object.isNull(name) ? fallback : object.optString(name, fallback);
	}

	/**
	 * A null value removes the name; a collection becomes an array.
	 */
	public void put(String name, Object value) {
		try {
			object.put(name, JsonArray.wrap(value));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String toString() {
		return object.toString();
	}
}
