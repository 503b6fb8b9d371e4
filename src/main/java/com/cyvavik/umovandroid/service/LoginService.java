/*
 * Builds Login objects from external workspace and user data, from the stored current agent, from
 * visitor defaults or from an NFC tag, and decides how login goes on: whether it must be online,
 * whether the login screen can be skipped and whether two-step SMS applies. Most decisions read
 * the current agent from AgentService and the login settings from SettingsPropertiesService, so
 * their answers change once onLoginSuccess stores the agent as a visitor or a real user.
 * isFirstLogin gates the agent-based paths: createLogin, isLoggedInAsVisitor and isLoggedInWithSMS
 * read the agent only when it reports false.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.text.TextUtils;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.Version;
import com.cyvavik.umovandroid.component.input.NFCReader;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.LoginNFCData;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.LoginSettings;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.view.ActivityChangePasswordNew;

import strings.StringChecks;

public class LoginService extends Service {

	public LoginService(Context context) {
		super(context);
	}

	/**
	 * True only when two settings are both on: login data came from another app (recorded by
	 * createLogin on a first login) and two-step SMS authentication is enabled. When true,
	 * mustSkipLoginScreen hides the screen whatever the agent's state.
	 */
	private boolean mustHideLoginScreenWhenThereAreLoginDataFromAnotherAppAndUsesSMSAuthentication() {
		LoginSettings loginSettings = getLoginSettings();

		boolean thereAreLoginDataFromAnotherApp = loginSettings.isThereAreLoginDataFromAnotherApp();
		boolean twoStepsSMSAuthentication = loginSettings.getTwoStepsSMSAuthentication();

		return (thereAreLoginDataFromAnotherApp && twoStepsSMSAuthentication);
	}

	/**
	 * Allows skipping only for a memorized password and only when the system parameters'
	 * authentication types equal SystemParameters.routingFormTypeUnspecified; any other
	 * authentication type keeps the login screen.
	 */
	private boolean onlySkipLoginScreenWithPasswordMemorizedAndOfflineLoginType(boolean isMemorizePassword) {
		return isMemorizePassword && (new SystemParametersService(getContext()).getSystemParameters().getAuthenticationTypes() == SystemParameters.routingFormTypeUnspecified);
	}

	/**
	 * Tags Firebase Crashlytics reports with the agent's Crashlytics user id and two boolean keys:
	 * whether the feature toggle for saving and restoring context is on, and whether this is a
	 * development build.
	 */
	private void setCrashlyticsData(AgentService agentService) {
		FirebaseCrashlytics.getInstance().setUserId(agentService.getCrashlyticsUserId());
		CustomKeysAndValues.Builder builer = new CustomKeysAndValues.Builder();
		builer.putBoolean("Possui restauração de contexto", (new FeatureToggleService(getContext()).getFeatureToggle().isEnableSaveAndRestoreAndroidContext()));
		builer.putBoolean("Versão em desenvolvimento", Version.DEVELOPMENT_VERSION);
		CustomKeysAndValues customKeysAndValues = builer.build();
		FirebaseCrashlytics.getInstance().setCustomKeys(customKeysAndValues);
	}

	/**
	 * Both values must be non-empty; for example, workspace "w1" with an empty user counts as no
	 * data from another app.
	 */
	private boolean thereAreLoginDataFromAnotherApp(String workspace, String user) {
		return !TextUtils.isEmpty(workspace) && !TextUtils.isEmpty(user);
	}

	/**
	 * On a first login the fields come from the caller and the login settings, and the password is
	 * always the configured default password. Otherwise the stored agent fills every field and the
	 * caller's arguments are ignored.
	 */
	public Login createLogin(String workspace, String user) {
		Login login = new Login();

		if (isFirstLogin()) {
			// Persisted in the login settings so that later checks on skipping the screen know the
			// data came from another app.
			getLoginSettings().setThereAreLoginDataFromAnotherApp(thereAreLoginDataFromAnotherApp(workspace, user));

			String environment = getLoginSettings().getDefaultEnvironmentValue();
			String password = getLoginSettings().getDefaultPasswordValue();

			// An empty workspace falls back to the default environment; for example, workspace ""
			// gives the configured default value.
			login.setWorkspace((TextUtils.isEmpty(workspace) ? environment : workspace));
			login.setUser(user);
			login.setPassword(password);
			login.setFirstLogin(true);
		} else {
			Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();

			// The stored agent gives the user at index 0 and the workspace at index 1. It also
			// supplies password, login type and name, so the form is prefilled.
			login.setWorkspace(agent.getLoginAndWorkspace()[1]);
			login.setUser(agent.getLoginAndWorkspace()[0]);
			login.setPassword(agent.getPassword());
			login.setLoginType(agent.getLoginType());
			login.setName(agent.getName());
			login.setFirstLogin(false);
		}

		return login;
	}

	/**
	 * Same as a visitor login on the default environment, but the type then becomes AUTOMATIC,
	 * which onLoginSuccess still stores as a visitor agent.
	 */
	public Login createLoginForAutomaticAuthentication() {
		Login login = createLoginForVisitor();
		login.setLoginType(LoginType.AUTOMATIC);
		return login;
	}

	public Login createLoginForVisitor() {
		return createLoginForVisitor(getLoginSettings().getDefaultEnvironmentValue());
	}

	public Login createLoginForVisitor(String workspace) {
		Login login = new Login();
		login.setWorkspace(workspace);
		login.setLoginType(LoginType.VISITOR);
		return login;
	}

	/**
	 * Returns null for a null intent, for any action other than ACTION_NDEF_DISCOVERED, or when
	 * the tag's JSON does not parse into LoginNFCData. The tag is read using the intent's MIME
	 * type.
	 */
	public Login createLoginFromNFCIntent(Intent intent) {
		if (intent == null) {
			return null;
		}

		String action = intent.getAction();

		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
			Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

			String message = new NFCReader().readJson(myTag, intent.getType());

			LoginNFCData loginNFCData = LoginNFCData.fromJson(message);

			if (loginNFCData != null) {
				return new Login(loginNFCData);
			}
		}

		return null;
	}

	/**
	 * Returns null when the system parameters do not require a password change. Otherwise the
	 * intent opens the change-password screen without keeping it in the back stack and marks it to
	 * log off if cancelled.
	 */
	public Intent getChangePasswordIntent() {
		SystemParameters systemParameters = new SystemParametersService(getContext()).getSystemParameters();

		if (systemParameters.isChangePassword()) {
			Intent intent = new Intent(getContext(), ActivityChangePasswordNew.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.putExtra("isForcedToLogoffIfCanceled", true);
			return intent;
		}

		return null;
	}

	public LoginSettings getLoginSettings() {
		return getServiceProvider().getService(SettingsPropertiesService.class).getSettingsProperties().getLoginSettings();
	}

	/**
	 * A first login means no agent, or an agent whose login and token are both empty; for example,
	 * an empty login with token "t" is not a first login.
	 */
	public boolean isFirstLogin() {
		Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();

		return agent == null || (TextUtils.isEmpty(agent.getLogin()) && TextUtils.isEmpty(agent.getToken()));
	}

	public boolean isLoggedInAsVisitor() {
		boolean loggedInAsVisitor = false;

		if (!isFirstLogin()) {
			Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();

			loggedInAsVisitor = (agent.getLoginType() == LoginType.VISITOR);
		}

		return loggedInAsVisitor;
	}

	/**
	 * Delegates to the login type's own SMS check, and stays false while isFirstLogin holds.
	 */
	public boolean isLoggedInWithSMS() {
		boolean loggedInWithSMS = false;

		if (!isFirstLogin()) {
			Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();

			loggedInWithSMS = (agent.getLoginType().isAuthenticatedWithSMS());
		}

		return loggedInWithSMS;
	}

	public boolean isLoginScreenAvailable() {
		return !(getLoginSettings().getNotShowLoginScreen());
	}

	/**
	 * Needs a non-null login with a user and a workspace. The password may be empty only when the
	 * settings enable two-step SMS for NFC; for example, user "u", workspace "w" and an empty
	 * password pass only with that setting on.
	 */
	public boolean isNFCLoginValid(Login login) {
		boolean twoStepsSMSAuthentication = getLoginSettings().getTwoStepsSMSAuthenticationWhenUsingNFC();

		return
				(login != null && !StringChecks.isEmpty(login.getUser()) && !StringChecks.isEmpty(login.getWorkspace()) &&
						(!StringChecks.isEmpty(login.getPassword()) || twoStepsSMSAuthentication)
				);
	}

	/**
	 * Any one of six conditions forces an online login: the login itself demands it, the mobile
	 * parameters flagged the next login as online, it is a first login, the verbas counter is
	 * below 1, the password is empty, or the system parameters require a sync on the first day of
	 * operation.
	 */
	public boolean mustDoOnlineLogin(Login login, SystemParametersService systemParametersService) {
		boolean nextLoginNeedsToBeOnline = new MobileParametersService(getContext()).getMobileParameters().isNextLoginNeedsToBeOnline();
		boolean firstLogin = isFirstLogin();
		boolean missingVerbas = SyncCounterAndVerbasService.getInstance().getVerbas() < 1;
		boolean autofillWithOfflineSystemParameters = TextUtils.isEmpty(login.getPassword());
		boolean mustSyncOnFirstDayOperation = systemParametersService.mustSyncOnFirstDayOperation(login);

		return login.mustForceOnlineLogin() || nextLoginNeedsToBeOnline || firstLogin || missingVerbas || autofillWithOfflineSystemParameters || mustSyncOnFirstDayOperation;
	}

	/**
	 * The screen is skipped in three cases. The settings hide it. The hide case for another app
	 * with SMS holds. Or the agent logged in with SMS or qualifies for the memorized-password
	 * skip, while it is not a first login, the user did not log out manually and verbas is at
	 * least 1.
	 */
	public boolean mustSkipLoginScreen() {
		Agent agent = getServiceProvider().getService(AgentService.class).getCurrentAgent();
		boolean notShowLoginScreen = getLoginSettings().getNotShowLoginScreen();
		boolean loggedInWithSMS = isLoggedInWithSMS();
		boolean memorizePassword = agent.isMemorizePassword();
		boolean wasUserManuallyLoggedOut = wasUserManuallyLoggedOut();
		boolean skipLoginScreen = (((loggedInWithSMS || onlySkipLoginScreenWithPasswordMemorizedAndOfflineLoginType(memorizePassword)) && !isFirstLogin() && !wasUserManuallyLoggedOut && SyncCounterAndVerbasService.getInstance().getVerbas() >= 1));

		return (notShowLoginScreen || skipLoginScreen || mustHideLoginScreenWhenThereAreLoginDataFromAnotherAppAndUsesSMSAuthentication());
	}

	/**
	 * Two-step SMS applies when the settings enable it or when the stored agent's last login used
	 * SMS.
	 */
	public boolean mustUseTwoPhasesSMSAuthentication() {
		return getLoginSettings().getTwoStepsSMSAuthentication() || isLoggedInWithSMS();
	}

	/**
	 * A visitor is a stored visitor agent or a visitor (or automatic) login; the agent then keeps
	 * the type the login was made with. A real user is saved as "user.workspace", for example user
	 * "u1" and workspace "w1" give "u1.w1".
	 */
	public void onLoginSuccess(Agent agent, Login login, boolean startUMovMeServices) {
		AgentService.setAgentLogged(true);

		AgentService agentService = new AgentService(getContext());

		if (isLoggedInAsVisitor() || login.getLoginType() == LoginType.VISITOR || login.getLoginType() == LoginType.AUTOMATIC) {
			agentService.setAgentAsVisitor(agentService.getCurrentAgent());
		} else {
			agentService.setAgentAsRealUser(agentService.getCurrentAgent(), login.getUser() + "." + login.getWorkspace(), login.getPassword());
		}
		// A non-null login type overrides whatever the visitor or real-user update left on the
		// stored agent, and update persists it.
		if (login.getLoginType() != null) {
			agentService.getCurrentAgent().setLoginType(login.getLoginType());
			agentService.update(agentService.getCurrentAgent());
		}

		// The manager receives the agent passed in, not the stored agent that was just updated
		// above.
		TaskExecutionManager.getInstance().setCurrentAgent(agent);

		// Clears the manual-logout flag, so wasUserManuallyLoggedOut no longer blocks
		// mustSkipLoginScreen.
		new MobileParametersService(getContext()).updateUserLoggedOut(false);

		new InfoHistoricalService(getContext()).createInfoHistoricalWhenDoLogin();

		FenviLixService.getInstance().enableFenviLix(getContext());

		UMovApplication.getInstance().manageUMovMeServices(startUMovMeServices);

		setCrashlyticsData(agentService);

		new DowntimeService(getContext()).loadDowntime();
	}

	public boolean shouldEnableNFCOnLogin() {
		return getLoginSettings().getReadLoginDataFromNFC();
	}

	public boolean wasUserManuallyLoggedOut() {
		return new MobileParametersService(getContext()).getMobileParameters().isUserLoggedOut();
	}
}
