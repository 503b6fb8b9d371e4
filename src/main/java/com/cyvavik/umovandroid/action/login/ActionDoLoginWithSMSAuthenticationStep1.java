/*
 * First step of two-phase SMS authentication. It requires workspace and user to be filled and the
 * SSL pinning certificates to load. On a first login or after a manual logout it asks the auth
 * service to send a code and opens the verification screen with the login and the send type.
 * Otherwise no code is requested: the flow goes to an online sync or straight to the post-login
 * setup with the stored current agent. Failed requests show a message and undo, and an SSL pinning
 * failure clears the stored public keys.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sslpinning.SSLPinningService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivityTwoPhasesSMSAuthenticationVerificationInput;

import me.zenromex.auth.client.model.LoginResponse;

public class ActionDoLoginWithSMSAuthenticationStep1 extends LinkedAction {

    private final Login login;


    public ActionDoLoginWithSMSAuthenticationStep1(Activity activity, Login login) {
        super(activity);
        this.login = login;
    }

    @Override
    public void doAction() {

        // TextUtils.isEmpty is true for null or an empty string, so both workspace and user must
        // hold text to continue.
        if (isWorkspaceFilled()) {

            SSLPinningService sslPinningService = new SSLPinningService(getActivity());

            // When the certificates fail to load, an error message is shown without an undo,
            // unlike the other failure paths here.
            if (sslPinningService.loadCertificates()) {
                LoginService loginService = new LoginService(getActivity());

                // Only a missing type is defaulted, so the NFC types set by ActionDoLoginWithNFC
                // are kept.
                if (login.getLoginType() == null) {
                    login.setLoginType(LoginType.USER_WORKSPACE_SMS);
                }

                // A code is requested only on a first login or after a manual logout; other logins
                // reuse the current agent without a new code.
                if (loginService.isFirstLogin() || loginService.wasUserManuallyLoggedOut()) {
                    requestSMS();
                } else {
                    if (loginService.mustDoOnlineLogin(login, new SystemParametersService(getActivity()))) {
                        getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login));
                    } else {
                        // False marks an offline login, as in ActionDoLoginWithAuthResponse.
                        getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), new AgentService(getActivity()).getCurrentAgent(), false, login));
                    }
                }

            } else {
                getResult().setMessage(getActivity().getString(R.string.loadCertificatesError));
            }

        } else {
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
            getResult().setUndo(true);
        }
    }

    private boolean isWorkspaceFilled() {
        return !TextUtils.isEmpty(login.getWorkspace()) && !TextUtils.isEmpty(login.getUser());
    }

    private void requestSMS() {
        AuthService authService = new AuthService(getActivity());

        // The request carries only workspace and user; the password plays no part in this step.
        LoginResponse loginResponse = authService.executeSMSAuthenticationFirstStep(login.getWorkspace(), login.getUser());

        if (loginResponse.isSuccess()) {
            // The email flag from the response is forwarded so the verification screen knows how
            // the code was sent.
            goToNextStep(loginResponse.isTypeSendingEmail());
        } else {
            // The marker is only searched for when pinning verification is enabled; a match clears
            // the saved public keys and shows the certificate error instead of the raw message.
            if (new SettingsPropertiesService(getActivity()).getSettingsProperties().isVerifySSLPinning() && loginResponse.getMessage().contains("invalid.ssl.certificate")) {
                AppRuntime appRuntime = new AppRuntime(getActivity());
                appRuntime.setPublicKeysInSharedPreferences(null);
                getResult().setMessage(getActivity().getString(R.string.certificateErrorMessage));
            } else {
                getResult().setMessage(loginResponse.getMessage());
            }
            getResult().setUndo(true);
        }
    }

    private void goToNextStep(boolean typeSendingEmail) {
        // Login is passed as an intent extra, so it has to be Parcelable or Serializable for
        // putExtra to accept it.
        Intent intent = new Intent(getActivity(), ActivityTwoPhasesSMSAuthenticationVerificationInput.class);
        intent.putExtra(ActivityTwoPhasesSMSAuthenticationVerificationInput.ID_EXTRA_LOGIN_DATA, login);
        intent.putExtra(ActivityTwoPhasesSMSAuthenticationVerificationInput.ID_EXTRA_SEND_TYPE_BY_EMAIL, typeSendingEmail);
        getResult().setIntent(intent);
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
