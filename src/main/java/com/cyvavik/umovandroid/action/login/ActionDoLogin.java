/*
 * Picks the next login action from the state LoginService reports, without authenticating anything
 * itself. When the login screen is available, a visitor session goes to visitor authentication,
 * two-phase SMS goes to the SMS first step unless the bypass flag is set, and everything else goes
 * to user and password authentication. Without the login screen, SMS still wins, and otherwise
 * automatic authentication runs.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.LoginService;

public class ActionDoLogin extends LinkedAction {

    private final Login login;
    /**
     * Defaults to false and must be set before doAction to take effect; it only matters in the
     * login-screen branch.
     */
    private boolean byPassTwoFactorAuthentication;

    public ActionDoLogin(Activity activity, Login newLogin) {
        super(activity);

        this.login = newLogin;
    }

    @Override
    public void doAction() {

        LoginService loginService = new LoginService(getActivity());

        if (loginService.isLoginScreenAvailable()) {

            // The visitor check comes before the SMS check, so a visitor session never reaches the
            // SMS step.
            if (loginService.isLoggedInAsVisitor()) {
                getResult().setNextAction(new ActionDoLoginWithVisitorAuthentication(getActivity(), login));
            } else if (loginService.mustUseTwoPhasesSMSAuthentication()) {
                if (byPassTwoFactorAuthentication){
                    getResult().setNextAction(new ActionDoLoginWithUserAndPasswordAuthentication(getActivity(), login));
                } else {
                    getResult().setNextAction(new ActionDoLoginWithSMSAuthenticationStep1(getActivity(), login));
                }
            } else {
                getResult().setNextAction(new ActionDoLoginWithUserAndPasswordAuthentication(getActivity(), login));
            }

        } else {

            // The bypass flag is not consulted on this path, so SMS authentication always runs
            // when it is required.
            if (loginService.mustUseTwoPhasesSMSAuthentication()) {
                getResult().setNextAction(new ActionDoLoginWithSMSAuthenticationStep1(getActivity(), login));
            } else {
                // Automatic authentication builds its own login, so the login held here is not
                // passed on.
                getResult().setNextAction(new ActionDoLoginWithAutomaticAuthentication(getActivity()));
            }

        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    public void setByPassTwoFactorAuthentication(boolean byPassTwoFactorAuthentication) {
        this.byPassTwoFactorAuthentication = byPassTwoFactorAuthentication;
    }
}
