/*
 * Collects what one action produced: toResult sets the code, content and message and fills the
 * lists, while ActionManager sets only the exception message when a call fails.
 */
package br.com.trevisantecnologia.umov.eca.connector.context.output;

import java.util.ArrayList;
import java.util.List;

/**
 * What an action's connector returned: its code (compared with the connector's successful return
 * code), the raw content, a message, the returned entries and data blocks, and the message of the
 * failure when the call failed.
 */
public class Result {

	private Long code;
	private String content;
	private String message;
	private String exceptionMessage;
	/**
	 * Final and created empty, so a Result always has lists to add to; the getters return these
	 * same lists, not copies.
	 */
	private final List<Entry> entries = new ArrayList<Entry>();
	private final List<Data> dataSet = new ArrayList<Data>();

	public Long getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public List<Data> getDataSet() {
		return dataSet;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public String getMessage() {
		return message;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
