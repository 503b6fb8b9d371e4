/*
 * Sends the stored GPS position history to the geo-position server and deletes the sent rows once
 * the server accepts them. sync gathers the pending rows into a form body and remembers their ids.
 * It then builds the URL from the configured base and the feature toggle, posts the body and
 * parses the reply. The message field holds the last server message or error text and is reset at
 * the start of each sync. The agent and feature toggle are read once, in the constructor.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.historical.GeoPositionHistoricalSync;

public class GeoPositionSyncController {

    private final Context context;
    private final Agent agent;
    private final FeatureToggle featureToggle;
    /**
     * Ids of the rows in the last generated body; clearCurrentData uses them so that only what was
     * sent is deleted.
     */
    private String ids;
    private String message;

    public GeoPositionSyncController(Context context) {
        this.message = "";
        this.context = context;
        this.agent = new AgentService(context).getCurrentAgent();
        this.featureToggle = new FeatureToggleService(context).getFeatureToggle();
    }

    private void clearCurrentData() {
        GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(context);
        geoPositionHistoricalService.deleteByIds(ids);
    }

    /**
     * A base without a trailing slash gets one, so "base" and "base/" both become
     * "base/android/<version>" when the login route is off.
     */
    private String createConnectionUrl(String url) {
        StringBuilder urlData = new StringBuilder();
        urlData.append(url);

        if (!url.endsWith("/")) {
            urlData.append('/');
        }

        createRouteOfUrl(urlData);

        return urlData.toString();
    }

    private void createRouteOfUrl(StringBuilder urlData) {
        // With the login route on, the agent login becomes part of the path and makeConnection
        // omits the auth-token header; with it off, the token header is sent instead.
        if (this.featureToggle.isEnableSyncGpsUsingLoginRoute()) {
            urlData.append("age_codigo/");
            urlData.append(agent.getLogin());
            urlData.append("/android/");
            urlData.append("09.36");
        } else {
            urlData.append("android/");
            urlData.append("09.36");
        }
    }

    private String generateData() {

        StringBuilder entityData = new StringBuilder();

        GeoPositionHistoricalSync geoPositionHistoricalSync = new GeoPositionHistoricalSync();

        String geopositionHistoricalData = geoPositionHistoricalSync.generateEntityData(context);
        setIds(geoPositionHistoricalSync.getIds());

        // Empty history yields an empty body, which makes sync skip the request.
        if (geopositionHistoricalData.length() > 0) {
            entityData.append("data={").append(geopositionHistoricalData).append('}');
        }

        return entityData.toString();
    }

    private void makeConnection(String urlResponse, String geoPositionData) {

        HttpConnector connector = new HttpConnector(context);

        connector.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        if (!this.featureToggle.isEnableSyncGpsUsingLoginRoute()) {
            connector.addRequestProperty("auth-token", this.agent.getToken());
        }

        // The body is sent as given, without being encoded again.
        HttpConnectorResult result = connector.connectWithoutEncodingData(urlResponse, geoPositionData);

        if (result.isSuccess()) {
            readServerResponse(result.getReceivedDataAsString());
        } else {
            setErrorMessage(LanguageService.getValue(context, "geoPosition.error.makeConnection"));
        }
    }

    private void manageServerResponse(boolean clearData, String message) {
        if (clearData) {
            clearCurrentData();
        }

        this.message = message;
    }

    // Server response format: "<status>|<message>", where status "S" means success
    private void readServerResponse(String message) {

        Log.i("uMov", "GeoPosition server response: " + message);

        // A reply without the delimiter is ignored, which leaves the message empty and the rows in
        // place.
        int indexOfDelimiter = message.indexOf('|');

        if (indexOfDelimiter != -1) {
            String status = message.substring(0, indexOfDelimiter);
            message = message.substring(message.indexOf('|') + 1);

            // Example: "S|ok" stores "ok" and deletes the sent rows; "E|bad" stores "bad" and
            // keeps the rows for the next sync.
            manageServerResponse(status.equals("S"), message);
        }
    }

    private void setErrorMessage(String errorDescription) {
        this.message = errorDescription;
    }

    private void setIds(String ids) {
        this.ids = ids;
    }

    public void sync() {
        // Locks on the class, so syncs started from different instances run one at a time and
        // cannot send or delete the same rows concurrently.
        synchronized (getClass()) {
            message = "";
            String geoPositionData = generateData();
            String urlGeoPosition = new SystemParametersService(context).getSystemParameters().getUrlGeoPosition();

            // No request is made when no geo-position URL is configured or when there is nothing
            // to send.
            if (urlGeoPosition.length() > 0 && geoPositionData.length() > 0) {
                String connectionUrl = createConnectionUrl(urlGeoPosition);
                makeConnection(connectionUrl, geoPositionData);
            }
        }
    }
}
