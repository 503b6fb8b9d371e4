/*
 * Logs the user out or switches to another user, deciding first whether pending data must be sent
 * before local data is cleared. The constructor takes a one-time snapshot: whether incomplete
 * activity historicals exist, whether any of five kinds of records wait to be sent, and the system
 * parameters. run either asks for confirmation, denies the change, or goes straight to
 * onConfirmMessageYes. That method then delegates to ActionChangePersonSendData or calls
 * clearData, which continues to the login or tour screen or to a new login. The short constructor
 * sets onlyLogoff, which selects the logout path in clearData.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.action.login.ActionDoLogin;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTaskCycleExecutionHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.WorkingJourneyReadyToBeSentService;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ActionActivityLoginChangePerson extends ActionBehavior {

	private final boolean showConfirmationMessage;
	/**
	 * Both flags are computed once in the constructor; records created or sent afterwards are not
	 * reflected.
	 */
	private boolean thereAreIncompletedHistoricals;
	private boolean thereAreReadyToBeSentHistoricals;
	private final LoginService loginService;
	private boolean onlyLogoff;
	private final String password;
	private final String workspace;
	private final String user;
	/**
	 * When set, onConfirmMessageYes clears data regardless of pending records; it must be set
	 * before confirmation.
	 */
	private boolean mustForceDeleteData;
	private final SystemParameters systemParameters;

	public ActionActivityLoginChangePerson(Activity activity, boolean showConfirmationMessage) {
		this(activity, showConfirmationMessage, null, null, null);
		// Set after the full constructor runs, leaving workspace, user and password null.
		onlyLogoff = true;
	}

	public ActionActivityLoginChangePerson(Activity activity, boolean showConfirmationMessage, String workspace, String user, String password) {
		super(activity, true);

		this.password = password;
		this.showConfirmationMessage = showConfirmationMessage;
		this.workspace = workspace;
		this.user = user;

		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(activity);
		ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(activity);

		thereAreIncompletedHistoricals = activityHistoricalService.thereAreActivityHistoricals();

		thereAreReadyToBeSentHistoricals = activityHistoricalReadyToBeSentService.thereAreActivityHistoricalToBeSent();
		MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(activity);
		// The OR accumulates, so pending records of any single kind make the flag true.
		thereAreReadyToBeSentHistoricals |= mediaHistoricalReadyToBeSentService.getRecordsCount() > 0;

		GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(activity);
		thereAreReadyToBeSentHistoricals |= geoPositionHistoricalService.getHistoricalsToSendCount() > 0;

		WorkingJourneyReadyToBeSentService workingJourneyReadyToBeSentService = new WorkingJourneyReadyToBeSentService(activity);
		thereAreReadyToBeSentHistoricals |= workingJourneyReadyToBeSentService.getRecordsCount() > 0;

		ActivityTaskCycleExecutionHistoricalReadyToBeSentService steetListTaskListHistoricalReadyToBeSentService = new ActivityTaskCycleExecutionHistoricalReadyToBeSentService(activity);
        thereAreReadyToBeSentHistoricals |= steetListTaskListHistoricalReadyToBeSentService.getRecordsCount() > 0;

		loginService = new LoginService(getActivity());
		
		SystemParametersService systemParametersService = new SystemParametersService(getActivity());
		systemParameters = systemParametersService.getSystemParameters(); 
	}

	@Override
	public void run() {
		// Order matters: the pending-only and empty states ask for confirmation before the deny
		// parameter is read, so isMustDenyClearUser blocks only when incomplete historicals exist,
		// and never when confirmation is turned off.
		if (!showConfirmationMessage) {
			onConfirmMessageYes();
		} else if (hasReadyToBeSentActivityHistoricals() || hasEmptyActivityHistoricals()) {
			showConfirmMessage(LanguageService.getValue(getActivity(), "confirmClearLogin.confirmClearLogin"));
		} else if(systemParameters.isMustDenyClearUser()) {
			getResult().setMessage(getActivity().getString(R.string.deniedChangeUser));
		} else {
			showConfirmMessage(LanguageService.getValue(getActivity(), "confirmClearLogin.confirmClearData"));
		}
	}

	/**
	 * The four helpers split the two flags into four cases, and each combination of flags makes
	 * exactly one of them true.
	 */
	private boolean hasIncompletedAndReadyToBeSentActivityHistoricals() {
		return thereAreReadyToBeSentHistoricals && thereAreIncompletedHistoricals;
	}

	private boolean hasEmptyActivityHistoricals() {
		return !thereAreReadyToBeSentHistoricals && !thereAreIncompletedHistoricals;
	}

	private boolean hasIncompletedActivityHistoricals() {
		return thereAreIncompletedHistoricals && !thereAreReadyToBeSentHistoricals;
	}

	private boolean hasReadyToBeSentActivityHistoricals() {
		return thereAreReadyToBeSentHistoricals && !thereAreIncompletedHistoricals;
	}

	private void clearData() {
		ClearDataService clearDataService = new ClearDataService(getActivity());
		clearDataService.releaseForClearData();
		// Flags the change of user in the runtime geo position log setting before moving on.
		new AppRuntime(getActivity()).setGeoPositionHistoricalLogChangeUser(true);

		if (onlyLogoff) {
			// Logout alone builds a login with null values and goes to the login or tour screen.
			Login login = loginService.createLogin(null, null);
			executeProxyAction(new ActionGoToLoginOrTour(getActivity(), login));
		} else {
			Login login = new Login();
			login.setWorkspace(workspace);
			login.setUser(user);
			login.setPassword(password);
			// The new user's credentials are forced through an online login.
			login.setForceOnlineLogin(true);
			executeProxyAction(new ActionDoLogin(getActivity(), login));
		}
	}

	@Override
	public void onConfirmMessageYes() {
		if (mustForceDeleteData) {
			clearData();
		} else if (hasReadyToBeSentActivityHistoricals() || hasIncompletedAndReadyToBeSentActivityHistoricals()) {
			executeProxyAction(new ActionChangePersonSendData(getActivity(), workspace, user, password, onlyLogoff));
		} else if (hasIncompletedActivityHistoricals() || hasEmptyActivityHistoricals()) {
			clearData();
		}
	}

	public void setMustForceDeleteData(boolean mustForceDeleteData) {
		this.mustForceDeleteData = mustForceDeleteData;
	}
	
}
