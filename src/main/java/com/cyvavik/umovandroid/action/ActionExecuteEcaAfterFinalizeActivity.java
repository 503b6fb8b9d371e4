/*
 * Fires the after-finalize-task ECA event, passing this action as the flow behavior that receives
 * the ECA outcome. When the flow calls back doActionFlow, the historicals moved to the send queue
 * are deleted. The chain then continues to the sync-options action, which gets the payment flag,
 * WhatsApp message data and public link set here. The ECA result and the cancel flag are not
 * consulted, so the chain always continues. The setters must be called before the callback, since
 * their values are copied only at that point.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Context;

import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventAfterFinalizeTask;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.WhatsAppMessageData;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;

import java.util.List;

public class ActionExecuteEcaAfterFinalizeActivity extends LinkedAction implements EcaFlowBehavior {

	private boolean activityTaskFinalizationFromPaymentSuccess;
	private WhatsAppMessageData whatsAppMessageData;
	private String publicLinkUrlFromTask;

	/**
	 * The finalize result handed on unchanged to the sync-options action.
	 */
	private final DataResult<Task> activityFinalizedSuccessfully;
	/**
	 * The historicals whose moved copies are deleted once the ECA flow returns.
	 */
	private final List<ActivityHistorical> activityHistoricals;
	private final ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService;

	public ActionExecuteEcaAfterFinalizeActivity(Activity activity, DataResult<Task> activityFinalizedSuccessfully, List<ActivityHistorical> activityHistoricals) {
		super(activity);
		this.activityFinalizedSuccessfully = activityFinalizedSuccessfully;
		this.activityHistoricals = activityHistoricals;
		activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(getContext());
	}

	@Override
	public void doAction() {
		// Only starts the ECA run; the chain continues in doActionFlow when the flow reports back.
		new EcaManager(getActivity()).run(new EcaPlatformEventAfterFinalizeTask(this), getActivity());
	}

	@Override
	public void doActionFlow(Result result, boolean cancelledEcaFlow) {
		runAndCheckResult(new Runnable() {
			@Override
			public void run() {
				// The moved historicals are deleted before the next action is chained, so the sync
				// step works on the data left after the deletion.
				activityHistoricalReadyToBeSentService.deleteMovedHistorical(activityHistoricals);

				ActionManageSyncOptionsAfterFinalizeActivity manageSyncOptionsAfterFinalizeActivity = new ActionManageSyncOptionsAfterFinalizeActivity(getActivity(), activityFinalizedSuccessfully);
				manageSyncOptionsAfterFinalizeActivity.setActivityTaskFinalizationFromPaymentSuccess(activityTaskFinalizationFromPaymentSuccess);
				manageSyncOptionsAfterFinalizeActivity.setWhatsAppMessageData(whatsAppMessageData);
				manageSyncOptionsAfterFinalizeActivity.setPublicLinkUrlFromTask(publicLinkUrlFromTask);
				getResult().setNextAction(manageSyncOptionsAfterFinalizeActivity);
			}
		});
	}

	/**
	 * Gives the ECA flow the action it is running for, which is this action itself.
	 */
	@Override
	public LinkedAction getAction() {
		return this;
	}

	/**
	 * The hosting activity also serves as the context, for example for the service built in the
	 * constructor.
	 */
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void saveStateForRestore() {

	}

	public void setActivityTaskFinalizationFromPaymentSuccess(boolean activityTaskFinalizationFromPaymentSuccess) {
		this.activityTaskFinalizationFromPaymentSuccess = activityTaskFinalizationFromPaymentSuccess;
	}

	public void setPublicLinkUrlFromTask(String publicLinkUrlFromTask) {
		this.publicLinkUrlFromTask = publicLinkUrlFromTask;
	}

	public void setWhatsAppMessageData(WhatsAppMessageData whatsAppMessageData) {
		this.whatsAppMessageData = whatsAppMessageData;
	}

	@Override
	public void undoAction() {

	}
}
