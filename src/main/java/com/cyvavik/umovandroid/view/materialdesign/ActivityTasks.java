/*
 * Shows the user's tasks as pages of a ViewPager with a TabLayout, grouped one page per activity
 * type that has tasks when system parameters ask for grouping, with a side-drawer menu, a search
 * layout fed by text or an embedded barcode scan, sync and debug options, and one snackbar for
 * media-sending and data-extraction status. onCreateBusiness wires views, services and listeners,
 * then runs loadTasks (groupingTasks, then setActivityTypeIcons, then selectTab), registers the
 * scanner launcher and shows at most one startup dialog chosen from intent extras. The selected
 * tab index lives in AppRuntime, and a drawer menu choice waits in menuAction until the drawer has
 * closed.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionDebug;
import com.cyvavik.umovandroid.action.ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask;
import com.cyvavik.umovandroid.action.ActionExit;
import com.cyvavik.umovandroid.action.ActionManualSync;
import com.cyvavik.umovandroid.action.ActionShowAutomaticStartNotificationDialog;
import com.cyvavik.umovandroid.action.ActionShowNotificationDialog;
import com.cyvavik.umovandroid.action.ActionShowPublicLinkUrlFromTask;
import com.cyvavik.umovandroid.action.ActionVerifyIfThereAreDataToExtract;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.adapter.MenuAdapter;
import com.cyvavik.umovandroid.adapter.materialdesign.TaskFragmentStatePagerAdapter;
import com.cyvavik.umovandroid.component.ItemsAndTasksSearchManager;
import com.cyvavik.umovandroid.fragment.materialdesign.FragmentInterface;
import com.cyvavik.umovandroid.fragment.materialdesign.TaskFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.MenuItem;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.ExecutePrintLabelStructuralFunctionService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MenuItemService;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskGPSExecutionService;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.sync.SendingMediaShowStatusCallback;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityTasks extends TTActionBarActivity implements AdapterView.OnItemClickListener, SendingMediaShowStatusCallback {

	/**
	 * Intent extras read during creation; callers set them to pick the unread-message badge count
	 * and which startup dialog appears.
	 */
	public static final String EXTRA_COUNT_UNREAD_MESSAGES = "countUnreadMessages";

	public static final String EXTRA_SHOW_AUTOMATIC_START_TASK_MESSAGE_AFTER_SHOW_TASKS = "showAutomaticStartTaskMessageAfterShowTasks";

	public static final String EXTRA_SHOW_PUSH_NOTIFICATION_MESSAGE_AFTER_SHOW_TASKS = "showPushNotificationMessageAfterShowTasks";

	public static final String EXTRA_MANDATORY_AS_FIRST_EXECUTION_SIDE_MENU_ACTIVITY_TASK_ID = "mandatoryAsFirstExecutionSideMenuActivityTaskId";

	public static final String EXTRA_SHOW_PUBLIC_LINK_URL_FROM_TASK = "showPublicLinkUrlFromTask";

	/**
	 * Positions of items in the inflated options menu, not resource ids, so they must match the
	 * item order in menu_activity_tasks_md.
	 */
	private static final int MENU_SYNC = 1;
	public static final int MENU_EXPAND_ALL_TASKS = 2;
	public static final int MENU_COLLAPSE_ALL_TASKS = 3;
	public static final int MENU_DEBUG = 4;
	private static final int MENU_SEARCH_TASK = 0;
	/**
	 * Set by loadLocale during creation and read in onStart to decide whether to recreate the
	 * activity.
	 */
	private boolean languageHasChanged;
	private TaskFragmentStatePagerAdapter fragmentStatePagerAdapterTasks;
	private ViewPager viewPager;
	private ActivityTypeService activityTypeService;
	private TextView activityTypeDescription;
	private ImageView logo;
	private TabLayout activitiesTypeTabLayout;
	private AppBarLayout appBarLayout;
	private FeatureToggle featureToggle;
	private MenuAdapter menuAdapter;
	/**
	 * Drawer item chosen in onItemClick; it is run and cleared in onDrawerClosed, so the action
	 * starts only after the drawer finishes closing.
	 */
	private LinkedAction menuAction;
	private AppRuntime appRuntime;

	/**
	 * Indefinite snackbar shared by media-status and extraction messages, so dismissing it for one
	 * also hides the other.
	 */
	private Snackbar snackbar;
	private SettingsProperties settingsProperties;
	private ActivityResultLauncher<ScanOptions> openEmbeddedBarcodeScannerLauncher;

	private void expandAppBar() {
		appBarLayout.setExpanded(true, true);
	}

	/**
	 * Returns the fragment the pager adapter holds at that position; callers then check its type
	 * before casting to TaskFragment.
	 */
	private FragmentInterface getCurrentFragment(int index) {
		TaskFragmentStatePagerAdapter adapter = (TaskFragmentStatePagerAdapter) viewPager.getAdapter();
		return (FragmentInterface) adapter.getItem(index);
	}

	/**
	 * Builds a new adapter on every call, so a reload replaces all pages rather than adding to
	 * them. Every branch adds at least one page: grouping off, WITHOUT_TABS mode, an empty type
	 * list, or no type with tasks all fall back to a single ungrouped page.
	 */
	private void groupingTasks() {
		fragmentStatePagerAdapterTasks = new TaskFragmentStatePagerAdapter(getSupportFragmentManager());
		if (systemParametersService.getSystemParameters().isGroupsTasksByActivityType()) {
			if (systemParametersService.getSystemParameters().getTaskExhibitionType() == TasksExhibitionType.WITHOUT_TABS) {
				showTasksWithoutTabs();
			} else {
				boolean hidehideHeaderWithActivityTypeDescriptionOnTasksScreen = featureToggle.isHideHeaderWithActivityTypeDescriptionOnTasksScreen();
				if (hidehideHeaderWithActivityTypeDescriptionOnTasksScreen) {
					activityTypeDescription.setVisibility(View.GONE);
				} else {
					activityTypeDescription.setVisibility(View.VISIBLE);
				}
				List<ActivityType> activityTypeList = activityTypeService.getActivitiesTypes();
				if (activityTypeList.isEmpty()) {
					showTasksWithoutTabs();
				} else {
					boolean hasTab = false;
					for (int i = 0; i < activityTypeList.size(); i++) {
						ActivityType activityType = activityTypeList.get(i);
						if (activityType.isHasTasks()) {
							hasTab = true;
							TaskFragment fragment = new TaskFragment();
							fragment.setActivityTasks(this);
							// The tab index is the type's position in the full list, not its page
							// position. For types [A without tasks, B with tasks], the only page
							// gets index 1.
							fragment.setTabIndex(i);
							fragment.setTabDescription(activityType.getDescription());
							fragment.setActivityType(activityType);
							fragmentStatePagerAdapterTasks.addFragment(fragment);
						}
					}
					if (!hasTab) {
						showTasksWithoutTabs();
					}
				}
			}
		} else {
			showTasksWithoutTabs();
		}
		viewPager.setAdapter(fragmentStatePagerAdapterTasks);
		activitiesTypeTabLayout.setupWithViewPager(viewPager);
		customThemeParser.applyCustomThemeOnTabLayout(activitiesTypeTabLayout);
		// With a single page the tab strip is hidden, because there is nothing to switch between.
		if (viewPager.getAdapter().getCount() == 1) {
			activitiesTypeTabLayout.setVisibility(View.GONE);
		} else {
			activitiesTypeTabLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initializeConfiguratorSearch() {
		// Must run before loadTasks, because the task fragments later hand themselves to this
		// manager through setTaskFragmentForItemsAndTasksSearchManagerMD.
		itemsAndTasksSearchManager = new ItemsAndTasksSearchManager(this, findViewById(R.id.searchLayoutMaterialDesign), 0, null);
		itemsAndTasksSearchManager.doConfiguration();
		if (itemsAndTasksSearchManager.mustAlwaysShowTaskSearchLayout()) {
			manageMaterialDesignSearchLayout();
		}
	}

	private void loadHeaderLogo() {
		if (featureToggleService.getFeatureToggle().isEnableLogoOnActivityTasks()) {
			logo.setImageBitmap(getMultimediaLinksService().getLogo("LOGO_2"));
		} else {
			logo.setVisibility(View.GONE);
		}
	}

	private void loadLocale() {
		languageHasChanged = new LanguageService(this).setDefaultLocale(new SystemParametersService(this).getSystemParameters().getLocale());
	}

	/**
	 * Toggles the search layout open or closed, first expanding the app bar so the layout is
	 * visible.
	 */
	private void manageMaterialDesignSearchLayout() {
		expandAppBar();
		if (materialDesignSearchLayoutOpenned) {
			super.closeMaterialDesignSearchLayout();
		} else {
			super.openMaterialDesignSearchLayout();
		}
	}

	/**
	 * Leaves the layout open when configuration requires it always shown; otherwise closes it.
	 */
	private void mustCloseMaterialDesignSearchLayout() {
		if (!itemsAndTasksSearchManager.mustAlwaysShowTaskSearchLayout()) {
			super.closeMaterialDesignSearchLayout();
		}
	}

	/**
	 * registerForActivityResult must be called before the activity reaches STARTED, so this stays
	 * in the creation path. A cancelled scan yields null or empty contents and is ignored;
	 * otherwise the scanned text is run as a task or item search.
	 */
	private void registerActivityResultLaunchers() {
		openEmbeddedBarcodeScannerLauncher = registerForActivityResult(
				new ScanContract(),
				result -> {
					if (!TextUtils.isEmpty(result.getContents())) {
						super.doSearchTasksOrItems(result.getContents());
					}
				});
	}

	private void selectTab() {
		// getTabAt returns null when the stored index is past the last tab. For example, a stored
		// 3 after a reload leaves two tabs, so the index resets to 0, which always exists because
		// groupingTasks adds at least one page.
		TabLayout.Tab tab = activitiesTypeTabLayout.getTabAt(appRuntime.getSelectedTabIndexTasksScreen());
		if (tab == null) {
			appRuntime.setSelectedTabIndexTasksScreen(0);
			tab = activitiesTypeTabLayout.getTabAt(appRuntime.getSelectedTabIndexTasksScreen());
		}
		tab.select();
	}

	private void setActivityTypeIcons() {
		activityTypeService.setActivityTypeIconsOnGroupingTasksTab(systemParametersService.getSystemParameters(), activitiesTypeTabLayout);
	}

	/**
	 * Only pages whose fragment reports type 0 have their index saved for restoring the selection
	 * later.
	 */
	private void setCurrentTabIndex(int index) {
		FragmentInterface fragment = getCurrentFragment(index);
		if (fragment.getFragmentType() == 0) {
			appRuntime.setSelectedTabIndexTasksScreen(index);
		}
	}

	private void showAutomaticStartTaskMessage() {
		if (getIntent().getBooleanExtra(EXTRA_SHOW_AUTOMATIC_START_TASK_MESSAGE_AFTER_SHOW_TASKS, false)) {
			// Only the first task of the automatic-start list is passed to the dialog.
			List<Task> automaticExecutionTasks = TaskExecutionManager.getInstance().getAutomaticStartTasksList();
			new ActionShowAutomaticStartNotificationDialog(this, automaticExecutionTasks.get(0).getId()).execute();
		}
	}

	/**
	 * This and the two methods after it return true when they started an action, so
	 * onCreateBusiness can stop at the first one that did.
	 */
	private boolean showMandatoryAsFirstExecutionSideMenuActivityTaskMessage() {
		if (getIntent().hasExtra(EXTRA_MANDATORY_AS_FIRST_EXECUTION_SIDE_MENU_ACTIVITY_TASK_ID)) {
			long taskId = getIntent().getLongExtra(EXTRA_MANDATORY_AS_FIRST_EXECUTION_SIDE_MENU_ACTIVITY_TASK_ID, 0);
			new ActionExecuteMandatoryAsFirstExecutionSideMenuActivityTask(this, taskId).execute();
			return true;
		}
		return false;
	}

	private boolean showPublicLinkUrlFromTask() {
		String publicLinkUrlFromTask = getIntent().getStringExtra(EXTRA_SHOW_PUBLIC_LINK_URL_FROM_TASK);
		if (!TextUtils.isEmpty(publicLinkUrlFromTask)) {
			new ActionShowPublicLinkUrlFromTask(this, publicLinkUrlFromTask).executeOnCurrentThread();
			return true;
		}
		return false;
	}

	private boolean showPushNotificationMessage() {
		if (getIntent().getBooleanExtra(EXTRA_SHOW_PUSH_NOTIFICATION_MESSAGE_AFTER_SHOW_TASKS, false)) {
			new ActionShowNotificationDialog(this).executeOnCurrentThread();
			return true;
		}
		return false;
	}

	/**
	 * Hides the activity-type header even when groupingTasks made it visible earlier, since an
	 * ungrouped page has no type to describe.
	 */
	private void showTasksWithoutTabs() {
		activityTypeDescription.setVisibility(View.GONE);
		TaskFragment fragment = new TaskFragment();
		fragment.setActivityTasks(this);
		fragment.setTabIndex(0);
		fragmentStatePagerAdapterTasks.addFragment(fragment);
	}

	/**
	 * Both clear methods act on the page currently shown, and only when its fragment reports type
	 * 0; the View argument is unused, so callers may pass null.
	 */
	public void clearFilterByRouteRadius(View view) {
		FragmentInterface fragment = getCurrentFragment(viewPager.getCurrentItem());
		if (fragment.getFragmentType() == 0) {
			((TaskFragment) fragment).clearFilterByRouteRadius();
		}
	}

	public void clearTasksSearch(View view) {
		FragmentInterface fragment = getCurrentFragment(viewPager.getCurrentItem());
		if (fragment.getFragmentType() == 0) {
			((TaskFragment) fragment).clearTasksSearch();
		}
	}

	/**
	 * Empties the search value before the close check, so the text is cleared even when the layout
	 * must stay open.
	 */
	public void closeAndClearMaterialDesignSearchLayout() {
		itemsAndTasksSearchManager.setValue("");
		mustCloseMaterialDesignSearchLayout();
	}

	@Override
	public void dismissMediaStatus() {
		snackbar.dismiss();
	}

	/**
	 * Undoes showExtractionSnackBarAndDisableUserInteraction by making the window touchable again
	 * and hiding the snackbar.
	 */
	public void enableUserInteraction() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		snackbar.dismiss();
	}

	@Override
	public BaseAdapter getAdapterForNavigationDrawer() {
		return menuAdapter;
	}

	@Override
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(int requestCode) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				itemsAndTasksSearchManager.executeAdditionalSearch();
			}
		};
		return runnable;
	}

	@Override
	public AdapterView.OnItemClickListener getListItemClickListener() {
		return this;
	}

	public void launchEmbeddedBarcodeScanner(ScanOptions input) {
		openEmbeddedBarcodeScannerLauncher.launch(input);
	}

	/**
	 * Order matters: icons and selection need the tabs that groupingTasks creates through
	 * setupWithViewPager.
	 */
	public void loadTasks() {
		groupingTasks();
		setActivityTypeIcons();
		selectTab();
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tasks_md);
		loadLocale();
		activityTypeService = new ActivityTypeService(this);
		logo = findViewById(R.id.logo);
		activityTypeDescription = findViewById(R.id.activityTypeDescription);
		activitiesTypeTabLayout = findViewById(R.id.tasksGroupingTabs);
		appBarLayout = findViewById(R.id.appbar);
		featureToggle = new FeatureToggleService().getFeatureToggle();
		appRuntime = new AppRuntime(this);

		// Created once here with empty text; the status methods only replace its text and show it.
		snackbar = createSnackBar("", Snackbar.LENGTH_INDEFINITE);
		SettingsPropertiesService settingsPropertiesService = new SettingsPropertiesService(this);
		settingsProperties = settingsPropertiesService.getSettingsProperties();
		int countUnreadMessages = getIntent().getIntExtra(EXTRA_COUNT_UNREAD_MESSAGES, 0);
		menuAdapter = new MenuAdapter(this, new MenuItemService(this).getMenuItems(), countUnreadMessages);
		// The drawer menu runs its chosen action from onDrawerClosed instead of on click, so the
		// action does not overlap the closing animation.
		super.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerClosed(View drawerView) {
				if (menuAction != null) {
					menuAction.execute();
				}
				menuAction = null;
			}

			@Override
			public void onDrawerOpened(View drawerView) {
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				// Refreshes the menu list on every slide step, so its content is current while the
				// drawer opens.
				menuAdapter.notifyDataSetChanged();
			}

			@Override
			public void onDrawerStateChanged(int newState) {
			}
		});


		viewPager = findViewById(R.id.viewpager);
		// Extends TabLayout's own page listener so the tab indicator follows swipes, and also
		// saves the newly selected page's index.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(activitiesTypeTabLayout) {


			@Override
			public void onPageScrollStateChanged(int state) {
				super.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				setCurrentTabIndex(position);
			}
		});
		initializeConfiguratorSearch();

		loadHeaderLogo();

		loadTasks();
		registerActivityResultLaunchers();

		super.verifyAndroidPermissions();

		ExecutePrintLabelStructuralFunctionService executePrintLabelStructuralFunctionService = new ExecutePrintLabelStructuralFunctionService(this);
		executePrintLabelStructuralFunctionService.callUmovPrinterLabelIfNecessary();

		// The || stops at the first action that ran, so the checks run in priority order:
		// mandatory side-menu task, then public link, then push notification. The automatic-start
		// dialog appears only when none of them ran.
		boolean hasActionShown = showMandatoryAsFirstExecutionSideMenuActivityTaskMessage() ||
				showPublicLinkUrlFromTask() ||
				showPushNotificationMessage();
		if (!hasActionShown) {
			showAutomaticStartTaskMessage();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_activity_tasks_md, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 never sets an action; any other position closes the drawer and stores the
		// item's action for onDrawerClosed.
		if (position != 0) {
			closeDrawer();
			MenuItem menuItem = (MenuItem) parent.getAdapter().getItem(position);
			menuAction = menuItem.getAction();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press is handled, not auto-repeats, and each press does one thing in
		// this order: close the drawer, close a search layout that may close, clear the search
		// when show-tasks mode is 1, exit when the login screen is disabled, or else send the task
		// to the background.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (isDrawerOpened()) {
				closeDrawer();
				return false;
			}
			if (materialDesignSearchLayoutOpenned && !itemsAndTasksSearchManager.mustAlwaysShowTaskSearchLayout()) {
				mustCloseMaterialDesignSearchLayout();
				return false;
			}
			if (TaskExecutionManager.getModeShowTasks() == 1) {
				clearTasksSearch(null);
				return false;
			}
			if (settingsProperties.getLoginSettings().getNotShowLoginScreen()) {
				new ActionExit(this).execute();
				return true;
			}
			moveTaskToBack(true);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		// The drawer toggle gets the first chance, so the home button opens the drawer instead of
		// reaching the checks below.
		if (isShowNavigationDrawer()) {
			if (getActionBarDrawerToggle().onOptionsItemSelected(item)) {
				return true;
			}
		}
		super.onOptionsItemSelected(item);
		int menuId = item.getItemId();
		if (menuId == (R.id.menuSync)) {
			// Before syncing, the search layout is closed and, in show-tasks mode 1, the current
			// task page's search is cleared, so the list is not left filtered.
			mustCloseMaterialDesignSearchLayout();
			if (TaskExecutionManager.getModeShowTasks() == 1) {
				FragmentInterface fragment = getCurrentFragment(viewPager.getCurrentItem());
				if (fragment.getFragmentType() == 0) {
					((TaskFragment) fragment).clearTasksSearch();
				}
			}
			new ActionManualSync(this, true).execute(true);
		} else if (menuId == R.id.menuSearchTask) {
			if (!itemsAndTasksSearchManager.mustAlwaysShowTaskSearchLayout()) {
				manageMaterialDesignSearchLayout();
			}
		} else if (menuId == R.id.menuExpandAllTasks) {
			// Returning false leaves these items unconsumed so they can be handled elsewhere.
			return false;
		} else if (menuId == R.id.menuCollapseAllTasks) {
			return false;
		} else if (menuId == R.id.menuDebug) {
			new ActionDebug(this, true).execute(true);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The search item is shown only when search-tasks mode is 0; its title and icon take the
		// theme's primary color and icon group.
		if (systemParametersService.getSystemParameters().getSearchTasksMode() == 0) {
			menu.getItem(MENU_SEARCH_TASK).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "task.searchTasks")));
			menu.getItem(MENU_SEARCH_TASK).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_search"));
			menu.getItem(MENU_SEARCH_TASK).setVisible(true);
		} else {
			menu.getItem(MENU_SEARCH_TASK).setVisible(false);
		}

		// This uses the feature toggle cached at creation, so a toggle change appears only after
		// the activity is created again.
		if (featureToggle.isHideSyncMenu()) {
			menu.getItem(MENU_SYNC).setVisible(false);
		} else {
			menu.getItem(MENU_SYNC).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.sync")));
			menu.getItem(MENU_SYNC).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_sync"));
			menu.getItem(MENU_SYNC).setVisible(true);
		}

		menu.getItem(MENU_DEBUG).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("bug"));

		menu.getItem(MENU_DEBUG).setVisible(settingsProperties.isEnableDebugMenu());

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With automatic background sync on, each resume checks for pending data to extract; the
		// GPS service then checks radius alerts against the launching intent.
		if (systemParametersService.getSystemParameters().hasAutomaticBackgroundSync()) {
			new ActionVerifyIfThereAreDataToExtract(this).execute(true);
		}
		TaskGPSExecutionService taskGPSExecutionService = new TaskGPSExecutionService(this);
		taskGPSExecutionService.checkMissingAlertsForTasksInsideOrOutsideExecutionRadius(getIntent());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A changed locale needs a recreate so the layouts load in the new language. The media
		// status callback is registered only when no recreate is pending.
		if (languageHasChanged) {
			recreate();
		} else {
			MediaSyncController.getInstance().setSendingMediaShowStatusCallback(this);
		}
	}

	/**
	 * Ends an extraction cycle: the task pages are rebuilt from fresh data, then touch input comes
	 * back and the snackbar is hidden.
	 */
	public void reloadTasksAfterDataExtraction() {
		loadTasks();
		enableUserInteraction();
	}

	public void setActivityTypeDescription(String description) {
		activityTypeDescription.setText(description);
		customThemeParser.applyTextColorByButtonsGroup(activityTypeDescription, false);
	}

	public void setTaskFragmentForItemsAndTasksSearchManagerMD(TaskFragment fragment) {
		itemsAndTasksSearchManager.setTaskFragment(fragment);
	}

	public void showExtractionSnackBarAndDisableUserInteraction() {
		// Blocks all touches on the window until enableUserInteraction clears the flag.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		snackbar.setText(getResources().getString(R.string.updatingAppData));
		// The isShown check keeps repeated updates from showing the snackbar again while it is
		// visible; only its text changes.
		if (!snackbar.isShown()) {
			snackbar.show();
		}
	}

	@Override
	public void showMediaStatus(int mediaCount) {
		// The count is appended after a space, so 3 pending media give the sendingMediaStatus text
		// followed by " 3".
		String message = getResources().getString(R.string.sendingMediaStatus) + " " + mediaCount;
		snackbar.setText(message);
		if (!snackbar.isShown()) {
			snackbar.show();
		}
	}

	public void updateChatMessageStatusTaskList(String chatMessageId, boolean messageRead) {
		// Always updates the first page, whatever tab is selected.
		TaskFragment taskFragment = (TaskFragment) fragmentStatePagerAdapterTasks.getItem(0);
		taskFragment.updateChatMessageStatusOnTaskList(chatMessageId, messageRead);
	}
}
