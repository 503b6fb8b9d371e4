/*
 * Read-only holder in which each value comes with the name of the header that carries it, so url,
 * user and password pair one by one with the three header-name fields.
 */
package com.cyvavik.umovandroid.model.eca;

/**
 * A connector's authentication data (JSON): the url, user and password sent to it, each in the
 * request header named here.
 */
public class AuthorizationData {

	private String url;
	private String user;
	private String password;
	/**
	 * Name of the header that carries url; the two fields below do the same for user and password.
	 */
	private String headerUrlNameParameter;
	private String headerUserNameParameter;
	private String headerPasswordNameParameter;

	public String getHeaderPasswordNameParameter() {
		return headerPasswordNameParameter;
	}

	public String getHeaderUrlNameParameter() {
		return headerUrlNameParameter;
	}

	public String getHeaderUserNameParameter() {
		return headerUserNameParameter;
	}

	public String getPassword() {
		return password;
	}

	public String getUrl() {
		return url;
	}

	public String getUser() {
		return user;
	}
}
