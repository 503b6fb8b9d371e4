/*
 * Lists two location search modes, each with the string code that getCode returns: "0" and "1".
 */
package com.cyvavik.umovandroid.model;

public enum LocationSearchMode {
ID_OR_DESCRIPTION("0"), ALL_FIELDS("1");

private String code;

LocationSearchMode(String code) {
	this.code = code;
}

public String getCode() {
	return code;
}

}
