/*
 * Holds one agent for the web router: an id, a name, an address and two position strings. Only the
 * two positions can be read back; the id, name and address are only written here.
 */
package com.cyvavik.umovandroid.model.webrouter;

/**
 * The agent on the web router: its address's coordinates and its last known position, each as
 * "lat,lng".
 */
public class WebRouterAgent {
	private long id;
	private String name;
	/**
	 * Kept as text and never parsed in this class, so a malformed or null value passes through
	 * unchanged.
	 */
	private String geoposition;
	private String last_known_position;
	private String address;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGeoposition() {
		return geoposition;
	}

	public void setGeoposition(String geoposition) {
		this.geoposition = geoposition;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLast_known_position() {
		return last_known_position;
	}

	public void setLast_known_position(String last_known_position) {
		this.last_known_position = last_known_position;
	}

	public void setName(String name) {
		this.name = name;
	}
}
