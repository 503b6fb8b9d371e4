/*
 * Builds an ordered six-entry map; the two flags go in as boxed Boolean values, so the connector
 * receives true or false rather than text.
 */
package com.cyvavik.umovandroid.model.eca.binder;

/**
 * The field of an answer, as a connector receives it.
 */
public class SectionFieldBinder extends GenericEcaBinder {

	public static Object createBinder(long id, String description, String fieldType, String alternativeId, boolean visible,
			boolean showAtCheckData) {
		return bind("id", id, "description", description, "fieldType", fieldType, "alternativeId", alternativeId,
				"visible", visible, "showAtCheckData", showAtCheckData);
	}
}
