package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS;

import me.zenromex.auth.client.model.PasswordRecoverResponse;

/**
 * Asks the auth server to recover the user's password: a code is sent to the user, and the screen
 * where it is typed with the new password opens. A refusal shows the server's message.
 */
public class ActionForgotMyPassword extends LinkedAction {

    private final String workspace;
    private final String user;

    public ActionForgotMyPassword(Activity activity, String workspace, String user) {
        super(activity, true);
        this.workspace = workspace;
        this.user = user;
    }

    @Override
    public void doAction() {
        AuthService authService = new AuthService(getActivity());
        PasswordRecoverResponse response = authService.forgotPassword(workspace, user);
        if (response != null && authService.isSuccessfulResponse(response)) {
            Intent intent = new Intent(getActivity(), ActivityResetPasswordUsingSMS.class);
            intent.putExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_WORKSPACE, workspace);
            intent.putExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_USER, user);
            getResult().setIntent(intent);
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
