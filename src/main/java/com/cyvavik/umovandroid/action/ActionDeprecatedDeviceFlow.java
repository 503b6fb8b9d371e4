/*
 * Handles a deprecated device by releasing data for clearing and then showing the given message.
 * After the message is dismissed, ActionResetApp always follows.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionDeprecatedDeviceFlow extends LinkedAction {

    private final ClearDataService clearDataService;
    private final String message;

    public ActionDeprecatedDeviceFlow(Activity activity, String message) {
        super(activity, false);
        this.message = message;
        this.clearDataService = new ClearDataService(activity);
    }

    @Override
    public void doAction() {
        // Runs before the message is shown, so the release happens even if the dialog is never
        // answered.
        clearDataService.releaseForClearData();
        ActionMessage.ActionMessageCallback callback = new ActionMessage.ActionMessageCallback() {
            @Override
            public void onMessageDismissed(boolean ok) {
                // The ok flag is ignored, so any dismissal leads to the reset.
                getResult().setNextAction(new ActionResetApp(getActivity()));
            }
        };
        getResult().setMessage(new ActionMessage(null, message, ActionMessageType.SIMPLE, callback));
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
