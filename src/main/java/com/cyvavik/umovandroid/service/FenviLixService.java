/*
 * Starts the Fenvilix push subscription, waits for its registration result on a local broadcast,
 * and keeps the reported device alias in one shared instance for sync headers to read. Register
 * the receiver with registerFenviLixBroadcastReceiver before the "action.REGISTRATION_RESULT"
 * broadcast is sent, because a local broadcast is not replayed and the alias would stay null. When
 * the broadcast carries device info, the receiver stores the alias and then calls setTags. setTags
 * builds tags for the push flag, workspace, agent id and environment from system parameters,
 * settings properties and the current agent. stopReceivePushNotification only turns the push-flag
 * tag off.
 */
package com.cyvavik.umovandroid.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.fenvilix.Fenvilix;
import br.com.fenvilix.FenvilixDeviceInfo;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;

/**
 * Process-wide holder of the Fenvilix device alias. The alias arrives asynchronously through a
 * local broadcast after registration and is later read into sync headers.
 */
public class FenviLixService {

    private static FenviLixService instance;
    private String deviceAlias = null;

    private final BroadcastReceiver registrationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("action.REGISTRATION_RESULT".equals(intent.getAction())) {

                try {
                    // The extra is absent when the result has no device info, so the null check
                    // below skips both the alias and the tags.
                    final FenvilixDeviceInfo deviceInfo = intent.getParcelableExtra("extra.EXTRA_DEVICE_INFO");

                    if (deviceInfo != null) {
                        Log.i("uMov", "** Device registrado no Fenvilix com o seguinte alias: " + deviceInfo.alias);
                        // The receiver goes through getInstance instead of the enclosing object,
                        // so the alias lands on the shared instance that getDeviceAlias reads.
                        FenviLixService.getInstance().setDeviceAlias(deviceInfo.alias);

                        // Tags are sent only after the alias has been stored. Any failure while
                        // storing the alias or sending tags is printed and swallowed, so the
                        // broadcast never fails.
                        FenviLixService.getInstance().setTags(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private FenviLixService() {
    }

    /**
     * Creates the single instance on the first call and returns that same object afterwards; this
     * method does no locking.
     */
    public static FenviLixService getInstance() {
        if (instance == null) {
            instance = new FenviLixService();
        }

        return instance;
    }

    private void setTags(Context context) {

        SystemParametersService systemParametersService = new SystemParametersService(context);
        SystemParameters systemParameters = systemParametersService.getSystemParameters();

        SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(context);
        SettingsProperties settingsProperties = settingsPropertiesService.getSettingsProperties();

        AgentService agentService = new AgentService(context);
        Agent agent = agentService.getCurrentAgent();

        // Tags are set only when the current agent has a central id above zero; otherwise no tag
        // is touched.
        if (agent.getCentralId() > 0) {

            try {
                Fenvilix.setTag(context, "receiveNotifications", systemParameters.isEnablePushNotification());

                // Takes the second element of the login/workspace pair as the workspace tag.
                Fenvilix.setTag(context, "workspace", agent.getLoginAndWorkspace()[1]);
                Fenvilix.setTag(context, "agentId", String.valueOf(agent.getCentralId()));

                Fenvilix.setTag(context, "environment", settingsProperties.getEnvironment());

                Log.i("uMov", String.format("** Tags do Fenvilix -> Recebe Push: %s, Ambiente: %s, ID do Agente: %s, Environment: %s **", systemParameters.isEnablePushNotification(), agent.getLoginAndWorkspace()[1], agent.getCentralId(), settingsProperties.getEnvironment()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the receive flag to false but leaves the other tags and the stored alias unchanged.
     */
    void stopReceivePushNotification(Context context) {

        try {
            Fenvilix.setTag(context, "receiveNotifications", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableFenviLix(Context context) {
        try {
            // A failed subscription is printed and swallowed, so the registration broadcast may
            // never arrive and the alias then stays null.
            Fenvilix.subscribe(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void registerFenviLixBroadcastReceiver(Context context) {

        LocalBroadcastManager.getInstance(context).registerReceiver(registrationReceiver, new IntentFilter("action.REGISTRATION_RESULT"));
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }
}
