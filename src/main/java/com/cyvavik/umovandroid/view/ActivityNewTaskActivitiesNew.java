/*
 * Lets the user pick activities for a new task from a multiple-choice list. It then sends that
 * choice for confirmation together with the location and task type that arrive by intent.
 * onCreateBusiness builds the list from the DataResult extra, wires the OK label and icon, and
 * reads the task type. The OK label, the OK icon and the OK menu item all call onSelectActivities.
 * That method rebuilds EnabledActivity objects from the chosen answers and runs
 * ActionSendNewTaskConfirmation.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSendNewTaskConfirmation;
import com.cyvavik.umovandroid.component.TTMultipleList;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityNewTaskActivitiesNew extends TTActionBarActivity implements OnClickListener {

	/**
	 * Intent keys: the activities are read when the list is built, the task type once on create,
	 * and the location again on every OK.
	 */
	public static final String ID_EXTRA_LOCATION = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_LOCATION";
	public static final String ID_EXTRA_TASK_TYPES = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_TASK_TYPES";
	public static final String ID_EXTRA_ACTIVITIES = "com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew.ID_EXTRA_ACTIVITIES";

	private List<EnabledActivity> enabledActivitiesList;
	private TTMultipleList activitiesList;
	/**
	 * descriptions and codes are parallel: index i of each belongs to the same EnabledActivity,
	 * with the id kept as a string code.
	 */
	private List<String> descriptions;
	private List<String> codes;
	/**
	 * Set only at the end of onCreateBusiness; getSerializableExtra leaves it null when the extra
	 * is absent, and it is passed on unchanged.
	 */
	private TaskType taskType = null;

	private void addActivitiesList() {
		LinearLayout layoutContainer = (LinearLayout) findViewById(R.id.activity_new_task_activities_new_container);
		Bundle bundle = getIntent().getExtras();

		DataResult dataResult = (DataResult) bundle.get(ID_EXTRA_ACTIVITIES);

		this.enabledActivitiesList = dataResult.getQueryResult();

		// Must run before the list is created, which takes both lists as its options.
		loadDescriptionsAndCodes();

		activitiesList = new TTMultipleList(
			LanguageService.getValue(this, "general.what"),
			this,
			descriptions,
			codes,
			null);

		// Index 0 puts the list ahead of any children the layout already placed in the container.
		layoutContainer.addView(activitiesList.createView(this, false), 0);
	}

	/**
	 * Reverses the encoding from loadDescriptionsAndCodes by parsing each selected answer's
	 * alternative id back into a Long; a code "42" becomes id 42L. Only id and description are
	 * set. A non-numeric code makes Long.valueOf throw NumberFormatException.
	 */
	private List<EnabledActivity> getEnabledActivities() {
		List<SimpleModel> selectedActivitiesModels = this.activitiesList.getAnswerListValue();
		List<EnabledActivity> enabledActivityList = new ArrayList<EnabledActivity>(selectedActivitiesModels.size());

		for (SimpleModel simpleModel : selectedActivitiesModels) {
			EnabledActivity enabledActivity = new EnabledActivity();
			enabledActivity.setId(Long.valueOf(simpleModel.getAlternativeId()));
			enabledActivity.setDescription(simpleModel.getDescription());
			enabledActivityList.add(enabledActivity);
		}

		return enabledActivityList;
	}

	/**
	 * Both lists are sized to the activity count and filled in the same loop, keeping their
	 * indices aligned.
	 */
	private void loadDescriptionsAndCodes() {
		descriptions = new ArrayList<String>(enabledActivitiesList.size());
		codes = new ArrayList<String>(enabledActivitiesList.size());

		for (EnabledActivity enabledActivity : enabledActivitiesList) {
			descriptions.add(enabledActivity.getDescription());
			codes.add(String.valueOf(enabledActivity.getId()));
		}
	}

	private void manageOkButton() {
		TextView okDescription = (TextView) findViewById(R.id.activity_new_task_activities_new_ok_description);
		okDescription.setText(LanguageService.getValue(this, "general.ok"));
		okDescription.setOnClickListener(this);

		ImageView okIcon = (ImageView) findViewById(R.id.activity_new_task_activities_new_ok_icon);
		okIcon.setImageResource(R.drawable.icon_check_mask);
		okIcon.setOnClickListener(this);
		okIcon.setColorFilter(getCustomThemeService().getComponentsPrimaryColorInARGB(), PorterDuff.Mode.SRC_ATOP);
	}

	private void onSelectActivities() {
		Bundle bundle = getIntent().getExtras();
		// The location is fetched from the extras at selection time, not cached on create.
		LocationQueryResult locationQueryResult = (LocationQueryResult) bundle.get(ID_EXTRA_LOCATION);

		// An empty selection is passed on as an empty list; no check is made here.
		ActionSendNewTaskConfirmation actionSendNewTaskConfirmation = new ActionSendNewTaskConfirmation(this, locationQueryResult, getEnabledActivities(), this.taskType);
		actionSendNewTaskConfirmation.execute();
	}

	private void setBackButton() {
		setBackAction(new ActionBack(this));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// The OK label and OK icon act as one button.
		if (viewId == R.id.activity_new_task_activities_new_ok_description || viewId == R.id.activity_new_task_activities_new_ok_icon) {
			onSelectActivities();
		}
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_task_activities_new);
		setBackButton();
		addActivitiesList();
		manageOkButton();
		this.taskType = (TaskType) getIntent().getSerializableExtra(ID_EXTRA_TASK_TYPES);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_new_task_activities_new, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The base result is ignored and true is always returned, so every item counts as handled.
		super.onOptionsItemSelected(item);

		int itemId = item.getItemId();

		if (itemId == R.id.menu_activity_new_task_activities_new_ok) {
			onSelectActivities();
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_activity_new_task_activities_new_ok).setTitle(
			customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.ok")));

		// The icon uses a CustomThemeService obtained from ServiceProvider, while the title uses
		// the inherited customThemeService field.
		CustomThemeService service = new ServiceProvider(this).getService(CustomThemeService.class);
		menu.findItem(R.id.menu_activity_new_task_activities_new_ok).setIcon(
			service.getDrawableIdByButtonsIconsGroup("icon_check"));

		return true;
	}
}
