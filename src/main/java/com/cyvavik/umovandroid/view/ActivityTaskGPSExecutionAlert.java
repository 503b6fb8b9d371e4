/*
 * Shows queued GPS radius alerts for tasks one dialog at a time, based on data delivered through
 * intent extras. readDataFromIntent either replaces the queue or appends to it and updates the
 * execution flags. refreshAlert then shows the head of the queue unless that alert is already
 * displayed, and finishes the activity when the queue is empty. Answering yes starts
 * ActionTaskGPSExecutionAlertExecute; dismissing clears the current dialog and hands the shared
 * queue to ActionTaskGPSExecutionAlertDontExecute.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionTaskGPSExecutionAlertDontExecute;
import com.cyvavik.umovandroid.action.ActionTaskGPSExecutionAlertExecute;
import com.cyvavik.umovandroid.model.TaskGPSExecutionAlertData;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.LinkedList;
import java.util.List;

public class ActivityTaskGPSExecutionAlert extends TTActivity {

	public static final String ID_EXTRA_ALERT_DATA_ARRAY_NEW = "com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.alertDataArrayNew";
	public static final String ID_EXTRA_ALERT_DATA_ARRAY_APPEND =
			"com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.alertDataArrayAppend";
	public static final String ID_EXTRA_CAN_EXECUTE_NOW = "com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.canExecuteNow";
	public static final String ID_EXTRA_EXECUTION_TYPE = "com.cyvavik.umovandroid.view.ActivityTaskGPSExecutionAlert.executionType";

	/**
	 * Values for ID_EXTRA_EXECUTION_TYPE; ENTER selects the entered-radius title and any other
	 * value selects the left-radius title.
	 */
	public static final int EXECUTION_TYPE_ENTER = 0;
	public static final int EXECUTION_TYPE_LEAVE = 1;

	private AlertDialog alertDialog;
	/**
	 * Alert currently on screen; refreshAlert compares the queue head against it to avoid
	 * reopening the same dialog.
	 */
	private TaskGPSExecutionAlertData currentAlertData;
	private List<TaskGPSExecutionAlertData> alertDataQueue = new LinkedList<TaskGPSExecutionAlertData>();
	/**
	 * Persist across intents: readDataFromIntent overwrites them only when their extras are
	 * present.
	 */
	private boolean canExecuteNow = false;
	private int executionType;

	@Override
	protected void applyCustomTheme() {
	}

	/**
	 * Clears the dialog state before running the action, so the next refreshAlert treats the queue
	 * head as not yet shown.
	 */
	private Runnable createDismissAlertCallback(final long taskId) {
		return new Runnable() {

			@Override
			public void run() {
				alertDialog = null;
				currentAlertData = null;
				new ActionTaskGPSExecutionAlertDontExecute(ActivityTaskGPSExecutionAlert.this, taskId, alertDataQueue, executionType)
						.execute();
			}

		};
	}

	private Runnable createYesCallback(final long taskId, final long activityId) {
		return new Runnable() {

			@Override
			public void run() {
				new ActionTaskGPSExecutionAlertExecute(ActivityTaskGPSExecutionAlert.this, taskId, activityId, executionType)
						.execute();

			}

		};
	}

	/**
	 * Nulls both fields even when no dialog exists, so state stays consistent before a new alert
	 * is set.
	 */
	private void dismissCurrentAlertDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		alertDialog = null;
		currentAlertData = null;
	}

	private String getAddressForMessage(TaskGPSExecutionAlertData alertData) {
		return (" " + getString(R.string.at)) + " " + alertData.getLocationAddress();
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_task_gpsexecution_alert);
		// No refreshAlert call here; onResume, which follows creation, shows the first alert.
		readDataFromIntent(getIntent());
	}

	@Override
	protected synchronized void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reads the new extras first so refreshAlert sees the updated queue and flags.
		readDataFromIntent(intent);
		refreshAlert();
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();
		refreshAlert();
	}

	/**
	 * Skips alerts already queued by equals, so resending the same data adds no duplicates.
	 */
	private void pushAlertDataArrayToQueue(TaskGPSExecutionAlertData[] alertDataArray) {
		for (TaskGPSExecutionAlertData alertData : alertDataArray) {
			if (!alertDataQueue.contains(alertData)) {
				alertDataQueue.add(alertData);
			}
		}
	}

	private void readDataFromIntent(Intent intent) {
		// A NEW array replaces the whole queue; APPEND is checked afterwards, so an intent
		// carrying both ends up with the new array followed by the appended one.
		if (intent.hasExtra(ID_EXTRA_ALERT_DATA_ARRAY_NEW)) {
			alertDataQueue = new LinkedList<>();
			TaskGPSExecutionAlertData[] alertDataArray = (TaskGPSExecutionAlertData[]) intent
					.getSerializableExtra(ID_EXTRA_ALERT_DATA_ARRAY_NEW);
			pushAlertDataArrayToQueue(alertDataArray);
		}
		if (intent.hasExtra(ID_EXTRA_ALERT_DATA_ARRAY_APPEND)) {
			TaskGPSExecutionAlertData[] alertDataArray = (TaskGPSExecutionAlertData[]) intent
					.getSerializableExtra(ID_EXTRA_ALERT_DATA_ARRAY_APPEND);
			pushAlertDataArrayToQueue(alertDataArray);
		}
		if (intent.hasExtra(ID_EXTRA_CAN_EXECUTE_NOW)) {
			canExecuteNow = intent.getBooleanExtra(ID_EXTRA_CAN_EXECUTE_NOW, false);
		}
		if (intent.hasExtra(ID_EXTRA_EXECUTION_TYPE)) {
			executionType = intent.getIntExtra(ID_EXTRA_EXECUTION_TYPE, EXECUTION_TYPE_ENTER);
		}
	}

	/**
	 * With an empty queue the activity finishes itself; otherwise only the first entry is shown,
	 * and it is re-shown only when it differs from currentAlertData.
	 */
	private synchronized void refreshAlert() {
		if (alertDataQueue.isEmpty()) {
			finish();
		} else {
			TaskGPSExecutionAlertData alertData = alertDataQueue.get(0);
			if (currentAlertData == null || !alertData.equals(currentAlertData)) {
				showAlert(alertData);
			}
		}
	}

	private synchronized void showAlert(TaskGPSExecutionAlertData alertData) {
		// Any dialog still open is dismissed before the replacement is built, so at most one
		// dialog is tracked at a time.
		dismissCurrentAlertDialog();

		currentAlertData = alertData;
		String title;
		if (executionType == EXECUTION_TYPE_ENTER) {
			title = getString(R.string.taskGPSExecutionEnteredRadiusAlertTitle, alertData.getTaskDescription());
		} else {
			title = getString(R.string.taskGPSExecutionLeftRadiusAlertTitle, alertData.getTaskDescription());
		}
		String positiveButtonText = LanguageService.getValue(this, "general.yes"); //$NON-NLS-1$
		String negativeButtonText = LanguageService.getValue(this, "general.no"); //$NON-NLS-1$
		// With canExecuteNow a yes/no question is asked; otherwise a plain notice is shown whose
		// only callback is the dismiss path.
		if (canExecuteNow) {
			String question = (getString(R.string.taskGPSExecutionEnteredOrLeftRadiusAlertQuestion, alertData.getActivityDescription())
					+ getAddressForMessage(alertData)) + "?";
			alertDialog = MaterialDesignShowMessageService.getInstance().showConfirmationMessage(this, title, question,
					positiveButtonText,
					negativeButtonText,
					createYesCallback(alertData.getTaskId(), alertData.getActivityId()),
					createDismissAlertCallback(alertData.getTaskId()));
		} else {
			String advice = (getString(R.string.taskGPSExecutionEnteredOrLeftRadiusAlertAdvice, alertData.getActivityDescription())
					+ getAddressForMessage(alertData)) + ".";
			alertDialog = MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, title, advice,
					createDismissAlertCallback(alertData.getTaskId()), false, null);
		}
	}

}
