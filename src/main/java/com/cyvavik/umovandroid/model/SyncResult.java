/*
 * Gathers a sync round's outcome in one mutable object; every field has a getter and setter except
 * the device status record, which is created with the object and cannot be replaced. The
 * no-argument constructor leaves statusOk false, so a result reads as not OK until marked
 * otherwise, while SyncResult(boolean) sets it at once.
 */
package com.cyvavik.umovandroid.model;

/**
 * What a sync round learned from the server: its status (OK or not) and message, the packages
 * count, the version of its base (verbas), the device status record and the local extraction and
 * login flags.
 */
public class SyncResult {

    private boolean statusOk;
    /**
     * Starts as an empty string rather than null, so getMessage returns "" until a message is set;
     * setMessage(null) still stores null.
     */
    private String message = "";
    private int packagesCount;
    private long verbas;
    private boolean extractionError;
    private boolean invalidLoginFromInsideApplication;
    /**
     * Final and built once per result, so getDeviceChangedStatus returns the same instance on
     * every call and there is no setter to swap it.
     */
    private final DeviceChangedStatus deviceChangedStatus = new DeviceChangedStatus();

    public SyncResult() {
    }

    public SyncResult(boolean statusOk) {
        this.statusOk = statusOk;
    }

    public boolean isStatusOk() {
        return statusOk;
    }

    public void setStatusOk(boolean statusOk) {
        this.statusOk = statusOk;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPackagesCount() {
        return packagesCount;
    }

    public void setPackagesCount(int packagesCount) {
        this.packagesCount = packagesCount;
    }

    public long getVerbas() {
        return verbas;
    }

    public void setVerbas(long verbas) {
        this.verbas = verbas;
    }

    public boolean isExtractionError() {
        return extractionError;
    }

    public void setExtractionError(boolean extractionError) {
        this.extractionError = extractionError;
    }

    public boolean isInvalidLoginFromInsideApplication() {
        return invalidLoginFromInsideApplication;
    }

    public void setInvalidLoginFromInsideApplication(boolean invalidLoginFromInsideApplication) {
        this.invalidLoginFromInsideApplication = invalidLoginFromInsideApplication;
    }

    public DeviceChangedStatus getDeviceChangedStatus() {
        return deviceChangedStatus;
    }
}
