/*
 * XStream maps the element named by the class alias onto this class; errors has no setter.
 */
package com.cyvavik.umovandroid.model.api;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The XML answer of the app's REST API: the errors it reports.
 */
@XStreamAlias("result")
public class ApiResult {
	private String errors;

	public String getErrors() {
		return errors;
	}
}
