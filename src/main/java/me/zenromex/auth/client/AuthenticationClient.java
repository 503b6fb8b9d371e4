/*
 * Declares the calls an auth server client offers: logins, a two-step two-factor login,
 * conversation authorization codes, logout by token, password recovery and change, and guest
 * sign-up and upgrade. Every call returns a response typed for it, and all but expireConversation
 * take a locale. successfulResponse judges any of those responses.
 */
package me.zenromex.auth.client;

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
import me.zenromex.auth.client.model.VerificationCodeRecoverRequest;
import me.zenromex.auth.client.model.VerificationCodeRecoverResponse;
import me.zenromex.auth.client.types.ModuleType;

public interface AuthenticationClient {

    /**
     * Takes the login parts one by one; logAccess takes a ready LoginRequest instead.
     */
    LoginResponse loginUmovme(String domain, String login, String password, String locale);

    LoginResponse logAccess(LoginRequest loginRequest, String locale);

    LoginResponse loginFirstStep(TwoFactorRequest twoFactorRequest, String locale);

    LoginResponse loginSecondStep(TwoFactorRequest twoFactorRequest, String locale);

    /**
     * The two conversation calls go together: this one sends an access token, and authorizeCode
     * sends an authorization code.
     */
    LoginResponse getAuthorizationCode(ModuleType moduleType, String accessToken, String locale);

    LoginResponse authorizeCode(ModuleType moduleType, String authorizationCode, String locale);

    /**
     * Takes the JWT only, with no locale.
     */
    LogoutResponse expireConversation(String jwtToken);

    PasswordRecoverResponse forgotPassword(PasswordRecoverRequest passwordRecoverRequest, String locale);

    VerificationCodeRecoverResponse changePasswordByVerificationCode(VerificationCodeRecoverRequest verificationCodeRecoverRequest, String locale);

    ChangePasswordResponse changePassword(ChangePasswordRequest changePasswordRequest, String locale);

    SignUpResponse signUpGuestUser(String domain, String locale);

    UpgradeGuestUserResponse upgradeGuestUser(UpgradeGuestUserRequest upgradeGuestUserRequest, String locale);

    boolean successfulResponse(AuthResponse authResponse);

}
