/*
 * Carries a connector's settings as plain mutable fields with no validation; other code reads them
 * to choose an adapter, make the call and judge its answer.
 */
package br.com.trevisantecnologia.umov.eca.connector;

/**
 * How an action reaches what it calls: type '1' a remote URL, '2' an application on the device
 * (called by the uri as an intent action), '3' the app itself; with the code that a successful
 * call returns, the kind of value returned (returnType), the tries, authentication data and the
 * messages shown when the call fails.
 */
public class Connector {

	/**
	 * Boxed, so it may be null; ActionManager matches only '1', '2' and '3' and gives any other
	 * value, null included, no adapter.
	 */
	private Character type;
	private String uri;
	private Character returnType;
	/**
	 * Null when unset, unlike the primitive retryNumber, which starts at 0.
	 */
	private Long successfulReturnCode;
	private int retryNumber;
	/**
	 * A primitive, so it is false until set.
	 */
	private boolean useAuthorizationCode;
	private String authenticationData;
	/**
	 * When set, ActionManager puts this text in a failed result in place of the exception's
	 * message, whatever the exception was.
	 */
	private String callErrorMessage;
	private String entryParameterFree;
	/**
	 * Boxed, so it stays null until set, and unboxing it unset would throw.
	 */
	private Integer APKAccessMode;

	public Integer getAPKAccessMode() {
		return APKAccessMode;
	}

	public String getAuthenticationData() {
		return authenticationData;
	}

	public String getCallErrorMessage() {
		return callErrorMessage;
	}

	public String getEntryParameterFree() {
		return entryParameterFree;
	}

	public int getRetryNumber() {
		return retryNumber;
	}

	public Character getReturnType() {
		return returnType;
	}

	public Long getSuccessfulReturnCode() {
		return successfulReturnCode;
	}

	public Character getType() {
		return type;
	}

	public String getUri() {
		return uri;
	}

	public boolean isUseAuthorizationCode() {
		return useAuthorizationCode;
	}

	public void setAPKAccessMode(Integer APKAccessMode) {
		this.APKAccessMode = APKAccessMode;
	}

	public void setAuthenticationData(String authenticationData) {
		this.authenticationData = authenticationData;
	}

	public void setCallErrorMessage(String callErrorMessage) {
		this.callErrorMessage = callErrorMessage;
	}

	public void setEntryParameterFree(String entryParameterFree) {
		this.entryParameterFree = entryParameterFree;
	}

	public void setRetryNumber(int retryNumber) {
		this.retryNumber = retryNumber;
	}

	public void setReturnType(Character returnType) {
		this.returnType = returnType;
	}

	public void setSuccessfulReturnCode(Long successfulReturnCode) {
		this.successfulReturnCode = successfulReturnCode;
	}

	public void setType(Character type) {
		this.type = type;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setUseAuthorizationCode(boolean useAuthorizationCode) {
		this.useAuthorizationCode = useAuthorizationCode;
	}
}
