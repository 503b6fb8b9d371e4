/*
 * Starts sending pending media on demand through the shared MediaSyncController singleton. If a
 * media sync is already running, it only shows a message. If nothing can be sent, it shows a
 * notice; when the caller's screen had shown a nonzero count, dismissing that notice also finishes
 * the screen and moves to the application status action. Otherwise it gives the controller the
 * processing dialog and the caller's status callback, starts the sync, and finishes the screen
 * while chaining the status action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.sync.SendingMediaShowStatusCallback;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionSendMediasNow extends LinkedAction {

    private final SendingMediaShowStatusCallback sendingMediaShowStatusCallback;
    /**
     * True when the calling screen showed more than zero sendable media; it decides whether the
     * empty case closes the screen.
     */
    private final boolean mediasThatCanBeSentMoreThanZeroOnScreen;

    public ActionSendMediasNow(
        Activity activity, SendingMediaShowStatusCallback sendingMediaShowStatusCallback,
        boolean mediasThatCanBeSentMoreThanZeroOnScreen
    ) {
        super(activity);

        this.sendingMediaShowStatusCallback = sendingMediaShowStatusCallback;
        this.mediasThatCanBeSentMoreThanZeroOnScreen = mediasThatCanBeSentMoreThanZeroOnScreen;
    }

    private void finishActivityAndGoToNextAction() {
        getResult().setFinishActivity(true);
        getResult().setNextAction(new ActionShowApplicationStatus(getActivity()));
    }

    @Override
    public void doAction() {
    	MediaSyncController mediaSyncController = MediaSyncController.getInstance();
    	if (mediaSyncController.isSynchronizing()) {
            getResult().setMessage(getActivity().getString(R.string.mediaSyncingNow));
    	} else {
    	    MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(getActivity());
    	    int recordsCountThatCanBeSent = mediaHistoricalReadyToBeSentService.getRecordsCountThatCanBeSent();
    	    // Example: the screen showed 3 items but the count is now 0, so the notice carries a
    	    // callback that closes the screen; if the screen had shown 0, a plain message leaves
    	    // it open.
    	    if (recordsCountThatCanBeSent == 0) {
    	        if (mediasThatCanBeSentMoreThanZeroOnScreen) {
                    getResult().setMessage(new ActionMessage(null, getActivity().getString(R.string.thereIsNoMediaToSent),
                        ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {
                        @Override
                        public void onMessageDismissed(boolean ok) {
                            finishActivityAndGoToNextAction();
                        }
                    }));
                } else {
                    getResult().setMessage(getActivity().getString(R.string.thereIsNoMediaToSent));
                }
            } else {
                // The dialog and the callback are set before sync() so the controller already
                // holds them when the sync starts.
                mediaSyncController.setProcessingDialog(getProcessingDialog());
                mediaSyncController.setSendingMediaShowStatusCallback(sendingMediaShowStatusCallback);
                mediaSyncController.sync();

                // Finishing and chaining are set right after sync() is called, not from a
                // completion callback.
                finishActivityAndGoToNextAction();
            }
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
