/*
 * Builds the ordered list of side-menu entries for an Android activity. The constructor fetches
 * system parameters, settings properties and feature toggles once, along with the helper services
 * it queries later. getMenuItems appends one entry per side-menu activity task, then the fixed
 * entries in the order set by addStaticMenus. Each fixed entry appears only when its parameter,
 * toggle or service check passes. Every entry pairs an icon from the shared icon singleton, a
 * localized label and an action object bound to the activity, and dividers are MenuItem objects
 * that carry only the divider flag.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityMenuMessages;
import com.cyvavik.umovandroid.action.ActionActivityMenuQueries;
import com.cyvavik.umovandroid.action.ActionActivityTasksAddNewTask;
import com.cyvavik.umovandroid.action.ActionCreationNewLocationByActivityTemplateOrNormalFlow;
import com.cyvavik.umovandroid.action.ActionExecuteSideMenuActivityTask;
import com.cyvavik.umovandroid.action.ActionGoToTour;
import com.cyvavik.umovandroid.action.ActionLoadDashboards;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.ActionManageUpdateVersion;
import com.cyvavik.umovandroid.action.ActionSelectActivityTypeForRouting;
import com.cyvavik.umovandroid.action.ActionShowApplicationStatus;
import com.cyvavik.umovandroid.action.ActionShowCompletedHistoricals;
import com.cyvavik.umovandroid.action.ActionShowManagementPanel;
import com.cyvavik.umovandroid.action.ActionShowSettings;
import com.cyvavik.umovandroid.action.ActionShowWebRouter;
import com.cyvavik.umovandroid.action.ActionSyncGuide;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.MenuItem;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.settingsproperties.SettingsProperties;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

import java.util.ArrayList;
import java.util.List;

public class MenuItemService {

    private final Activity activity;
    private final SystemParametersService systemParametersService;
    /**
     * Fetched once in the constructor, so every gate that reads it during a build sees the same
     * object rather than a fresh query.
     */
    private final SystemParameters systemParameters;
    private final ActivityTaskService activityTaskService;
    private final SettingsProperties settingsProperties;
    /**
     * Drives most show and hide decisions below, including which dividers addStaticMenus emits.
     */
    private final FeatureToggle featureToggle;
    private final LoginService loginService;
    private final VersionService versionService;

    /**
     * systemParametersService must be created before systemParameters, because the parameters
     * object is read through that service.
     */
    public MenuItemService(Activity activity) {
        super();

        this.activity = activity;
        this.systemParametersService = new SystemParametersService(activity);
        this.systemParameters = this.systemParametersService.getSystemParameters();
        this.activityTaskService = new ActivityTaskService(activity);

        this.settingsProperties = new SettingsPropertiesService(activity).getSettingsProperties();
        this.featureToggle = new FeatureToggleService().getFeatureToggle();
        this.loginService = new LoginService(activity);
        this.versionService = new VersionService(activity);
    }
    /**
     * A divider has no icon, label or action, only the divider flag, so whatever renders the list
     * must check the flag before using those fields.
     */
    private void addDivider(List<MenuItem> menuItems) {
        MenuItem menuItemDivider = new MenuItem();
        menuItemDivider.setDivider(true);
        menuItems.add(menuItemDivider);
    }

    /**
     * Hidden by a toggle; the same toggle also decides, together with the settings toggle, whether
     * addStaticMenus puts a divider before the help, settings and app-status group.
     */
    private void addMenuAppStatus(List<MenuItem> menuItems){
        if (!featureToggle.isHideAppStatusMenu()) {
            MenuItem menuItemAppStatus = new MenuItem();
            menuItemAppStatus.setIcon(BitmapSingletonIcons.getInstance().getIconAppStatus());
            // Label comes from an Android string resource through LanguageService, unlike the
            // entries that look up a text key with getValue.
            menuItemAppStatus.setDescription(LanguageService.getStringByResources(activity, R.string.applicationStatus));
            menuItemAppStatus.setAction(new ActionShowApplicationStatus(activity));
            menuItems.add(menuItemAppStatus);
        }
    }

    /**
     * Reuses ActionShowManagementPanel with daily-resume mode switched on, and the management
     * panel icon, so this entry and the management panel entry can both appear with the same icon
     * but open in different modes.
     */
    private void addMenuDailyResume(List<MenuItem> menuItems){
        if(featureToggle.isShowDailyResumeOnSideMenu()){
            MenuItem menuItemDailyResume = new MenuItem();
            menuItemDailyResume.setIcon(BitmapSingletonIcons.getInstance().getIconManagementPanel());
            menuItemDailyResume.setDescription(activity.getString(R.string.dailyResume));
            ActionShowManagementPanel actionShowManagementPanel = new ActionShowManagementPanel(activity);
            actionShowManagementPanel.setEnableDailyResumeMode(true);
            menuItemDailyResume.setAction(actionShowManagementPanel);
            menuItems.add(menuItemDailyResume);
        }
    }

    /**
     * Uses the same icon as the queries entry; only the label and the action differ.
     */
    private void addMenuDashboards(List<MenuItem> menuItems) {
        if (systemParameters.isShowDashboards()) {
            MenuItem menuItem = new MenuItem();
            menuItem.setIcon(BitmapSingletonIcons.getInstance().getIconMenuQueriesLR());
            menuItem.setDescription(LanguageService.getValue(activity, "menu.dashboards"));
            menuItem.setAction(new ActionLoadDashboards(activity));
            menuItems.add(menuItem);
        }
    }

    /**
     * Both conditions must hold: the toggle must not move logoff into the settings screen, and the
     * login screen must be available.
     */
    private void addMenuLogoff(List<MenuItem> menuItems) {
        if (!featureToggle.isShowLogoffButtonInSettingsMenu() && loginService.isLoginScreenAvailable()) {
            MenuItem menuItemLogoff = new MenuItem();
            menuItemLogoff.setIcon(BitmapSingletonIcons.getInstance().getIconMenuExitLR());
            menuItemLogoff.setDescription(LanguageService.getValue(activity, "general.exit"));
            // The action is built with its second argument set to true; the menu entries for guide
            // sync, update version and new location do the same.
            menuItemLogoff.setAction(new ActionLogoff(activity, true));
            menuItems.add(menuItemLogoff);
        }
    }

    private void addMenuManagementPanel(List<MenuItem> menuItems) {
        if (featureToggle.isEnableManagementPanel()) {
            MenuItem menuItemManagementPanel = new MenuItem();
            menuItemManagementPanel.setIcon(BitmapSingletonIcons.getInstance().getIconManagementPanel());
            menuItemManagementPanel.setDescription(LanguageService.getValue(activity, "menu.managementPanel"));
            menuItemManagementPanel.setAction(new ActionShowManagementPanel(activity));
            menuItems.add(menuItemManagementPanel);
        }
    }

    private void addMenuMessages(List<MenuItem> menuItems){
        if (featureToggle.isEnableMessaging()) {
            MenuItem menuItemMessages = new MenuItem();
            menuItemMessages.setIcon(BitmapSingletonIcons.getInstance().getIconMenuMessages());
            menuItemMessages.setDescription(LanguageService.getValue(activity, "general.messages"));
            menuItemMessages.setAction(new ActionActivityMenuMessages(activity));
            // Only the messages entry sets this flag, so it is the one entry that asks for a
            // pending-message count.
            menuItemMessages.setShowCountMessagesPending(true);
            menuItems.add(menuItemMessages);
        }
    }

    private void addMenuNewLocation(List<MenuItem> menuItems) {
        if (systemParameters.canCreateLocation()) {
            MenuItem menuItemIncludeNewLocation = new MenuItem();
            menuItemIncludeNewLocation.setIcon(BitmapSingletonIcons.getInstance().getIconMenuNewLocationLR());
            menuItemIncludeNewLocation.setDescription(LanguageService.getValue(activity, "listTasks.action.createNewLocal"));
            menuItemIncludeNewLocation.setAction(new ActionCreationNewLocationByActivityTemplateOrNormalFlow(activity, true));
            menuItems.add(menuItemIncludeNewLocation);
        }
    }

    private void addMenuNewTask(List<MenuItem> menuItems) {
        // Either the system parameter or the agent-based toggle is enough to show the new-task
        // entry.
        if (systemParameters.canCreateTask() || featureToggle.isEnableTaskCreationAccordingToTheAgent()) {
            MenuItem menuItemIncludeNewTask = new MenuItem();
            menuItemIncludeNewTask.setIcon(BitmapSingletonIcons.getInstance().getIconMenuNewTaskLR());
            menuItemIncludeNewTask.setDescription(LanguageService.getValue(activity, "listTasks.action.includeTask"));
            menuItemIncludeNewTask.setAction(new ActionActivityTasksAddNewTask(activity));
            menuItems.add(menuItemIncludeNewTask);
        }
    }

    /**
     * Two gates apply: the parameter must be on, and the ready-to-send service must report at
     * least one record. The count is queried on every build while the parameter is on; a count of
     * 0 adds nothing.
     */
    private void addMenuPendingHistoricalsToSend(List<MenuItem> menuItems) {
        if (systemParameters.isShowPendingHistoricalsToDelete()) {
            int count = new ActivityHistoricalReadyToBeSentService(activity).getRecordsCount();
            if (count > 0) {
                MenuItem menuItemCompletedHistoricals = new MenuItem();
                menuItemCompletedHistoricals.setIcon(BitmapSingletonIcons.getInstance().getIconData());
                menuItemCompletedHistoricals.setDescription(LanguageService.getValue(activity, "menu.pendingHistoricalsToSend"));
                menuItemCompletedHistoricals.setAction(new ActionShowCompletedHistoricals(activity));
                menuItems.add(menuItemCompletedHistoricals);
            }
        }
    }

    private void addMenuQueries(List<MenuItem> menuItems) {
        if (systemParameters.isShowQueriesButton()) {
            MenuItem menuItem = new MenuItem();
            menuItem.setIcon(BitmapSingletonIcons.getInstance().getIconMenuQueriesLR());
            menuItem.setDescription(LanguageService.getValue(activity, "menu.queries"));
            menuItem.setAction(new ActionActivityMenuQueries(activity));
            menuItems.add(menuItem);
        }
    }

    /**
     * Despite the local name, this adds the guide entry, whose action is ActionSyncGuide; it
     * shares its icon with the web router entry.
     */
    private void addMenuRoutes(List<MenuItem> menuItems) {
        if (systemParameters.mustShowRoutesButton()) {
            MenuItem menuItemTour = new MenuItem();
            menuItemTour.setIcon(BitmapSingletonIcons.getInstance().getIconMenuRoutesLR());
            menuItemTour.setDescription(LanguageService.getValue(activity, "menu.guide"));
            menuItemTour.setAction(new ActionSyncGuide(activity, true));
            menuItems.add(menuItemTour);
        }
    }
    private void addMenuSettings(List<MenuItem> menuItems){
        if (!featureToggle.isHideSettingsMenu()) {
            MenuItem menuItemSettings = new MenuItem();
            menuItemSettings.setIcon(BitmapSingletonIcons.getInstance().getIconMenuSettingsLR());
            menuItemSettings.setDescription(LanguageService.getStringByResources(activity,R.string.settings));
            menuItemSettings.setAction(new ActionShowSettings(activity));
            menuItems.add(menuItemSettings);
        }
    }

    /**
     * The help entry needs the tour to be enabled and the option that disables help under the tour
     * to be off; if either fails, nothing is added.
     */
    private void addMenuTour(List<MenuItem> menuItems) {
        if (settingsProperties.isTourEnabled()) {
            if (!settingsProperties.isDisableHelpOptionWhenTourEnabled()) {
                MenuItem menuItemTour = new MenuItem();
                menuItemTour.setIcon(BitmapSingletonIcons.getInstance().getIconHelp());
                menuItemTour.setDescription(LanguageService.getStringByResources(activity,R.string.help));
                // A Login is built from null arguments and handed to the tour action, since the
                // menu has no credentials of its own to pass.
                Login loginFake = loginService.createLogin(null, null);
                menuItemTour.setAction(new ActionGoToTour(activity, true, loginFake));
                menuItems.add(menuItemTour);
            }
        }
    }

    /**
     * Shown only when the version service reports the installed version as below the required
     * minimum.
     */
    private void addMenuUpdateVersion(List<MenuItem> menuItems) {
        if ( versionService.currentVersionIsMinorThanMinimalVersion()) {
            MenuItem menuItemUpdateVersion = new MenuItem();
            menuItemUpdateVersion.setIcon(BitmapSingletonIcons.getInstance().getIconMenuSync());
            menuItemUpdateVersion.setDescription(activity.getString(R.string.updateVersion));
            menuItemUpdateVersion.setAction(new ActionManageUpdateVersion(activity , true));
            menuItems.add(menuItemUpdateVersion);
        }
    }

    /**
     * Needs both the service-level router check and thereAreScriptableTasks; the second may run a
     * task count, but only when the first passes, because of short-circuit evaluation.
     */
    private void addMenuWebRouter(List<MenuItem> menuItems) {
        if ((systemParametersService.mustShowWebRouter()) && thereAreScriptableTasks()) {
            MenuItem menuItem = new MenuItem();
            menuItem.setIcon(BitmapSingletonIcons.getInstance().getIconMenuRoutesLR());
            menuItem.setDescription(LanguageService.getValue(activity, "general.router"));

            // When tasks are grouped by activity type, the user first picks a type; otherwise the
            // web router opens directly with a null argument.
            menuItem.setAction(systemParameters.isGroupsTasksByActivityType() ? new ActionSelectActivityTypeForRouting(activity) : new ActionShowWebRouter(activity , null));
            menuItems.add(menuItem);
        }
    }

    /**
     * Adds one entry per side-menu activity task, each holding the task both in its action and in
     * the item itself. The divider is added only when at least one task exists, so an empty list
     * contributes nothing at all.
     */
    private void addSideMenuActivityTasks(List<MenuItem> menuItems) {
        List<ActivityTask> listSideMenuActivitiesTasks = activityTaskService.retrieveSideMenuActivitiesTasks();
        if (listSideMenuActivitiesTasks.size() > 0) {
            //Menu Task
            for (ActivityTask activityTaskCurrent : listSideMenuActivitiesTasks) {
                MenuItem menuItem = new MenuItem();
                menuItem.setIcon(BitmapSingletonIcons.getInstance().getIconMenuTasks());
                menuItem.setDescription(activityTaskCurrent.getDescription());
                menuItem.setAction(new ActionExecuteSideMenuActivityTask(activity, activityTaskCurrent));
                menuItem.setActivityTask(activityTaskCurrent);
                menuItems.add(menuItem);
            }
            addDivider(menuItems);
        }
    }

    /**
     * Fixed order: update version, messages, router, guide, queries, panels, dashboards, creation
     * entries and pending historicals, then a help, settings and app-status group, then logoff.
     * The first divider depends only on the settings and app-status toggles, so the help entry
     * still follows it when both are visible or either is visible.
     */
    private void addStaticMenus(List<MenuItem> menuItems){
        addMenuUpdateVersion(menuItems);

        addMenuMessages(menuItems);
        addMenuWebRouter(menuItems);
        addMenuRoutes(menuItems);
        addMenuQueries(menuItems);
        addMenuManagementPanel(menuItems);
        addMenuDailyResume(menuItems);
        addMenuDashboards(menuItems);
        addMenuNewLocation(menuItems);
        addMenuNewTask(menuItems);
        addMenuPendingHistoricalsToSend(menuItems);
        if(!this.featureToggle.isHideSettingsMenu() || !this.featureToggle.isHideAppStatusMenu()) {
            addDivider(menuItems);
        }

        addMenuTour(menuItems);
        addMenuSettings(menuItems);
        addMenuAppStatus(menuItems);
        // This divider is always added, even when help, settings and app status are all hidden.
        addDivider(menuItems);

        addMenuLogoff(menuItems);
        // Tracks only the toggle half of the logoff condition, so the trailing divider is still
        // added when the login screen is unavailable and no logoff entry was added.
        if(!featureToggle.isShowLogoffButtonInSettingsMenu()){
            addDivider(menuItems);
        }
    }

    /**
     * When the hide-router toggle is off, returns true without touching the database. Otherwise it
     * counts scriptable tasks: for example, with the toggle on and a count of 0 it returns false,
     * and the router entry is omitted.
     */
    private boolean thereAreScriptableTasks() {
        if (!this.featureToggle.isEnableHideRouterMenu()) {
            return true;
        }
        int currentScriptableTasks = new TaskService(activity).getScriptableTasksCount();
        return currentScriptableTasks > 0;
    }

    /**
     * Builds a new list on every call, with activity-task entries ahead of the fixed entries.
     */
    public List<MenuItem> getMenuItems() {
        List<MenuItem> menuItems = new ArrayList<>();

        addSideMenuActivityTasks(menuItems);
        addStaticMenus(menuItems);
        return menuItems;
    }

}
