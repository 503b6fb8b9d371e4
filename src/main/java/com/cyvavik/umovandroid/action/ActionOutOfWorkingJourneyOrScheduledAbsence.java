/*
 * Releases data for logoff through ClearDataService, then reports the given message. When the sync
 * header's stat is 0, only the plain message is shown. For any other value the message carries a
 * dismiss callback that chains to ActionResetApp, which is told not to log in online unless
 * forceNextLoginOnline was set.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionOutOfWorkingJourneyOrScheduledAbsence extends LinkedAction {

    private final String message;
    private final ClearDataService clearDataService;
    private final boolean forceNextLoginOnline;
    private final SyncHeader syncHeader;

    public ActionOutOfWorkingJourneyOrScheduledAbsence(Activity activity, String message,
                                                       boolean forceNextLoginOnline, SyncHeader syncHeader) {
        super(activity, false);
        this.message = message;
        clearDataService = new ClearDataService(activity);
        this.forceNextLoginOnline = forceNextLoginOnline;
        this.syncHeader = syncHeader;
    }

    @Override
    public void doAction() {
        // Runs before either message branch, so data is released whatever the stat value is.
        clearDataService.releaseForLogoff();

        if (syncHeader.getStat() == 0)
            getResult().setMessage(message);
        else
            getResult().setMessage(new ActionMessage(null, message, ActionMessageType.SIMPLE,
                    new ActionMessage.ActionMessageCallback() {
                        @Override
                        public void onMessageDismissed(boolean isYesButtonClicked) {
                            ActionResetApp actionResetApp = new ActionResetApp(getActivity());
                            // With forceNextLoginOnline false the reset gets
                            // setDoNotOnlineLogin(true); with true the flag is left untouched. The
                            // dismissal button is ignored, so any dismissal of this simple message
                            // leads to the reset.
                            if(! isForceNextLoginOnline()){
                                actionResetApp.setDoNotOnlineLogin(true);
                            }
                            getResult().setNextAction(actionResetApp);
                        }
                    }));

    }

    private boolean isForceNextLoginOnline() {
        return forceNextLoginOnline;
    }

    @Override
    public void undoAction() { }

    @Override
    public void saveStateForRestore() { }
}
