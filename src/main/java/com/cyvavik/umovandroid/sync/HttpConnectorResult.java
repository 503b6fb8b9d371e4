package com.cyvavik.umovandroid.sync;

/**
 * Outcome of one HttpConnector call: success, the response code (999 marks a timeout that was not
 * retried), the message shown to the user and the received data as text or bytes.
 */
public class HttpConnectorResult {

    private boolean success;
    private boolean canceled;
    private boolean sslPinningError;
    private int responseCode;
    private String message;
    private String detailsMessage;
    private String receivedDataStringFormat;
    private byte[] receivedDataByteArrayFormat;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public boolean isFailedByTimeout() {
        return responseCode == 999;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetailsMessage() {
        return detailsMessage;
    }

    public void setDetailsMessage(String detailsMessage) {
        this.detailsMessage = detailsMessage;
    }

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
}
