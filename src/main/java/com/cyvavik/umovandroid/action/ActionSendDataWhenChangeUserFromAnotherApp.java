/*
 * Runs a sync before switching to a user who comes from another app. Only when the sync succeeds
 * does it clear local data and move on to permission verification with that app's workspace and
 * user. The anonymous SyncListener returned by getSyncListener handles the outcome inside
 * runAndCheckResult. On failure it shows a connection error message, and dismissing that message
 * finishes the activity.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionSendDataWhenChangeUserFromAnotherApp extends ActionSync {

	private String workspaceFromAnotherApp;
	private String userFromAnotherApp;

	public ActionSendDataWhenChangeUserFromAnotherApp(Activity activity, String workspaceFromAnotherApp, String userFromAnotherApp) {
		super(activity, false, 21, true);

		this.workspaceFromAnotherApp = workspaceFromAnotherApp;
		this.userFromAnotherApp = userFromAnotherApp;
	}

	@Override
	protected SyncListener getSyncListener() {
		return new SyncListener() {
			@Override
			public String getDataOnlineQuery() {
				return null;
			}

			@Override
			public void onSyncBegin() {

			}

			@Override
			public void onSyncEnd(final boolean success, final SyncResult syncResult, boolean final1) {
				runAndCheckResult(new Runnable() {
										@Override
										public void run() {
											// Both the success flag and the status inside
											// syncResult must be OK; a successful call whose
											// result status is not OK still takes the error
											// branch.
											if (success && syncResult.isStatusOk()) {
												ActionSendDataWhenChangeUserFromAnotherApp.this.clearDataAndGoToPermissionsVerification();
											} else {
												getResult().setMessage(new ActionMessage(LanguageService.getValue(getActivity(), "general.message"),
													getActivity().getString(R.string.httpConnectionErrorMessage),
													ActionMessageType.SIMPLE, new ActionMessage.ActionMessageCallback() {
													@Override
													public void onMessageDismissed(boolean yes) {
														// Dismissing the error closes the current screen; no
														// retry is offered.
														getResult().setFinishActivity(true);
													}
												}));
											}

										}
									});

			}

			@Override
			public ActionBehavior getActionBehavior() {
				return null;
			}
		};
	}

	private void clearDataAndGoToPermissionsVerification() {
		// Clearing is requested before permission verification is chained, and that action
		// receives the other app's workspace and user.
		new ClearDataService(getActivity()).releaseForClearData();
		LinkedAction actionVerifyPermissions = new ActionVerifyPermissions(getActivity(), false, workspaceFromAnotherApp, userFromAnotherApp);
		getResult().setNextAction(actionVerifyPermissions);
	}
}
