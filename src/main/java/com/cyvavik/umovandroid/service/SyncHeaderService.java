/*
 * Builds the SyncHeader sent with each sync. createHeader(stat, syncMustSendData) reads the
 * current agent and chooses token-based or login/password credentials. Both credential overloads
 * start from createHeaderWithDefaultValues, which fills the time, counters, package size, device
 * data, battery, partner, compilation and push alias. They then fill one credential mode and blank
 * the other, so the header never carries both.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.util.UMovUtils;

public class SyncHeaderService extends com.cyvavik.umovandroid.service.Service {

    private final PhoneParametersService phoneParametersService;

    public SyncHeaderService(Context context) {
        super(context);
        phoneParametersService = new PhoneParametersService(context);
    }

    /**
     * Counters, verbas and the push alias are read from their shared services at build time, so
     * the header is a snapshot and later changes do not reach it.
     */
    private SyncHeader createHeaderWithDefaultValues() {
        SystemParameters systemParameters = getServiceProvider().getService(SystemParametersService.class).getSystemParameters();
        SettingsProperties settingsProperties = getServiceProvider().getService(SettingsPropertiesService.class).getSettingsProperties();

        SyncHeader header = new SyncHeader();

        header.setDateAndTime(UMovUtils.getCurrentTime());
        header.setVerbas(SyncCounterAndVerbasService.getInstance().getVerbas());
        header.setPackageSize(getSizePackageSyncByContext(systemParameters));
        header.setSyncCounter(SyncCounterAndVerbasService.getInstance().getSyncCounter());
        header.setDataCompressionEnable(systemParameters.isDataCompressionEnable());
        header.setDeviceId(phoneParametersService.getDeviceId());
        // Every header built here asks for device-id validation.
        header.setMustValidateDeviceId(true);
        header.setPartnerId(settingsProperties.getPartnerId());
        header.setCompilationName(settingsProperties.getCompilation());
        header.setBatteryLevel(phoneParametersService.getDeviceBatteryLevel());
        // The alias is null if Fenvilix registration has not reported back yet.
        header.setPushDeviceAlias(FenviLixService.getInstance().getDeviceAlias());

        return header;
    }

    public SyncHeader createHeader(int stat, boolean syncMustSendData) {

        Agent currentAgent = getServiceProvider().getService(AgentService.class).getCurrentAgent();

        // With no current agent all three stay empty, so the login/password header is built with
        // empty credentials.
        String login = "";
        String password = "";
        String ssoToken = "";

        if (currentAgent != null) {
            login = currentAgent.getLogin();
            password = currentAgent.getPassword();
            ssoToken = currentAgent.getToken();
        }

        // A non-empty token takes priority even when the agent also has a login and password.
        if (isAuthenticationByToken(ssoToken)) {
            return createHeader(stat, ssoToken, syncMustSendData);
        }

        return createHeader(stat, login, password, syncMustSendData);
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either falls back to login/password.
     */
    private boolean isAuthenticationByToken(String ssoToken) {
        return !TextUtils.isEmpty(ssoToken);
    }

    protected int getSizePackageSyncByContext(SystemParameters systemParameters) {
        int sizePackageSync = systemParameters.getSizePackageSync();

        if (phoneParametersService.isLowProfile()) {
            // Integer division halves the size on low-profile devices, e.g. 25 becomes 12.
            sizePackageSync = sizePackageSync / 2;
        }

        return sizePackageSync;
    }

    public SyncHeader createHeader(int stat, String login, String password, boolean syncMustSendData) {
        SyncHeader header = createHeaderWithDefaultValues();

        header.setLogin(login);
        header.setPassword(password);
        header.setStat(stat);
        header.setSyncMustSendData(syncMustSendData);
        // Blanks the token so this header carries only the login/password mode.
        header.setSsoToken("");

        return header;
    }

    public SyncHeader createHeader(int stat, String ssoToken, boolean syncMustSendData) {
        SyncHeader header = createHeaderWithDefaultValues();

        // Blanks login and password so this header carries only the token mode.
        header.setLogin("");
        header.setPassword("");
        header.setStat(stat);
        header.setSyncMustSendData(syncMustSendData);
        header.setSsoToken(ssoToken);

        return header;
    }
}
