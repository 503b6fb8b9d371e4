/*
 * Mutable result that its producer fills through setters and callers read through getters and flag
 * methods. Every flag starts false, the code at 0, and the data and messages at null. A fresh
 * instance therefore reads as a failure that was neither cancelled nor a pinning error.
 * isFailedByTimeout is the only derived value. The data may arrive as text, as bytes or both, and
 * each getter returns only what its own setter stored.
 */
package com.cyvavik.umovandroid.sync;

/**
 * What an HttpConnector call gave: whether it succeeded, the HTTP response code (999 for a timeout
 * that was not retried), the data received as text or bytes, a message with its details, and
 * whether it was cancelled or failed on the SSL pinning check.
 */
public class HttpConnectorResult {

    /** The response code HttpConnector sets for a timeout that was not retried. */
    private static final int TIMEOUT_RESPONSE_CODE = 999;

    private boolean success;
    private int responseCode;
    private String receivedDataStringFormat;
    private byte[] receivedDataByteArrayFormat;
    private String message;
    private String detailsMessage;
    private boolean canceled;
    private boolean sslPinningError;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     * Requires both conditions. For example, a failure with code 999 is a timeout, while a failure
     * with 500, or a success that carries 999, is not.
     */
    public boolean isFailedByTimeout() {
        return !success && responseCode == TIMEOUT_RESPONSE_CODE;
    }

    /**
     * Its name differs from that of its setter, setReceivedDataStringFormat, but it reads the same
     * field.
     */
    public String getReceivedDataAsString() {
        return receivedDataStringFormat;
    }

    public void setReceivedDataStringFormat(String receivedDataStringFormat) {
        this.receivedDataStringFormat = receivedDataStringFormat;
    }

    public byte[] getReceivedDataByteArrayFormat() {
        return receivedDataByteArrayFormat;
    }

    public void setReceivedDataByteArrayFormat(byte[] receivedDataByteArrayFormat) {
        this.receivedDataByteArrayFormat = receivedDataByteArrayFormat;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetailsMessage(String detailsMessage) {
        this.detailsMessage = detailsMessage;
    }

    public boolean wasCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public boolean isSslPinningError() {
        return sslPinningError;
    }

    public void setSslPinningError(boolean sslPinningError) {
        this.sslPinningError = sslPinningError;
    }
}
