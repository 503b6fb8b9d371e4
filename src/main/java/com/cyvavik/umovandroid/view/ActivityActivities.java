/*
 * Shows the activities of the current task in a sectioned RecyclerView and offers menu entries for
 * chat, map, task data and an analytical query. onCreateBusiness reads the activity list, the
 * activity-type list and several display flags from the launching intent, and takes the task from
 * TaskExecutionManager. It then calls configureSectionAdapter, which splits the activities into
 * expandable sections, either one per activity type or as a single flat section.
 * onPrepareOptionsMenu later reads the stored flags to show or hide menu items, and
 * onOptionsItemSelected runs the matching action against the same task.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowAnalyticalQuery;
import com.cyvavik.umovandroid.action.ActionShowGeoCoordinatesOrAddressOnMap;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.ActionViewTaskData;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.larepublica.expanableActivityTaskSection.ExpandableSectionActivityTaskFactory;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActivityActivities extends TTActionBarActivity {

	/**
	 * Intent extra keys. The two list extras must hold DataResult objects, because
	 * onCreateBusiness casts them and calls getQueryResult without a null check; the boolean
	 * extras default to false when absent.
	 */
	public final static String ID_EXTRA_ACTIVITIES_LIST = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesList";
	public final static String ID_EXTRA_ACTIVITY_TYPE_LIST = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesActivityTypeList";
	public final static String ID_EXTRA_SHOW_MAP_LOCATION = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.showMapLocation";
	public final static String ID_EXTRA_SHOW_ANALYTICAL_QUERY_OPTION = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.showAnaliticalQuery";
	public final static String ID_EXTRA_SHOW_DATA_LOCATION = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.showDataLocation";
	public final static String ID_EXTRA_HAS_TWO_AUTOMATIC_ACTIVITY = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesHasTwoAutomaticActivity";
	/**
	 * Positions, not ids, of items in the inflated menu. onPrepareOptionsMenu reaches items
	 * through menu.getItem, so these values must follow the item order in
	 * menu_activity_activities_lr.
	 */
	private static final int MENU_STATIC_TYPE_MAP = 0;
	private static final int MENU_STATIC_TYPE_TASK_DATA = 1;
	private static final int MENU_STATIC_TYPE_ANALYTICAL_QUERY = 2;
	private static final int MENU_STATIC_TYPE_CHAT = 3;
	private RecyclerView recyclerViewActivitiesTask;
	private boolean showMapLocation;
	private boolean showDataLocation;
	private boolean showAnalyticalQueryOption;
	private List<ActivityTask> activityTaskList;
	private List<ActivityType> activityTypeList;
	/**
	 * Current task, taken at creation. Every section and menu action is built against it, and the
	 * analytical query option may attach a location to it.
	 */
	private Task task;
	private SystemParameters systemParameters;


	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {

		setContentView(R.layout.activity_activities_lr);
		systemParameters = new SystemParametersService(getActivity()).getSystemParameters();

		activityTaskList = ((DataResult<ActivityTask>) getIntent().getSerializableExtra(ID_EXTRA_ACTIVITIES_LIST)).getQueryResult();
		activityTypeList = ((DataResult<ActivityType>) getIntent().getSerializableExtra(ID_EXTRA_ACTIVITY_TYPE_LIST)).getQueryResult();
		showDataLocation = getIntent().getBooleanExtra(ID_EXTRA_SHOW_DATA_LOCATION, false);
		showMapLocation = getIntent().getBooleanExtra(ID_EXTRA_SHOW_MAP_LOCATION, false);
		showAnalyticalQueryOption = getIntent().getBooleanExtra(ID_EXTRA_SHOW_ANALYTICAL_QUERY_OPTION, false);
		boolean hasTwoAutomaticActivity = getIntent().getBooleanExtra(ID_EXTRA_HAS_TWO_AUTOMATIC_ACTIVITY, false);
			
		// The task comes from the shared TaskExecutionManager, not from the intent, so it must be
		// set there before this screen opens. Its description titles the action bar below.
		task = TaskExecutionManager.getInstance().getCurrentTask();

		recyclerViewActivitiesTask = (RecyclerView) findViewById(R.id.recyclerViewActiviesLR);
		recyclerViewActivitiesTask.setVisibility(View.VISIBLE);
		// A fixed size lets RecyclerView skip re-measuring itself on adapter changes. A cache size
		// of 0 keeps no off-screen item views, so rows scrolled back into view are bound again.
		recyclerViewActivitiesTask.setHasFixedSize(true);
		recyclerViewActivitiesTask.setItemViewCacheSize(0);

		customThemeService = new CustomThemeService(this);

		// The back button runs ActionShowTasks and is labelled with the localized task
		// description.
		setActionBarBackButton(LanguageService.getValue(this, task.getDescription()), new ActionShowTasks(this));
		
		if(hasTwoAutomaticActivity)
			showAlertForMoreThanOneAutomaticActivity();
		
		configureSectionAdapter();
	}

	/**
	 * Posts to the UI thread so the snackbar is built and shown there. createSnackBar must run
	 * first, because it replaces the snackbar field that the following lines configure.
	 */
	private void showAlertForMoreThanOneAutomaticActivity(){
		getActivity().runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				createSnackBar();
				snackbar.setText(getActivity().getString(R.string.activityTaskMoreThanOneAutomaticActivity));
				snackbar.setDuration(Snackbar.LENGTH_LONG);
				snackbar.show();
			}});
	}
	
	private Snackbar snackbar;

	private void createSnackBar(){

		// Created as indefinite with empty text. The caller then sets the real text and switches
		// the duration to LENGTH_LONG before showing it.
		snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);

		View snackbarView = snackbar.getView();

		TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
		textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

	}
	
	/**
	 * Builds a new adapter on each call and replaces the RecyclerView's layout manager and
	 * adapter. With grouping on, each activity type that has at least one activity becomes a
	 * section, in activityTypeList order. Activities whose type id is 0 go into a final section
	 * titled as having no type. Example: with types A and B, and activities only of type A and of
	 * type 0, the sections are A and then no-type; B is skipped because its list is empty. With
	 * grouping off, all activities form one untitled section.
	 */
	public void configureSectionAdapter() {
		SectionedRecyclerViewAdapter sectionAdapter = new SectionedRecyclerViewAdapter();
		/*
		 * VARIAVEIS PARA QUANDO É AGRUPADO POR TIPO DE ANDAMENTO
		 */
		boolean isOnlySectionOfListItens = false;
		boolean isFirstSection = true;

		if (systemParameters.isGroupingActivityTaskByActivityType()) {

			List<ActivityTask> listActivitesOfTypeZero = filterTasksByActivityType(0);
			

			// The only-section flag holds just when exactly one type exists and no activity has
			// type id 0, so the loop can add at most one section.
			if ((activityTypeList.size() == 1) && (listActivitesOfTypeZero.size() == 0)) {
				isOnlySectionOfListItens = true;
			}
	
			 
			for (int i = 0; i < activityTypeList.size(); i++) {
				ActivityType activityType = activityTypeList.get(i);

				List<ActivityTask> listTasks = filterTasksByActivityType(activityType.getId());
				if (listTasks.size() > 0) {
					sectionAdapter.addSection(new ExpandableSectionActivityTaskFactory(getActivity(), task, listTasks, sectionAdapter, activityType.getDescription(),
							activityType.getActivityTaskViewType(), isOnlySectionOfListItens, isFirstSection).makeSection());
						// Only the first section actually added is marked first, so a leading type
						// with no activities does not use up the flag.
						isFirstSection = false;
				}

			}

			/*
			 * CASO CADASTRO DE TIPO DE ANDAMENTO TENHA ANDAMENTOS SEM TIPO ASSOCIADO NA MESMA
			 * LISTA DE ANDAMENTOS
			 */

			if (listActivitesOfTypeZero.size() > 0) {

				// Untyped activities use the system-wide view type, since no ActivityType supplies
				// one, and this section is never marked first.
				sectionAdapter.addSection(new ExpandableSectionActivityTaskFactory(getActivity(), task, listActivitesOfTypeZero, sectionAdapter, getString(R.string.activityTaskGroupTitlekWithoutType),
						systemParameters.getActivityTaskViewType(), isOnlySectionOfListItens,false).makeSection());
			}

		} else {

			// When ungrouped, one section holds every activity, with an empty title, the
			// system-wide view type, and both the only-section and first-section flags set.
			sectionAdapter.addSection(new ExpandableSectionActivityTaskFactory(getActivity(), task, activityTaskList, sectionAdapter, "",
					systemParameters.getActivityTaskViewType(), true, true).makeSection());
		}

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerViewActivitiesTask.setLayoutManager(layoutManager);
		recyclerViewActivitiesTask.setAdapter(sectionAdapter);

	}

	/**
	 * Linear scan that keeps the original order of activityTaskList. It runs once per type plus
	 * once for id 0, so the cost grows with the number of types times the number of activities.
	 */
	private List<ActivityTask> filterTasksByActivityType(long activityTypeId) {
		List<ActivityTask> resultList = new ArrayList<ActivityTask>();

		for (ActivityTask activityTask : activityTaskList) {
			if (activityTask.getActivityTypeId() == activityTypeId){
				resultList.add(activityTask);
			}
		}

		return resultList;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_activity_activities_lr, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	private Location buildLocationForAnalyticalQueryIfNecessary(){
		Location location = new Location();
		location.setDescription(task.getLocationDescription());
		return location;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The result of the super call is ignored and true is always returned, so every item
		// counts as handled here.
		super.onOptionsItemSelected(item);
		int idItem = item.getItemId();

		if (idItem == R.id.menuChat) {
			super.openChat();
		} else if (idItem == R.id.menuMap) {
			new ActionShowGeoCoordinatesOrAddressOnMap(getActivity(), task).execute();
		} else if (idItem == R.id.menuTaskData) {
			new ActionViewTaskData(getActivity(), task).execute();
		}else if (idItem == R.id.menuAnalitcalQuery) {
			// If the task has no location, one is built holding only the task's location
			// description and stored on the task itself, so later selections reuse it instead of
			// building another.
			if(task.getLocation()==null){
				task.setLocation(buildLocationForAnalyticalQueryIfNecessary());
			}
			new ActionShowAnalyticalQuery(getActivity(), task.getLocation()).execute();
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// When shown, the chat item takes its icon from the style returned by getChatIconStyle,
		// resolved through the custom theme.
		if (mustShowChatButtonAsMenuItem()) {
			menu.getItem(MENU_STATIC_TYPE_CHAT).setVisible(true);
			menu.getItem(MENU_STATIC_TYPE_CHAT).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup(getChatIconStyle()));
		} else {
			menu.getItem(MENU_STATIC_TYPE_CHAT).setVisible(false);
		}

		menu.getItem(MENU_STATIC_TYPE_TASK_DATA).setVisible(showDataLocation);
		// The map item needs both flags: with showDataLocation false it stays hidden even when
		// showMapLocation is true.
		menu.getItem(MENU_STATIC_TYPE_MAP).setVisible(showDataLocation && showMapLocation);
		menu.getItem(MENU_STATIC_TYPE_ANALYTICAL_QUERY).setVisible(showAnalyticalQueryOption);

		// Titles and icons are set after visibility, because the helper only restyles items that
		// are visible at this point.
		setTitleAndIconWhenMenuItemVisible(menu, MENU_STATIC_TYPE_TASK_DATA, "general.data", "location_data");
		setTitleAndIconWhenMenuItemVisible(menu, MENU_STATIC_TYPE_MAP, "general.map", "location_map");
		setTitleAndIconWhenMenuItemVisible(menu, MENU_STATIC_TYPE_ANALYTICAL_QUERY, "menu.queries", "icon_search");

		
		return true;
	}
	
	/**
	 * Replaces the title with the localized text for languageId, coloured gray_5 over its whole
	 * length, and the icon with the themed drawable for iconKey. Hidden items keep the title and
	 * icon from the menu resource.
	 */
	private void setTitleAndIconWhenMenuItemVisible(Menu menu, int menuStaticType, String languageId, String iconKey) {

		if (menu.getItem(menuStaticType).isVisible()) {

			SpannableString s = new SpannableString(LanguageService.getValue(getActivity(), languageId));
			int colorId = getResources().getColor(R.color.gray_5);
			s.setSpan(new ForegroundColorSpan(colorId), 0, s.length(), 0);
			menu.getItem(menuStaticType).setTitle(s);
			menu.getItem(menuStaticType).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup(iconKey));

		}

	}
	
}
