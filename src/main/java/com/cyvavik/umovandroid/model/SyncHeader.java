/*
 * Collects the settings for one synchronization request and renders part of them as a URL query
 * string. Callers fill the fields through setters and then call toUrlParametersString, which reads
 * the fields at call time, so later changes do not alter a string already built. The string
 * carries the timestamp, stat, verbas, package size, sync counter, compression choice, partner and
 * compilation name next to fixed app, platform and version parameters. Credentials, device id,
 * token, battery level, push alias and the remaining flags are not part of it.
 */
package com.cyvavik.umovandroid.model;

public class SyncHeader {
    private String login;
    private String password;
    private long verbas;
    private int packageSize;
    private long syncCounter;
    private boolean dataCompressionEnable;
    private int stat;
    private String dateAndTime;
    private String deviceId;
    private boolean syncMustSendData;
    private String ssoToken;
    private boolean fromForegroundSync;

    /**
     * The backing field mustValidateDeviceId is declared below these accessors, starts false and
     * is not written to the query string.
     */
    public boolean getMustValidateDeviceId() {
        return mustValidateDeviceId;
    }

    public void setMustValidateDeviceId(boolean mustValidateDeviceId) {
        this.mustValidateDeviceId = mustValidateDeviceId;
    }

    private boolean mustValidateDeviceId;
    private Long partnerId;
    private String compilationName;
    private int batteryLevel;

    public String getPushDeviceAlias() {
        return pushDeviceAlias;
    }

    public void setPushDeviceAlias(String pushDeviceAlias) {
        this.pushDeviceAlias = pushDeviceAlias;
    }

    private String pushDeviceAlias;

    /**
     * Login, password, timestamp and device id start empty rather than null, while ssoToken,
     * compilationName, pushDeviceAlias and partnerId start null.
     */
    public SyncHeader() {
        this.login = "";
        this.password = "";
        this.dateAndTime = "";
        this.deviceId = "";
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public String getCompilationName() {
        return compilationName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Long getPartnerId() {
        return partnerId;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public int getStat() {
        return stat;
    }

    public boolean isFromForegroundSync() {
        return fromForegroundSync;
    }

    public boolean isSyncMustSendData() {
        return syncMustSendData;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public void setCompilationName(String compilationName) {
        this.compilationName = compilationName;
    }

    public void setDataCompressionEnable(boolean dataCompressionEnable) {
        this.dataCompressionEnable = dataCompressionEnable;
    }

    public void setDateAndTime(String dateAndTime) {
        this.dateAndTime = dateAndTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFromForegroundSync(boolean fromForegroundSync) {
        this.fromForegroundSync = fromForegroundSync;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public void setPartnerId(Long partnerId) {
        this.partnerId = partnerId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setSyncCounter(long syncCounter) {
        this.syncCounter = syncCounter;
    }

    public void setSyncMustSendData(boolean syncMustSendData) {
        this.syncMustSendData = syncMustSendData;
    }

    public void setVerbas(long verbas) {
        this.verbas = verbas;
    }

    /**
     * Appends parameters in a fixed order, constants first, and inserts each value as stored, so
     * an unset dateAndTime produces an empty dth value.
     */
    public String toUrlParametersString(boolean isToAddToQueueAsWell) {
        StringBuffer urlParametersStringBuffer = new StringBuffer();
        urlParametersStringBuffer.append("pdvcod=-1");
        urlParametersStringBuffer.append("&ver=");
        urlParametersStringBuffer.append("09.36");
        urlParametersStringBuffer.append("&verdic=");
        urlParametersStringBuffer.append(80);
        urlParametersStringBuffer.append("&dth=");
        urlParametersStringBuffer.append(this.dateAndTime);
        urlParametersStringBuffer.append("&stat=");
        urlParametersStringBuffer.append(this.stat);
        urlParametersStringBuffer.append("&verbas=");
        urlParametersStringBuffer.append(this.verbas);
        urlParametersStringBuffer.append("&size=");
        urlParametersStringBuffer.append(this.packageSize);
        urlParametersStringBuffer.append("&sinccounter=");
        urlParametersStringBuffer.append(this.syncCounter);
        urlParametersStringBuffer.append("&app=mob");
        urlParametersStringBuffer.append("&platform=android");
        // When the flag is false, dataCompressionEnable decides the value: true gives &compacta=S
        // and false gives &compacta=N.
        if (isToAddToQueueAsWell) {
            // data added to the queue is always sent uncompressed
            urlParametersStringBuffer.append("&compacta=N");
        } else {
            urlParametersStringBuffer.append("&compacta=");
            if (dataCompressionEnable) {
                urlParametersStringBuffer.append("S");
            } else {
                urlParametersStringBuffer.append("N");
            }
        }
        // A null partnerId is sent as 0; for example, null gives &partner=0 and 42 gives
        // &partner=42.
        urlParametersStringBuffer.append("&partner=" + (this.getPartnerId() != null ?
                String.valueOf(this.getPartnerId()) : "0"));
        // A null compilationName falls back to a fixed default name, so the parameter is never
        // empty because of a missing value.
        urlParametersStringBuffer.append("&compilacao=" + (this.getCompilationName() !=
                null ? this.getCompilationName() : "umovme"));

        return urlParametersStringBuffer.toString();
    }
}
