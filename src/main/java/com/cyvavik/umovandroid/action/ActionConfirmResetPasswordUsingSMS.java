package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.AuthService;

import me.zenromex.auth.client.model.VerificationCodeRecoverResponse;

/**
 * Sends the code the user received with the new password to the auth server. Once changed, the
 * screen closes back to the login; a refusal shows the server's message.
 */
public class ActionConfirmResetPasswordUsingSMS extends LinkedAction {

    private final String workspace;
    private final String user;
    private final String code;
    private final String newPassword;
    private final String newPasswordConfirmation;

    public ActionConfirmResetPasswordUsingSMS(Activity activity, String workspace, String user, String code, String newPassword, String newPasswordConfirmation) {
        super(activity, true);
        this.workspace = workspace;
        this.user = user;
        this.code = code;
        this.newPassword = newPassword;
        this.newPasswordConfirmation = newPasswordConfirmation;
    }

    @Override
    public void doAction() {
        AuthService authService = new AuthService(getActivity());
        VerificationCodeRecoverResponse response = authService.resetPassword(workspace, user, code, newPassword, newPasswordConfirmation);
        if (response != null && authService.isSuccessfulResponse(response)) {
            getResult().setMessage(getActivity().getString(R.string.passwordChangedSuccessfully));
            getResult().setFinishActivity(true);
        } else {
            getResult().setMessage(response == null || response.getMessage() == null
                    ? getActivity().getString(R.string.httpConnectionErrorMessage) : response.getMessage());
        }
    }

    @Override
    public void undoAction() {
        // Undo actions are not necessary
    }

    @Override
    public void saveStateForRestore() {
        // Save state is not necessary
    }
}
