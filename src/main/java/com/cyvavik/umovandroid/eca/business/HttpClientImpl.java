/*
 * Implements the connector library's HttpClient on top of the app's HttpConnector. A caller sets
 * it up with setConnector, setTimeout and go(url), and then doPost sends the request. Each attempt
 * builds a new HttpConnector and follows one of two paths. On the data-provider path it calls a
 * parameterised URL with a JWT header. On the other path it posts the form value as text/plain,
 * with an optional Authorization header and credential headers taken from the connector. Failed
 * attempts are retried according to the connector's retry number, and the last result decides
 * between a ConnectorResponse, TimeoutException and NotFoundURIException.
 */
package com.cyvavik.umovandroid.eca.business;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.exception.InvalidURIException;
import br.com.trevisantecnologia.umov.eca.exception.NotFoundURIException;
import br.com.trevisantecnologia.umov.eca.exception.TimeoutException;
import br.com.trevisantecnologia.umov.eca.http.ConnectorResponse;
import br.com.trevisantecnologia.umov.eca.http.Form;
import br.com.trevisantecnologia.umov.eca.http.HttpClient;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.eca.AuthorizationData;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.SearaService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;

import me.zenromex.auth.client.model.LoginResponse;

import com.google.gson.Gson;

public class HttpClientImpl implements HttpClient {

    /**
     * Applied on each attempt, but only when it is non-empty.
     */
    private final String encoding;

    private final Context context;

    /**
     * Stays null until setTimeout is called, and is passed to HttpConnector as it is.
     */
    private Integer timeout;

    private String url;

    private Connector connector;

    public HttpClientImpl(Context context, String encoding) {

        this.context = context;
        this.encoding = encoding;
    }

    /**
     * Returns an empty string unless the connector asks for an authorization code and the login
     * response succeeds with a non-null code; doPost then leaves the header out.
     */
    private String getAuthorizationCode() {
        String authorizationCode = "";
        if (connector != null && connector.isUseAuthorizationCode()) {
            AgentService agentService = new AgentService(context);
            Agent currentAgent = agentService.getCurrentAgent();
            AuthService authService = new AuthService(context);
            // A new code is requested with the current agent's token on every attempt, because
            // doPost calls this inside its retry loop.
            LoginResponse loginResponse = authService.getAuthorizationCodeForProxyConnector(currentAgent.getToken());
            if (loginResponse != null && loginResponse.isSuccess() && loginResponse.getAuthorizationCode() != null) {
                authorizationCode = loginResponse.getAuthorizationCode();
            }
        }
        return authorizationCode;
    }

    private AuthorizationData getAuthorizationData() {
        AuthorizationData authorizationData = null;
        if (connector != null && !TextUtils.isEmpty(connector.getAuthenticationData())) {
            try {
                Gson jsonMapper = new Gson();
                // A parse failure leaves the result null, so malformed authentication data sends
                // no credential headers.
                authorizationData = jsonMapper.fromJson(connector.getAuthenticationData(), AuthorizationData.class);
            } catch (Exception e) {
                // Invalid authentication data is ignored
            }
        }
        return authorizationData;
    }

    @Override
    public HttpClient accepting(String mediatype) {

        // TODO Verify when this method chould be called.

        return this;
    }

    @Override
    public ConnectorResponse doPost(Form form) throws TimeoutException,
            NotFoundURIException {

        // TODO Verify form's parameters and generate de correct string
        // parameters format

        ConnectorResponse response = new ConnectorResponse();

        HttpConnectorResult result;

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        // Lifts StrictMode restrictions for the calling thread, so the blocking network call below
        // can run on it.
        StrictMode.setThreadPolicy(policy);

        // setConnector must have been called first, because getRetryNumber is called on this
        // value.
        Connector connector = this.getConnector();

        // TODO Verify if the retry number is negative or null maybe we should
        // set it as 30? In this case we would increment this number before
        // start looping.
        int retryNumber = connector.getRetryNumber();

        // Gives max(retryNumber, 1) attempts under constant failure: with retryNumber 2 the
        // counter goes 2, 1, 0 over two attempts, and with 0 or 1 only one attempt is made.
        int connectTries = retryNumber;

        while (true) {
            result = null;
            HttpConnector httpConnector = new HttpConnector(context, timeout);

            if (!TextUtils.isEmpty(this.encoding)) {

                httpConnector.setEncoding(this.encoding);
            }
            SearaService searaService = new SearaService(this.context);

            // On the data-provider path the form is not sent; the request uses the parameterised
            // URL with an empty body.
            if (searaService.mustCallSearaDataProvider(connector)) {
                searaService.addJwtTokenAsConnectionHeader(httpConnector);
                String dataProviderUrl = searaService.getUrlWithDataProviderParameters(this.url);
                result = httpConnector.connect(dataProviderUrl, "");
            } else {
                httpConnector.addRequestProperty("Content-Type", "text/plain");
                String authorizationCode = getAuthorizationCode();
                if (!TextUtils.isEmpty(authorizationCode)) {
                    httpConnector.addRequestProperty("Authorization", authorizationCode);
                }
                AuthorizationData authorizationData = getAuthorizationData();
                if (authorizationData != null) {
                    if (!TextUtils.isEmpty(authorizationData.getUrl())) {
                        httpConnector.addRequestProperty(authorizationData.getHeaderUrlNameParameter(), authorizationData.getUrl());
                    }
                    if (!TextUtils.isEmpty(authorizationData.getUser())) {
                        httpConnector.addRequestProperty(authorizationData.getHeaderUserNameParameter(), authorizationData.getUser());
                    }
                    if (!TextUtils.isEmpty(authorizationData.getPassword())) {
                        httpConnector.addRequestProperty(authorizationData.getHeaderPasswordNameParameter(), authorizationData.getPassword());
                    }
                }
                // The form's value becomes the request body, sent with the configured timeout.
                result = httpConnector.connect(this.url, form.getValue(), timeout, 0, false);
            }

            // A successful attempt, or a failure with no tries left, leaves the loop at once.
            if (!result.isSuccess() && connectTries > 0) {
                connectTries--;
            } else {
                break;
            }

            if (connectTries <= 0) {
                break;
            }
        }

        // result holds the last attempt; its response code and its body as a string become the
        // ConnectorResponse.
        if (result.isSuccess()) {

            response.setStatus(result.getResponseCode());
            response.setContent(result.getReceivedDataAsString());

        } else {

            // A timeout and every other kind of failure map to different exceptions.
            if (result.isFailedByTimeout()) {

                throw new TimeoutException();

            } else {

                throw new NotFoundURIException();
            }
        }

        return response;
    }

    @Override
    public Connector getConnector() {

        return this.connector;
    }

    @Override
    public HttpClient go(String url) throws InvalidURIException {

        // A null or empty URL is rejected before it replaces the stored one, so the previous URL
        // is kept.
        if (TextUtils.isEmpty(url)) {

            throw new InvalidURIException();
        }

        this.url = url;

        return this;
    }

    @Override
    public void setConnector(Connector connector) {

        this.connector = connector;
    }

    @Override
    public void setTimeout(Integer timeout) {

        this.timeout = timeout;

    }

}
