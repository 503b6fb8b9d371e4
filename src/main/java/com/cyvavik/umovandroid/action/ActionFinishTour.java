/*
 * Always finishes the current screen. It chains ActionGoToLogin, carrying the login it was given,
 * only when the comingFromInsideApplication flag is false.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Login;

/**
 * Leaves the tour: back to where it was opened inside the app, or on to the login screen when it
 * ran at the start.
 */
public class ActionFinishTour extends LinkedAction {

    private final boolean comingFromInsideApplication;
    private final Login login;

    public ActionFinishTour(Activity activity, boolean comingFromInsideApplication, Login login) {
        super(activity);
        this.comingFromInsideApplication = comingFromInsideApplication;
        this.login = login;
    }

    @Override
    public void doAction() {
        // The tour screen closes in both cases; from inside the app, closing it alone is the whole
        // exit.
        getResult().setFinishActivity(true);
        // Only the start-of-app case chains the login screen, and the login is handed on exactly
        // as the constructor received it.
        if (!comingFromInsideApplication)
            getResult().setNextAction(new ActionGoToLogin(getActivity(), login));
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
