/*
 * Lazily loads the sign-up settings and serves the same object afterwards; nothing here resets the
 * static copy, so load runs only on the first call that finds it null.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;

public class SignUpSettingsService extends Service {

    /**
     * Static cache, loaded on the first request and then reused by every instance of this service.
     */
    private static SignUpSettings signUpSettings = null;

    public SignUpSettingsService(Context context) {
        super(context);
    }

    public synchronized SignUpSettings getSignUpSettings() {

        if (signUpSettings == null) {
            signUpSettings = SignUpSettings.load(getContext());
        }

        return signUpSettings;
    }
}
