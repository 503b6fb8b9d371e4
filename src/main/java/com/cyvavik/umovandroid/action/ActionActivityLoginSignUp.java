/*
 * Puts an explicit intent for ActivitySignUp on the result instead of starting it directly. No
 * other state changes, so undo and restore have nothing to do.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.view.ActivitySignUp;

/**
 * Opens the sign-up screen from the login screen.
 */
public class ActionActivityLoginSignUp extends LinkedAction {

    public ActionActivityLoginSignUp(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        getResult().setIntent(new Intent(getActivity(), ActivitySignUp.class));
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
