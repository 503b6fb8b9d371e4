/*
 * Second step of SMS login: AuthService receives the workspace and user from the Login of the
 * first step, plus the code the user typed. The server's LoginResponse is handed unread to
 * ActionDoLoginWithAuthResponse, which decides success or failure. There is nothing to save or
 * undo.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AuthService;

import me.zenromex.auth.client.model.LoginResponse;

/**
 * Second step of two-phase SMS login: sends the typed code for the login's workspace and user, and
 * hands the server's answer to ActionDoLoginWithAuthResponse.
 */
public class ActionDoLoginWithSMSAuthenticationStep2 extends LinkedAction {

    private final String verificationCode;
    private final Login login;

    public ActionDoLoginWithSMSAuthenticationStep2(Activity activity, String verificationCode, Login login) {
        super(activity);
        this.verificationCode = verificationCode;
        this.login = login;
    }

    @Override
    public void doAction() {
        AuthService authService = new AuthService(getActivity());
        // This call blocks until the server answers, so the action has to run off the UI thread.
        LoginResponse loginResponse = authService.executeSMSAuthenticationSecondStep(login.getWorkspace(), login.getUser(), verificationCode);
        // The same Login goes forward with the response, so the next step still knows the
        // workspace and user.
        getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), login, loginResponse));
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
