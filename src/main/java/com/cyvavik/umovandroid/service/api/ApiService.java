/*
 * A generic XML-over-HTTP client for one remote API resource. Each operation serializes a model
 * with XStream, posts it as a form field to a URL built from the configured base URL, the API
 * token and the request type, and wraps the outcome in a DataResult. connect is the path every
 * operation takes; on transport success it parses the response body into the shared apiResult
 * field, which the caller then reads for error text. Success is decided by the HTTP status code
 * alone, while the message comes from apiResult.getErrors() or, on transport failure, from the
 * connector. Subclasses supply getAlternativeIdentifier and may override parseModelToXML.
 */
package com.cyvavik.umovandroid.service.api;

import android.content.Context;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.api.ApiResult;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;

import java.util.Arrays;

public class ApiService<T> {

    /**
     * Request types pick the URL in getUrl and are also passed to parseModelToXML, so subclasses
     * can vary the body per request.
     */
    public static final int REQUEST_TYPE_CREATE = 0;
    public static final int REQUEST_TYPE_UPDATE = 1;
    public static final int REQUEST_TYPE_ADD_AGENT_ON_SSHAMPOO_ROUTE = 2;
    public static final int REQUEST_TYPE_CREATE_SSHAMPOO_LOCAL_WHEN_AGENT_IS_SALAO_TYPE = 3;
    private static final int REQUEST_TYPE_CREATE_SSHAMPOO_TASK_WHEN_AGENT_IS_SALAO_TYPE = 4;

    private final Context context;
    private final String resourceName;

    /**
     * Overwritten by each successful connect and left as it was when the connection fails, so it
     * describes only the most recent successful response.
     */
    private ApiResult apiResult;

    protected ApiService(Context context, String resourceName){
        this.context = context;
        this.resourceName = resourceName;
    }

    /**
     * Posts to itineraryAgent. The result is ok only when the response code is exactly 201, so a
     * 200 counts as failure. The result list holds just the submitted model.
     */
    protected DataResult<T> addAgentOnSshampooRoute(T model){
        String message;
        HttpConnectorResult httpConnectorResult = connect(model, REQUEST_TYPE_ADD_AGENT_ON_SSHAMPOO_ROUTE);

        if(httpConnectorResult.isSuccess()){
            message = getApiResult().getErrors();
        }else {
            message = httpConnectorResult.getMessage();
        }

        int statusCode201 = 201;
        return new DataResult<>(httpConnectorResult.getResponseCode() == statusCode201, message, Arrays.asList(model));
    }

    /**
     * The body is a single form field named data holding the model's XML.
     */
    private String getPostData(T model, int requestType){
        return "data=" + parseModelToXML(model, requestType);
    }

    /**
     * Each request uses a new HttpConnector with UTF-8 encoding and a form content type. The
     * response is parsed only on transport success, and an exception from parsing reaches the
     * caller.
     */
    protected HttpConnectorResult connect(T model, int requestType){
        HttpConnector httpConnector = new HttpConnector(getContext());
        httpConnector.setEncoding("UTF-8");
        httpConnector.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        HttpConnectorResult httpConnectorResult = httpConnector.connect(getUrl(model, requestType), getPostData(model, requestType));

        if(httpConnectorResult.isSuccess()){
            String httpResponse = httpConnectorResult.getReceivedDataAsString();
            this.apiResult = parseXMLToApiResult(httpResponse);
        }

        return httpConnectorResult;
    }

    /**
     * Follows the same pattern against the resource's own .xml URL and succeeds only on 201.
     */
    protected DataResult<T> create(T model){
        String message;
        HttpConnectorResult httpConnectorResult = connect(model, REQUEST_TYPE_CREATE);

        if(httpConnectorResult.isSuccess()){
            message = getApiResult().getErrors();
        }else{
            message = httpConnectorResult.getMessage();
        }

        int statusCode201 = 201;
        return new DataResult<>(httpConnectorResult.getResponseCode() == statusCode201, message, Arrays.asList(model));
    }

    /**
     * Succeeds only when serviceLocal answers 201.
     */
    protected DataResult<T> createSshampooLocalWhenAgentIsSalaoType(T model){
        String message;
        HttpConnectorResult httpConnectorResult = connect(model, REQUEST_TYPE_CREATE_SSHAMPOO_LOCAL_WHEN_AGENT_IS_SALAO_TYPE);

        if(httpConnectorResult.isSuccess()){
            message = getApiResult().getErrors();
        }else{
            message = httpConnectorResult.getMessage();
        }

        int statusCode201 = 201;

        boolean ok = httpConnectorResult.getResponseCode() == statusCode201;

        return new DataResult<>(ok, message, Arrays.asList(model));
    }

    /**
     * Unlike the other operations, this one expects 200 rather than 201 from the batch schedules
     * endpoint.
     */
    protected DataResult<T> createSshampooTaskWhenAgentIsSalaoType(T model){
        String message;
        HttpConnectorResult httpConnectorResult = connect(model, REQUEST_TYPE_CREATE_SSHAMPOO_TASK_WHEN_AGENT_IS_SALAO_TYPE);

        if(httpConnectorResult.isSuccess()){
            message = getApiResult().getErrors();
        }else{
            message = httpConnectorResult.getMessage();
        }

        int statusCode200 = 200;
        return new DataResult<>(httpConnectorResult.getResponseCode() == statusCode200, message, Arrays.asList(model));
    }

    /**
     * A new SettingsPropertiesService is created on each call, here and in getApiToken.
     */
    protected String getApiBaseUrl(){
        return new SettingsPropertiesService(getContext()).getSettingsProperties().getApiUrl();
    }

    protected ApiResult getApiResult(){
        return this.apiResult;
    }

    protected String getApiToken(){
        return new SettingsPropertiesService(getContext()).getSettingsProperties().getApiToken();
    }

    protected Context getContext(){
        return this.context;
    }

    /**
     * Builds "<base>/<token>/<path>.xml". For resource "agent", create gives
     * "<base>/<token>/agent.xml", and update with identifier A1 gives
     * "<base>/<token>/agent/alternativeIdentifier/A1.xml". Unknown request types yield an empty
     * string.
     */
    protected String getUrl(T model, int requestType){
        String url = "";

        switch (requestType){
            case REQUEST_TYPE_CREATE:
                url = getApiBaseUrl() + "/" + getApiToken() + "/" + resourceName + ".xml";
                break;
            case REQUEST_TYPE_UPDATE:
                url = getApiBaseUrl() + "/" + getApiToken() + "/" + resourceName + "/alternativeIdentifier/" + getAlternativeIdentifier() +".xml";
                break;
            case REQUEST_TYPE_ADD_AGENT_ON_SSHAMPOO_ROUTE:
                url =
                        getApiBaseUrl() + "/" +
                        getApiToken() + "/" +
                        "itineraryAgent" + ".xml";

                break;
            case REQUEST_TYPE_CREATE_SSHAMPOO_LOCAL_WHEN_AGENT_IS_SALAO_TYPE:
                url =
                        getApiBaseUrl() + "/" +
                        getApiToken() + "/" +
                        "serviceLocal" + ".xml";
                break;
            case REQUEST_TYPE_CREATE_SSHAMPOO_TASK_WHEN_AGENT_IS_SALAO_TYPE:
                url =
                        getApiBaseUrl() + "/" +
                        getApiToken() + "/" +
                        "batch/" + "schedules" + ".xml";
                break;
            default:
                break;
        }

        return url;
    }

    /**
     * Applies the model class's XStream annotations, so element names follow them. requestType is
     * not used here and is only there for overrides.
     */
    protected String parseModelToXML(T model, int requestType){
        XStream xStream = new XStream();
        xStream.processAnnotations(model.getClass());
        xStream.ignoreUnknownElements();
        String xml = xStream.toXML(model);

        return xml;
    }

    /**
     * Uses XStream's default security and allows only types in ApiResult's package and its
     * subpackages. Elements that ApiResult does not map are ignored.
     */
    protected ApiResult parseXMLToApiResult(String xml){
        XStream xStream = new XStream(new DomDriver());
        XStream.setupDefaultSecurity(xStream);
        xStream.allowTypesByWildcard(new String[]{ApiResult.class.getPackage().getName() + ".**"});
        xStream.processAnnotations(ApiResult.class);
        xStream.ignoreUnknownElements();

        return (ApiResult) xStream.fromXML(xml);
    }

    /**
     * Subclasses that issue update requests must override this, because the base version always
     * throws.
     */
    public String getAlternativeIdentifier(){
        throw new NullPointerException();
    }

}
