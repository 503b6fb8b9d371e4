/*
 * Builds a list choice from a single value, from three strings, or from a JSON object through
 * fromJsonObject, and toJsonObject writes it back under the same keys. The internal and external
 * value fallbacks live only in the getters while the raw fields stay null. A JSON round trip
 * therefore keeps "unset" apart from "set to the fallback".
 */
package com.cyvavik.umovandroid.lib.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One choice of a list: its id, alternative id (the value compared and saved), description
 * (the text shown) and the id of the object it stands for. The internal value defaults to the
 * alternative id and the external value to the description.
 */
public class SimpleModel {

	private long id;
	private String alternativeId;
	private String description;
	private String objectId;
	private String internalValue;
	private String externalValue;

	public SimpleModel() {
	}

	public SimpleModel(String value) {
		// A single value serves as both alternative id and description, with an empty object id.
		this(value, value, "");
	}

	public SimpleModel(String alternativeId, String description, String objectId) {
		this.alternativeId = alternativeId;
		this.description = description;
		this.objectId = objectId;
	}

	public void fromJsonObject(JSONObject jsonObject) {
		// optLong gives 0 when "id" is missing or not a number.
		this.id = jsonObject.optLong("id");
		// The null fallback keeps absent keys null, so after reading, getInternalValue and
		// getExternalValue still fall back to alternative id and description.
		this.alternativeId = jsonObject.optString("alternativeId", null);
		this.description = jsonObject.optString("description", null);
		this.objectId = jsonObject.optString("objectId", null);
		this.internalValue = jsonObject.optString("internalValue", null);
		this.externalValue = jsonObject.optString("externalValue", null);
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public String getDescription() {
		return description;
	}

	public String getExternalValue() {
		// The fallback is computed on each call; toJsonObject writes the raw field, not this
		// result.
		return externalValue != null ? externalValue : description;
	}

	public long getId() {
		return id;
	}

	public String getInternalValue() {
		return internalValue != null ? internalValue : alternativeId;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setInternalValue(String internalValue) {
		this.internalValue = internalValue;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * Null members are left out.
	 */
	public JSONObject toJsonObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			// put declares the checked JSONException, so it is rethrown unchecked and callers need
			// no handler.
			jsonObject.put("id", id);
			jsonObject.put("alternativeId", alternativeId);
			jsonObject.put("description", description);
			jsonObject.put("objectId", objectId);
			jsonObject.put("internalValue", internalValue);
			jsonObject.put("externalValue", externalValue);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return jsonObject;
	}

	@Override
	public String toString() {
		// Returns the description itself, which is null for a model read from JSON without
		// "description".
		return description;
	}
}
