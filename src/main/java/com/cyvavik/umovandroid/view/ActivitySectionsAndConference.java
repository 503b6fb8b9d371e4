/*
 * Shows the sections and conference data of an activity task. onCreateBusiness reads every setting
 * from intent extras first, because the adapter, the back action and the visibility of the
 * finalize/cancel bar all depend on those fields. The section list is then built on a background
 * thread behind a processing dialog, and handed to the adapter on the UI thread. The menu items
 * for sharing, dashboard executions and chat are shown or hidden from the current activity task
 * held by TaskExecutionManager, which may be null.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionBackToActivities;
import com.cyvavik.umovandroid.action.ActionCancelActivityTaskFromSectionsAndConference;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionManageSharingConferenceData;
import com.cyvavik.umovandroid.action.ActionShowExecutionsOnDashboard;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionsAndConferenceService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivitySectionsAndConference extends TTActionBarActivity {

	/**
	 * Created in showProcessingDialog and dismissed by dismissDialog once the background load
	 * finishes; dismissDialog assumes it is already set.
	 */
	private ProcessingDialog processingDialog;
	private SectionsAndConferenceAdapter sectionsAndConferenceAdapter;
	private LinearLayout finalizeAndCancelActivityContainer;
	private ScrollView sectionsAndConferenceScrollView;
	private RelativeLayout sectionsAndConferenceRelativeLayout;

	public static final String EXTRA_ACTIVITY_TASK_DESCRIPTION = "ActivitySectionsAndConference.EXTRA_ACTIVITY_TASK_DESCRIPTION";
	public static final String EXTRA_IS_CONSULTATION_ACTIVITY_TASK = "ActivitySectionsAndConference.EXTRA_IS_CONSULTATION_ACTIVITY_TASK";
	public static final String EXTRA_HAS_COLLECTED_DATA = "ActivitySectionsAndConference.EXTRA_HAS_COLLECTED_DATA";
	public static final String EXTRA_CURRENT_SECTIONS = "ActivitySectionsAndConference.EXTRA_CURRENT_SECTIONS";
	public static final String EXTRA_ACTIVITY_HISTORICAL_ID = "ActivitySectionsAndConference.EXTRA_ACTIVITY_HISTORICAL_ID";
	public static final String EXTRA_TASK_DESCRIPTION = "ActivitySectionsAndConference.EXTRA_TASK_DESCRIPTION";
	public static final String EXTRA_TASK_ID = "ActivitySectionsAndConference.EXTRA_TASK_ID";
	public static final String EXTRA_READ_ONLY_MODE = "ActivitySectionsAndConference.EXTRA_READ_ONLY_MODE";

	/**
	 * Filled only by loadDataFromIntent; a missing extra leaves a null list or string, false, or
	 * 0.
	 */
	private List<Section> currentSections;
	private long activityHistoricalId;
	private String activityTaskDescription;
	private boolean isConsultationActivityTask;
	private boolean hasCollectedData;
	private String taskDescription;
	private long taskId;
	private boolean readOnlyMode;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sections_and_conference);

		// Must run before the adapter is built and before the bar visibility is decided, since
		// both read these fields.
		loadDataFromIntent();

		LinearLayout container = (LinearLayout)findViewById(R.id.sectionsAndConferenceContainer);
		sectionsAndConferenceRelativeLayout = (RelativeLayout)findViewById(R.id.sectionsAndConferenceRelativeLayout);
		sectionsAndConferenceScrollView = (ScrollView)findViewById(R.id.sectionsAndConferenceScrollView);
		finalizeAndCancelActivityContainer = (LinearLayout)findViewById(R.id.finalizeAndCancelActivityContainer);

		sectionsAndConferenceAdapter = new SectionsAndConferenceAdapter(getActivity(), container, activityTaskDescription, taskDescription, taskId, readOnlyMode);

		// In read-only mode back is a plain back step; otherwise it returns to the activities
		// list.
		setActionBarBackButton(activityTaskDescription, readOnlyMode ? new ActionBack(this) : new ActionBackToActivities(this));

		setCancelAndFinalizeActivityTaskDescriptions();
		showOrHideFinalizeAndCancelActivityContainer();

		// Runs last because the background result is handed to the adapter created above.
		loadAndAddSectionAndConference();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_sections_and_conference, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass handles the item first, and the method returns true whether or not an id
		// below matches.
		super.onOptionsItemSelected(item);

		int i = item.getItemId();
		if (i == R.id.chat) {
			super.openChat();
		} else if (i == R.id.share_data) {
			// Adds the finalize/cancel bar to the adapter's views to be gone when sharing as
			// image; the list is passed along with the adapter to the sharing action.
			sectionsAndConferenceAdapter.getViewsToBeGoneOnShareAsImage().add(finalizeAndCancelActivityContainer);
			ActionManageSharingConferenceData actionManageSharingConferenceData = new ActionManageSharingConferenceData(this, sectionsAndConferenceRelativeLayout, sectionsAndConferenceAdapter);
			// Uses executeOnCurrentThread, unlike the other actions here, which call execute.
			actionManageSharingConferenceData.executeOnCurrentThread();
		}  else if(i == R.id.showExecutionsOnDashboard) {
			ActionShowExecutionsOnDashboard showExecutionsOnDashboard = new ActionShowExecutionsOnDashboard(this);
			showExecutionsOnDashboard.execute();
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		MenuItem shareData = menu.findItem(R.id.share_data);
		// May be null; with no current task, both the share item and the dashboard item are
		// hidden.
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

		shareData.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "datacheking.shareData")));
		shareData.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_share"));
		shareData.setVisible(activityTask != null && activityTask.mustShowShareDataButton());

		MenuItem showExecutionsOnDashboard = menu.findItem(R.id.showExecutionsOnDashboard);
		if(activityTask != null && activityTask.isShowExecutionsOnDashboard()){
			showExecutionsOnDashboard.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_collected_items"));
			showExecutionsOnDashboard.setVisible(true);
		} else {
			showExecutionsOnDashboard.setVisible(false);
		}

		MenuItem chatButton = menu.findItem(R.id.chat);
		if (mustShowChatButtonAsMenuItem()) {
			chatButton.setVisible(true);
			chatButton.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup(super.getChatIconStyle()));
		} else {
			chatButton.setVisible(false);
		}

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Resets the manager's current item to null each time the activity starts, including when
		// returning from another screen.
		TaskExecutionManager.getInstance().setCurrentItem(null);
	}

	@Override
	public void setBackAction(LinkedAction action) {
		super.setBackAction(action);
	}

	public void cancelActivityTask(View view) {
		// The view argument is not used; the click only starts the cancel action.
		new ActionCancelActivityTaskFromSectionsAndConference(this).execute();
	}

	public void finalizeActivityTask(View view) {
		new ActionFinalizeActivityTask1PrePhotos(this).execute();
	}

	private void loadAndAddSectionAndConference() {
		// The dialog is shown before the thread starts and is dismissed only in the UI-thread
		// callback, so it stays up for the whole load.
		showProcessingDialog();
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The service and its query run on the worker thread, off the UI thread.
				final SectionsAndConferenceService sectionsAndConferenceService = new SectionsAndConferenceService(ActivitySectionsAndConference.this, activityHistoricalId, currentSections, readOnlyMode);
				final ArrayList sectionConferenceList = sectionsAndConferenceService.getSectionsConference();
				// The adapter changes views, so the result is posted back to the UI thread, where
				// Android requires view changes to run.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						sectionsAndConferenceAdapter.addSectionsAndConference(sectionConferenceList);
						dismissDialog();
					}
				});
			}
		});
		thread.start();
	}

	private void loadDataFromIntent() {
		activityTaskDescription = getIntent().getStringExtra(EXTRA_ACTIVITY_TASK_DESCRIPTION);
		isConsultationActivityTask = getIntent().getBooleanExtra(EXTRA_IS_CONSULTATION_ACTIVITY_TASK, false);
		hasCollectedData = getIntent().getBooleanExtra(EXTRA_HAS_COLLECTED_DATA, false);
		// Null when the extra is absent; it is passed unchanged to SectionsAndConferenceService.
		currentSections = (List<Section>)getIntent().getSerializableExtra(EXTRA_CURRENT_SECTIONS);
		activityHistoricalId = getIntent().getLongExtra(EXTRA_ACTIVITY_HISTORICAL_ID, 0);
		taskDescription = getIntent().getStringExtra(EXTRA_TASK_DESCRIPTION);
		taskId = getIntent().getLongExtra(EXTRA_TASK_ID, 0);
		readOnlyMode = getIntent().getBooleanExtra(EXTRA_READ_ONLY_MODE, false);
	}

	/**
	 * Changes the scroll view's existing layout params in place, setting all four margins to 0;
	 * called only when the bar is hidden.
	 */
	private void removeMarginBottomFromScrollView() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)sectionsAndConferenceScrollView.getLayoutParams();
		layoutParams.setMargins(0, 0, 0, 0);
	}

	private void setCancelAndFinalizeActivityTaskDescriptions() {
		TextView cancelActivityTaskDescription = (TextView)findViewById(R.id.cancelActivityTaskDescription);
		cancelActivityTaskDescription.setText(LanguageService.getValue(this, "general.delete"));

		TextView finalizeActivityTaskDescription = (TextView)findViewById(R.id.finalizeActivityTaskDescription);
		finalizeActivityTaskDescription.setText(LanguageService.getValue(this, "general.finalizeActivity"));
	}

	private void showOrHideFinalizeAndCancelActivityContainer() {
		// Any one condition hides the bar. For example, a consultation task, or a task with
		// hasCollectedData false, gets no bar. Only a non-consultation task with collected data
		// outside read-only mode shows it.
		if (isConsultationActivityTask || !hasCollectedData || readOnlyMode) {
			finalizeAndCancelActivityContainer.setVisibility(View.GONE);
			removeMarginBottomFromScrollView();
		} else {
			finalizeAndCancelActivityContainer.setVisibility(View.VISIBLE);
		}
	}

	private void showProcessingDialog() {
		processingDialog = new ProcessingDialog(this);
		processingDialog.setMode((byte) 5);
		processingDialog.show();
	}

	private void dismissDialog() {
		processingDialog.dismiss();
	}
}
