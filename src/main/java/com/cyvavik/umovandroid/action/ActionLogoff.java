/*
 * Logs the agent off, unless a media sync is running, in which case only a message is set.
 * Depending on showConfirmMessage, it either asks for confirmation first or logs off at once.
 * Logoff expires the server conversation for simple or advanced authentication, clears the stored
 * token, marks the activity to finish, releases local data and records the logoff for the
 * geo-position log. It then queues either ActionExit or the login-or-tour flow flagged as coming
 * from logoff.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ActionLogoff extends LinkedAction {

    private final boolean showConfirmMessage;
    private final SettingsPropertiesService settingsPropertiesService;
    private final LoginService loginService;
    private final SystemParameters systemParameters;
    private final AuthService authService;
    private final AgentService agentService;
    /**
     * This agent, fetched at construction, is the one whose token is cleared and saved at logoff,
     * while the JWT is read from a new getCurrentAgent call.
     */
    private final Agent agent;

    public ActionLogoff(Activity activity, boolean keepActivity, boolean showConfirmMessage) {
        super(activity, keepActivity);
        this.showConfirmMessage = showConfirmMessage;
        this.settingsPropertiesService = new SettingsPropertiesService(this.getActivity());
        this.loginService = new LoginService(this.getActivity());
        this.systemParameters = new SystemParametersService(this.getActivity()).getSystemParameters();
        this.authService = new AuthService(this.getActivity());
        this.agentService = new AgentService(this.getActivity());
        this.agent= this.agentService.getCurrentAgent();

    }

    public ActionLogoff(Activity activity, boolean keepActivity) {
        // The two-argument form always asks for confirmation.
        this(activity, keepActivity, true);
    }

    @Override
    public void doAction() {
        // A running media sync blocks logoff entirely: the user only gets a message, and nothing
        // is cleared.
        if (MediaSyncController.getInstance().isSynchronizing()) {
            getResult().setMessage(LanguageService.getValue(getActivity(),
                    "message.photoSyncExecution"));
        } else if (showConfirmMessage) {
            getResult().setMessage(
                    new ActionMessage(null, LanguageService.getValue(this.getActivity(),
                            "general.confirmExit"), ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {

                        @Override
                        public void onMessageDismissed(boolean value) {

                            //Inicializa resultado, pois ele já possui a mensagem de confirmação
                            setResult(new ActionResult());

                            // After the reset, a no answer leaves the result empty, so nothing
                            // further happens.
                            if (value) {
                                doLogoff();
                            }
                        }
                    }));
        } else {
            doLogoff();
        }

    }

    private void doLogoff() {
        // The token is expired before local data is released and before the next action is chosen.
        expireConversationToken();
        getResult().setFinishActivity(true);
        ClearDataService clearDataService = new ClearDataService(getActivity());
        clearDataService.releaseForLogoff();

        AppRuntime appRuntime = new AppRuntime(getActivity());
        appRuntime.setGeoPositionHistoricalLogUserDoLogoff(true);

        // When the settings say not to show the login screen, the app exits instead of going back
        // to login.
        if (this.settingsPropertiesService.getSettingsProperties().getLoginSettings().getNotShowLoginScreen()) {
            getResult().setNextAction(new ActionExit(this.getActivity()));
        } else {
            Login login = this.loginService.createLogin(null,null);
            ActionGoToLoginOrTour actionGoToLoginOrTour = new ActionGoToLoginOrTour(getActivity(), login);
            // The flag reaches the login intent as its CalledFromLogoff extra through
            // ActionGoToLogin.
            actionGoToLoginOrTour.setCalledFromLogoff(true);
            getResult().setNextAction(actionGoToLoginOrTour);
        }
    }

    private void expireConversationToken() {
        // Any other authentication type skips expiry and keeps the stored token.
        if ((this.systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeSimple) || (this.systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeAdvanced)) {
            // The call takes the conversation's JWT, read here before the token below is cleared.
            this.agentService.loadJwtTokenOnAgent();
            String jwtToken = this.agentService.getCurrentAgent().getJwtToken();
            // The expiry call runs on its own thread and is not awaited, so logoff continues
            // without knowing its outcome; jwtToken is effectively final and is captured by the
            // lambda.
            Thread thread = new Thread(() -> ActionLogoff.this.authService.expireConversation(jwtToken));
            thread.start();
            // The local token is emptied right after the thread starts, whether or not the server
            // call has finished.
            this.agent.setToken("");
            this.agentService.update(this.agent);
        }
    }

    @Override
    public void undoAction() {
        // Undo actions are not necessary
    }

    @Override
    public void saveStateForRestore() {
        // Save state is not necessary
    }
}
