/*
 * Requests a new authentication token for the login's workspace and user while the token entry UI
 * is locked, then restores the resend button and shows a toast. doAction posts the locking changes
 * to the UI thread and calls AuthService on its own thread. It then hands the response to
 * showMessageAndRestoretUI, which picks email or SMS wording from that response.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AuthService;

import me.zenromex.auth.client.model.LoginResponse;

public class ActionResendSMSAuthentication extends LinkedAction {

    private AuthService authService;
    private Login login;
    private Button resendSMSButton;
    private ProgressBar resendSMSProgressBar;
    private Button confirmToken;
    private EditText token;


    public ActionResendSMSAuthentication(Activity activity, Login login, Button resendSMSButton, ProgressBar resendSMSProgressBar, Button confirmToken, EditText token) {
        super(activity, false);
        this.confirmToken = confirmToken;
        this.token = token;
        authService = new AuthService(getActivity());
        this.login = login;
        this.resendSMSButton = resendSMSButton;
        this.resendSMSProgressBar = resendSMSProgressBar;
    }

    private void showMessageAndRestoretUI(final String message, final LoginResponse loginResponse) {
        try {
            // Blocks the calling thread for 2000 ms before posting, so the wait state stays
            // visible for at least that long; an interruption only ends the pause early.
            Thread.sleep(2000);
        } catch (Exception ignored) {
        }

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The label follows the channel reported in this response, email or SMS.
                if (loginResponse.isTypeSendingEmail()) {
                    resendSMSButton.setText(R.string.resendEmail);
                } else {
                    resendSMSButton.setText(R.string.resendSMS);
                }
                // Only the resend controls are restored; the cleared token field and the disabled
                // confirm button keep the state doAction gave them.
                resendSMSButton.setEnabled(true);
                resendSMSProgressBar.setVisibility(View.GONE);

                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void doAction() {

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                token.setText("");
                confirmToken.setEnabled(false);
                resendSMSButton.setText(R.string.pleaseWait);
                resendSMSButton.setEnabled(false);
                resendSMSProgressBar.setVisibility(View.VISIBLE);
            }
        });

        // Called on the thread running doAction, so that thread is blocked until the response
        // arrives.
        final LoginResponse loginResponse = authService.executeSMSAuthenticationFirstStep(login.getWorkspace(), login.getUser());
        if (loginResponse.isSuccess()) {
            if (loginResponse.isTypeSendingEmail()) {
                showMessageAndRestoretUI(getActivity().getString(R.string.resendEmailRequestSuccessMessage), loginResponse);
            } else {
                showMessageAndRestoretUI(getActivity().getString(R.string.resendSMSRequestSuccessMessage), loginResponse);
            }
        } else {
            // On failure the response's own message is shown as is, whichever channel is in use.
            showMessageAndRestoretUI(loginResponse.getMessage(), loginResponse);
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
