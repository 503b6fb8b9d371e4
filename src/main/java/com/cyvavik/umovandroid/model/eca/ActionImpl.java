/*
 * Extends the library's Action with the row values that tie it to an event and place it in order;
 * every field is a plain get/set pair.
 */
package com.cyvavik.umovandroid.model.eca;

import br.com.trevisantecnologia.umov.eca.connector.Action;

/**
 * An action of an ECA event (table ACTION): the connector it calls, in the event's order.
 */
public class ActionImpl extends Action {

	private long id;
	private long eventId;
	/**
	 * Boxed, so a missing connector reads as null rather than 0.
	 */
	private Long connectorId;
	private int sequence;

	public Long getConnectorId() {
		return connectorId;
	}

	public long getEventId() {
		return eventId;
	}

	/**
	 * Primitive, so an id that was never set reads as 0.
	 */
	public long getId() {
		return id;
	}

	public int getSequence() {
		return sequence;
	}

	public void setConnectorId(Long connectorId) {
		this.connectorId = connectorId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
