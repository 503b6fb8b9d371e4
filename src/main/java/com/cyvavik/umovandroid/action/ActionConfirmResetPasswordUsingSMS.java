/*
 * Checks the fields of the SMS reset screen locally, then calls AuthService.resetPassword with the
 * workspace, user, code and both passwords. Local failures and server failures both set a message
 * and undo; success shows the server's message and finishes the activity.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;

import me.zenromex.auth.client.model.VerificationCodeRecoverResponse;

/**
 * Sends the code received by SMS with the new password and its confirmation. On success the
 * server's message is shown and the screen closes, back to the login.
 */
public class ActionConfirmResetPasswordUsingSMS extends LinkedAction {

    private final String workspace;
    private final String user;
    private final String code;
    private final String password;
    private final String passwordConfirmation;

    public ActionConfirmResetPasswordUsingSMS(Activity activity, String workspace, String user, String code, String password, String passwordConfirmation) {
        super(activity);
        this.workspace = workspace;
        this.user = user;
        this.code = code;
        this.password = password;
        this.passwordConfirmation = passwordConfirmation;
    }

    @Override
    public void doAction() {
        // Does not check workspace or user; only the code and both passwords must be non-empty.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirmation)) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
            getResult().setUndo(true);
            return;
        }
        // A mismatch is caught here and never reaches the server; when they match, both values are
        // still sent.
        if (!password.equals(passwordConfirmation)) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.wrongRepeatPassword"));
            getResult().setUndo(true);
            return;
        }

        VerificationCodeRecoverResponse response = new AuthService(getActivity()).resetPassword(workspace, user, code, password, passwordConfirmation);
        if (response.isSuccess()) {
            // The cast selects the setMessage overload that takes a callback, and null means no
            // callback is attached.
            getResult().setMessage(response.getMessage(), (ActionMessage.ActionMessageCallback) null, true);
            getResult().setFinishActivity(true);
        } else {
            // On failure the screen stays open with the server's message, so the user can correct
            // the code or the passwords.
            getResult().setMessage(response.getMessage());
            getResult().setUndo(true);
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
