/*
 * Starts an automatic login by having LoginService create a login and handing it to visitor
 * authentication. mustRetryAction always returns true, so this action always reports that it can
 * be retried. retryAction shows a confirmation message. Confirming builds a fresh automatic login
 * and chains visitor authentication again, and declining chains ActionExit.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionDoLoginWithAutomaticAuthentication extends LinkedAction {

    public ActionDoLoginWithAutomaticAuthentication(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        doLoginAsVisitor();
    }

    private void doLoginAsVisitor() {
        // A new login is created on every call, so a retry never reuses the login from an earlier
        // attempt.
        Login login = new LoginService(getActivity()).createLoginForAutomaticAuthentication();
        getResult().setNextAction(new ActionDoLoginWithVisitorAuthentication(getActivity(), login));
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public boolean mustRetryAction() {
        return true;
    }

    private void retryLogin() {
        doLoginAsVisitor();
    }

    private void exitApp() {
        getResult().setNextAction(new ActionExit(getActivity()));
    }

    @Override
    public void retryAction() {
        showRetryMessage();
    }

    private void showRetryMessage() {
        String messageText = getActivity().getResources().getString(R.string.doLoginWithAutomaticAuthenticationRetryMessage);

        // No title is given, only the localized retry text with a confirmation type.
        ActionMessage message = new ActionMessage(null,
                messageText,
                ActionMessageType.CONFIRMATION,
                new ActionMessage.ActionMessageCallback() {
                    @Override
                    public void onMessageDismissed(boolean ok) {
                        // ok true repeats the login by setting a new next action, and false sets
                        // ActionExit as the next action.
                        if (ok) {
                            retryLogin();
                        } else {
                            exitApp();
                        }
                    }
                }
        );

        getResult().setMessage(message);
    }

}
