/*
 * Reads the sign-up fields from the bundle, checks them, builds an Agent through AgentService and
 * creates it through AgentApiService, also adding it to the Sshampoo route when that compilation
 * flag is set. Every failure sets a message and undo on the result, so the flow goes no further.
 * Success chains to ActionGoToLogin with a prefilled Login.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SignUpSettingsService;
import com.cyvavik.umovandroid.service.api.AgentApiService;

/**
 * Registers the agent typed on the sign-up screen through the REST API (AgentApiService). On
 * success the login screen opens with the new workspace and login, and the password too when the
 * sign-up settings memorize it.
 */
public class ActionActivitySignUpRegister extends LinkedAction {

    public ActionActivitySignUpRegister(Activity activity, Bundle bundle) {
        super(activity, bundle, true);
    }

    @Override
    public void doAction() {
        Bundle bundle = getBundle();
        String workspace = bundle.getString("BUNDLE_WORKSPACE");
        String username = bundle.getString("BUNDLE_USERNAME");
        String login = bundle.getString("BUNDLE_LOGIN");
        String password = bundle.getString("BUNDLE_PASSWORD");
        String passwordConfirmation = bundle.getString("BUNDLE_PASSWORD_CONFIRMATION");

        // Only these five fields must be non-empty, with null counting as empty; email, IDD, DDD,
        // phone and enterprise are not checked and may be null.
        if (TextUtils.isEmpty(workspace) || TextUtils.isEmpty(username) || TextUtils.isEmpty(login)
                || TextUtils.isEmpty(password) || TextUtils.isEmpty(passwordConfirmation)) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
            getResult().setUndo(true);
            return;
        }
        // Runs after the empty check, so both values are non-null here; the comparison is exact
        // and case-sensitive.
        if (!password.equals(passwordConfirmation)) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.wrongRepeatPassword"));
            getResult().setUndo(true);
            return;
        }

        // The masked login is only filled when the alternative identifier keeps the mask.
        String loginWithMask = bundle.getString("BUNDLE_LOGIN_WITH_MASK");
        boolean memorizePassword = bundle.getBoolean("BUNDLE_MEMORIZE_USER_PASSWORD_ON_SIGNUP_API_REQUEST");
        // The plain login is registered when BUNDLE_LOGIN_WITH_MASK is absent or empty, and the
        // masked login otherwise; the memorize flag is also passed into the agent.
        Agent agent = new AgentService(getActivity()).createNewAgentToRegister(username,
                TextUtils.isEmpty(loginWithMask) ? login : loginWithMask, password, bundle.getString("BUNDLE_EMAIL"),
                bundle.getString("BUNDLE_IDD"), bundle.getString("BUNDLE_DDD"), bundle.getString("BUNDLE_PHONE"),
                bundle.getString("BUNDLE_ENTERPRISE"), null, memorizePassword);

        String agentType = bundle.getString("BUNDLE_SSHAMPOO_USER_TYPE");
        AgentApiService agentApiService = new AgentApiService(getActivity());
        DataResult<Agent> dataResult = agentApiService.create(agent, agentType,
                new SignUpSettingsService(getActivity()).getSignUpSettings().getEnvironmentForCustomizeAgentXml());
        // The route call runs only when creation succeeded and the flag is set. Its result
        // replaces the first one, so a failure of either call reaches the else branch below.
        if (dataResult.isOk() && bundle.getBoolean("BUNDLE_IS_SSHAMPOO_COMPILATION")) {
            dataResult = agentApiService.addAgentOnSshampooRoute(agent, agentType);
        }

        if (dataResult.isOk()) {
            Login newLogin = new Login();
            newLogin.setWorkspace(workspace);
            // Takes the login from the agent built above, not from BUNDLE_LOGIN.
            newLogin.setUser(agent.getLogin());
            // Prefills the password only when memorizing is requested; otherwise the login screen
            // gets only the workspace and the user.
            if (memorizePassword) {
                newLogin.setPassword(password);
            }
            getResult().setNextAction(new ActionGoToLogin(getActivity(), newLogin));
        } else {
            getResult().setMessage(dataResult.getMessage());
            getResult().setUndo(true);
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
