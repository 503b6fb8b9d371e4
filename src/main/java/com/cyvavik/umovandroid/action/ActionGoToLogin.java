/*
 * Builds the intent that opens ActivityLogin as a new task, clearing activities above it, and
 * returns it on the action's result instead of starting it. The extras carry the Login, whether
 * login must be online only, whether the screen is reached from logoff, and whether login should
 * run automatically.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.view.ActivityLogin;

public class ActionGoToLogin extends LinkedAction {

    private final Login login;
    /**
     * Stays false unless setCalledFromLogoff is called before doAction.
     */
    private boolean calledFromLogoff;
    private final DataService dataService = new DataService(getActivity());

    public ActionGoToLogin(Activity activity, Login login) {
        super(activity);
        this.login = login;
    }

    @Override
    public void doAction() {
        Intent intent = new Intent(getActivity(), ActivityLogin.class);

        // With FLAG_ACTIVITY_CLEAR_TOP, an ActivityLogin already in the task is brought forward
        // and the activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("com.cyvavik.umovandroid.view.ActivityLogin.OnlineLoginOnly", dataService.mustLoginBeOnlineOnly());

        intent.putExtra(Login.class.getCanonicalName(), this.login);
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityLogin.CalledFromLogoff", this.calledFromLogoff);
        // login must not be null, since isMustDoLoginAutomatically is called on it.
        intent.putExtra("com.cyvavik.umovandroid.view.ActivityLogin.MustDoLoginAutomatically",
                this.login.isMustDoLoginAutomatically());

        getResult().setIntent(intent);
    }

    public void setCalledFromLogoff(boolean calledFromLogoff) {
        this.calledFromLogoff = calledFromLogoff;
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
