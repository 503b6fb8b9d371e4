/*
 * Builds the intent that opens ActivityTour, carrying the origin flag and the login as extras
 * under the keys ActivityTour defines. The current screen is not finished here.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.view.ActivityTour;

/**
 * Opens the tour: at the start (it then leads to the login screen) or from inside the app (it
 * then just closes).
 */
public class ActionGoToTour extends LinkedAction {

    private final boolean comingFromInsideApplication;
    private final Login login;

    public ActionGoToTour(Activity activity, boolean comingFromInsideApplication, Login login) {
        super(activity);
        this.comingFromInsideApplication = comingFromInsideApplication;
        this.login = login;
    }

    @Override
    public void doAction() {
        Intent intent = new Intent(getActivity(), ActivityTour.class);
        // ActionFinishTour takes the same kind of flag and login, and chains the login screen only
        // when the flag is false.
        intent.putExtra(ActivityTour.TOUR_COMING_FROM_INSIDE_APPLICATION, comingFromInsideApplication);
        // The putExtra overload chosen for a Login requires it to be Serializable or Parcelable.
        intent.putExtra(ActivityTour.ID_EXTRA_LOGIN, login);
        getResult().setIntent(intent);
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
