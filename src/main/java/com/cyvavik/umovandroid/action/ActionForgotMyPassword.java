/*
 * Validates the workspace and user, calls AuthService.forgotPassword with them and turns the
 * PasswordRecoverResponse into the action result. Success builds an intent for
 * ActivityResetPasswordUsingSMS that carries both values, and finishes the current screen. An
 * empty input or a failed response sets a message and the undo flag instead, and the screen stays
 * open.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS;

import me.zenromex.auth.client.model.PasswordRecoverResponse;

/**
 * Asks the auth server to send a password recovery code for the workspace and user. On success
 * the reset screen opens with both values; otherwise the server's message is shown.
 */
public class ActionForgotMyPassword extends LinkedAction {

    private final String workspace;
    private final String user;

    public ActionForgotMyPassword(Activity activity, String workspace, String user) {
        super(activity);
        this.workspace = workspace;
        this.user = user;
    }

    @Override
    public void doAction() {
        // TextUtils.isEmpty treats null and "" alike, so a missing value is stopped here and the
        // server is never called.
        if (TextUtils.isEmpty(workspace) || TextUtils.isEmpty(user)) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
            getResult().setUndo(true);
            return;
        }

        PasswordRecoverResponse response = new AuthService(getActivity()).forgotPassword(workspace, user);
        // The outcome comes only from the response's own success flag; its message is shown in
        // both branches.
        if (response.isSuccess()) {
            Intent intent = new Intent(getActivity(), ActivityResetPasswordUsingSMS.class);
            intent.putExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_WORKSPACE, workspace);
            intent.putExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_USER, user);
            getResult().setIntent(intent);
            // On success the server's text is still shown while the reset screen opens, with no
            // callback attached.
            getResult().setMessage(response.getMessage(), (ActionMessage.ActionMessageCallback) null, true);
            // Finishing this screen removes it from the back stack, so backing out of the reset
            // screen does not return to this form.
            getResult().setFinishActivity(true);
        } else {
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
