/*
 * Handles a link whose query carries an activity history id. It fetches that history from the
 * GraphQL endpoint, turns the response into local field history records, and then moves on to the
 * sections screen. doAction parses the id, loads the agent's JWT, runs the request and, when
 * TaskExecutionManager already holds field historicals, asks for confirmation first.
 * onMessageDismissed resumes the work on a yes. historyId and activityHistoricalResponseData are
 * stored by doAction and read later by doDownloadActivityHistorical, so that method depends on
 * doAction having stored a response with data.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.graphql.response.ActivityHistoricalResponseHistory;
import com.cyvavik.umovandroid.graphql.response.ActivityHistoricalResponseWrapper;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.api.DownloadActivityHistoricalFromGraphQLService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;
import com.cyvavik.umovandroid.type.ActionMessageType;

import json.JsonMapper;

public class ActionDownloadActivityHistoricalFromGraphQL extends LinkedAction implements ActionMessage.ActionMessageCallback {

    private final String url;
    /**
     * Kept as fields because the confirmation callback runs after doAction has returned and still
     * needs the parsed id and the response.
     */
    private long historyId;
    private ActivityHistoricalResponseWrapper activityHistoricalResponseData;

    public ActionDownloadActivityHistoricalFromGraphQL(Activity activity, String url) {
        super(activity);

        this.url = url;
    }

    /**
     * On success it chains ActionShowSections with the single-register listing flag set. On
     * failure it sets the creation error message and the undo flag instead. The activity is marked
     * to finish in both cases.
     */
    private void doDownloadActivityHistorical() {
        DownloadActivityHistoricalFromGraphQLService downloadService = new DownloadActivityHistoricalFromGraphQLService(getActivity());

        boolean success = downloadService.createFieldHistoricalFromActivityHistoricalWrapperResponse(this.activityHistoricalResponseData.getData(), this.historyId);

        if (success) {
            ActionShowSections actionShowSections;
            actionShowSections = new ActionShowSections(getActivity());
            actionShowSections.setShowSectionsListWithOnlyOneRegister(true);
            this.getResult().setNextAction(actionShowSections);
        } else {
            this.getResult().setMessage(getActivity().getString(R.string.fieldHistoricalsCreationFromGraphQLError));
            this.getResult().setUndo(true);
        }
        this.getResult().setFinishActivity(true);
    }

    /**
     * Any exception while building, sending or parsing is printed and swallowed. A null return
     * therefore covers both a non-success HTTP result and an error, and the caller treats either
     * as a download error.
     */
    private ActivityHistoricalResponseWrapper getActivityHistoricalFromGraphQL(long historyId) {
        ActivityHistoricalResponseWrapper response = null;
        try {
            SystemParametersService systemParametersService = new SystemParametersService(getActivity());
            SystemParameters systemParameters = systemParametersService.getSystemParameters();

            HttpConnector httpConnector = new HttpConnector(getActivity(), systemParameters.getTimeTimeOutConnection());
            httpConnector.setEncoding("UTF-8");
            httpConnector.addRequestProperty("Content-Type", "application/json");

            AgentService agentService = new AgentService(getActivity());

            // doAction calls loadJwtTokenOnAgent before this request runs. The Authorization
            // header is added only when the token is non-empty; otherwise the request goes out
            // without it.
            String jwt = agentService.getCurrentAgent().getJwtToken();
            if (!TextUtils.isEmpty(jwt)) {
                httpConnector.addRequestProperty("Authorization", jwt);
            }

            AgentService agentService1 = new AgentService(getActivity());
            long agentId = agentService1.getCurrentAgent().getCentralClientId();

            SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(getActivity());

            // The request body is built from the agent's central client id and the history id. It
            // is sent to the GraphQL URL from the settings properties, using the connection
            // timeout from the system parameters.
            HttpConnectorResult httpConnectorResult = httpConnector.connect(
                    settingsPropertiesService.getSettingsProperties().getGraphqlUrl(),
                    ActivityHistoricalResponseHistory.getGraphQLRequestString(agentId, historyId),
                    systemParameters.getTimeTimeOutConnection(),
                    0,
                    false);
            if (httpConnectorResult.isSuccess()) {
                JsonMapper objectMapper = new JsonMapper();
                response = objectMapper.fromJson(httpConnectorResult.getReceivedDataAsString(), ActivityHistoricalResponseWrapper.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void doAction() {
        // The link must carry a numeric id query parameter: for a URL ending in ?id=42, historyId
        // becomes 42. Without the parameter, getQueryParameter returns null and Long.parseLong
        // throws NumberFormatException.
        Uri url = Uri.parse(this.url);
        String historyId = url.getQueryParameter("id");
        this.historyId = Long.parseLong(historyId);

        AgentService agentService = new AgentService(getActivity());
        agentService.loadJwtTokenOnAgent();

        this.activityHistoricalResponseData = getActivityHistoricalFromGraphQL(this.historyId);

        // A null wrapper from a failed request and a wrapper without data both end with the
        // generic download error, with no next action and no finish flag.
        if (this.activityHistoricalResponseData == null || this.activityHistoricalResponseData.getData() == null) {
            this.getResult().setMessage(getActivity().getString(R.string.downloadError));

        } else {
            // When field historicals are already present, the download waits for a yes/no dialog.
            // This action is the dialog's callback, so the work continues in onMessageDismissed.
            if (TaskExecutionManager.getInstance().getCurrentFieldHistoricals() != null) {
                ActionMessage actionMessage = new ActionMessage(LanguageService.getValue(getActivity(), "general.message"),
                        getActivity().getString(R.string.processDashboardExecutionRequestConfirmationAlertMessage),
                        ActionMessageType.CONFIRMATION,
                        this);
                actionMessage.setCustomYesButton(LanguageService.getValue(getActivity(), "general.yes"));
                actionMessage.setCustomNoButton(LanguageService.getValue(getActivity(), "general.no"));
                this.getResult().setMessage(actionMessage);
            } else {
                doDownloadActivityHistorical();
            }
        }
    }

    @Override
    public void onMessageDismissed(boolean yesButtonPressed) {
        // A no answer leaves the result untouched, so nothing is downloaded and no finish flag is
        // set.
        if (yesButtonPressed) {
            doDownloadActivityHistorical();
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {
        // Runs ActionCancelActivityTask directly on the current thread instead of chaining it as a
        // next action.
        new ActionCancelActivityTask(this.getActivity(), false, false, null).executeOnCurrentThread();
    }
}
