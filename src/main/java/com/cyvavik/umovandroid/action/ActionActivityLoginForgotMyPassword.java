/*
 * Puts an explicit intent for ActivityForgotMyPassword on the result instead of starting the
 * screen itself. Nothing else changes, so undo and state saving stay empty.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.view.ActivityForgotMyPassword;

/**
 * Opens the forgot-my-password screen from the login screen.
 */
public class ActionActivityLoginForgotMyPassword extends LinkedAction {

    public ActionActivityLoginForgotMyPassword(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        getResult().setIntent(new Intent(getActivity(), ActivityForgotMyPassword.class));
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
