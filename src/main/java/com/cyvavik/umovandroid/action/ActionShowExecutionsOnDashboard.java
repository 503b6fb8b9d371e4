/*
 * Opens the management panel's dashboard view in its own activity, filtered to the current task,
 * or reports that access failed. doAction first exchanges the current agent's token for a
 * management-panel authorization code. If the code is empty it sets a failure message. Otherwise
 * it builds a URL from the system-parameter panel URL, the code and a JSON filter payload, and
 * sets an intent that carries that URL. TaskExecutionManager must already hold a current task and
 * a current activity task when the URL is built.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.executionsondashboard.ExecutionOnDashboard;
import com.cyvavik.umovandroid.model.executionsondashboard.Filters;
import com.cyvavik.umovandroid.model.executionsondashboard.Props;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityExecutionsOnDashboard;

import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.types.ModuleType;

import json.JsonMapper;

public class ActionShowExecutionsOnDashboard extends LinkedAction {

    public ActionShowExecutionsOnDashboard(Activity activity) {
        super(activity);
    }

    /**
     * Returns an empty string unless the auth response reports success, and doAction treats an
     * empty string as failure.
     */
    private String getAuthorizationCode() {
        String authorizationCode = "";
        AuthService authorizationService = new AuthService(getActivity());
        AgentService managerAgentService = new AgentService(getActivity());

        String token = managerAgentService.getCurrentAgent().getToken();
        LoginResponse response = authorizationService.getAuthorizationCodeByModuleType(token, ModuleType.MANAGEMENT_PANEL);

        if (response.isSuccess()) {
            authorizationCode = response.getAuthorizationCode();
        }

        return authorizationCode;
    }

    private String getDataToFilterExecutionsOnDashboard() {

        // The filter limits results to the current task's location, for example location 15 gives
        // type SERVICE_LOCAL with values [15].
        Filters filter = new Filters();
        filter.setType("SERVICE_LOCAL");
        filter.setValues(new long[]{TaskExecutionManager.getInstance().getCurrentTask().getLocationId()});

        Props props = new Props();
        // The structural function is suffixed with the activity task id, for example id 42 gives
        // "HISTORY_SEARCH_42".
        props.setStructuralFunction("HISTORY_SEARCH_" + TaskExecutionManager.getInstance().getCurrentActivityTask().getId());
        props.setFilters(new Filters[]{filter});

        ExecutionOnDashboard executionOnDashboard = new ExecutionOnDashboard();
        executionOnDashboard.setView("dashboard-view");
        executionOnDashboard.setProps(props);

        // The payload is the view name plus these props, serialized to JSON.
        return new JsonMapper().toJson(executionOnDashboard);

    }

    private String getExecutionsOnDashboardUrl(String authorizationCode) {

        SystemParametersService systemParametersService = new SystemParametersService(getActivity());

        // The query string is built by plain concatenation: the authorization code and the JSON
        // text are inserted as they are after "authorization=" and "&data=".
        String executionsOnDashboardUrl =
                systemParametersService.getSystemParameters().getManagementPanelUrl() + "/standalone/views?authorization=" + authorizationCode + "&data=" + getDataToFilterExecutionsOnDashboard();

        return executionsOnDashboardUrl;

    }

    private void showExecutionOnDashboard(String authorizationCode) {
        Intent intent = new Intent(getActivity(), ActivityExecutionsOnDashboard.class);
        // The full URL travels to the dashboard activity under this extra key.
        intent.putExtra("EXECUTIONS_ON_DASHBOARD_URL", getExecutionsOnDashboardUrl(authorizationCode));
        getResult().setIntent(intent);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void doAction() {
        String authorizationCode = getAuthorizationCode();
        // TextUtils.isEmpty is true for both null and "", so either one leads to the
        // access-failure message instead of an intent.
        if (TextUtils.isEmpty(authorizationCode)) {
            getResult().setMessage(getActivity().getResources().getString(R.string.managementPanelAccessFail));
        } else {
            showExecutionOnDashboard(authorizationCode);
        }
    }
}
