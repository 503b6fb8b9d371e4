/*
 * Asks the user to confirm a guide and, on confirmation, runs a foreground sync limited to that
 * guide's route and then shows the tasks. run shows the confirmation, and the base class calls
 * onConfirmMessageYes when the user accepts it.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.Guide;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.sync.SyncOptions;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

public class ActionActivityGuideSelect extends ActionBehavior {

	private Guide guide;
	/**
	 * Holds this instance so the anonymous SyncListener can return the outer action from
	 * getActionBehavior, where this would refer to the listener.
	 */
	private ActionActivityGuideSelect actionActivityGuideSelect;

	public ActionActivityGuideSelect(Activity activity, boolean showMessages, Guide guide) {
		super(activity, showMessages);

		this.guide = guide;
		this.actionActivityGuideSelect = this;		
	}
	/**
	 * Executado quando o usuario confirmar sua opção.
	 */
	@Override
	public void onConfirmMessageYes() {			
		SyncOptions syncOptions = new SyncOptions();
		// The guide id is passed to the sync as the route id.
		syncOptions.setRouteId(this.guide.getId());

		ForegroundSyncController sync = new ForegroundSyncController(getActivity(), getProcessingDialog(),
				11, syncOptions, new SyncListener() {
			@Override
			public void onSyncEnd(boolean wasTerminatedByUser, SyncResult syncResult,
								  boolean showMessage) {
				// runAndCheckResult wraps the switch to ActionShowTasks, which is started through
				// executeProxyAction whatever values onSyncEnd receives.
				runAndCheckResult(new Runnable() {
					@Override
					public void run() {
						executeProxyAction(new ActionShowTasks(getActivity()));
					}
				});

			}

			@Override
			public ActionBehavior getActionBehavior() {
				return actionActivityGuideSelect;
			}

			@Override
			public String getDataOnlineQuery() {
				return null;
			}

			@Override
			public void onSyncBegin() {
					
			}
		});
		sync.sync();
	}

	@Override
	public void run() {
		// The confirmation text is the localized prefix, a space and the guide description.
		showConfirmMessage(LanguageService.getValue(getActivity(), "confirmGuide.confirmGuide") + " " + this.guide.getDescription());
	}

}
