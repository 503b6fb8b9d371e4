/*
 * Turns each CONNECTOR record into a ConnectorImpl and stores it with ConnectorService, after
 * onExtractBegin has emptied the table. Columns are read strictly in order. Single-letter columns
 * pass through getNextChar and the timeout through a fallback value, which is how empty values
 * become null.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.service.eca.ConnectorService;

/**
 * The CONNECTOR records (id|description|type|uri|returnType|successfulReturnCode|retryNumber|
 * timeout|useAuthorizationCode|authenticationData|callErrorMessage|errorMessage|defaultReturnError|
 * entryParameterFree|apkAccessMode): the ECA connectors, replaced on every extraction. An empty
 * type, return type or timeout is none.
 */
public class ConnectorExtractor extends EntityExtractor {

    private final ConnectorService connectorService;

    public ConnectorExtractor(Context context) {
        this.connectorService = new ConnectorService(context);
    }

    /**
     * Keeps only the first character of the column. For example, "AB" gives 'A' and an empty
     * string gives null.
     */
    private static Character getNextChar(RecordData recordData) {
        String value = recordData.getNextString();
        return value.isEmpty() ? null : value.charAt(0);
    }

    @Override
    public void extractRecord(RecordData recordData) {
        ConnectorImpl connector = new ConnectorImpl();
        connector.setId(recordData.getNextLong());
        connector.setDescription(recordData.getNextString());
        connector.setType(getNextChar(recordData));
        connector.setUri(recordData.getNextString());
        connector.setReturnType(getNextChar(recordData));
        connector.setSuccessfulReturnCode(recordData.getNextLong());
        connector.setRetryNumber(recordData.getNextInt());
        // Read with -1 as the fallback. Any negative result, given or defaulted, becomes null, so
        // an empty column means no timeout, while 30 stays 30.
        long timeout = recordData.getNextLong(-1);
        connector.setTimeout(timeout < 0 ? null : (int) timeout);
        connector.setUseAuthorizationCode(recordData.getNextBooleanAs1Or0());
        connector.setAuthenticationData(recordData.getNextString());
        connector.setCallErrorMessage(recordData.getNextString());
        connector.setErrorMessage(recordData.getNextString());
        connector.setDefaultReturnError(recordData.getNextString());
        connector.setEntryParameterFree(recordData.getNextString());
        connector.setAPKAccessMode(recordData.getNextInt());
        // Always creates the row, never updates it, because the table was emptied when the
        // extraction began.
        connectorService.create(connector);
    }

    @Override
    public void onExtractBegin() {
        connectorService.deleteAll();
    }
}
