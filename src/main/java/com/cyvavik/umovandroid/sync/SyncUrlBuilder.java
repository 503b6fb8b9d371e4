/*
 * Builds sync server URLs from system parameters. getBaseUrl picks host, port and path complement
 * for URL index 1 to 3, getServerUrl appends the server executable path, and getSyncUrl or
 * getAsyncUrl add a query string. The query parameters come from the first SyncHeader passed in
 * and are then cached for the builder's lifetime, so only the package number changes from call to
 * call.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.HTTPProtocol;

class SyncUrlBuilder {

    private final Context context;
    private final SystemParametersService systemParametersService;
    private final SystemParameters systemParameters;
    /**
     * Cached header parameters, filled once by initUrlParameters. While it is non-empty, later
     * headers are ignored.
     */
    private String urlParameters = null;
    /**
     * Holds -1 until the first getSyncUrl call records the current URL index from system
     * parameters.
     */
    private int urlIndex = -1;

    public SyncUrlBuilder(Context context) {
        this.context = context;
        this.systemParametersService = new SystemParametersService(this.context);
        this.systemParameters = this.systemParametersService.getSystemParameters();
    }

    /**
     * Example: cached parameters a=1 and package 3 give ?a=1&pacote=3.
     */
    private String buildQueryString(SyncHeader syncHeader, int packageNumber, boolean async) {
        initUrlParameters(syncHeader, async);
        return "?" + urlParameters + "&pacote=" + packageNumber;
    }

    private void initUrlParameters(SyncHeader syncHeader, boolean async) {
        if (TextUtils.isEmpty(urlParameters)) {
            urlParameters = syncHeader.toUrlParametersString(async);
        }
    }

    public String getServerUrl(int urlIndex) {
        return getBaseUrl(urlIndex) + "/uMovServer/uMovServer.exe";
    }

    public String getServerUrlForIndex(int urlIndex) {
        return buildUrl(urlIndex, systemParameters.getCurrentUrlIndex());
    }

    /**
     * Example: a base B with package number 2 gives B/uMovServer/uMovServer.exe/2.
     */
    public String buildUrl(int packageNumber, int urlIndex) {
        return new StringBuilder()
                .append(getServerUrl(urlIndex))
                .append('/')
                .append(packageNumber)
                .toString();
    }

    public String getAsyncUrl(int packageNumber, SyncHeader syncHeader) {
        // Takes the async base from settings properties rather than system parameters, and builds
        // the query with the async flag set.
        String baseAsyncUrl = new SettingsPropertiesService(context).getSettingsProperties().getUrlASync();
        return baseAsyncUrl + buildQueryString(syncHeader, packageNumber, true);
    }

    public String getSyncUrl(int packageNumber, int urlIndex, SyncHeader syncHeader) {
        boolean firstCall = this.urlIndex == -1;
        if (firstCall) {
            this.urlIndex = systemParameters.getCurrentUrlIndex();
        }

        return getServerUrlForIndex(urlIndex) + buildQueryString(syncHeader, packageNumber, false);
    }

    /**
     * Any index other than 1, 2 or 3 yields an empty string. In blue-green mode a fixed host
     * replaces the configured one, but the configured port and complement still apply. The
     * secure-connection flag sets the protocol for every index.
     */
    public String getBaseUrl(int urlIndex) {
        String result = "";
        boolean secureConnection = systemParameters.isSecureConnection();
        AppRuntime appRuntime = new AppRuntime(context);
        switch (urlIndex) {
            case 1:
                result = new HTTPProtocol((appRuntime.isBlueGreenModeOn() ? "bluegreen-sync.example" : systemParameters.getUrl1()), secureConnection).getCompleteURLWithProtocol(systemParameters.getPort1(), systemParameters.getComplement1());
                break;
            case 2:
                result = new HTTPProtocol((appRuntime.isBlueGreenModeOn() ? "bluegreen-sync.example" : systemParameters.getUrl2()), secureConnection).getCompleteURLWithProtocol(systemParameters.getPort2(), systemParameters.getComplement2());
                break;
            case 3:
                result = new HTTPProtocol((appRuntime.isBlueGreenModeOn() ? "bluegreen-sync.example" : systemParameters.getUrl3()), secureConnection).getCompleteURLWithProtocol(systemParameters.getPort3(), systemParameters.getComplement3());
                break;
        }

        return result;
    }

}
