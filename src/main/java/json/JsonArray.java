package json;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Collection;

/**
 * A JSON array.
 */
public class JsonArray {

	private final JSONArray array;

	JsonArray(JSONArray array) {
		this.array = array;
	}

	public JsonArray() {
		this(new JSONArray());
	}

	public JsonArray(String json) throws JsonException {
		try {
			this.array = new JSONArray(json);
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	static Object wrap(Object value) {
		if (value instanceof JsonObject)
			return ((JsonObject) value).object;
		if (value instanceof JsonArray)
			return ((JsonArray) value).array;
		if (value instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object element : (Collection<?>) value)
				array.put(wrap(element));
			return array;
		}
		return value;
	}

	public JsonObject getJsonObject(int index) throws JsonException {
		try {
			return new JsonObject(array.getJSONObject(index));
		} catch (JSONException e) {
			throw new JsonException(e.getMessage());
		}
	}

	public int length() {
		return array.length();
	}

	public void put(Object value) {
		array.put(wrap(value));
	}

	@Override
	public String toString() {
		return array.toString();
	}
}
