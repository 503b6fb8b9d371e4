/*
 * Signs an agent in with workspace, user and password, either online against the auth service or
 * offline against the agent already stored on the device. doAction checks the fields, fills in a
 * default login type and asks LoginService whether an online login is required. If it is not,
 * executeAuthenticationTypeByConfig picks a path from the authentication-type system parameter.
 * Every path reports its outcome only through getResult(): a next action, a message or an undo
 * flag. The online path chains ActionDoLoginWithAuthResponse, and the offline path chains
 * ActionAfterLoginSuccessful.
 */
package com.cyvavik.umovandroid.action.login;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionMessage;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.WorkingJourneyScheduleService;
import com.cyvavik.umovandroid.sslpinning.SSLPinningService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.type.LoginType;

import me.zenromex.auth.client.model.LoginResponse;

public class ActionDoLoginWithUserAndPasswordAuthentication extends LinkedAction {
	
	private final Login login;
	private final SystemParametersService systemParametersService;
	private final AuthService authService;
	private final AgentService agentService;

	public ActionDoLoginWithUserAndPasswordAuthentication(Activity activity, Login login) {
		super(activity);
		this.login = login;
		systemParametersService = new SystemParametersService(getActivity());
		authService = new AuthService(getActivity());
		agentService = new AgentService(getActivity());
	}

	@Override
	public void doAction() {
		// Workspace, user and password must all be non-empty; otherwise no authentication runs and
		// the result carries the message with undo set.
		if (allFieldsAreFilled()) {
			LoginService loginService = new LoginService(getActivity());
			// The type is defaulted here so that mustDoOnlineLogin and every later action see a
			// non-null login type.
			if (login.getLoginType() == null) {
				login.setLoginType(LoginType.USER_WORKSPACE_PASSWORD);
			}
			if (loginService.mustDoOnlineLogin(login, systemParametersService)) {
				doOnlineAuthentication(true);
			} else
				executeAuthenticationTypeByConfig();
		} else {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.allFieldsMustBeFilled"));
			getResult().setUndo(true);
		}
	}

	private boolean allFieldsAreFilled() {
		return !TextUtils.isEmpty(login.getWorkspace()) && !TextUtils.isEmpty(login.getUser()) && !TextUtils.isEmpty(login.getPassword());
	}

	/**
	 * The flag is stored on the login before the call, so the chained action can read it. Offline
	 * and advanced paths pass true; the simple configuration passes false.
	 */
	private void doOnlineAuthentication(boolean forceOnlineLoginToPassTroughEveryoneLoginScreen) {
		SSLPinningService SSLPinningService = new SSLPinningService(getActivity());

		// When the pinned certificates fail to load, only an error message is set and no next
		// action is chained, so the login stops here.
		if (SSLPinningService.loadCertificates()) {
			login.setForceOnlineLogin(forceOnlineLoginToPassTroughEveryoneLoginScreen);
			// The call runs on the current thread, and whatever response it returns is handed
			// unchanged to the next action for interpretation.
			LoginResponse loginResponse = authService.loginUmovme(login.getWorkspace(), login.getUser(), login.getPassword());
			getResult().setNextAction(new ActionDoLoginWithAuthResponse(getActivity(), login, loginResponse));
		} else {
			getResult().setMessage(getActivity().getString(R.string.loadCertificatesError));
		}
	}

	/**
	 * A password that does not match the stored agent's sends the login online with the force flag
	 * set, rather than failing.
	 */
	public void doOfflineAuthentication() {
		Agent agent = agentService.getCurrentAgent();

		if (isCorrectPassword(agent)) {

			DataService dataService = new DataService(getActivity());
			DataResult<Void> dataResult = dataService.mustShowSuggestionToSyncOnLogin();
			// When a sync suggestion applies, the outcome is decided later in the dialog callback:
			// OK goes online, cancel continues offline. Neither happens before doAction returns.
			if (dataResult.isOk()) {
				getResult().setMessage(new ActionMessage(null, dataResult.getMessage(), ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
					@Override
					public void onMessageDismissed(boolean clickOK) {
						if (clickOK) {
							doOnlineAuthentication(true);
						} else {
							registerOfflineLoginOnUMovAuth();
							executeOfflineLogin(agent);
						}
					}
				}));

			} else {
				registerOfflineLoginOnUMovAuth();
				executeOfflineLogin(agent);
			}
		} else {
			doOnlineAuthentication(true);
		}
	}

	/**
	 * Unspecified goes offline, simple goes online without forcing, and advanced goes online with
	 * forcing. Any other value leaves the result untouched.
	 */
	public void executeAuthenticationTypeByConfig() {
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		if (systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeUnspecified)
			doOfflineAuthentication();
		else if (systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeSimple) {
			doOnlineAuthentication(false);
		} else if (systemParameters.getAuthenticationTypes() == SystemParameters.routingFormTypeAdvanced) {
			doOnlineAuthentication(true);
		}
	}

	private boolean isCorrectPassword(Agent agent) {
		// An exact, case-sensitive string comparison, which throws if the agent or its stored
		// password is null.
		return agent.getPassword().equals(login.getPassword());
	}

	private void executeOfflineLogin(Agent agent) {
		// For agents flagged this way, an offline login succeeds only inside the working schedule;
		// outside it, only a message is set.
		if (agent.isDenyOfflineLoginOutOfWorkingJourneySchedule()) {
			WorkingJourneyScheduleService workingJourneyScheduleService = new WorkingJourneyScheduleService(getActivity());
			if (workingJourneyScheduleService.agentIsEnableToWorkNow())
				goToAfterLoginSuccessful(agent);
			else
				getResult().setMessage(LanguageService.getValue(getActivity(), "message.agentOutOfWorkingJourney"));
		} else {
			goToAfterLoginSuccessful(agent);
		}
	}

	private void goToAfterLoginSuccessful(Agent agent) {
		getResult().setNextAction(new ActionAfterLoginSuccessful(getActivity(), agent, false, login));
	}

	/**
	 * Fire-and-forget on a new thread, so logging the access never delays or blocks the offline
	 * login; failures are only printed.
	 */
	private void registerOfflineLoginOnUMovAuth() {
        new Thread(new Runnable() {
            public void run() {
                try {
					authService.logAccess(login);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

	/**
	 * Both hooks are empty, so this action has no undo or restore behaviour of its own.
	 */
	@Override
	public void undoAction() {  }

	@Override
	public void saveStateForRestore() {  }

}
