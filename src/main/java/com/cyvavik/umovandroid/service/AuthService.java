/*
 * Wraps the authentication client for login, two-factor SMS login, password recovery and change,
 * guest sign-up and upgrade, and the exchange of tokens for module authorization codes. Each
 * public method builds a fresh client through createClient, which reads the auth URL and SSL
 * pinning settings at call time, so changed settings apply on the next call. Most requests carry
 * the default locale string from getLocale. The business flow is getAuthorizationCodeForBusiness
 * followed by authorizeCodeForBusiness, which AgentService uses to obtain a JWT.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.util.UMovMeLocale;

import me.zenromex.auth.client.AuthenticationClient;
import me.zenromex.auth.client.AuthenticationClientImpl;
import me.zenromex.auth.client.XmlEntityBuilderXStream;
import me.zenromex.auth.client.model.Agent;
import me.zenromex.auth.client.model.AuthResponse;
import me.zenromex.auth.client.model.ChangePasswordRequest;
import me.zenromex.auth.client.model.ChangePasswordResponse;
import me.zenromex.auth.client.model.LoginRequest;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.LogoutResponse;
import me.zenromex.auth.client.model.PasswordRecoverRequest;
import me.zenromex.auth.client.model.PasswordRecoverResponse;
import me.zenromex.auth.client.model.SignUpResponse;
import me.zenromex.auth.client.model.TwoFactorRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserRequest;
import me.zenromex.auth.client.model.UpgradeGuestUserResponse;
import me.zenromex.auth.client.model.UserAgent;
import me.zenromex.auth.client.model.VerificationCodeRecoverRequest;
import me.zenromex.auth.client.model.VerificationCodeRecoverResponse;
import me.zenromex.auth.client.types.ModuleType;

public class AuthService extends Service {

    public AuthService(Context context) {
        super(context);
    }

    /**
     * When SSL pinning is on, the public keys stored in shared preferences are pinned on the
     * client; otherwise the client is returned without pins.
     */
    private AuthenticationClient createClient() {
        SettingsProperties settingsProperties = new SettingsPropertiesService(getContext()).getSettingsProperties();

        AuthenticationClientImpl client = new AuthenticationClientImpl(new XmlEntityBuilderXStream(), settingsProperties.getUrlUMovAuth(), ModuleType.MOBILE);

        if(settingsProperties.isVerifySSLPinning()){
            AppRuntime appRuntime = new AppRuntime(getContext());
            String[] sslPinningPublicKeys = appRuntime.getPublicKeysFromSharedPreferences().toArray(new String[0]);
            client.defineSSLPinningPublicKeys(sslPinningPublicKeys);
        }

        return client;
    }

    /**
     * Shared by both SMS steps; the first step passes a null verification code and the second
     * passes the code the user received.
     */
    private TwoFactorRequest createTwoFactorRequest(String workspace, String login, String verificationCode) {
        TwoFactorRequest twoFactorRequest = new TwoFactorRequest();
        twoFactorRequest.setDomain(workspace);
        twoFactorRequest.setLogin(login);
        twoFactorRequest.setVerificationCode(verificationCode);
        twoFactorRequest.setModule(ModuleType.MOBILE.getValue());
        return twoFactorRequest;
    }

    /**
     * Locale.toString gives the language and country joined by an underscore, for example "en_US".
     */
    private String getLocale() {
        return UMovMeLocale.getInstance().getDefault().toString();
    }

    /**
     * Second half of the business exchange: turns the code from getAuthorizationCodeForBusiness
     * into a response carrying the JWT.
     */
    public LoginResponse authorizeCodeForBusiness(String authorizationCode) {
        return createClient().authorizeCode(ModuleType.SERVICES, authorizationCode, getLocale());
    }

    public LoginResponse executeSMSAuthenticationFirstStep(String workspace, String login) {
        TwoFactorRequest twoFactorRequest = createTwoFactorRequest(workspace, login, null);
        return createClient().loginFirstStep(twoFactorRequest, getLocale());
    }

    public LoginResponse executeSMSAuthenticationSecondStep(String workspace, String login, String verificationCode) {
        TwoFactorRequest twoFactorRequest = createTwoFactorRequest(workspace, login, verificationCode);
        return createClient().loginSecondStep(twoFactorRequest, getLocale());
    }

    public LogoutResponse expireConversation(String jwtToken) {
        return createClient().expireConversation(jwtToken);
    }

    public PasswordRecoverResponse forgotPassword(String workspace, String login) {
        PasswordRecoverRequest forgotPasswordRequest = new PasswordRecoverRequest();
        forgotPasswordRequest.setDomain(workspace);
        forgotPasswordRequest.setLogin(login);
        return createClient().forgotPassword(forgotPasswordRequest, getLocale());
    }

    /**
     * Dispatches to the matching per-module method; any other module type, including SERVICES,
     * yields null, so callers must check for it.
     */
    public LoginResponse getAuthorizationCodeByModuleType(String token, ModuleType moduleType) {
        if (moduleType.equals(ModuleType.PAYMENT)) {
            return getAuthorizationCodeForPaymentModule(token);

        } else if (moduleType.equals(ModuleType.WEB_ROUTER)) {
            return getAuthorizationCodeForWebRouterModule(token);

        } else if (moduleType.equals(ModuleType.MANAGEMENT_PANEL)) {
            return getAuthorizationCodeForManagementPanelModule(token);

        } else if (moduleType.equals(ModuleType.PROXY_CONNECTOR)) {
            return getAuthorizationCodeForProxyConnector(token);

        } else {
            return null;
        }
    }

    public LoginResponse getAuthorizationCodeForBusiness(String token) {
        return createClient().getAuthorizationCode(ModuleType.SERVICES, token, getLocale());
    }

    public LoginResponse getAuthorizationCodeForManagementPanelModule(String token) {
        return createClient().getAuthorizationCode(ModuleType.MANAGEMENT_PANEL, token, getLocale());
    }

    public LoginResponse getAuthorizationCodeForPaymentModule(String token) {
        return createClient().getAuthorizationCode(ModuleType.PAYMENT, token, getLocale());
    }

    public LoginResponse getAuthorizationCodeForProxyConnector(String token) {
        return createClient().getAuthorizationCode(ModuleType.PROXY_CONNECTOR, token, getLocale());
    }

    public LoginResponse getAuthorizationCodeForWebRouterModule(String token) {
        return createClient().getAuthorizationCode(ModuleType.WEB_ROUTER, token, getLocale());
    }

    /**
     * Delegates the success check to a newly built client.
     */
    public boolean isSuccessfulResponse(AuthResponse authResponse) {
        return createClient().successfulResponse(authResponse);
    }

    /**
     * Sends workspace, user and password as a mobile-module request, with a user agent built from
     * the platform name, the device API level and a fixed string.
     */
    public LoginResponse logAccess(Login login) {
        LoginRequest loginRequest = new LoginRequest(login.getWorkspace(), login.getUser(), login.getPassword());
        loginRequest.setModule("mobile");
        PhoneParametersService phoneParametersService = new PhoneParametersService(getContext());
        loginRequest.setUserAgent(new UserAgent("Android", String.valueOf(phoneParametersService.getAPILevel()), "09.36"));
        return createClient().logAccess(loginRequest, getLocale());
    }

    public LoginResponse loginUmovme(String workspace, String user, String password) {
        return createClient().loginUmovme(workspace, user, password, getLocale());
    }

    /**
     * Sends the verification code with the new password and its confirmation; any check that the
     * two match is left to the server.
     */
    public VerificationCodeRecoverResponse resetPassword(String workspace, String login, String verificationCode, String newPassword, String newPasswordConfirmation) {
        VerificationCodeRecoverRequest request = new VerificationCodeRecoverRequest();
        request.setLogin(login);
        request.setDomain(workspace);
        request.setCode(verificationCode);
        request.setNewPassword(newPassword);
        request.setConfirmPassword(newPasswordConfirmation);
        return createClient().changePasswordByVerificationCode(request, getLocale());
    }

    public SignUpResponse signUpGuestUser(String workspace) {
        return createClient().signUpGuestUser(workspace, getLocale());
    }

    public ChangePasswordResponse updateAgentPassword(ChangePasswordRequest changePasswordRequest) {
        return createClient().changePassword(changePasswordRequest, getLocale());
    }

    /**
     * Upgrades the guest identified by token to a named user; the Agent here is the auth client's
     * model, not the app's stored Agent.
     */
    public UpgradeGuestUserResponse updateAgentProfile(String token, String name, String login, String password) {
        Agent agent = new Agent();
        agent.setName(name);
        agent.setLogin(login);
        agent.setPassword(password);
        UpgradeGuestUserRequest upgradeGuestUserRequest = new UpgradeGuestUserRequest(token, agent);
        return createClient().upgradeGuestUser(upgradeGuestUserRequest, getLocale());
    }
}
