/*
 * Declares a fluent client in which go and accepting return an HttpClient, so calls can chain. go
 * may reject the URL with InvalidURIException, and doPost reports an unanswered or unreachable
 * call through its checked exceptions.
 */
package br.com.trevisantecnologia.umov.eca.http;

import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.exception.InvalidURIException;
import br.com.trevisantecnologia.umov.eca.exception.NotFoundURIException;
import br.com.trevisantecnologia.umov.eca.exception.TimeoutException;

/**
 * Posts a remote connector's form to its URL: go(url), then doPost.
 */
public interface HttpClient {

	HttpClient accepting(String mediatype);

	ConnectorResponse doPost(Form form) throws TimeoutException, NotFoundURIException;

	Connector getConnector();

	HttpClient go(String url) throws InvalidURIException;

	void setConnector(Connector connector);

	void setTimeout(Integer timeout);
}
