/*
 * Shows the agent's tasks in a RecyclerView as expandable sections built by
 * ExpandableSectionTaskFactory, with banners for search results and route or date filters.
 * onCreate inflates the layout once, reads SystemParameters, wires pull-to-refresh to a manual
 * sync and runs the load action, passing it this fragment. setTasksByActivityType stores the task
 * map and showTasks reads it, so the map must be set before showTasks runs. showTasks chooses the
 * empty or list state, and for a list it calls configureAdapter, which picks one of four section
 * layouts. Static state in TaskExecutionManager (search mode and search text) and WebRouterManager
 * (route filters) is shared with other screens and decides what is shown.
 */
package com.cyvavik.umovandroid.fragment.materialdesign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionLoadTasksOnTaskFragment;
import com.cyvavik.umovandroid.action.ActionManualSync;
import com.cyvavik.umovandroid.action.ActionRestartAppAfterAndroidRestoreContext;
import com.cyvavik.umovandroid.fragment.ITaskFragmentBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.manager.WebRouterManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.TaskExhibitionFieldType;
import com.cyvavik.umovandroid.util.ExpandOrCollapseAllTasksModel;
import com.cyvavik.umovandroid.util.TaskExhibitionFieldUtils;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableSectionTaskFactory;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import datetime.DateTimeClock;

import dateformat.DateFormatter;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TaskFragment extends Fragment implements FragmentInterface, ITaskFragmentBehavior {

    /**
     * Optional host set from outside; when null, getActivityTasks falls back to casting
     * getActivity().
     */
    private ActivityTasks activityTasks;
    private String tabDescription = "";
    private int tabIndex;
    private View rootView;
    private RecyclerView recyclerView;
    private SystemParameters systemParameters;
    /**
     * Tasks keyed by activity type id. Key 0L holds the tasks not tied to a type, and in search
     * mode and in the ungrouped layout every task is read from that key. A null or empty map makes
     * showTasks show the empty state.
     */
    private HashMap<Long, List<Task>> tasksByActivityType;
    private TextView noTasksText;
    private LinearLayout searchContainer;
    private TextView searchMessageText;
    /**
     * When set, the fragment lists only this type's tasks in a single section; when null, all
     * types are listed or no type grouping is used.
     */
    private ActivityType activityType;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Replaced by a new instance on every configureAdapter call, and still null until showTasks
     * first finds tasks, which is why updateChatMessageStatusOnTaskList checks it for null.
     */
    private SectionedRecyclerViewAdapter sectionAdapter;

    private LinearLayout routeFilterBar;
    private TextView routeFilterMessageText;
    private LinearLayout routeFilterContainer;
    private View routeFilterDivider;

    /**
     * Steps run in this order: close the search UI, clear the stored search text, switch the mode
     * back to 0 (normal list), drop the manager's stored map, hide the search banner, then reload.
     * The reload uses execute(), unlike the executeOnCurrentThread() call in onCreate.
     */
    public void clearTasksSearch() {

        closeAndClearSearch();
        TaskExecutionManager.clearValueToFindOnTasksSearch();
        TaskExecutionManager.setModeShowTasks(0);
        TaskExecutionManager.getInstance().setTasksByActivityType(null);
        searchContainer.setVisibility(View.GONE);
        ActionLoadTasksOnTaskFragment action = new ActionLoadTasksOnTaskFragment(getActivity(), this, activityType);
        action.execute();

    }

    /**
     * Clears the route filter state and hides the banner before reloading.
     * showFilterOfRoutingWhenNecessary only ever shows the banner, so this is the place where it
     * is hidden.
     */
    public void clearFilterByRouteRadius(){

        WebRouterManager.clear();
        routeFilterDivider.setVisibility(View.GONE);
        routeFilterContainer.setVisibility(View.GONE);
        ActionLoadTasksOnTaskFragment action = new ActionLoadTasksOnTaskFragment(getActivity(), this, activityType);
        action.execute();
    }

    @Override
    public void closeAndClearSearch() {
        getActivityTasks().closeAndClearMaterialDesignSearchLayout();
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    @Override
    public int getFragmentType() {
        return 0;
    }


    @Override
    public String getTabDescription() {
        return tabDescription;
    }

    /**
     * With the per-type count flag on, "Visits" with three tasks becomes "Visits (3)"; with the
     * flag off the description is returned unchanged.
     */
    public String getTaskHeaderDescriptionText(String activityTypeDescription, ActivityType type, List<Task> taskList) {

        if (type.isShowCountTasksByActivityType()) {
            activityTypeDescription += " (" + taskList.size() + ")";
        }

        return activityTypeDescription;
    }

    /**
     * The list under key 0L is flat: a header entry (isOnlyHeader) starts a group and is followed
     * by that group's tasks up to the next header. For [H "A", t1, t2, H "B", t3], asking for "a"
     * gives [t1, t2], because the match ignores case. The result is empty, never null, when the
     * map, key 0L or the grouper is missing.
     */
    public List<Task> getTasksFromGrouper(String grouper){

        List<Task> tasks = new ArrayList<Task>();

        if(tasksByActivityType != null){

            List<Task> defaultList = tasksByActivityType.get(0L);

            if(defaultList!= null){

                Task task = null;
                // Adds all grouped tasks to grouper
                for(int posicao = 0; posicao < defaultList.size(); posicao++){

                    task = defaultList.get(posicao);

                    // Only the first header whose name matches is used; the outer break stops the
                    // search right after its tasks are collected.
                    if(task.isOnlyHeader() && task.getGroupingField().equalsIgnoreCase(grouper)){
                        for(int sub = posicao+1; sub < defaultList.size(); sub++){
                            task = defaultList.get(sub);
                            if(task.isOnlyHeader()){
                                break;
                            }
                            tasks.add(task);
                        }
                        break;
                    }

                }
            }
        }
        return tasks;
    }

    /**
     * Returns the grouping names of the header entries in the order they appear, duplicates
     * included; for the example above this is ["A", "B"]. An empty result makes the ungrouped
     * layout fall back to one untitled section.
     */
    public List<String> getTasksListHeadersWithouGroupingByActivityType() {

        List<String> tasksListHeadersWithouGroupingByActivityType = new ArrayList<String>();

        if (tasksByActivityType != null) {

            List<Task> defaultList = tasksByActivityType.get(0L);

            if (defaultList != null) {

                for (Task task : defaultList) {
                    if(task.isOnlyHeader()){
                        tasksListHeadersWithouGroupingByActivityType.add(task.getGroupingField());
                    }
                }
            }
        }

        return tasksListHeadersWithouGroupingByActivityType;
    }

    /**
     * Search results use the type's own view type only when a type is set and tasks are grouped by
     * type; otherwise they use the view type from the system parameters.
     */
    public TaskViewType getViewTypeWhenModeSearch(){

        if (getActivityType() != null && systemParameters.isGroupsTasksByActivityType()){
            return getActivityType().getTaskViewType();
        }else {
            return systemParameters.getViewTaskTypeLR();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A non-null bundle means Android is recreating the fragment from saved state. The app is
        // restarted instead of being rebuilt, so rootView stays null and onCreateView returns null
        // on this path.
        if (isActivityRestoredByAndroid(savedInstanceState)) {

            restartApp();

        } else {

            // Needed so onPrepareOptionsMenu and onOptionsItemSelected are called for this
            // fragment.
            setHasOptionsMenu(true);

            SystemParametersService systemParametersService = new SystemParametersService(getContext());
            systemParameters = systemParametersService.getSystemParameters();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated here with no parent, not in onCreateView, so the view tree is built once
            // per fragment instance and handed back by onCreateView. With a null parent the root's
            // layout params from the XML are not applied.
            rootView = inflater.inflate(R.layout.tasks_fragment_material_design, null);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewTasks);

            noTasksText = (TextView) rootView.findViewById(R.id.noTasksOnFragment);
            searchContainer = (LinearLayout) rootView.findViewById(R.id.searchContainer);
            searchMessageText = (TextView) rootView.findViewById(R.id.tasksSearchMessage);

            // The bar and the container are looked up by the same id, so both fields point to the
            // same layout.
            routeFilterBar = (LinearLayout) rootView.findViewById(R.id.searchContainerByRouteFiltered);
            routeFilterMessageText = (TextView) rootView.findViewById(R.id.tasksSearchMessageByRouteFiltered);
            routeFilterContainer = (LinearLayout) rootView.findViewById(R.id.searchContainerByRouteFiltered);
            routeFilterDivider = (View) rootView.findViewById(R.id.searchDividerByRouteFiltered);

            swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
            CustomThemeService customThemeService = new CustomThemeService(getActivity());
            swipeRefreshLayout.setColorSchemeColors(customThemeService.getCustomTheme().getComponentsPrimaryColor());

            // Implemented method onRefresh to call
            // action of manual sync
            swipeRefreshLayout.setDistanceToTriggerSync(500);
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            new ActionManualSync(getActivity(), true).execute(true);
                        }
                    }
            );

            // Runs before the load, so an active route or date filter already shows its banner
            // when the list first appears.
            showFilterOfRoutingWhenNecessary();

            ActionLoadTasksOnTaskFragment action = new ActionLoadTasksOnTaskFragment(getActivity(), this, activityType);
            // Runs the load on the calling thread, so its work with this fragment is finished
            // before onCreate returns and onCreateView hands out rootView.
            action.executeOnCurrentThread();
        }
    }

    /**
     * The restart action runs synchronously with the current agent, and only then is the host
     * activity finished.
     */
    private void restartApp() {
        final Agent currentAgent = new AgentService(getActivity()).getCurrentAgent();
        ActionRestartAppAfterAndroidRestoreContext action = new ActionRestartAppAfterAndroidRestoreContext(getActivity(), currentAgent);
        action.executeOnCurrentThread();
        requireActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    /**
     * Expand and collapse set a global state through the Kotlin companion, then
     * notifyDataSetChanged makes every section rebind with it. Other items go to the default
     * handling.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int ID = item.getItemId();

        if (ID == R.id.menuExpandAllTasks) {
            ExpandOrCollapseAllTasksModel.Companion.expandedOrCollapseAllTasks(true);
            sectionAdapter.notifyDataSetChanged();
            return true;
        }

        if (ID == R.id.menuCollapseAllTasks) {
            ExpandOrCollapseAllTasksModel.Companion.expandedOrCollapseAllTasks(false);
            sectionAdapter.notifyDataSetChanged();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Branches are checked in order: search mode, then a fixed activity type, then grouping by
     * type without tabs, then the ungrouped layout. In search mode the fragment's own type does
     * not matter, because search results always come first.
     */
    private void configureAdapter() {

        sectionAdapter = new SectionedRecyclerViewAdapter();

        if (TaskExecutionManager.getModeShowTasks() == 1) {

            loadTasksFromSearchOnAdapter();

        } else {

            if (thereIsCurrentActivityType()) {

                loadTasksByCurrentActivityTypeOnAdapter();

            } else if (systemParameters.isGroupsTasksByActivityType()) {

                loadTasksByActivityTypeWithoutTabsOnAdapter();

            } else {

                loadTasksWithoutGrouperOrAnyGrouperFieldOnAdapter();
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(sectionAdapter);
        try {
            // The saved scroll position is restored in every case except grouping by type shown
            // with tabs. Any exception is printed and swallowed, so a failed restore never stops
            // the list from being shown.
            if (!systemParameters.isGroupsTasksByActivityType() || systemParameters.getTaskExhibitionType() != TasksExhibitionType.WITH_TABS) {
                ExpandableTaskSection.TaskListState state = new ExpandableTaskSection.TaskListState(getActivity());
                int selectedPosition = state.getTaskListGlobalSelectedPosition();
                // A saved position of 1 scrolls to 0; any other value is used as is, so 5 stays 5.
                int i = selectedPosition == 1 ? 0 : selectedPosition;
                recyclerView.scrollToPosition(i);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean thereIsCurrentActivityType() {
        return activityType != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the filters again on each resume, so a filter turned on elsewhere shows its
        // banner when the user returns.
        showFilterOfRoutingWhenNecessary();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Menu items at index 2 and 3 are the expand-all and collapse-all entries, so the menu must
     * hold at least four items. They are shown only when the ungrouped list has more than one
     * header, because with a single section there is nothing to expand or collapse together.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        List<String> tasksListHeadersWithouGroupingByActivityType = this.getTasksListHeadersWithouGroupingByActivityType();
        menu.getItem(2).setVisible(tasksListHeadersWithouGroupingByActivityType.size() > 1);
        menu.getItem(2).setTitle(getTextByExpandOrCollapseAll(R.string.expandAll));
        menu.getItem(3).setVisible(tasksListHeadersWithouGroupingByActivityType.size() > 1);
        menu.getItem(3).setTitle(getTextByExpandOrCollapseAll(R.string.collapseAll));
    }

    /**
     * Turns the resource string gray_5 along its whole length, so the menu titles keep that color.
     */
    private SpannableString getTextByExpandOrCollapseAll(int idResources) {
        SpannableString spannableString = new SpannableString(requireContext().getResources().getString(idResources));
        spannableString.setSpan(new ForegroundColorSpan(requireContext().getResources().getColor(R.color.gray_5)), 0, spannableString.length(), 0);
        return spannableString;
    }

    private ActivityTasks getActivityTasks() {

        return (activityTasks == null) ? (ActivityTasks) getActivity() : activityTasks;

    }

    private String getCurrentDate() {

        DateFormatter dateFormatter = DateFormatter.of("dd/MM/YYYY");
        return dateFormatter.format(new DateTimeClock());

    }

    /**
     * The marker "<TASK_WITHOUT_GROUP>" is replaced by the localized title for tasks without a
     * type. With the counter on, "North" with 4 tasks becomes "North (4)".
     */
    private String getGrouperDescription(String grouper, int listSize) {

        if (!TextUtils.isEmpty(grouper) && grouper.equals("<TASK_WITHOUT_GROUP>")) {
            grouper = getString(R.string.activityTaskGroupTitlekWithoutType);
        }

        if (systemParameters.isShowCounterGroupedTasks()) {
            grouper += " (" + listSize + ")";
        }

        return grouper;
    }


    private boolean isActivityRestoredByAndroid(Bundle savedInstanceState) {
        return (savedInstanceState != null);
    }

    /**
     * Adds one section for each activity type that has tasks, in the manager's order, then one
     * last section for the untyped tasks under key 0L, which uses the system-wide display
     * settings. It reads the map without a null check; showTasks checks for null before it calls
     * setAdapter.
     */
    private void loadTasksByActivityTypeWithoutTabsOnAdapter() {

        int i = -1;
        List<ActivityType> activityTypes = TaskExecutionManager.getInstance().getActivityTypes();

        if (activityTypes != null && activityTypes.size() > 0) {

            // Adds a section of each type when already have tasks inside him
            for (ActivityType activityType : activityTypes) {

                List<Task> taskList = tasksByActivityType.get(activityType.getId());

                if (taskList != null && taskList.size() > 0) {

                    String activityTypeDescription = getTaskHeaderDescriptionText(activityType.getDescription(), activityType, taskList);
                    TaskViewType taskViewType = activityType.getTaskViewType();
                    boolean isShowDataLocationAndTask = activityType.isShowHeaderDataLocationAndTask();
                    String firstTaskListExhibitionField = activityType.getTaskExhibitionField1();
                    String secondTaskListExhibitionField = activityType.getTaskExhibitionField2();
                    String thirdTaskListExhibitionField = activityType.getTaskExhibitionField3();
                    String fourTaskListExhibitionField = activityType.getTaskExhibitionField4();
                    // The pre-increment gives the first added section "0", and a key is used only
                    // when a section is actually added. For types A (2 tasks), B (none) and C (1),
                    // the keys are "0" and "1", and the untyped section gets "2".
                    String key = String.valueOf(++i);

                    sectionAdapter.addSection(
                            key,
                            (new ExpandableSectionTaskFactory(key, getActivity(), activityType, taskList, sectionAdapter, activityTypeDescription, taskViewType, isShowDataLocationAndTask, firstTaskListExhibitionField, secondTaskListExhibitionField, thirdTaskListExhibitionField, fourTaskListExhibitionField, systemParameters))
                                    .makeSection()
                    );
                }
            }
        }

        // Adds a section with all tasks without activity type when have those tasks
        List<Task> defaultList = tasksByActivityType.get(0L);

        if (defaultList != null && defaultList.size() > 0) {

            TaskViewType taskViewType = systemParameters.getViewTaskTypeLR();
            boolean isShowDataLocationAndTask = systemParameters.isShowEndDateInCreateTask();
            String firstTaskListExhibitionField = systemParameters.getTaskExhibitionField1();
            String secondTaskListExhibitionField = systemParameters.getTaskExhibitionField2();
            String thirdTaskListExhibitionField = systemParameters.getTaskExhibitionField3();
            String fourTaskListExhibitionField = systemParameters.getTaskExhibitionField4();
            String key = String.valueOf(++i);

            sectionAdapter.addSection(
                    key,
                    (new ExpandableSectionTaskFactory(key, getActivity(), null, defaultList, sectionAdapter, getString(R.string.activityTaskGroupTitlekWithoutType), taskViewType, isShowDataLocationAndTask, firstTaskListExhibitionField, secondTaskListExhibitionField, thirdTaskListExhibitionField, fourTaskListExhibitionField, systemParameters))
                            .makeSection()
            );
        }
    }

    /**
     * At most one section, built from the fragment's own type. If that type has no tasks, the
     * adapter stays empty. The key goes to the factory but not to addSection, so the adapter
     * assigns its own.
     */
    private void loadTasksByCurrentActivityTypeOnAdapter() {

        String activityTypeDescription = activityType.getDescription();
        TaskViewType taskViewType = activityType.getTaskViewType();
        boolean isShowDataLocationAndTask = activityType.isShowHeaderDataLocationAndTask();
        String firstTaskListExhibitionField = activityType.getTaskExhibitionField1();
        String secondTaskListExhibitionField = activityType.getTaskExhibitionField2();
        String thirdTaskListExhibitionField = activityType.getTaskExhibitionField3();
        String fourTaskListExhibitionField = activityType.getTaskExhibitionField4();
        String key = String.valueOf(0);

        List<Task> taskList = tasksByActivityType.get(activityType.getId());

        if (taskList != null && taskList.size() > 0) {

            sectionAdapter.addSection(
                    (new ExpandableSectionTaskFactory(key, getActivity(), activityType, taskList, sectionAdapter, activityTypeDescription, taskViewType, isShowDataLocationAndTask, firstTaskListExhibitionField, secondTaskListExhibitionField, thirdTaskListExhibitionField, fourTaskListExhibitionField, systemParameters))
                            .makeSection()
            );
        }
    }

    /**
     * Every search hit sits under key 0L and is shown in one section with an empty title. Its
     * display fields come from TaskExhibitionFieldUtils instead of straight from the type or the
     * system parameters.
     */
    private void loadTasksFromSearchOnAdapter() {

        boolean isShowDataLocationAndTask = systemParameters.isShowEndDateInCreateTask();
        TaskViewType taskViewType = getViewTypeWhenModeSearch();
        List<Task> taskList = tasksByActivityType.get(0L);

        if (taskList != null && taskList.size() > 0) {

            String firstTaskListExhibitionField = TaskExhibitionFieldUtils.getTaskExhibitionField(getContext(), getActivityType(), systemParameters, taskList, TaskExhibitionFieldType.TASK_EXHIBITION_ONE);
            String secondTaskListExhibitionField = TaskExhibitionFieldUtils.getTaskExhibitionField(getContext(), getActivityType(), systemParameters, taskList, TaskExhibitionFieldType.TASK_EXHIBITION_TWO);
            String thirdTaskListExhibitionField = TaskExhibitionFieldUtils.getTaskExhibitionField(getContext(), getActivityType(), systemParameters, taskList, TaskExhibitionFieldType.TASK_EXHIBITION_THREE);
            String fourTaskListExhibitionField = TaskExhibitionFieldUtils.getTaskExhibitionField(getContext(), getActivityType(), systemParameters, taskList, TaskExhibitionFieldType.TASK_EXHIBITION_FOUR);
            String key = String.valueOf(0);

            sectionAdapter.addSection(
                    (new ExpandableSectionTaskFactory(key, getActivity(), getActivityType(), taskList, sectionAdapter, "", taskViewType, isShowDataLocationAndTask, firstTaskListExhibitionField, secondTaskListExhibitionField, thirdTaskListExhibitionField, fourTaskListExhibitionField, systemParameters))
                            .makeSection()
            );
        }
    }

    /**
     * When the untyped list has header entries, one section is built per grouper and titled
     * through getGrouperDescription. Otherwise the whole list under 0L goes into a single untitled
     * section. Keys count only the sections that are added.
     */
    private void loadTasksWithoutGrouperOrAnyGrouperFieldOnAdapter() {

        TaskViewType taskViewType = systemParameters.getViewTaskTypeLR();
        boolean isShowDataLocationAndTask = systemParameters.isShowEndDateInCreateTask();
        String firstTaskListExhibitionField = systemParameters.getTaskExhibitionField1();
        String secondTaskListExhibitionField = systemParameters.getTaskExhibitionField2();
        String thirdTaskListExhibitionField = systemParameters.getTaskExhibitionField3();
        String fourTaskListExhibitionField = systemParameters.getTaskExhibitionField4();
        int i = -1;

        List<String> headers = getTasksListHeadersWithouGroupingByActivityType();

        if (headers.size() > 0) {

            for (String grouper : headers) {

                List<Task> tasks = getTasksFromGrouper(grouper);
                // A header with no tasks after it yields an empty list and gets no section.
                if (tasks != null && tasks.size() > 0) {
                    String key = String.valueOf(++i);
                    sectionAdapter.addSection(
                            (new ExpandableSectionTaskFactory(key, getActivity(), null, tasks, sectionAdapter, getGrouperDescription(grouper, tasks.size()), taskViewType, isShowDataLocationAndTask, firstTaskListExhibitionField, secondTaskListExhibitionField, thirdTaskListExhibitionField, fourTaskListExhibitionField, systemParameters))
                                    .makeSection()
                    );
                }
            }

        } else {

            String key = String.valueOf(0);
            List<Task> taskList = tasksByActivityType.get(0L);

            if (taskList != null && taskList.size() > 0) {

                sectionAdapter.addSection(
                        (new ExpandableSectionTaskFactory(key, getActivity(), null, tasksByActivityType.get(0L), sectionAdapter, "", taskViewType, isShowDataLocationAndTask, firstTaskListExhibitionField, secondTaskListExhibitionField, thirdTaskListExhibitionField, fourTaskListExhibitionField, systemParameters))
                                .makeSection()
                );
            }
        }
    }

    public void setActivityTasks(ActivityTasks activityTasks) {
        this.activityTasks = activityTasks;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    /**
     * Protected entry point that rebuilds the adapter from the current map and mode; showTasks
     * calls it only once it has found tasks.
     */
    protected void setAdapter() {
        configureAdapter();
    }

    private void setActivityTypeDescriptionOnActivityTasks() {
        if (activityType != null) {
            getActivityTasks().setActivityTypeDescription(activityType.getDescription());
        }
    }

    public void setTabDescription(String tabDescription) {
        this.tabDescription = tabDescription;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    @Override
    public void setTasksByActivityType(HashMap<Long, List<Task>> tasksByActivityType) {
        this.tasksByActivityType = tasksByActivityType;
    }

    /**
     * When this tab becomes visible, it registers itself with the host as the fragment that search
     * acts on and updates the host's type description, so search and title follow the tab the user
     * is looking at.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getActivityTasks().setTaskFragmentForItemsAndTasksSearchManagerMD(this);
            setActivityTypeDescriptionOnActivityTasks();
        }
    }


    private void showFilterByRouteRadius(){

        // Builds a message made of the "filter by" string, the configured radius and "KM".
        buildViewForApplyFilterOfRouting(requireActivity().getResources().getString(R.string.filterBy) + " " + systemParameters.getRadiusKmForRouting() + " KM");
    }

    private void showFilterByCurrentDate(){

        buildViewForApplyFilterOfRouting(requireActivity().getResources().getString(R.string.filterBy) + " " + getCurrentDate());
    }

    /**
     * Sets all three banner parts visible and puts in the message. When both filters are active,
     * the date message is written last and replaces the radius message.
     */
    private void buildViewForApplyFilterOfRouting(String message){

        routeFilterBar.setVisibility(View.VISIBLE);
        routeFilterContainer.setVisibility(View.VISIBLE);
        routeFilterDivider.setVisibility(View.VISIBLE);
        routeFilterMessageText.setText(message);
    }

    public void showFilterOfRoutingWhenNecessary(){

        if(WebRouterManager.getInstance().isFilterTasksByRadiusRoute()){
            showFilterByRouteRadius();
        }

        if(WebRouterManager.getInstance().isFilterTasksByCurrentDate()){
            showFilterByCurrentDate();
        }
    }

    /**
     * Handles four cases: empty or non-empty, in normal mode (0) or search mode (1). Any other
     * mode value leaves the banner and text visibility as they were.
     */
    @Override
    public void showTasks() {

        boolean noTasksFound = tasksByActivityType == null || tasksByActivityType.isEmpty();

        if (noTasksFound) {

            // Hide recyclerview
            recyclerView.setVisibility(View.GONE);

            switch (TaskExecutionManager.getModeShowTasks()) {

                case 1:

                    searchContainer.setVisibility(View.VISIBLE);
                    String message = this.requireActivity().getResources().getString(R.string.noSearchResults) + " '" + TaskExecutionManager.getValueToFindOnTasksSearch() + "'";
                    searchMessageText.setText(message);
                    noTasksText.setVisibility(View.GONE);

                    break;

                case 0:

                    noTasksText.setVisibility(View.VISIBLE);
                    noTasksText.setText(LanguageService.getValue(getActivity(), "screen.tasks.no.tasks"));
                    // An empty normal list needs only a 200 px pull to sync, instead of the 500 px
                    // set in onCreate; nothing in this class raises it again.
                    swipeRefreshLayout.setDistanceToTriggerSync(200);
                    searchContainer.setVisibility(View.GONE);

                    break;
            }

        } else {

            // Show recyclerview
            recyclerView.setVisibility(View.VISIBLE);
            noTasksText.setVisibility(View.GONE);

            switch (TaskExecutionManager.getModeShowTasks()) {

                case 1:
                    searchContainer.setVisibility(View.VISIBLE);
                    String message = this.requireActivity().getResources().getString(R.string.searchResultMessage) + " '" + TaskExecutionManager.getValueToFindOnTasksSearch() + "'";
                    searchMessageText.setText(message);
                    break;

                case 0:
                    searchContainer.setVisibility(View.GONE);
                    break;
            }

            // Tells RecyclerView that adapter changes don't change its size, and the zero cache
            // size makes every item that scrolls back into view rebind.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(0);
            setAdapter();
        }
    }

    /**
     * Walks the sections in order and casts each to ExpandableTaskSection. The first section that
     * reports a position above -1 triggers the refresh and the host's new-message snackbar, then
     * the loop stops. It returns without effect when there is no adapter or it has no sections.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateChatMessageStatusOnTaskList(String taskId, boolean hasMessage) {

        if (sectionAdapter != null) {

            LinkedHashMap<String, Section> sections = sectionAdapter.getCopyOfSectionsMap();

            if (sections == null || sections.size() <= 0) {
                return;
            }

            for (Object o : sections.values()) {

                ExpandableTaskSection section = (ExpandableTaskSection) o;
                int positionItem = section.updateTaskChatMessageStatus(taskId, hasMessage);
                if (positionItem > -1) {
                    sectionAdapter.notifyItemChanged(positionItem);
                    sectionAdapter.notifyDataSetChanged();
                    ((TTActionBarActivity) requireActivity()).showSnackBarNewChatMessage();
                    break;
                }

            }
        }
    }
}
