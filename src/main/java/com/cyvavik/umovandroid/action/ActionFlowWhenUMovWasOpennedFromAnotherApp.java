/*
 * Decides how to proceed when the app is started with a workspace and user handed over by another
 * app. If no agent is stored, or the stored login and workspace match the handed-over pair
 * ignoring case, it goes straight to ActionVerifyPermissions with that pair. A different user
 * means a switch: any activity historicals first trigger a confirmation message. On yes, or when
 * there are none, pending reports, media or geo-position logs are sent through
 * ActionSendDataWhenChangeUserFromAnotherApp; with nothing pending, local data is released and the
 * permissions check follows. Declining finishes the activity.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionFlowWhenUMovWasOpennedFromAnotherApp extends LinkedAction {

    /**
     * These initializers call getActivity(), which works because Java runs field initializers
     * after the super(activity, true) call in the constructor.
     */
    private final AgentService agentService = new AgentService(getActivity());
    private final ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getActivity());
    private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(getActivity());
    private final MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(getActivity());
    private final GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(getActivity());
    private final ClearDataService clearDataService = new ClearDataService(getActivity());

    private final String workspaceFromAnotherApp;
    private final String userFromAnotherApp;

    public ActionFlowWhenUMovWasOpennedFromAnotherApp(Activity activity, String workspaceFromAnotherApp,
                                                      String userFromAnotherApp) {
        super(activity, true);
        this.workspaceFromAnotherApp = workspaceFromAnotherApp;
        this.userFromAnotherApp = userFromAnotherApp;
    }

    @Override
    public void doAction() {
        if (this.agentService.thereIsAgentOnApp()) {
            // Same user means no local data is touched; the flow continues with the handed-over
            // credentials.
            if (areSameLoginCredentials()) {
                goToPermissionsVerification();
            } else {
                // Only unfinished activity historicals need the user's consent; ready-to-send data
                // alone switches user without asking.
                if (thereAreIncompletedHistoricals()) {
                    // The decision is made later in the callback, so doAction returns with only
                    // the message set on the result; the next action is chosen once the user
                    // answers.
                    getResult().setMessage(
                            new ActionMessage(LanguageService.getValue(getActivity(), "general.message"),
                                    getActivity().getString(R.string.changeUserFromAnotherAppWhenThereAreIncompletedDataMessage),
                                    ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
                                @Override
                                public void onMessageDismissed(boolean value) {
                                    if (value) {

                                        if (thereAreReadyToBeSentData()) {
                                            getResult().setNextAction(
                                                    new ActionSendDataWhenChangeUserFromAnotherApp(getActivity(), workspaceFromAnotherApp, userFromAnotherApp));
                                        } else {
                                            clearDataAndGoToPermissionsVerification();
                                        }
                                    } else {
                                        // Declining the user switch closes the activity, leaving
                                        // the current user's data as it is.
                                        getResult().setFinishActivity(true);
                                    }
                                }
                            }));
                } else {

                    // Sending is tried before clearing, so pending data is handed to the send
                    // action instead of being released here.
                    if (thereAreReadyToBeSentData()) {
                        getResult().setNextAction(new ActionSendDataWhenChangeUserFromAnotherApp(getActivity(),
                                workspaceFromAnotherApp, userFromAnotherApp));
                    } else {
                        clearDataAndGoToPermissionsVerification();
                    }
                }
            }
        } else {
            goToPermissionsVerification();
        }
    }

    /**
     * Local data is released before permissions are verified, so the new user starts without the
     * previous user's records.
     */
    private void clearDataAndGoToPermissionsVerification() {
        clearDataService.releaseForClearData();
        goToPermissionsVerification();
    }

    private void goToPermissionsVerification() {
        ActionVerifyPermissions actionVerifyPermissions =
                new ActionVerifyPermissions(getActivity(), false, workspaceFromAnotherApp, userFromAnotherApp);
        getResult().setNextAction(actionVerifyPermissions);
    }

    private boolean thereAreIncompletedHistoricals() {
        return this.activityHistoricalService.thereAreActivityHistoricals();
    }

    /**
     * Pending data is any of three kinds: activity historicals ready to send, media records, or
     * geo-position logs. For example, zero reports and zero media but two geo logs still counts as
     * pending.
     */
    private boolean thereAreReadyToBeSentData() {
        boolean report = this.activityHistoricalReadyToBeSentService.thereAreActivityHistoricalToBeSent();

        boolean thereAreMedia = this.mediaHistoricalReadyToBeSentService.getRecordsCount() > 0;

        boolean thereAreGeoLog = geoPositionHistoricalService.getHistoricalsToSendCount() > 0;

        return report || thereAreMedia || thereAreGeoLog;
    }

    private boolean areSameLoginCredentials() {
        Agent agent = agentService.getCurrentAgent();

        // Index 1 holds the workspace and index 0 the user. A null value from the other app makes
        // equalsIgnoreCase return false, so it is treated as a different user.
        String workspaceOnDevice = agent.getLoginAndWorkspace()[1];
        String userOnDevice = agent.getLoginAndWorkspace()[0];

        return workspaceOnDevice.equalsIgnoreCase(this.workspaceFromAnotherApp) &&
                userOnDevice.equalsIgnoreCase(this.userFromAnotherApp);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
