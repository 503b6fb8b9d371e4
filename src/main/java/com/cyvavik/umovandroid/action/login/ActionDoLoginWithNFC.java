/*
 * Handles a login started from an NFC tag. It checks that the intent is an NDEF discovery, allows
 * it only on the first login, and builds and validates a login from the tag data. It then tags the
 * login type as NFC and hands off to SMS or password authentication. The login settings decide
 * which of the two applies.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.settingsproperties.LoginSettings;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.type.LoginType;

public class ActionDoLoginWithNFC extends LinkedAction {

    private final Intent nfcIntent;
    private final boolean forceOnlineLogin;

    public ActionDoLoginWithNFC(Activity activity, Intent nfcIntent, boolean forceOnlineLogin) {
        super(activity);

        this.nfcIntent = nfcIntent;
        this.forceOnlineLogin = forceOnlineLogin;
    }

    @Override
    public void doAction() {

        LoginService loginService = new LoginService(getActivity());

        // Settings are read before the intent check even though only the valid-tag path uses them.
        LoginSettings loginSettings = loginService.getLoginSettings();

        // A null intent or any action other than ACTION_NDEF_DISCOVERED leads to a silent undo
        // with no message.
        if (isIntentValid()) {

            // An NFC login is refused after the first login, with a message and an undo.
            if (loginService.isFirstLogin()) {

                Login login = loginService.createLoginFromNFCIntent(nfcIntent);

                if (loginService.isNFCLoginValid(login)) {
                    // The force-online choice is copied onto the login only after it has been
                    // validated.
                    login.setForceOnlineLogin(forceOnlineLogin);
                    if (loginSettings.getTwoStepsSMSAuthenticationWhenUsingNFC()) {
                        doLoginWithSMS(login);
                    } else {
                        doLoginWithPassword(login);
                    }
                } else {
                    // Tag data that fails validation ends in a message and an undo, without trying
                    // either authentication method.
                    getResult().setMessage(getActivity().getString(R.string.invalidNFCLoginData));
                    getResult().setUndo(true);
                }

            } else {
                getResult().setMessage(getActivity().getString(R.string.loginAlreadyMadeMessageTitle),
                        getActivity().getString(R.string.loginAlreadyMadeMessageContent));
                getResult().setUndo(true);
            }
        } else {
            getResult().setUndo(true);
        }
    }

    private void doLoginWithSMS(Login login) {
        // The SMS first step sets USER_WORKSPACE_SMS only when the type is null, so this NFC type
        // survives into that step.
        login.setLoginType(LoginType.USER_WORKSPACE_SMS_NFC);
        getResult().setNextAction(new ActionDoLoginWithSMSAuthenticationStep1(getActivity(), login));
    }

    private void doLoginWithPassword(Login login) {
        // Marks the login as NFC-originated before user and password authentication receives it.
        login.setLoginType(LoginType.USER_WORKSPACE_PASSWORD_NFC);
        getResult().setNextAction(new ActionDoLoginWithUserAndPasswordAuthentication(getActivity(), login));
    }

    private boolean isIntentValid() {
        // The null check must come first, because getAction would throw on a null intent.
        return nfcIntent != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(nfcIntent.getAction());
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
