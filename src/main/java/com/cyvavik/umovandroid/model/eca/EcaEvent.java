/*
 * Plain get/set holder that EcaByFieldEvent also extends; id names the event, platformEventId the
 * moment that starts it, and description is free text.
 */
package com.cyvavik.umovandroid.model.eca;

/**
 * An ECA event configured on the server (table PLATFORMEVENT): the platform event (moment of the
 * app) that starts it; its actions point back to it.
 */
public class EcaEvent {

	/**
	 * Primitive, so an id that was never set reads as 0.
	 */
	private long id;
	private int platformEventId;
	private String description;

	public String getDescription() {
		return description;
	}

	public long getId() {
		return id;
	}

	public int getPlatformEventId() {
		return platformEventId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setPlatformEventId(int platformEventId) {
		this.platformEventId = platformEventId;
	}
}
