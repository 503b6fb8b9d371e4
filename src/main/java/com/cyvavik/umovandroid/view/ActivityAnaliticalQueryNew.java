/*
 * Builds a search form for an analytical query and passes its values to
 * ActionActivityAnaliticalQueryOk. onCreateBusiness reads an optional Location and a list of
 * enabled activities from the intent. It puts the start and end date fields in the always-visible
 * container, and the activity, executed-by, location and observation fields in a collapsible
 * container whose expanded state is stored through StateButtonPlusOptions. When a location
 * arrives, the form opens expanded, the location field is prefilled and the start date moves back
 * 30 days. doOnlineQuery reads the answers back from the fields, converts and encodes them, and
 * runs the query action.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityAnaliticalQueryOk;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.component.TTDateNew;
import com.cyvavik.umovandroid.component.TTTextBox;
import com.cyvavik.umovandroid.component.TTTextBoxNew;
import com.cyvavik.umovandroid.component.TTUniqueListNew;
import com.cyvavik.umovandroid.lib.util.SectionFieldValuesConverter;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.StateButtonPlusOptions;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.historical.HistoricalRecord;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityAnaliticalQueryNew extends TTActionBarActivity implements View.OnClickListener {

	public final static String EXTRA_ACTIVITIES_TASK = "com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew.EXTRA_ACTIVITIES_TASK";
	public final static String EXTRA_LOCATION = "com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew.EXTRA_LOCATION";

	/**
	 * Values sent as executedBy. doOnlineQuery maps the chosen option onto them, and the option
	 * ids of the executed-by list run the other way round.
	 */
	private static final int EXECUTED_BY_ALL = 0;

	private static final int EXECUTED_BY_CURRENT_AGENT = 1;

	private TTDateNew startDateComponent;

	private TTDateNew endDateComponent;

	private TTTextBox locationComponent;

	private TTUniqueListNew activitiesComponent;

	private TTTextBox observationComponent;

	private LinearLayout viewsContainerCollapse;

	private TextView buttonPlusOptions;

	private SystemParameters systemParameters;

	private StateButtonPlusOptions stateButtonPlusOptions;

	private TTUniqueListNew executedByComponent;
	
	/**
	 * Activities in the order their options were built, so each option id is an index into this
	 * list.
	 */
	private List<EnabledActivity> activitiesTaskValues;
	
	private Location location;
	
	private SectionFieldValuesConverter sectionFieldValuesConverter;

	/**
	 * Option ids are list positions written as strings: for three activities they are "0", "1" and
	 * "2", and doOnlineQuery parses the answer back into that position. The first activity is
	 * preselected, and the component's clear button is hidden after its view is built.
	 */
	private void addActivitiesList(LinearLayout linearLayout) {
		
		activitiesTaskValues = ((DataResult<EnabledActivity>) getIntent().getSerializableExtra(EXTRA_ACTIVITIES_TASK)).getQueryResult();
		
		List<SimpleModel> options = new ArrayList<SimpleModel>();

		if (activitiesTaskValues != null) {

			int index = -1;
			for (EnabledActivity e : activitiesTaskValues) {
				index++;
				SimpleModel s = new SimpleModel(String.valueOf(index), e.getDescription(), "");
				options.add(s);
			}
		}
		activitiesComponent = new TTUniqueListNew(LanguageService.getValue(this, "general.what"), ActivityAnaliticalQueryNew.this, options, null, true, false);
		
	    activitiesComponent.setAnswerWithoutSectionField(0 , activitiesTaskValues.get(0).toString());
		
		View activitiesView = activitiesComponent.createView(this, false);

		addViewToContainer(linearLayout, activitiesView);
		
		// hide component clear button
		activitiesComponent.setDoNotShowClearButton(true);
	}

	/**
	 * The end date is today. The start date is also today unless a location came with the intent,
	 * in which case it is 30 days earlier, computed with Calendar.add on DAY_OF_MONTH so it rolls
	 * into the previous month when needed.
	 */
	private void addDateInterval(LinearLayout linearLayout) {
		Calendar calendar = Calendar.getInstance();

		Date date = calendar.getTime();

		Date lastMonthDate = null;

		if (location != null) {
			calendar = Calendar.getInstance();

			calendar.add(Calendar.DAY_OF_MONTH, -30);
			lastMonthDate = calendar.getTime();
		}

		startDateComponent = new TTDateNew(LanguageService.getValue(this, "analiticalQueryParameters.label.startDate"), this, null);

		startDateComponent.setAnswerWithoutSectionField(lastMonthDate == null ? date : lastMonthDate);

		View startDateView = startDateComponent.createView(ActivityAnaliticalQueryNew.this, false);

		addViewToContainer(linearLayout, startDateView);

		endDateComponent = new TTDateNew(LanguageService.getValue(this, "analiticalQueryParameters.label.finishDate"), this, null);
		endDateComponent.setAnswerWithoutSectionField(date);

		View endDateView = endDateComponent.createView(ActivityAnaliticalQueryNew.this, false);

		addViewToContainer(linearLayout, endDateView);
	}

	private void addLocationField(LinearLayout linearLayout) {

		// The flag passed to TTTextBoxNew is true when no location was given, as it is for the
		// observation field, and false when one was. Only in the latter case is the field
		// prefilled with the location's description.
		boolean isPhotoCaptured = location == null;

		locationComponent = new TTTextBoxNew(LanguageService.getValue(this, "general.where"), isPhotoCaptured, 100, "A", null);

		if (!isPhotoCaptured){

			locationComponent.setAnswerWithoutSectionField(location.getDescription());
		}

		View textBoxLocationView = locationComponent.createView(ActivityAnaliticalQueryNew.this, false);

		addViewToContainer(linearLayout, textBoxLocationView);

	}

	private void addObservationField(LinearLayout linearLayout) {

		observationComponent = new TTTextBoxNew(getResources().getString(R.string.observation), true, 100, "A", null);

		View observationComponentView = observationComponent.createView(this, false);

		addViewToContainer(linearLayout, observationComponentView);

	}

	/**
	 * Option "0" means executed by me and "1" means executed by all, and "0" is preselected. When
	 * the system parameters hide this filter, the view is never added and the answer is set to an
	 * empty string instead.
	 */
	private void addPersonFilter(LinearLayout linearLayout) {

		List<SimpleModel> options = new ArrayList<SimpleModel>();

		SimpleModel simpleModel = new SimpleModel("0", LanguageService.getValue(this, "analiticalQueryParameters.option.executedByMe"), "");
		options.add(simpleModel);

		simpleModel = new SimpleModel("1", LanguageService.getValue(this, "analiticalQueryParameters.option.executedByAll"), "");
		options.add(simpleModel);

		executedByComponent = new TTUniqueListNew(LanguageService.getValue(this, "general.who"), this, options, null, true, false);
		
		executedByComponent.setAnswerWithoutSectionField(0 , options.get(0).toString());

		if (systemParameters.isShowFilterPeopleAnaliticalQuery()) {

			View executedByView = executedByComponent.createView(this, false);

			addViewToContainer(linearLayout, executedByView);
			
			// hide component clear button
			executedByComponent.setDoNotShowClearButton(true);

		} else {
			executedByComponent.setAnswerWithoutSectionField(0 , "");
		}

	}

	private void addViewToContainer(LinearLayout container, View component) {
		container.addView(component);
	}

	/**
	 * Must run before onCreateBusiness checks the stored state, so that a screen opened with a
	 * location shows the collapsible fields. Without a location, the stored state is left as it
	 * was.
	 */
	private void configureStatePlusButton() {

		/**
		 * Caso a tarefa perceba que tenha sito acionada pela action da localizacao, o setStateButtonPlusOption sera setado para exibir os componentes
		 * da consulta analítica.
		 */
		
		if(location != null)
			stateButtonPlusOptions.saveStateButtonPlusOptions(true);
	}

	/**
	 * Both labels share the same localized text and differ only in the leading sign: "-" while the
	 * extra fields are shown and "+" while they are hidden.
	 */
	private String getLessOptionsString() {
		StringBuffer lessOptionsString = new StringBuffer("- ");
		lessOptionsString.append(LanguageService.getValue(this, "analiticalQuery.label.plusOptions"));

		return lessOptionsString.toString();
	}

	private String getPlusOptionsString() {
		StringBuffer plusOptionsString = new StringBuffer("+ ");
		plusOptionsString.append(LanguageService.getValue(this, "analiticalQuery.label.plusOptions"));

		return plusOptionsString.toString();
	}

	/**
	 * Hides the inline OK container, shows the fabs container, and gives the search floating
	 * button the check icon.
	 */
	private void manageOkButton() {

		LinearLayout containerOkButton = (LinearLayout) findViewById(R.id.component_button_ok_container);

		LinearLayout fabs = (LinearLayout) findViewById(R.id.fabs);

		containerOkButton.setVisibility(View.GONE);

		fabs.setVisibility(View.VISIBLE);

		configureFloatingActionButtonOnView(R.id.searchAnaliticalQuery, "icon_check");
	}

	/**
	 * The initial label comes from the container's current visibility, so this must run after
	 * onCreateBusiness has hidden or kept the container. Each click switches between GONE and
	 * VISIBLE, updates the +/- label and saves the new state, which onCreateBusiness reads to
	 * choose the starting visibility.
	 */
	private void managePlusOptionsButton() {

		buttonPlusOptions.setText((viewsContainerCollapse.getVisibility() == View.VISIBLE) ? getLessOptionsString() : getPlusOptionsString());

		buttonPlusOptions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (viewsContainerCollapse.getVisibility() == View.GONE) {

					buttonPlusOptions.setText(getLessOptionsString());

					viewsContainerCollapse.setVisibility(View.VISIBLE);

					stateButtonPlusOptions.saveStateButtonPlusOptions(true);

				} else {

					buttonPlusOptions.setText(getPlusOptionsString());

					viewsContainerCollapse.setVisibility(View.GONE);

					stateButtonPlusOptions.saveStateButtonPlusOptions(false);

				}
			}
		});
	}

	/**
	 * Used by the menu item; it passes a null view, which the query itself does not read.
	 */
	public void doOnlineQuery() {

		doOnlineQuery(null);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Reacts only to the OK button's container, label and icon; other clicks are ignored.
		if (id == R.id.component_button_ok_container || id == R.id.component_button_ok_description || id == R.id.component_button_ok_icon) {

			doOnlineQuery(v);
		}
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState){
		
		setContentView(R.layout.activity_analitical_query_new);
		
		systemParameters = new SystemParametersService(this).getSystemParameters();
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.activity_analitical_query_new_views_container);
		viewsContainerCollapse = (LinearLayout) findViewById(R.id.activity_analitical_query_new_views_container_collapse);

		buttonPlusOptions = (TextView) findViewById(R.id.buttonPlusOptions);
		stateButtonPlusOptions = new StateButtonPlusOptions(this);

		// Read before the helper calls below, since configureStatePlusButton, addDateInterval and
		// addLocationField all depend on whether it is null.
		location = (Location)getIntent().getSerializableExtra(EXTRA_LOCATION);

		setBackAction(LanguageService.getValue(this, "menu.queries"), new ActionBack(this));

		configureStatePlusButton();

		addDateInterval(layout);
		
		// The activity, executed-by, location and observation fields go into the collapsible
		// container; only the date range goes into the always-visible one.
		addActivitiesList(viewsContainerCollapse);

		addPersonFilter(viewsContainerCollapse);

		addLocationField(viewsContainerCollapse);

		addObservationField(viewsContainerCollapse);

		// The container is hidden only when the stored state is false; configureStatePlusButton
		// has already set that state to true if a location was passed.
		if(!stateButtonPlusOptions.isStateButtonPlusOptions())
			viewsContainerCollapse.setVisibility(View.GONE);

		manageOkButton();

		managePlusOptionsButton();
		
		// Only doOnlineQuery uses the converter, so it can be created after the views.
		sectionFieldValuesConverter = new SectionFieldValuesConverter();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
	
		menuInflater.inflate(R.menu.menu_analitical_query, menu);
	
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		int id = item.getItemId();

		if (id == R.id.menu_analitical_query_ok) {
			doOnlineQuery();
		}

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The OK menu item is always hidden, so the menu never offers it.
		menu.findItem(R.id.menu_analitical_query_ok).setVisible(false);
		return true;
	}
	
	/**
	 * Location and observation text are escaped and URL-encoded through HistoricalRecord before
	 * being sent. An empty activity answer sends a null activity; otherwise the answer is parsed
	 * as an index into activitiesTaskValues.
	 */
	public void doOnlineQuery(View view) {

		String encodedLocation = new HistoricalRecord().doProtocolCharactersEscapeAndUrlEncode(locationComponent.getAnswer(), true, true);

		Date dateBegin = sectionFieldValuesConverter.convertFormatedTextToDate(startDateComponent.getAnswer(), true, false);
		Date dateFinal = sectionFieldValuesConverter.convertFormatedTextToDate(endDateComponent.getAnswer(), true, false);
		
		EnabledActivity enabledActivity = TextUtils.isEmpty(activitiesComponent.getAnswer())? null : activitiesTaskValues.get(Integer.parseInt(activitiesComponent.getAnswer()));
		
		String encodedObservation = new HistoricalRecord().doProtocolCharactersEscapeAndUrlEncode(observationComponent.getAnswer(), true, true);

		// Inverts the option id. Choosing "0" (executed by me) parses to 0, which equals
		// EXECUTED_BY_ALL, so the value becomes EXECUTED_BY_CURRENT_AGENT (1). Choosing "1"
		// (executed by all) gives EXECUTED_BY_ALL (0).
		int executedBy = (Integer.parseInt(executedByComponent.getAnswer()) != EXECUTED_BY_ALL) ? EXECUTED_BY_ALL : EXECUTED_BY_CURRENT_AGENT;

		new ActionActivityAnaliticalQueryOk(ActivityAnaliticalQueryNew.this,true, dateBegin, dateFinal, enabledActivity, executedBy, encodedLocation, encodedObservation).executeSafety();
	}
	
}
