/*
 * Shows the management panel either in the app's own web view screen or in a Chrome Custom Tab,
 * depending on a feature toggle read in the constructor. The tab path first fetches an
 * authorization code, builds the panel URL from system parameters and that code, and opens the tab
 * on the main thread. Without a code, it sets a failure message instead. setEnableDailyResumeMode,
 * called before doAction, switches the URL from the dashboard to a standalone daily resume view.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.component.chromecustomtabs.TTChromeCustomTab;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.executionsondashboard.ExecutionOnDashboard;
import com.cyvavik.umovandroid.model.executionsondashboard.Props;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ManagementPanelService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovMeLocale;
import com.cyvavik.umovandroid.view.ActivityManagementPanel;

import json.JsonMapper;

public class ActionShowManagementPanel extends LinkedAction {

    private final AgentService agentService;
    private final LanguageService languageService;
    private final ManagementPanelService managementPanelService;
    private final SystemParameters systemParameters;
    private final FeatureToggle featureToggle;

    /**
     * False by default, which gives the dashboard URL.
     */
    private boolean enableDailyResumeMode;

    /**
     * Written by showManagementPanelByChromeCustomTabs before the URL is built, then read by
     * getManagementPanelURL.
     */
    private String authorizationCodeForManagementPanelModule;

    public ActionShowManagementPanel(Activity activity){
        super(activity);

        addConstraint(new DowntimeConstraint(getActivity()));
        managementPanelService = new ManagementPanelService(getActivity());
        systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
        agentService = new AgentService(getActivity());

        featureToggle = new FeatureToggleService(activity).getFeatureToggle();
        languageService = new LanguageService(getActivity());
    }

    /**
     * Serializes a request for the dashboard view limited to the DAILY_RESUME structural function;
     * the JSON becomes the data parameter of the standalone URL.
     */
    private String getDataToFilterDailyResume(){
        Props props = new Props();
        props.setStructuralFunction("DAILY_RESUME");

        ExecutionOnDashboard executionOnDashboard = new ExecutionOnDashboard();
        executionOnDashboard.setView("dashboard-view");
        executionOnDashboard.setProps(props);

        JsonMapper jsonMapper = new JsonMapper();

        return jsonMapper.toJson(executionOnDashboard);
    }

    /**
     * Starts from the configured panel base URL. Daily resume mode adds the standalone views path
     * with the authorization code and the JSON data. Otherwise, the dashboard path gets the code,
     * the default locale converted to a form the panel accepts, and the current agent's workspace
     * as client, for example base/dashboard?authorization=code&lang=…&client=workspace.
     */
    private String getManagementPanelURL(){
        StringBuilder urlManagementPanel = new StringBuilder(systemParameters.getManagementPanelUrl());

        if(enableDailyResumeMode){
            urlManagementPanel.
                    append("/standalone/views?authorization=").
                    append(authorizationCodeForManagementPanelModule).
                    append("&data=").
                    append(getDataToFilterDailyResume());
        }
        else {
            urlManagementPanel.
                    append("/dashboard?authorization=").
                    append(authorizationCodeForManagementPanelModule).
                    append("&lang=").
                    append(languageService.convertLocaleToAcceptedManagementPanelLocale(UMovMeLocale.getInstance().getDefault().toString())).
                    append("&client=").
                    append(agentService.getCurrentAgent().getWorkspace());
        }

        return urlManagementPanel.toString();
    }

    private Runnable runChromeCustomTab(final TTChromeCustomTab chromeCustomTab){
        return new Runnable() {
            @Override
            public void run() {
                chromeCustomTab.run();
            }
        };
    }

    private void showManagementPanelByChromeCustomTabs(){
        // The code must be stored first, because getManagementPanelURL reads this field.
        authorizationCodeForManagementPanelModule = this.managementPanelService.getAuthorizationCodeForManagementPanelModule();

        // TextUtils.isEmpty treats null and empty alike, so both cases end in the access-failure
        // message and no tab is opened.
        if(TextUtils.isEmpty(authorizationCodeForManagementPanelModule)){
            getResult().setMessage(getActivity().getResources().getString(R.string.managementPanelAccessFail));
        }
        else {
            TTChromeCustomTab chromeCustomTab = new TTChromeCustomTab(getActivity(), getManagementPanelURL());
            // The tab is initialized on the current thread; only the launch itself is posted.
            chromeCustomTab.initialize();

            // Posting to the main looper makes the tab run on the UI thread, whatever thread calls
            // doAction.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runChromeCustomTab(chromeCustomTab));
        }
    }

    private void showManagementPanelByWebView(){
        // The web view path does not fetch an authorization code here; the intent is only placed
        // in the result for the caller to start.
        Intent intent = new Intent(getActivity(), ActivityManagementPanel.class);
        getResult().setIntent(intent);
    }

    @Override
    public void doAction() {
        if(featureToggle.isEnableLoadManagementPanelByWebview()) {
            showManagementPanelByWebView();
        }
        else {
            showManagementPanelByChromeCustomTabs();
        }
    }

    public void setEnableDailyResumeMode(boolean enableDailyResumeMode) {
        this.enableDailyResumeMode = enableDailyResumeMode;
    }

    @Override
    public void undoAction() { }

    @Override
    public void saveStateForRestore() { }

}
