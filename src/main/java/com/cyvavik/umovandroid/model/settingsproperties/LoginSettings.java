/*
 * Reads the login.* keys live from the Properties it shares with SettingsProperties, so each
 * getter looks its key up on every call. Only the from-another-app flag is stored in the object
 * itself, and only its setter changes it.
 */
package com.cyvavik.umovandroid.model.settingsproperties;

import java.util.Properties;

/**
 * The login screen's part of settings.properties (keys login.*), plus whether this start brought
 * a workspace and user from another app.
 */
public class LoginSettings {

    private final Properties props;
    private boolean thereAreLoginDataFromAnotherApp;

    /**
     * Package-private, so only code in this package, such as SettingsProperties, builds it, and
     * SettingsProperties hands over its own Properties object.
     */
    LoginSettings(Properties props) {
        this.props = props;
    }

    /**
     * Prefixes the key, so is("usingMaskCPF") reads login.usingMaskCPF; a missing key gives false.
     */
    private boolean is(String key) {
        return SettingsProperties.getBooleanFromProperties(props, "login." + key);
    }

    public boolean getCanDoLoginAsVisitor() { return is("canDoLoginAsVisitor"); }
    /**
     * A missing key gives an empty string, never null; the password getter below works the same
     * way.
     */
    public String getDefaultEnvironmentValue() { return props.getProperty("login.defaultEnvironmentValue", ""); }
    public String getDefaultPasswordValue() { return props.getProperty("login.defaultPasswordValue", ""); }
    public boolean getNotShowLoginScreen() { return is("notShowLoginScreen"); }
    public boolean getReadLoginDataFromNFC() { return is("readLoginDataFromNFC"); }
    public boolean getTwoStepsSMSAuthentication() { return is("twoStepsSMSAuthentication"); }
    public boolean getTwoStepsSMSAuthenticationWhenUsingNFC() { return is("twoStepsSMSAuthenticationWhenUsingNFC"); }
    public boolean isUsingMaskCNPJOnLogin() { return is("usingMaskCNPJ"); }
    public boolean isUsingMaskCPFOnLogin() { return is("usingMaskCPF"); }
    public boolean shouldShowForgotPassword() { return is("showForgotPassword"); }

    public boolean isThereAreLoginDataFromAnotherApp() {
        return thereAreLoginDataFromAnotherApp;
    }

    public void setThereAreLoginDataFromAnotherApp(boolean thereAreLoginDataFromAnotherApp) {
        this.thereAreLoginDataFromAnotherApp = thereAreLoginDataFromAnotherApp;
    }
}
