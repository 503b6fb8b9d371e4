/*
 * Builds an action straight from a field by copying only its connector id, so id, eventId and
 * sequence stay 0.
 */
package com.cyvavik.umovandroid.model.eca;

import com.cyvavik.umovandroid.model.Field;

/**
 * The one action of a field's ECA event: it calls the connector configured on the field.
 */
public class ActionByField extends ActionImpl {

	public ActionByField(Field field) {
		setConnectorId(field.getConnectorId());
	}
}
