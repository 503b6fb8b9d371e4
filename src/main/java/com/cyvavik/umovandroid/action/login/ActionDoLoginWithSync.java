/*
 * Completes an online login by running a foreground sync with a header built from the current
 * agent's token. The outcome arrives in the listener's onSyncEnd. A detected device change asks
 * the user whether to continue: yes retries with a copy of the login that skips device validation,
 * and no releases the agent. A sync with status OK goes to the post-login setup as an online
 * login, and any other outcome asks for an undo.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.DeviceChangedStatus;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SyncHeader;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SyncHeaderService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionDoLoginWithSync extends LinkedAction {

    private final Login login;

    public ActionDoLoginWithSync(Activity activity, Login login) {
        super(activity);

        this.login = login;
    }

    @Override
    public void doAction() {
        int syncVersion = 0;
        AgentService agentService = new AgentService(getActivity());
        // The token comes from the current agent, which ActionDoLoginWithAuthResponse fills in
        // before routing a login-screen login here.
        SyncHeader syncHeader = new SyncHeaderService(getActivity())
                .createHeader(syncVersion, agentService.getCurrentAgent().getToken(), true);
        // Whether the server validates the device ID comes from the login, which the retry below
        // turns off.
        syncHeader.setMustValidateDeviceId(login.mustValidateDevice());

        new ForegroundSyncController(getActivity(),
                getProcessingDialog(),
                syncHeader, login.getSyncOptions(), new SyncListener() {
            // The listener supplies no action behavior and no online data query, and does nothing
            // when the sync begins.
            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }

            @Override
            public void onSyncBegin() {

            }

            @Override
            public void onSyncEnd(final boolean success, final SyncResult syncResult, boolean syncRestarted) {

                runAndCheckResult(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {

                            // The device-change check runs before the status check, so a changed
                            // device is always reported first, even if the status is also OK.
                            if (syncResult.getDeviceChangedStatus().getStatus() == DeviceChangedStatus.Status.DEVICE_CHANGED_DETECTED) {

                                ActionMessage message = new ActionMessage(null,
                                        syncResult.getDeviceChangedStatus().getMessage(),
                                        ActionMessageType.CONFIRMATION,
                                        new ActionMessage.ActionMessageCallback() {
                                            @Override
                                            public void onMessageDismissed(boolean ok) {
                                                if (ok) {
                                                    // A copy is changed so the original login keeps its
                                                    // validation flag, and a new ActionDoLoginWithSync
                                                    // repeats the whole sync with the copy.
                                                    Login copy = login.createCopy();
                                                    copy.setValidateDevice(false);
                                                    getResult().setNextAction(new ActionDoLoginWithSync(getActivity(), copy));
                                                } else {
                                                    // Declining releases the agent and sets no next
                                                    // action or undo, so the chain stops here.
                                                    new AgentService(getActivity()).releaseAgent();
                                                }
                                            }
                                        });

                                getResult().setMessage(message);

                            } else if (syncResult.isStatusOk()) {
                                // True marks the online path, so ActionAfterLoginSuccessful passes
                                // false as the offline flag to onLoginSuccess.
                                getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), new AgentService(getActivity()).getCurrentAgent(), true, login));
                            } else {
                                // A completed sync whose status is not OK is treated like a failed
                                // sync and undone.
                                getResult().setUndo(true);
                            }
                        } else {
                            getResult().setUndo(true);
                        }
                    }
                });
            }
        }).sync();
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
