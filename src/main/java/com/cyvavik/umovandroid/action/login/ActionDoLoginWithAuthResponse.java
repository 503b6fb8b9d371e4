/*
 * Applies an authentication response to the current agent and chooses the next step of the login.
 * On success it copies the entered password and the tokens from the response onto the agent. It
 * then sends the flow to an online sync, back through the login screen with automatic login, or
 * straight to the post-login setup. On failure it shows the response message and asks for an undo.
 * An SSL pinning failure clears the stored public keys and shows a certificate error instead.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionGoToLogin;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.AppRuntime;

import me.zenromex.auth.client.model.AuthResponse;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.model.SignUpResponse;

public class ActionDoLoginWithAuthResponse extends LinkedAction {

    private final Login login;
    private final AuthResponse authResponse;

    public ActionDoLoginWithAuthResponse(Activity activity, Login login, AuthResponse authResponse) {
        super(activity);

        this.login = login;
        this.authResponse = authResponse;
    }

    @Override
    public void doAction() {

        AuthService authService = new AuthService(getActivity());
        AgentService agentService = new AgentService(getActivity());
        LoginService loginService = new LoginService(getActivity());

        // The agent is read before the success check but is only changed and passed on when the
        // response is successful.
        Agent agent = agentService.getCurrentAgent();

        if (authService.isSuccessfulResponse(authResponse)) {

            agent.setPassword(login.getPassword());
            updateToken(agent);

            // When an online login is needed, a login that started on the login screen syncs right
            // away. Any other login is marked for automatic login and routed back through
            // ActionGoToLogin.
            if (loginService.mustDoOnlineLogin(login, new SystemParametersService(getActivity()))) {
                if (login.isLoginFromLoginScreen()) {
                    getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), login));
                } else {
                    login.setMustDoLoginAutomatically(true);
                    getResult().setNextAction(new ActionGoToLogin(getActivity(), login));
                }
            } else {
                // False marks this as an offline login, so ActionAfterLoginSuccessful passes true
                // as the offline flag to onLoginSuccess.
                getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), agent, false, login));
            }

        } else {

            // Because of the short-circuit, the message is only searched for the certificate
            // marker when pinning verification is enabled; a match clears the saved public keys
            // and shows a generic certificate error.
            if (new SettingsPropertiesService(getActivity()).getSettingsProperties().isVerifySSLPinning() && authResponse.getMessage().contains("invalid.ssl.certificate")) {
                AppRuntime appRuntime = new AppRuntime(getActivity());
                appRuntime.setPublicKeysInSharedPreferences(null);
                getResult().setMessage(getActivity().getString(R.string.certificateErrorMessage));
            } else {
                getResult().setMessage(authResponse.getMessage());
            }
            // Every failure path ends in an undo, whichever message was chosen.
            getResult().setUndo(true);
        }
    }

    /**
     * A LoginResponse supplies both the access token and the third-party token, while a
     * SignUpResponse supplies only the access token and leaves the third-party token as it was;
     * any other response type changes neither token.
     */
    private void updateToken(Agent agent) {
        if (authResponse instanceof  LoginResponse){
            LoginResponse loginResponse = (LoginResponse) this.authResponse;
            agent.setToken(loginResponse.getAccessToken());
            agent.setThirdPartyToken(loginResponse.getThirdPartyToken());
        } else if (authResponse instanceof SignUpResponse) {
            SignUpResponse signUpResponse = (SignUpResponse) this.authResponse;
            agent.setToken(signUpResponse.getAccessToken());
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
