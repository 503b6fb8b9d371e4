/*
 * Holds the outcome of a connector call as a mutable pair: status and content start out null and
 * are filled in only through the setters.
 */
package br.com.trevisantecnologia.umov.eca.http;

/**
 * What a connector call answered: its status code and content.
 */
public class ConnectorResponse {

	private Integer status;
	private String content;

	public String getContent() {
		return content;
	}

	public Integer getStatus() {
		return status;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
