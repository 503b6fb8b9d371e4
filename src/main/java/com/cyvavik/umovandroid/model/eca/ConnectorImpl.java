/*
 * Adds a connector's row values to the library's Connector through get/set pairs; nothing here
 * checks them.
 */
package com.cyvavik.umovandroid.model.eca;

import br.com.trevisantecnologia.umov.eca.connector.Connector;

/**
 * A connector as the server sends it (table CONNECTOR): the library's connector with its id, its
 * name, the message shown when its result is refused and the value used instead of a refused
 * result.
 */
public class ConnectorImpl extends Connector {

	/**
	 * Primitive, so an id that was never set reads as 0.
	 */
	private long id;
	private String description;
	private String errorMessage;
	private String defaultReturnError;
	/**
	 * Boxed, so a timeout that was never set is null, which is distinct from 0; the class fixes no
	 * unit for it.
	 */
	private Integer timeout;

	public String getDefaultReturnError() {
		return defaultReturnError;
	}

	public String getDescription() {
		return description;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public long getId() {
		return id;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setDefaultReturnError(String defaultReturnError) {
		this.defaultReturnError = defaultReturnError;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}
}
