/*
 * Turns a field into an event under a given platform event: the event's id is copied from the
 * field's id, and the field itself is kept so it can be read back.
 */
package com.cyvavik.umovandroid.model.eca;

import com.cyvavik.umovandroid.eca.event.EcaPlatformEvent;
import com.cyvavik.umovandroid.model.Field;

/**
 * The event of a field that has a connector: it exists only while the field is answered.
 */
public class EcaByFieldEvent extends EcaEvent {

	private final Field field;

	public EcaByFieldEvent(EcaPlatformEvent event, Field field) {
		setPlatformEventId(event.getId());
		setId(field.getId());
		this.field = field;
	}

	public Field getField() {
		return field;
	}
}
