/*
 * Holds the credentials and flags for one login attempt, and can copy itself or be built from
 * credentials read over NFC. The no-argument constructor starts with blank workspace, user,
 * password and name, device validation on and forced online login off. The NFC constructor sets
 * the same defaults but takes workspace, user and password from LoginNFCData. The other flags
 * start false, and loginType and syncOptions stay null until their setters run. Being
 * Serializable, a Login can be stored or passed as a whole.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.type.LoginType;

import java.io.Serializable;

/**
 * Classe que representa as informações do login
 */
public class Login implements Cloneable, Serializable {

    private String workspace;
    private String user;
    private String password;
    private String name;
    private boolean validateDevice;
    private boolean forceOnlineLogin;
    private boolean firstLogin;
    private boolean mustDoLoginAutomatically;
    private boolean loginFromLoginScreen;
    private LoginType loginType;
    private SyncOptions syncOptions;

    public Login() {
        super();
        this.workspace = "";
        this.user = "";
        this.password = "";
        this.forceOnlineLogin = false;
        this.validateDevice = true;
        this.name = "";
    }

    /**
     * Object.clone gives a shallow copy, so the copy shares the same SyncOptions and LoginType
     * objects with this one. Since Login implements Cloneable, that call does not reach the catch
     * branch; temp would stay null only if it did.
     */
    public Login createCopy() {
        Login temp = null;
        try {
            temp = (Login) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return temp;
    }

    public LoginType getLoginType() {
        return this.loginType;
    }

    public String getPassword() {
        return password;
    }

    public SyncOptions getSyncOptions() {
        return this.syncOptions;
    }

    public String getUser() {
        return user;
    }

    public String getWorkspace() {
        return workspace;
    }

    public boolean isFirstLogin() {
        return this.firstLogin;
    }

    public boolean isLoginFromLoginScreen() {
        return this.loginFromLoginScreen;
    }

    public boolean isMustDoLoginAutomatically() {
        return this.mustDoLoginAutomatically;
    }

    public boolean mustForceOnlineLogin() {
        return this.forceOnlineLogin;
    }

    public boolean mustValidateDevice() {
        return validateDevice;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setForceOnlineLogin(boolean forceOnlineLogin) {
        this.forceOnlineLogin = forceOnlineLogin;
    }

    public void setLoginFromLoginScreen(boolean loginFromLoginScreen) {
        this.loginFromLoginScreen = loginFromLoginScreen;
    }

    public void setLoginType(LoginType loginType) {
        this.loginType = loginType;
    }

    public void setMustDoLoginAutomatically(boolean mustDoLoginAutomatically) {
        this.mustDoLoginAutomatically = mustDoLoginAutomatically;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSyncOptions(SyncOptions syncOptions) {
        this.syncOptions = syncOptions;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setValidateDevice(boolean validateDevice) {
        this.validateDevice = validateDevice;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    /**
     * loginNFCData must not be null, because its getters are called without a check; name is
     * blanked rather than read from the tag data.
     */
    public Login(LoginNFCData loginNFCData) {
        super();
        this.forceOnlineLogin = false;
        this.validateDevice = true;
        this.name = "";
        this.workspace = loginNFCData.getWorkspace();
        this.user = loginNFCData.getUser();
        this.password = loginNFCData.getPassword();
    }
}
