/*
 * Loads the settings properties on the first request and keeps them in a static field, so every
 * instance returns that same object for the life of the process.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;

public class SettingsPropertiesService extends Service {

    private static SettingsProperties settingsProperties = null;

    public SettingsPropertiesService(Context context) {
        super(context);
    }

    public synchronized SettingsProperties getSettingsProperties() {

        if (settingsProperties == null) {
            settingsProperties = SettingsProperties.load();
        }

        return settingsProperties;
    }
}
