/*
 * Holds the place of one routed stop: an id, a description, an address and a geoposition string.
 * Only the geoposition can be read back.
 */
package com.cyvavik.umovandroid.model.webrouter;

/**
 * The location of a routed task.
 */
public class WebRouterServiceLocal {
	private long id;
	private String description;
	private String geoposition;
	private String address;

	public void setId(long id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGeoposition() {
		return geoposition;
	}

	public void setGeoposition(String geoposition) {
		this.geoposition = geoposition;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
