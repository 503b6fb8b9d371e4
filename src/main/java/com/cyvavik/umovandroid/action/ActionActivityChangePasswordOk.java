/*
 * Validates a password change typed by the user against the stored agent and then updates the
 * password through ProfileService. On success it prepares agent data and moves to a fresh login
 * screen, finishing this one. doAction runs the validation chain, and only a fully valid input
 * reaches updateAgentPassword. Each failed check sets a single localized or server message on the
 * result. The class also acts as a SyncListener: on a successful sync it clears the pending
 * passwords held by the historical service, stores the new password on the local agent and goes to
 * the task list. The setters replace the services that doAction and updateAgentPassword use.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.ValidationResult;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ChangePasswordHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.profile.ProfileService;
import com.cyvavik.umovandroid.sync.SyncListener;

import me.zenromex.auth.client.model.AuthResponse;

public class ActionActivityChangePasswordOk extends LinkedAction implements SyncListener {

    /**
     * Maximum allowed length of the new password; a 21-character password is rejected before any
     * historical validation runs.
     */
    private static final int CHARACTER_LIMIT = 20;
    private String currentPassword;
    private String newPassword;
    private String repeatNewPassword;
    private AgentService agentService;
    private LoginService loginService;
    private ChangePasswordHistoricalService changePasswordHistoricalService;

    public ActionActivityChangePasswordOk(Activity activity, String currentPassword, String newPassword, String repeatNewPassword) {
        super(activity, true);
        this.currentPassword = currentPassword;
        this.newPassword = newPassword;
        this.repeatNewPassword = repeatNewPassword;
        this.changePasswordHistoricalService = new ChangePasswordHistoricalService(getActivity());
        this.agentService = new AgentService(getActivity());
        this.loginService = new LoginService(getActivity());
    }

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

    /**
     * Both pending passwords on the historical service are cleared whatever the sync outcome. The
     * local agent is updated and the task list opened only when the sync succeeded and its status
     * is OK.
     */
    @Override
    public void onSyncEnd(final boolean result, final SyncResult syncResult, boolean idleTimeExceeded) {
        runAndCheckResult(new Runnable() {
            @Override
            public void run() {
                changePasswordHistoricalService.setCurrentPassword(null);
                changePasswordHistoricalService.setNewPassword(null);
                if (result && syncResult.isStatusOk()) {
                    // A new AgentService is created here instead of using the field, so a service
                    // injected through setAgentService does not affect this path.
                    AgentService agentService = new AgentService(getActivity());
                    Agent agent = agentService.getCurrentAgent();
                    agent.setPassword(newPassword);
                    agentService.update(agent);
                    getResult().setNextAction(new ActionShowTasks(
                            getActivity()));
                    getResult().setFinishActivity(true);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first one that fails sets a message and stops. The
     * order is: current password matches, new password is not empty, new password differs from the
     * typed current one ignoring case, repeat matches, length is at most CHARACTER_LIMIT, and the
     * historical rules pass. For example, current "abc" with new "ABC" is rejected as not
     * different.
     */
    @Override
    public void doAction() {
        Agent agent = agentService.getCurrentAgent();
        String agentCurrentPassword = agent.getPassword();
        String requestCurrentPassword = currentPassword;
        // When the agent has no stored password, the current-password check is skipped and
        // whatever was typed is accepted.
        boolean currentAgentPasswordExists = agent.getPassword() != null;
        if (!currentAgentPasswordExists || agentCurrentPassword.equals(requestCurrentPassword)) {
            if (TextUtils.isEmpty(newPassword)) {
                getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.emptyNewPassword"));
            } else if (!newPassword.toUpperCase().equals(currentPassword.toUpperCase())) {
                if (newPassword.equals(repeatNewPassword)) {
                    if (newPassword.length() > CHARACTER_LIMIT) {
                        getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.maxLengthOfPasswordIsInvalid"));
                        return;
                    }
                    // Applies the agent's own password-validation settings through the historical
                    // service. A false status carries the message to show.
                    ValidationResult result = changePasswordHistoricalService.validatePassword(agent.getPasswordValidation(), newPassword);
                    if (result.getStatus() == false) {
                        getResult().setMessage(result.getMessage());
                    } else {
                        updateAgentPassword();
                    }

                } else {
                    getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.wrongRepeatPassword"));
                }
            } else {
                getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.newPasswordMustBeDifferent"));
            }
        } else {
            getResult().setMessage(LanguageService.getValue(getActivity(), "changePassword.message.wrongCurrentPassword"));
        }
    }

    /**
     * Sends the agent token with the typed current and new passwords. On success, agent data is
     * prepared and a new empty login replaces this screen. On failure, the server's message is
     * shown and the screen stays open.
     */
    public void updateAgentPassword() {
        ProfileService profileService = new ProfileService(getActivity(), TaskExecutionManager.getInstance().getCurrentSections());
        Agent agent = this.agentService.getCurrentAgent();
        AuthResponse authResponse = profileService.updateAgentPassword(agent.getToken(), currentPassword, newPassword);
        if (authResponse.isSuccess()) {
            agentService.prepareDataAfterChangePassword();
            // offer new login after changing the password
            getResult().setNextAction(new ActionGoToLoginOrTour(getActivity(), loginService.createLogin(null, null)));
            getResult().setFinishActivity(true);
        } else {
            getResult().setMessage(authResponse.getMessage());
        }
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }

    /**
     * Replaces the service read by doAction and updateAgentPassword.
     */
    public void setAgentService(AgentService agentService) {
        this.agentService = agentService;
    }

    /**
     * Replaces the service used for password validation in doAction and for clearing passwords in
     * onSyncEnd.
     */
    public void setChangePasswordHistoricalService(ChangePasswordHistoricalService passwordHistoricalService) {
        changePasswordHistoricalService = passwordHistoricalService;
    }
}
