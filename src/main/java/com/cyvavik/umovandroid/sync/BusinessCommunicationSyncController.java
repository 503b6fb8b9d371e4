/*
 * Base for controllers that post a JSON payload to the business server and read back a result for
 * each record. A subclass supplies the body through getDataAsJson and the path through
 * getUrlServicePath. connect joins that path to the business URL from system parameters and sends
 * the body with a JWT authorization header, then returns the list of process results. Subclasses
 * use splitKey and isUnprocessableRecord to map each result back to their local rows.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.lib.util.StringUtils;
import com.cyvavik.umovandroid.model.BusinessResponse;
import com.cyvavik.umovandroid.model.BusinessResponseProcessResult;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.List;

import json.JsonMapper;

public abstract class BusinessCommunicationSyncController {

    private final Context context;
    private final AgentService agentService;

    BusinessCommunicationSyncController(Context context) {
        this.context = context;
        this.agentService = new AgentService(context);
    }

    private boolean businessResponseOk(BusinessResponse businessResponse) {
        return businessResponse.getCode() == 200;
    }

    private BusinessResponse getBusinessResponse(String response) {
        return new JsonMapper().fromJson(response, BusinessResponse.class);
    }

    /**
     * The token is first loaded onto the current agent and then read from it, so the header
     * carries the value just loaded.
     */
    private String getJwtToken() {
        agentService.loadJwtTokenOnAgent();
        return agentService.getCurrentAgent().getJwtToken();
    }

    /**
     * Returns null when the HTTP call fails, when the body does not parse to a response, or when
     * the response code is not 200; callers must check for null before iterating.
     */
    public List<BusinessResponseProcessResult> connect() {
        HttpConnector connector = new HttpConnector(getContext());
        connector.addRequestProperty("Authorization", getJwtToken());
        connector.addRequestProperty("Content-Type", "application/json");
        connector.addRequestProperty("User-Agent", "Mobile/09.36 Android");

        // Subclasses must have their data ready before connect is called, because the body is read
        // here.
        String jsonStructure = getDataAsJson();

        String encoding = "UTF-8";

        SystemParameters systemParameters = new SystemParametersService(getContext()).getSystemParameters();
        String fullPath = systemParameters.getUrlBusiness() + getUrlServicePath();

        HttpConnectorResult result = connector.connect(fullPath, jsonStructure, encoding);

        if (!result.isSuccess()) {
            return null;
        }

        BusinessResponse businessResponse = getBusinessResponse(result.getReceivedDataAsString());

        if (businessResponse == null || !businessResponseOk(businessResponse)) {
            return null;
        }

        return businessResponse.getProcessResult();
    }

    public abstract String getDataAsJson();

    public abstract String getUrlServicePath();

    public Context getContext() {
        return context;
    }

    /**
     * True only for a failed result with code 422; a successful result never counts, whatever its
     * code.
     */
    boolean isUnprocessableRecord(BusinessResponseProcessResult result) {
        return !result.isSuccess() && result.getCode() == 422;
    }

    String[] splitKey(String key) {
        StringUtils su = new StringUtils();
        return su.split(key, "_", false, false, false);
    }
}
