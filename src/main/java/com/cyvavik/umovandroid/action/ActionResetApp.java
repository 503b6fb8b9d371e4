/*
 * Returns the app to the login screen with a new Login built from null values, clearing the
 * activity stack above it and finishing the current activity.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.view.ActivityLogin;

public class ActionResetApp extends LinkedAction {

    /**
     * Field initializers run after super(activity), so getActivity() already returns the activity
     * here.
     */
    private final LoginService loginService = new LoginService(getActivity());
    private boolean doNotOnlineLogin;

    public ActionResetApp(Activity activity) {
        super(activity);
    }

    /**
     * Must be set before doAction runs; the default false leaves the OnlineLoginOnly extra out of
     * the intent.
     */
    public void setDoNotOnlineLogin(boolean doNotOnlineLogin) {
        this.doNotOnlineLogin = doNotOnlineLogin;
    }

    @Override
    public void doAction() {

        Intent intent = new Intent(getActivity(), ActivityLogin.class);
        intent.putExtra("com.cyvavik.umovandroid.model.Login", loginService.createLogin(null, null));
        if (doNotOnlineLogin) {
            intent.putExtra("com.cyvavik.umovandroid.view.ActivityLogin.OnlineLoginOnly", false);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getResult().setIntent(intent);
        getResult().setFinishActivity(true);
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
