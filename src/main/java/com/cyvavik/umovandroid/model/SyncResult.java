package com.cyvavik.umovandroid.model;

/**
 * How a sync ended: whether its data was taken (statusOk) and the message, the device status the
 * server reported, and the failures that stop the app (invalid login, extraction error).
 */
public class SyncResult {

    private boolean statusOk;
    private String message;
    private DeviceChangedStatus deviceChangedStatus = new DeviceChangedStatus();
    private boolean invalidLoginFromInsideApplication;
    private boolean extractionError;
    private int packagesCount;

    public SyncResult() {
    }

    public SyncResult(boolean statusOk) {
        this.statusOk = statusOk;
    }

    public boolean isStatusOk() {
        return statusOk;
    }

    public String getMessage() {
        return message;
    }

    public DeviceChangedStatus getDeviceChangedStatus() {
        return deviceChangedStatus;
    }

    public boolean isInvalidLoginFromInsideApplication() {
        return invalidLoginFromInsideApplication;
    }

    public void setInvalidLoginFromInsideApplication(boolean invalidLoginFromInsideApplication) {
        this.invalidLoginFromInsideApplication = invalidLoginFromInsideApplication;
    }

    public boolean isExtractionError() {
        return extractionError;
    }

    public void setExtractionError(boolean extractionError) {
        this.extractionError = extractionError;
    }

    public void setPackagesCount(int packagesCount) {
        this.packagesCount = packagesCount;
    }
}
