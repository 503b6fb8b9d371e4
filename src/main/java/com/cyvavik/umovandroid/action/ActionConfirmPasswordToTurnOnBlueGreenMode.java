/*
 * Toggles BlueGreen mode stored in AppRuntime through a non-cancelable prompt that asks for a
 * password. The mode read before the prompt decides the direction: on becomes off and off becomes
 * on, but only when the user confirms. If the current screen is the login activity, its BlueGreen
 * indicator is shown or hidden on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.ActivityLogin;

public class ActionConfirmPasswordToTurnOnBlueGreenMode extends LinkedAction {

    private final AppRuntime appRuntime;

    public ActionConfirmPasswordToTurnOnBlueGreenMode(Activity activity) {
        super(activity);
        appRuntime = new AppRuntime(getActivity());
    }

    @Override
    public void doAction() {
        // Read once before the prompt; the callback flips this snapshot rather than reading the
        // mode again.
        final boolean blueGreenModeOn = appRuntime.isBlueGreenModeOn();
        String question = blueGreenModeOn ?
                "Digite a senha para desativar o modo BlueGreen"
                :
                "Digite a senha para ativar o modo BlueGreen";
        ActionMessage actionMessage = new ActionMessage(null, question, ActionMessageType.SIMPLE,
                new ActionMessage.ActionMessageCallback() {
                    @Override
                    public void onMessageDismissed(boolean confirm) {
                        if(confirm) {
                            if(blueGreenModeOn) {
                                setBlueGreenModeStatus(false);
                            } else {
                                setBlueGreenModeStatus(true);
                            }
                        }
                    }
                }, false, false);
        actionMessage.setCancelable(false);
        // Marks the message to be shown as the BlueGreen dialog instead of a plain message.
        actionMessage.setShowBlueGreenModeDialog(true);
        getResult().setMessage(actionMessage);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    private void setBlueGreenModeStatus(final boolean enabled) {
        appRuntime.setBlueGreenMode(enabled);

        // Only the login screen shows the indicator; from any other activity just the stored mode
        // changes.
        if(getActivity() instanceof ActivityLogin) {
            // The view change is posted to the UI thread because Android views may only be touched
            // there.
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if(enabled) {
                        ((ActivityLogin)getActivity()).showBlueGreenModeOn();
                    } else {
                        ((ActivityLogin)getActivity()).hideBlueGreenModeOn();
                    }
                }
            });

        }
    }
}
