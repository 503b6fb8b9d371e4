/*
 * Base activity for the app's screens. It wraps each screen layout with a toolbar action bar and,
 * for ActivityTasks screens, with a navigation drawer. It handles up and back navigation through a
 * stored LinkedAction. When the feature toggle allows, it saves and restores the task-execution
 * context across Android re-creation, and otherwise restarts the app. It sends barcode or NFC
 * results that come back to onActivityResult into the search manager. setContentView and the
 * back-button methods read customThemeService, which only showActivity creates, so they depend on
 * onCreate having taken one of the showActivity paths.
 */
package com.cyvavik.umovandroid.view.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionOpenChat;
import com.cyvavik.umovandroid.action.ActionRestartAppAfterAndroidRestoreContext;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.ItemsAndTasksSearchManager;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionManagerStorable;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.model.hidebyexpressionvalidation.ActivityTasksAndSectionsHiddenByValidationExpression;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.PhoneParametersService;
import com.cyvavik.umovandroid.service.SaveAndRestoreUmovContext;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskExecutionManagerStorableService;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.util.SearchUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;

import de.hdodenhof.circleimageview.CircleImageView;


public abstract class TTActionBarActivity extends AppCompatActivity implements TTActivityBase {

	/**
	 * Created in showActivity and handed out through getHandler; it is null until then.
	 */
	protected Handler handler;

	/**
	 * This class never assigns it, so a subclass must set it before any search, open, close or
	 * focus call made here.
	 */
	protected ItemsAndTasksSearchManager itemsAndTasksSearchManager;

	/**
	 * Looked up only in drawer mode, so in other screens it stays null and onResume leaves it
	 * alone.
	 */
	private  ListView listViewNavigationDrawer;

	/**
	 * Root view inflated from drawer_layout_lr; in drawer mode it becomes the content view, and
	 * the screen layout sits inside its content frame.
	 */
	private View drawerLayoutContainer;

	/**
	 * closeDrawer, isDrawerOpened, setDrawerListener and the lock methods dereference this, so
	 * callers may use them only on drawer-mode screens.
	 */
	private DrawerLayout drawerLayout;

	/**
	 * Created in showActivity and refilled by getViewWidth on each call.
	 */
	private android.util.DisplayMetrics displaymetrics;
	private FloatingActionButton floatingActionButton;
	/**
	 * Cached by mustShowChatButtonAsMenuItem; updateChatStatusButton rebuilds the options menu
	 * only while it is true.
	 */
	private boolean hasChatButton;
	/**
	 * Run by the toolbar home item and by the hardware back key.
	 */
	private LinkedAction backAction;
	/**
	 * Starts true; when false, onActivityResult neither stores the intent nor runs any search.
	 */
	private boolean mustExecuteOnActivityResult = true;
	/**
	 * Fixed at construction and true only when the instance is an ActivityTasks; it selects drawer
	 * or plain action-bar behaviour everywhere.
	 */
	private final boolean actionBarWithNavigationDrawer;
	private ActionBarDrawerToggle actionBarDrawerToogle;
	protected CustomThemeService customThemeService;
	protected CustomThemeParser customThemeParser;
	private MultimediaLinksService multimediaLinksService;
	protected SystemParametersService systemParametersService;
	protected FeatureToggleService featureToggleService;
	protected boolean materialDesignSearchLayoutOpenned;
	/**
	 * Last intent received by onActivityResult while result handling was enabled, whatever the
	 * result code; may be null.
	 */
	private Intent data;
	private MobileParametersService mobileParametersService;
	private final AgentService agentService;
	protected boolean executeActionFlowAfterBackFromConnectorApplication;
	protected EcaFlowBehavior ecaFlowBehavior;
	/**
	 * While true, the back key goes to the default handling instead of backAction or the drawer.
	 */
	private boolean menuItemExpanded;
	/**
	 * Read once in the constructor; decides the drawer header colours.
	 */
	private final SettingsProperties settingsProperties;
	private final boolean showLoadingContent;
	private PhoneParametersService phoneParametersService;

	public TTActionBarActivity() {
		// Delegates with showLoadingContent set to false.
		this(false);
	}

	public TTActionBarActivity(boolean showLoadingContent) {
		this.showLoadingContent = showLoadingContent;
		systemParametersService = new SystemParametersService(this);
		featureToggleService = new FeatureToggleService();
		// instanceof tests the runtime class, so a subclass of ActivityTasks switches on drawer
		// mode even though this runs in the base constructor.
		this.actionBarWithNavigationDrawer = this instanceof ActivityTasks;
		agentService = new AgentService(this);
		settingsProperties = (new SettingsPropertiesService(this)).getSettingsProperties();
	}

	public void setBackAction(LinkedAction backAction) {
		// A null action is ignored, which keeps the previous backAction and action-bar state.
		if (backAction != null) {
			setActionBarBackButton("", backAction);
		}
	}

	protected void setBackAction(String title, LinkedAction backAction) {
		if (backAction != null) {
			setActionBarBackButton(title, backAction);
		}
	}

	protected void setBackAction(LinkedAction backAction, boolean showArrow) {
		if (backAction != null) {
			setActionBarBackButton("", backAction, showArrow);
		}
	}

	protected void setActionBarBackButton(String title, LinkedAction backAction) {
		setActionBarBackButton(title, backAction, true);
	}

	/**
	 * Stores backAction in every mode, but changes the action bar only outside drawer mode, where
	 * the drawer's toolbar navigation icon owns the home slot.
	 */
	protected void setActionBarBackButton(String title, LinkedAction backAction, boolean showArrow) {
		this.backAction = backAction;
		if (!actionBarWithNavigationDrawer) {
			if (showArrow) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				// Icon groups 3, 2 and 1 choose the gray, black and white arrows; any other value
				// leaves the current indicator in place.
				switch (customThemeService.getCustomTheme().getButtonsIconsGroup()) {
					case 3 :
						getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_backmd_gray);
					break;
					case 2 :
						getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_backmd_black);
					break;
					case 1 :
						getSupportActionBar().setHomeAsUpIndicator(R.drawable.icon_backmd_white);
					break;
				}
			} else {
				getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			}

			// An empty or null title hides the title text; otherwise the whole title is coloured
			// with the same group-to-colour mapping used for the arrow.
			if (TextUtils.isEmpty(title)) {
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			} else {
				getSupportActionBar().setDisplayShowTitleEnabled(true);
				Spannable spannablebackAction = new SpannableString(title);
				switch (customThemeService.getCustomTheme().getButtonsIconsGroup()) {
					case 3 :
						// The span covers 0 to title.length() with inclusive ends, so the colour
						// spans the full title.
						spannablebackAction.setSpan(new ForegroundColorSpan(
								ContextCompat.getColor(this, R.color.gray_4_transparent)), 0,
								title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					break;
					case 2 :
						spannablebackAction.setSpan(new ForegroundColorSpan(
								ContextCompat.getColor(this, R.color.black_1)), 0,
								title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					break;
					case 1 :
						spannablebackAction.setSpan(new ForegroundColorSpan(
								ContextCompat.getColor(this, R.color.white_1)), 0,
								title.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					break;
				}

				getSupportActionBar().setTitle(spannablebackAction);
			}
		}
	}

	@Override
	public void setContentView(int layoutResId) {
		// Inflated without a parent, because the view is later attached either to the drawer's
		// content frame or directly as the content view.
		View view = getLayoutInflater().inflate(layoutResId, null);

		// The layout must contain a view with id toolbar, since it is dereferenced at once.
		Toolbar toolbar = createAndConfigureToolbar(view);
		setSupportActionBar(toolbar);
		// A toolbar's action bar does not take the theme's customNavigationLayout, so the custom
		// view the screens read (getCustomView) is set and shown here; its views start hidden.
		getSupportActionBar().setCustomView(R.layout.action_bar_custom_view);
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		if (actionBarWithNavigationDrawer) {
			getSupportActionBar().setIcon(R.drawable.icon_invisible);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

			// Order matters here: the container must exist before the drawer layout and list are
			// looked up inside it, and the toggle needs drawerLayout.
			createDrawerLayoutContainer();

			createDrawerLayout();

			createActionBarDrawerToggle(drawerLayout, toolbar);

			createListViewNavigationDrawer();

			// The toggle's own indicator is turned off in drawer mode, so this listener is what
			// opens the drawer from the toolbar navigation icon.
			toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
			
			if (getActivity() instanceof ActivityTasks) {
				createHeaderNavigationDrawer();
				// The tag marks which kind of drawer list this is; only the ActivityTasks case
				// gets the agent header.
				listViewNavigationDrawer.setTag("menuNavigationDrawerWithMenu");
			}else {
				listViewNavigationDrawer.setTag("menuNavigationDrawerWithData");
			}

			// The hook returns null here, which leaves the list without a click listener unless a
			// subclass overrides it.
			listViewNavigationDrawer.setOnItemClickListener(getListItemClickListener());

			((FrameLayout) drawerLayoutContainer
					.findViewById(br.com.fenvilix.R.id.content)).addView(view);
			// This calls the View overload, not this int overload, so there is no recursion.
			setContentView(drawerLayoutContainer);
		} else {
			setContentView(view);
		}
	}

	/**
	 * Finds the toolbar in the screen layout, sets the list navigation icon in drawer mode, and
	 * tints the overflow icon to the theme's button colour.
	 */
	private Toolbar createAndConfigureToolbar(View mainView){
		Toolbar toolbar = mainView.findViewById(R.id.toolbar);
		if (actionBarWithNavigationDrawer) {
			CustomThemeService customThemeService = new CustomThemeService(this);
			toolbar.setNavigationIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_list"));
		}
		Drawable overflowIcon = toolbar.getOverflowIcon();
		if (overflowIcon != null) {
			// The icon is wrapped and mutated before tinting, so the tint applies to this
			// toolbar's copy instead of the shared drawable state.
			overflowIcon = DrawableCompat.wrap(overflowIcon);
			DrawableCompat.setTint(overflowIcon.mutate(), getCustomThemeService().getColorByButtonsIconsGroup());
			toolbar.setOverflowIcon(overflowIcon);
		}
		return toolbar;
	}

	private void createDrawerLayout(){
		drawerLayout = drawerLayoutContainer.findViewById(R.id.drawerLayout);
	}

	private void createDrawerLayoutContainer(){
		drawerLayoutContainer = getLayoutInflater().inflate(R.layout.drawer_layout_lr, null);
	}

	public ActionBarDrawerToggle getActionBarDrawerToggle() {
		return actionBarDrawerToogle;
	}

	/**
	 * Builds the agent header for the drawer list. It uses a white background with black text, or
	 * the theme's primary colour with the group text colour, depending on the settings flag.
	 */
	@SuppressLint("InflateParams")
	private  void createHeaderNavigationDrawer(){
		View headerNavigationDrawerTask = this.getLayoutInflater().inflate(R.layout.header_navigation_drawer_task, null, false);
		if(settingsProperties.isWhiteHeaderColorOfMenu()) {
			headerNavigationDrawerTask.setBackgroundColor(getResources().getColor(R.color.white_1));
		}else{
			headerNavigationDrawerTask.setBackgroundColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
		}
		TextView appDescription = headerNavigationDrawerTask.findViewById(R.id.appDescription);
		TextView helloUser = headerNavigationDrawerTask.findViewById(R.id.helloUser);
		if(settingsProperties.isWhiteHeaderColorOfMenu()) {
			appDescription.setTextColor(ContextCompat.getColor(this, R.color.black_1));
			helloUser.setTextColor(ContextCompat.getColor(this, R.color.black_1));
		}else{
			customThemeParser.applyTextColorByButtonsGroup(appDescription, false);
			customThemeParser.applyTextColorByButtonsGroup(helloUser, false);
		}

		CircleImageView agentImage = headerNavigationDrawerTask.findViewById(R.id.agentImage);
		// The avatar border follows the theme's button group colour.
		agentImage.setBorderColor(customThemeService.getCustomTheme().getColorByButtonGroup(this));

		ImageView logo = headerNavigationDrawerTask.findViewById(R.id.logo);
		setHeaderData(agentImage, logo, appDescription, helloUser);

		// The header must be added through addHeaderView before onResume sets the adapter.
		listViewNavigationDrawer.addHeaderView(headerNavigationDrawerTask);
	}

	/**
	 * Fills the header from the current agent and system parameters, hiding the parts that have no
	 * data.
	 */
	private void setHeaderData(CircleImageView agentImage, ImageView logo, TextView appDescription, TextView helloUser){
		if(TextUtils.isEmpty(getCurrentAgent().getUrlImageAgent())){
			agentImage.setVisibility(View.GONE);
		}else {
			// Loads the avatar at half the maximum icon size for the screen density.
			getMultimediaLinksService().setImageByUrlOrDefaultImage(null, getCurrentAgent().getUrlImageAgent(), agentImage, false,
					phoneParametersService.getImageMaxSizeIconByScreenDensity(systemParametersService.getSystemParameters()) / 2,
					0, 0);
		}

		logo.setImageBitmap(getMultimediaLinksService().getLogo("LOGO_2"));

		String applicationDescription = systemParametersService.getSystemParameters().getApplicationDescription();
		if(TextUtils.isEmpty(applicationDescription)){
			// With no application description, the second element of the agent's
			// login-and-workspace pair is shown instead.
			appDescription.setText(getCurrentAgent().getLoginAndWorkspace()[1]);
		}else{
			appDescription.setText(applicationDescription);
		}

		if(TextUtils.isEmpty(getCurrentAgent().getName())){
			helloUser.setVisibility(View.GONE);
		}else {
			helloUser.setVisibility(View.VISIBLE);
			// Visitor and automatic logins show the visitor string in place of the agent's name,
			// giving the localized greeting, a comma and then that text.
			String agentText = isLoginTypeByVisitorOrAutomatic() ? getActivity().getResources().getString(R.string.visitor) : getCurrentAgent().getName();
			helloUser.setText(LanguageService.getStringByResources(getActivity(), R.string.hello) + ", " + agentText);
		}
	}

	private boolean isLoginTypeByVisitorOrAutomatic(){
		return getCurrentAgent().getLoginType() == LoginType.VISITOR || getCurrentAgent().getLoginType() == LoginType.AUTOMATIC;
	}

	private void createListViewNavigationDrawer(){
		listViewNavigationDrawer = drawerLayoutContainer.findViewById(R.id.listNavigationDrawer);
	}

	/**
	 * Hook for subclasses; the base returns null.
	 */
	public AdapterView.OnItemClickListener getListItemClickListener(){
		return null;
	}

	/**
	 * Hook for subclasses that map a permission request code to work to run after it is granted;
	 * the base has none.
	 */
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(int requestCode) {
		return null;
	}

	/**
	 * Builds a toggle with 0 for both description resources and empty open and close callbacks.
	 */
	public void createActionBarDrawerToggle(DrawerLayout mDrawerLayout, Toolbar toolbar) {
		actionBarDrawerToogle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, 0, 0) {

			@Override
			public void onDrawerClosed(View drawerView) {}

			@Override
			public void onDrawerOpened(View drawerView) {}
		};

		if (actionBarWithNavigationDrawer) {
			// The drawer indicator is disabled, so the toolbar keeps the navigation icon set in
			// createAndConfigureToolbar.
			actionBarDrawerToogle.setDrawerIndicatorEnabled(false);
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (actionBarWithNavigationDrawer) {
			// syncState after onCreate aligns the toggle with the drawer state restored by the
			// framework.
			actionBarDrawerToogle.syncState();
		}
	}
	
	/**
	 * Hook; onResume installs whatever this returns on each resume, so the base leaves the drawer
	 * list with no adapter.
	 */
	public BaseAdapter getAdapterForNavigationDrawer(){
		return null;
	}

	public void closeDrawer(){
		drawerLayout.closeDrawers();
	}

	public void setDrawerListener(DrawerLayout.DrawerListener drawerListner){
		drawerLayout.addDrawerListener(drawerListner);
	}

	public boolean isDrawerOpened(){
		return drawerLayout.isDrawerOpen(GravityCompat.START);
	}

	public FloatingActionButton getFloatingActionButton(){
		return floatingActionButton;
	}

	/**
	 * The view must be a FloatingActionButton in the current content view; its icon name is
	 * resolved for the theme's icon group.
	 */
	protected void configureFloatingActionButtonOnView(int idViewFloatingActionButton, String iconImageButton) {
		floatingActionButton = findViewById(idViewFloatingActionButton);
		floatingActionButton.setImageResource(customThemeService.getDrawableIdByButtonsIconsGroup(iconImageButton));
	}

	/**
	 * Returns an empty string when there is no current task type or chat is off. Otherwise it
	 * returns chat_with_badge if the current task has unread chat messages, or chat if it does
	 * not.
	 */
	public String getChatIconStyle() {
		String chatButtonIcon = "";

		TaskType taskType = TaskExecutionManager.getInstance().getCurrentTaskType();
		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		if ((taskType != null) && (taskType.isEnableChat())) {
			// The current task is dereferenced here, so a chat-enabled task type requires a
			// current task.
			if (currentTask.isHasChatMessageNotRead()) {
				chatButtonIcon = "chat_with_badge";
			} else {
				chatButtonIcon = "chat";
			}
		}

		return chatButtonIcon;
	}

	public boolean mustShowChatButtonAsMenuItem() {
		TaskType taskType = TaskExecutionManager.getInstance().getCurrentTaskType();
		// Caches the answer so that updateChatStatusButton knows whether a chat menu item exists
		// to refresh.
		hasChatButton = ((taskType != null) && (taskType.isEnableChat()));
		return hasChatButton;
	}

	public void openChat() {
		new ActionOpenChat(this, TaskExecutionManager.getInstance().getCurrentTask().getId()).execute();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards every result to the permissions service after the default handling.
		new MarshmallowOrHigherVersionDangerousPermissionsService(this).onPermissionsResult(
				requestCode,
				permissions,
				grantResults);
	}

	protected Agent getCurrentAgent() {
		return agentService.getCurrentAgent();
	}
	
	public CustomThemeService getCustomThemeService() {
		return customThemeService;
	}

	/**
	 * invalidateOptionsMenu makes the menu be rebuilt, which re-reads the chat icon style.
	 */
	public void updateChatStatusButton() {
		if (hasChatButton) {
			invalidateOptionsMenu();
		}
	}
	
	public void showSnackBarNewChatMessage() {
		createSnackBar(getString(R.string.newChatMessage), Snackbar.LENGTH_SHORT).show();
	}

	/**
	 * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks swipe opening until
	 * unlockActivityTasksDrawerLayout is called.
	 */
	public void lockActivityTasksDrawerLayout(){
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public void unlockActivityTasksDrawerLayout(){
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	public void openMaterialDesignSearchLayout(){
		// The flag is set before the manager call, so subclasses can read the state even while the
		// layout is changing.
		materialDesignSearchLayoutOpenned = true;
		itemsAndTasksSearchManager.open();
	}

	public void closeMaterialDesignSearchLayout(){
		materialDesignSearchLayoutOpenned = false;
		itemsAndTasksSearchManager.close();
	}

	/**
	 * Creates a snack bar over the content view with its text centered.
	 */
	public Snackbar createSnackBar(final String message, final int durationSnackBar){
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, durationSnackBar);
		TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
		textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		return snackbar;
	}

	public void removeFocusFromSearchValueComponent(){
		itemsAndTasksSearchManager.removeFocusFromSearchValueComponent();
	}

	/**
	 * Saving follows only the feature toggle; restoring in mustRestoreContext also needs a stored
	 * record.
	 */
	protected boolean mustSaveContext(){
		return featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext();
	}

	/**
	 * True only when Android passed a saved bundle, the toggle is on, a stored
	 * TaskExecutionManagerStorable exists and its activity task is not finalized.
	 */
	private boolean mustRestoreContext(Bundle savedInstanceState) {
		if (!isActivityRestoredByAndroid(savedInstanceState)) {
			return false;
		}
		if (featureToggleService.getFeatureToggle().isEnableSaveAndRestoreAndroidContext()) {
			TaskExecutionManagerStorable taskExecutionManagerStorable = (TaskExecutionManagerStorable) new TaskExecutionManagerStorableService(this)
					.retrieveAll()
					.getFirstElementFromQueryResult();
			if (taskExecutionManagerStorable != null) {
				return !taskExecutionManagerStorable.isActivityTaskFinalized();
			}
		}
		return false;
	}

	/**
	 * Creates the per-activity helpers and then hands off to the application.
	 * phoneParametersService must exist before manageMotoGHardwareKeyboard uses it, and
	 * customThemeService before customThemeParser.
	 */
	private void showActivity(Bundle savedInstanceState){
		handler = new Handler();
		displaymetrics = new DisplayMetrics();
		customThemeService = new CustomThemeService(this);
		customThemeParser = new CustomThemeParser(this, customThemeService);
		phoneParametersService = new PhoneParametersService(this);
		manageMotoGHardwareKeyboard();
		mobileParametersService = new MobileParametersService(this);
		// Runs last so that everything the application's create logic may use is ready.
		getUMovApplication().doOnCreateBusinessOrResetApplication(this, savedInstanceState);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Three paths: a restorable context is restored, then the screen is shown or the app
		// restarts if restoring fails; a saved bundle with nothing to restore restarts the app; a
		// fresh start just shows the screen.
		if(mustRestoreContext(savedInstanceState)) {
			TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
			// Restore mode is switched on only around the restore call and is always switched off
			// afterwards, whether or not the restore succeeded.
			taskExecutionManager.setContextRestoreMode(true);
			SaveAndRestoreUmovContext saveAndRestoreUmovContext = new SaveAndRestoreUmovContext(savedInstanceState, this);
			boolean restoreSucessfully = saveAndRestoreUmovContext.restore(
					taskExecutionManager,
					FieldsPagesManager.getInstance(),
					ExpressionsController.getInstance(this),
					ActivityTasksAndSectionsHiddenByValidationExpression.getInstance());
			taskExecutionManager.setContextRestoreMode(false);
			if (restoreSucessfully) {
				if (this instanceof ActivityFields) {
					// Only ActivityFields gets its intent back, mirroring onSaveInstanceState,
					// which saves the intent only for that class.
					saveAndRestoreUmovContext.restoreActivityIntent(getIntent());
				}
				showActivity(savedInstanceState);
			} else {
				restartApp();
			}
		}else if(isActivityRestoredByAndroid(savedInstanceState)){
			restartApp();
		}else{
			showActivity(savedInstanceState);
		}
	}

	@Override
	protected void onResume() {
		// On every resume the app is marked as in the foreground, this class is recorded as the
		// last activity, and the drawer adapter is rebuilt. The screen also becomes the current
		// activity, the custom theme is reapplied to the content and the chat button is refreshed.
		super.onResume();
		UMovApplication uMovApplication = (UMovApplication) getApplication();
		uMovApplication.setAppInForeground(true);
		uMovApplication.setLastActivityClass(this.getClass());
		if (actionBarWithNavigationDrawer) {
			listViewNavigationDrawer.setAdapter(getAdapterForNavigationDrawer());
		}
		ViewController.setCurrentActivity(this);
		View viewContent = findViewById(android.R.id.content);
		new CustomThemeParser(this).applyCustomThemeOnActivity(viewContent, this);
		updateChatStatusButton();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// The context is written into outState before super, so it goes into the same bundle that
		// onCreate later receives.
		if(mustSaveContext()) {
			SaveAndRestoreUmovContext saveAndRestoreUmovContext = new SaveAndRestoreUmovContext(outState, this);
			saveAndRestoreUmovContext.save(TaskExecutionManager.getInstance(),
					FieldsPagesManager.getInstance(),
					ExpressionsController.getInstance(this),
					ActivityTasksAndSectionsHiddenByValidationExpression.getInstance());
			if (this instanceof ActivityFields) {
				saveAndRestoreUmovContext.saveActivityIntent(getIntent());
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		((UMovApplication) getApplication()).setAppInForeground(false);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home with no backAction does nothing; the method returns true for every item, so no item
		// reaches the default handling.
		if (item.getItemId() == android.R.id.home) {
			if (backAction != null) {
				backAction.execute();
			}
		}
		return true;
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled here only when a backAction exists and no menu item is expanded.
		// An open drawer is closed first and returns false; otherwise backAction runs and the key
		// is consumed.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (backAction != null && !menuItemExpanded)) {
			if (actionBarWithNavigationDrawer && isDrawerOpened()) {
				closeDrawer();
				return false;
			}else {
				backAction.execute();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
    }
	
	/**
	 * On RESULT_OK, a scanner result found under either known extra is searched first. Otherwise
	 * the NFC value held by the application is searched if it is not empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (mustExecuteOnActivityResult) {
			this.data = intent;
			if (resultCode == RESULT_OK) {
				if (intent != null && hasBarcodeResult(intent)) {
					doSearchTasksOrItems(getBarcodeFromIntent(intent));
				} else {
					String nfcCollectedValue = getUMovApplication().getNFCCollectedValue();
					if (!TextUtils.isEmpty(nfcCollectedValue)) {
						doSearchTasksOrItems(nfcCollectedValue);
					}
				}
			}
		}
	}

	/**
	 * SCAN_RESULT takes priority over la.droid.qr.result; either value has its unprintable
	 * characters stripped except enter, tab and return, then goes through SearchUtils'
	 * leading-zero handling.
	 */
	private  String getBarcodeFromIntent(Intent intent){
		String barCode = "";
		if (intent.hasExtra("SCAN_RESULT")) {
			barCode = UMovUtils.removeUnprintableCharactersButKeepEnterTabAndReturn(intent.getStringExtra("SCAN_RESULT"));
		} else if(intent.hasExtra("la.droid.qr.result")){
			barCode = UMovUtils.removeUnprintableCharactersButKeepEnterTabAndReturn(intent.getStringExtra("la.droid.qr.result"));
		}
		return SearchUtils.addZeroInAnswerWhenContainsZeroInStartBarcodeRead(this, barCode);
	}

	private boolean hasBarcodeResult(Intent intent){
		return intent.hasExtra("SCAN_RESULT") || intent.hasExtra("la.droid.qr.result");
	}
	
	public void setMustExecuteOnActivityResult(boolean mustExecuteOnActivityResult) {
		this.mustExecuteOnActivityResult = mustExecuteOnActivityResult;
	}
	
	@Override
	public void setEcaFlowBehavior(EcaFlowBehavior ecaFlowBehavior) {
		this.ecaFlowBehavior = ecaFlowBehavior;
	}
	
	/**
	 * Acts only when a connector return is pending and a behaviour is set. It runs the flow once
	 * with (null, false) and then clears both, so a second call does nothing.
	 */
	@Override
	public void clearEcaExecution() {
		if (executeActionFlowAfterBackFromConnectorApplication) {
			if (ecaFlowBehavior != null) {
				ecaFlowBehavior.doActionFlow(null, false);
				executeActionFlowAfterBackFromConnectorApplication(false);
				setEcaFlowBehavior(null);
			}
		}
	}

	@Override
	public void executeActionFlowAfterBackFromConnectorApplication(boolean executeActionFlowAfterBackFromConnectorApplication) {
		this.executeActionFlowAfterBackFromConnectorApplication = executeActionFlowAfterBackFromConnectorApplication;
	}

	@Override
	public boolean isExecuteActionFlowAfterBackFromConnectorApplication() {
		return executeActionFlowAfterBackFromConnectorApplication;
	}

	@Override
	public boolean mustFinishWhenStartAnotherActivity() {
		return false;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Finishing happens after the new activity has been started, so subclasses returning true
		// leave the back stack without this screen.
		if (mustFinishWhenStartAnotherActivity()) {
			this.finish();
		}
	}

	protected void verifyAndroidPermissions() {
		new MarshmallowOrHigherVersionDangerousPermissionsService(this).verifyPermissionsOnShowTasks();
	}

	/**
	 * The value is set before the search runs, so doSearch works on the scanned or NFC value.
	 */
	protected void doSearchTasksOrItems(String value){
		itemsAndTasksSearchManager.setValue(value);
		itemsAndTasksSearchManager.doSearch();
	}

	public void setMenuItemExpanded(boolean menuItemExpanded) {
		this.menuItemExpanded = menuItemExpanded;
	}

	public LinkedAction getBackAction() {
		return backAction;
	}

	/**
	 * Created on first use and then reused by later calls.
	 */
	protected MultimediaLinksService getMultimediaLinksService() {
		if (multimediaLinksService == null) {
			multimediaLinksService = new MultimediaLinksService(getActivity());
		}
		return multimediaLinksService;
	}

	/**
	 * Metrics are re-read on every call, so the width follows rotation; the result is in pixels.
	 */
	public int getViewWidth() {
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	@Override
	public UMovApplication getUMovApplication() {
		return (UMovApplication) this.getApplication();
	}

	public Intent getData() {
		return data;
	}

	public boolean isShowNavigationDrawer() {
		return actionBarWithNavigationDrawer;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	public MobileParametersService getMobileParametersService() {
		return mobileParametersService;
	}

	private boolean isActivityRestoredByAndroid(Bundle savedInstanceState) {
		// Any non-null bundle counts as a re-creation by Android.
		return savedInstanceState != null;
	}

	/**
	 * Runs the restart action on the calling thread, then finishes this screen so that it is not
	 * shown.
	 */
	private void restartApp() {
		Agent agent = agentService.getCurrentAgent();
		new ActionRestartAppAfterAndroidRestoreContext(this, agent).executeOnCurrentThread();
		finish();
	}

	/**
	 * Does nothing unless phoneParametersService.isMotoG() is true; then, when the hardware
	 * keyboard is exposed, it opens the system input method picker.
	 */
	private void manageMotoGHardwareKeyboard(){
		if(!phoneParametersService.isMotoG()){
			return;
		}
		if(getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.showInputMethodPicker();
		}
	}
}
