/*
 * Runs a foreground sync after an activity task is finalized, then hands off to the offline flow.
 * The sync starts with the value 4 and a listener that supplies no online query and no action
 * behavior, so only onSyncEnd does work. Whatever the outcome, success, failure or skipped,
 * onSyncEnd builds ActionOfflineFlowAfterFinalizeActivityTask, forwards the WhatsApp data and
 * public link URL, and sets it as next action inside runAndCheckResult.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

public class ActionOnlineFlowAfterFinalizeActivityTask extends LinkedAction {

    private WhatsAppMessageData whatsAppMessageData;
    private String publicLinkUrlFromTask;

    public ActionOnlineFlowAfterFinalizeActivityTask(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        new ForegroundSyncController(getActivity(), getProcessingDialog(),
                4,
                new SyncListener() {
            @Override
            public String getDataOnlineQuery() {
                return null;
            }

            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }

            @Override
            public void onSyncBegin() {

            }

            @Override
            public void onSyncEnd(boolean success, SyncResult result, boolean skipSync) {
                runAndCheckResult(new Runnable() {
                    @Override
                    public void run() {
                        // Built only after the sync ends, so its constructor reads the manager's
                        // current task state as it stands then.
                        ActionOfflineFlowAfterFinalizeActivityTask actionOfflineFlowAfterFinalizeActivityTask =
                                new ActionOfflineFlowAfterFinalizeActivityTask(getActivity());
                        actionOfflineFlowAfterFinalizeActivityTask.setWhatsAppMessageData(whatsAppMessageData);

                        actionOfflineFlowAfterFinalizeActivityTask.setPublicLinkUrlFromTask(publicLinkUrlFromTask);
                        getResult().setNextAction(actionOfflineFlowAfterFinalizeActivityTask);
                    }
                });
            }
        }).sync();
    }

    /**
     * Must be called before the sync ends, since the callback reads this field at that point.
     */
    public void setWhatsAppMessageData(WhatsAppMessageData whatsAppMessageData) {
        this.whatsAppMessageData = whatsAppMessageData;
    }

    public void setPublicLinkUrlFromTask(String publicLinkUrlFromTask) {
        this.publicLinkUrlFromTask = publicLinkUrlFromTask;
    }

    @Override
    public void undoAction() { }

    @Override
    public void saveStateForRestore() { }
}
