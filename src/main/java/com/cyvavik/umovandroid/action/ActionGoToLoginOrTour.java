/*
 * Routes to either the tour or the login screen by queuing the next action. Settings are read once
 * at construction and the tour-done flag comes from AppRuntime. The tour opens only when it is
 * enabled and not yet done. Otherwise ActionGoToLogin gets the same Login and the logoff flag.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ActionGoToLoginOrTour extends LinkedAction {

    private final Login login;
    private final SettingsProperties settingsProperties;
    private final AppRuntime appRuntime;
    /**
     * Defaults to false and is forwarded only on the login branch; the tour action does not
     * receive it.
     */
    private boolean calledFromLogoff;

    public ActionGoToLoginOrTour(Activity activity, Login login) {
        super(activity, true);

        SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(activity);

        // The settings snapshot is taken here, so changes made between construction and doAction
        // are not seen.
        this.settingsProperties = settingsPropertiesService.getSettingsProperties();
        this.appRuntime = new AppRuntime(getActivity());
        this.login = login;
    }

    @Override
    public void doAction() {
        if (mustOpenTour()) {
            getResult().setNextAction(new ActionGoToTour(getActivity(), false, this.login));
        } else {
            ActionGoToLogin actionGoToLogin = new ActionGoToLogin(getActivity(), login);

            // setCalledFromLogoff must be called on this action before doAction for the flag to
            // reach the login intent.
            actionGoToLogin.setCalledFromLogoff(this.calledFromLogoff);

            getResult().setNextAction(actionGoToLogin);
        }
    }

    public void setCalledFromLogoff(boolean calledFromLogoff) {
        this.calledFromLogoff = calledFromLogoff;
    }

    private boolean mustOpenTour() {
        boolean tourEnabled = this.settingsProperties.isTourEnabled();
        boolean tourDone = this.appRuntime.isTourDone();

        // For example, enabled true and done false opens the tour. Enabled true and done true, or
        // enabled false, goes to login.
        return tourEnabled && !tourDone;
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
