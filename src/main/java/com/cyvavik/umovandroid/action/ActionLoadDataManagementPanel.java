/*
 * Loads the management panel web page into ActivityManagementPanel. doAction fetches an
 * authorization code from ManagementPanelService. A null or empty code becomes a failure message
 * on the result. Otherwise a URL is built from the panel base URL, the code, the default locale
 * and the agent's workspace, and it is handed to the activity on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ManagementPanelService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.view.ActivityManagementPanel;

import java.util.ArrayList;

public class ActionLoadDataManagementPanel extends LinkedAction {

    /**
     * Written by doAction and read by getManagementPanelURL, so the URL can only be built after
     * doAction has stored the code.
     */
    private String authorizationCodeForManagementPanelModule;
    private final ManagementPanelService managementPanelService;
    private final SystemParameters systemParameters;
    private final AgentService agentService;
    private final LanguageService languageService;

    public ActionLoadDataManagementPanel(ActivityManagementPanel activity) {
        super(activity);
        this.managementPanelService = new ManagementPanelService(getActivity());
        // System parameters are read once here, so the base URL is the one in effect at
        // construction time.
        this.systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        this.agentService = new AgentService(getActivity());
        this.languageService = new LanguageService(getActivity());
    }

    @Override
    public void doAction() {

        authorizationCodeForManagementPanelModule = this.managementPanelService.getAuthorizationCodeForManagementPanelModule();
        // TextUtils.isEmpty covers both null and an empty string, so either one stops the load.
        if (TextUtils.isEmpty(authorizationCodeForManagementPanelModule)) {
            getResult().setMessage(
                    getActivity().getResources().getString(R.string.managementPanelAccessFail));
        } else {
            loadManagementPanelUrl();
        }
    }

    private void loadManagementPanelUrl() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast holds because the constructor accepts only an ActivityManagementPanel.
                final ActivityManagementPanel activityManagementPanel = (ActivityManagementPanel) getActivity();
                activityManagementPanel.loadManagementPanel(getManagementPanelURL());
            }
        });
    }

    /**
     * The parts are concatenated as given. Base B, code C, locale L and workspace W give
     * B/dashboard?authorization=C&lang=L&client=W.
     */
    private String getManagementPanelURL() {
        ArrayList<String> parameters = new ArrayList<>();

        parameters.add(systemParameters.getManagementPanelUrl());
        parameters.add("/dashboard");
        parameters.add("?authorization=");
        parameters.add(authorizationCodeForManagementPanelModule);
        parameters.add("&lang=");
        // The default locale's toString form is converted by LanguageService into the form the
        // panel accepts.
        parameters.add(this.languageService.convertLocaleToAcceptedManagementPanelLocale(UMovMeLocale.getInstance().getDefault().toString()));
        parameters.add("&client=");
        parameters.add(this.agentService.getCurrentAgent().getWorkspace());

        StringBuilder sb = new StringBuilder();
        for (String parameter : parameters) {
            sb.append(parameter);
        }

        return sb.toString();
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

}
