package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;

/**
 * The fields of the sign-up screen, read once from signup.properties.
 */
public class SignUpSettingsService extends Service {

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
