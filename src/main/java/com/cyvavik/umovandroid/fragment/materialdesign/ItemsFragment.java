/*
 * Drives a screen that lists the current section's items under an optional master-group header and
 * subgroup strip, fed either by a background load or by a search or filter result. onCreate
 * inflates the layout once, caches its views and services, and reads the section from the
 * TaskExecutionManager singleton. onCreateView starts ActionExecuteItemFragment with this
 * fragment. The singleton holds the shared state: current master group, item group, task, show
 * mode, tags and the published item list, which this class both reads and writes. Load callbacks
 * post to the main looper, and the group and subgroup visibility flags reach the views only when
 * loadItems calls showOrHideGroupsAndSubgroups.
 */
package com.cyvavik.umovandroid.fragment.materialdesign;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionExecuteItemFragment;
import com.cyvavik.umovandroid.action.ActionExecuteItemsGroup;
import com.cyvavik.umovandroid.action.ActionExecuteMasterGroup;
import com.cyvavik.umovandroid.action.ActionManageCollectedItemsViewMode;
import com.cyvavik.umovandroid.action.ActionRestartAppAfterAndroidRestoreContext;
import com.cyvavik.umovandroid.action.ActionSelectItemGroup;
import com.cyvavik.umovandroid.action.ActionSelectMasterGroup;
import com.cyvavik.umovandroid.action.ActionShowMasterGroups;
import com.cyvavik.umovandroid.action.ActionShowSubgroups;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsAdapter;
import com.cyvavik.umovandroid.component.materialdesign.SubgroupsHorizontalScrollView;
import com.cyvavik.umovandroid.listener.ItemsLoadListener;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MasterGroupService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ProcessingDialog;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The lint suppression covers the inflate in onCreate, which passes a null parent because no
 * container exists there yet.
 */
@SuppressLint("InflateParams")
public class ItemsFragment extends Fragment implements ItemsLoadListener {

    /**
     * Cast from getActivity in onCreate, so most methods assume the host is an ActivityItems.
     */
    private ActivityItems activityItems;
    /**
     * Inflated once in onCreate and handed back unchanged by onCreateView.
     */
    private View rootView;

    /**
     * Read once from TaskExecutionManager at creation, so a later change of the manager's current
     * section is not seen here.
     */
    private Section section;
    private SystemParameters systemParameters;
    private CustomThemeService customThemeService;
    private ItemService itemService;

    private ProcessingDialog processingDialog;

    private LinearLayout masterGroupContainer;
    private ImageView groupIcon;
    private ImageView groupStatusIcon;
    private TextView groupDescriptionView;

    private LinearLayout itemsSearchMessageContainer;
    private ImageView clearItemFilterButton;
    private ImageView filterImage;
    private TextView itemsFilterMessageView;
    private ImageView priorGroupButton;
    private ImageView nextGroupButton;

    private LinearLayout subgroupContainer;
    private SubgroupsHorizontalScrollView subgroupsScrollView;
    private TextView allSubgroupsButton;

    private RecyclerView itemsRecyclerView;
    private TextView noItemMessageView;

    /**
     * Set by loadMasterGroups, loadSubgroups and hideMasterAndItemGroup, but applied to the views
     * only in showOrHideGroupsAndSubgroups.
     */
    private boolean masterGroupVisible;
    private boolean subgroupsVisible;

    /**
     * These three fields and the flag below are read only when an ItemsAdapter is built, so
     * setting them after that affects only the next adapter.
     */
    private Field readOnlySectionField;
    private Field editableNumericTextField;
    private Field editableLogicField;

    private boolean mustExecuteExpressionOnList;

    /**
     * Replaced on every loadItems call; showItemsAsListGridOrOnlyOneItem does nothing while it is
     * still null.
     */
    private ItemsAdapter itemsAdapter;
    /**
     * The list given to the current adapter; onItemsLoaded appends to it and the grid span lookup
     * reads it at layout time.
     */
    private List<Item> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the system recreated the fragment; the app is then
        // restarted and none of the views or services below are set up.
        if (isActivityRestoredByAndroid(savedInstanceState)) {
            restartApp();
        } else {
            activityItems = (ActivityItems) getActivity();

            // Inflated with no parent; onCreateView returns this view as the fragment's content.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.items_fragment_material_design, null);

            masterGroupContainer = rootView.findViewById(R.id.groupContainer);
            groupIcon = rootView.findViewById(R.id.groupIcon);
            groupStatusIcon = rootView.findViewById(R.id.groupStatus);
            groupDescriptionView = rootView.findViewById(R.id.groupDescription);

            itemsSearchMessageContainer = rootView.findViewById(R.id.itemsSearchMessageContainer);
            // Looked up inside the search message container rather than from the root view.
            clearItemFilterButton = itemsSearchMessageContainer.findViewById(R.id.clearItemFilter);
            filterImage = rootView.findViewById(R.id.imageSearchOrCollectedItems);
            itemsFilterMessageView = rootView.findViewById(R.id.itemsFilterMessage);
            priorGroupButton = rootView.findViewById(R.id.priorGroup);
            nextGroupButton = rootView.findViewById(R.id.nextGroup);

            subgroupContainer = rootView.findViewById(R.id.subgroupContainer);
            subgroupsScrollView = rootView.findViewById(R.id.uMovHorizontalScrollView);
            allSubgroupsButton = rootView.findViewById(R.id.allSubgroups);

            itemsRecyclerView = rootView.findViewById(R.id.recyclerViewItems);
            noItemMessageView = rootView.findViewById(R.id.noItemMessage);

            systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
            customThemeService = new CustomThemeService(getActivity());
            itemService = new ItemService(getActivity());

            section = TaskExecutionManager.getInstance().getCurrentSection();

            // The dialog is shown and dismissed from the load callbacks below.
            createProcessingDialog();
        }
    }

    private boolean isActivityRestoredByAndroid(Bundle savedInstanceState) {
        return savedInstanceState != null;
    }

    /**
     * Runs the restart action on the current thread before finishing the host activity, so the
     * restart is started before the activity goes away.
     */
    private void restartApp() {
        AgentService agentService = new AgentService(getActivity());
        Agent currentAgent = agentService.getCurrentAgent();
        new ActionRestartAppAfterAndroidRestoreContext(getActivity(), currentAgent).executeOnCurrentThread();
        getActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs the fields set in onCreate's normal branch.
        activityItems.configureWithSection(section);
        activityItems.setSectionFragmentForItemsAndTasksSearchManagerMD(this);
        setThereAreHistoricals();

        ActionExecuteItemFragment action = new ActionExecuteItemFragment(getActivity(), this);
        // Passes on the master-group navigation action that the activity holds.
        action.setActionFromMasterGroupNavigation(activityItems.getActionFromMasterGroupNavigation());
        action.execute(true);

        return rootView;
    }

    /**
     * Forwards to the activity whether the section has field historicals in the current execution.
     */
    private void setThereAreHistoricals() {
        boolean isThereAreHistoricals = FieldHistoricalService.thereAreHistoricalsFromSection(section, TaskExecutionManager.getInstance());
        if (isThereAreHistoricals) {
            activityItems.setThereAreHistoricals(true);
        } else {
            activityItems.setThereAreHistoricals(false);
        }
    }

    /**
     * Replaces the whole fragment content with a text message and passes a null section to the
     * activity.
     */
    public void showMessage(String message) {
        View content = rootView.findViewById(R.id.item_fragment_content);
        TextView messageView = rootView.findViewById(R.id.item_fragment_message);
        content.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        activityItems.configureWithSection(null);
    }

    private void createProcessingDialog() {
        processingDialog = new ProcessingDialog(getActivity());
        processingDialog.setMode((byte) 5);
    }

    /**
     * Saves the current master and item groups into the section first, so clearItemFilter can
     * restore them later.
     */
    public void loadSubgroups(boolean showTasks) {
        setLastMasterAndItemGroupSelected();
        // With a group list the strip shows every item group of the current master group;
        // otherwise it shows just the current item group, or is flagged hidden when there is none.
        if (TaskExecutionManager.getInstance().isUsingGroupList()) {
            List<ItemGroup> subgroups = TaskExecutionManager.getInstance().getCurrentItemGroupsFromCurrentMasterGroup();
            loadSubgroupsHorizontalScrollView(subgroups);
        } else if (TaskExecutionManager.getInstance().getCurrentItemGroup() != null) {
            List<ItemGroup> listOfOnlyCurrentItemGroup = new ArrayList<>();
            listOfOnlyCurrentItemGroup.add(TaskExecutionManager.getInstance().getCurrentItemGroup());
            loadSubgroupsHorizontalScrollView(listOfOnlyCurrentItemGroup);
        } else {
            subgroupsVisible = false;
        }
        // The subgroup strip is built before the item-group action runs.
        if (showTasks) {
            new ActionExecuteItemsGroup(getActivity(), this).execute(true);
        }
    }

    /**
     * Leaving filter mode: the search message bar is hidden before the header is rebuilt.
     */
    public void loadMasterGroups(boolean showTasks) {
        itemsSearchMessageContainer.setVisibility(View.GONE);
        if (TaskExecutionManager.getInstance().getCurrentMasterGroup() == null) {
            masterGroupVisible = false;
        } else {
            masterGroupVisible = true;
            // Prior and next arrows are enabled by the current group's position in the full group
            // list, and tapping the header opens the master-group list.
            if (TaskExecutionManager.getInstance().isUsingMasterGroupList()) {
                if (hasPriorGroup())
                    enablePriorGroup();
                else
                    disablePriorGroup();
                if (hasNextGroup())
                    enableNextGroup();
                else
                    disableNextGroup();
                masterGroupContainer.setOnClickListener(new ActionShowMasterGroups(getActivity()));
            } else {
                disablePriorAndNextGroup();
            }

            MasterGroup masterGroupLoaded = TaskExecutionManager.getInstance().getCurrentMasterGroup();

            MasterGroupService masterGroupService = new MasterGroupService(getContext());
            FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(getContext());

            // The status icon is derived from the section, the group and its field historicals.
            masterGroupService.manageStatusIcon(section, masterGroupLoaded, fieldHistoricalService, groupStatusIcon);

            MultimediaLinksService multimediaLinksService = new MultimediaLinksService(getActivity());

            // Passes both the system default master-group image URL and the group's own icon URL
            // for the header icon.
            multimediaLinksService.setImageByUrlOrDefaultImage(
                    systemParameters.getUrlMasterGroupImageDefault(),
                    masterGroupLoaded.getUrlIconDownload(),
                    groupIcon,
                    false,
                    0,
                    0,
                    0
            );
            groupDescriptionView.setText(masterGroupLoaded.getDescription());
            // The description text takes the custom theme's primary component color.
            groupDescriptionView.setTextColor(ColorStateList.valueOf(customThemeService.getCustomTheme().getComponentsPrimaryColor()));
        }
        if (showTasks) {
            new ActionExecuteMasterGroup(getActivity(), this).execute(true);
        }
    }

    /**
     * Two paths: a search or collected result arrives as a ready list, while otherwise a fresh
     * empty list is created and filled later by the background load.
     */
    public void loadItems(boolean itemsSearchedOrCollected, List<Item> items) {
        showOrHideGroupsAndSubgroups();
        // Item info is requested unless the section executes items only by search.
        boolean getItemInfo = !section.isExecuteItemOnlyBySearch();
        if (itemsSearchedOrCollected) {
            if (items.isEmpty()) {
                // The "no items found" message appears only when mode 1 returns an empty result;
                // other modes with an empty result just hide the message.
                if (TaskExecutionManager.getInstance().getModeShowItems() == 1) {
                    String message = getActivity().getResources().getString(R.string.noItemsFound);
                    showNoItemsMessage(message);
                } else {
                    hideNoItemsMessage();
                }
            } else {
                hideNoItemsMessage();
            }
            this.items = items;
            createItemsAdapterFromSearchOrCollected(getItemInfo);
        } else {
            Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
            createItemsAdapterAndStartLoadItems(getItemInfo, currentTask);
        }
        // Publishes the list to the manager; on the load path this is the new list that
        // onItemsLoaded later fills.
        TaskExecutionManager.getInstance().setItems(this.items);
        showItemsAsListGridOrOnlyOneItem();
    }

    /**
     * Does nothing while no adapter is attached, for example right after loadResultFromItemsFilter
     * detaches it.
     */
    public void removeValueExpressionFromCache(long itemId) {
        if (itemsRecyclerView.getAdapter() != null) {
            ((ItemsAdapter) itemsRecyclerView.getAdapter()).removeValueExpressionFromCache(itemId);
        }
    }

    /**
     * True only in show mode 1 when the published list is null or empty; every other mode gives
     * false.
     */
    public boolean flowFromSearchItemsAndHasNoData() {
        int modeShowItems = TaskExecutionManager.getInstance().getModeShowItems();
        if (modeShowItems == 1) {
            List<Item> appliedFilterItems = TaskExecutionManager.getInstance().getItems();
            return appliedFilterItems == null || appliedFilterItems.isEmpty();
        }
        return false;
    }

    public void loadResultFromItemsFilter(DataResult<Item> dataResult) {
        // Clearing both flags makes the showOrHideGroupsAndSubgroups call inside loadItems hide
        // the header and the strip.
        hideMasterAndItemGroup();
        int modeShowItems = TaskExecutionManager.getInstance().getModeShowItems();
        switch (modeShowItems) {
            // Each mode sets its own icon and message text; modes 2 and 4 force the historicals
            // flag off, while the other handled modes recompute it.
            case 1:
                filterImage.setImageResource(R.drawable.icon_search_gray);
                setThereAreHistoricals();
                // Searching for abc gives the search-result resource text followed by ' abc' in
                // single quotes.
                itemsFilterMessageView.setText(getActivity().getResources().getString(R.string.searchResultMessage) +
                        " '" + TaskExecutionManager.getInstance().getValueToFindOnItemsSearch() + "'");
                break;
            case 2:
                filterImage.setImageResource(R.drawable.icon_filter_gray);
                itemsFilterMessageView.setText(LanguageService.getValue(getActivity(), "general.collectedItems"));
                activityItems.setThereAreHistoricals(false);
                break;
            case 3:
                filterImage.setImageResource(R.drawable.icon_filter_gray);
                setThereAreHistoricals();
                // Tags are appended after the resource text through getFormattedSelectedItemsTags.
                itemsFilterMessageView.setText(getActivity().getResources().getString(R.string.filterResultMessage)
                        + getFormattedSelectedItemsTags());
                break;
            case 4:
                filterImage.setImageResource(R.drawable.icon_filter_gray);
                itemsFilterMessageView.setText(LanguageService.getValue(getActivity(), "general.notCollectedItems"));
                activityItems.setThereAreHistoricals(false);
                break;
            case 5:
                filterImage.setImageResource(R.drawable.icon_filter_gray);
                setThereAreHistoricals();
                itemsFilterMessageView.setText(getActivity().getResources().getString(R.string.featuredItems));
                break;
            default:
                break;
        }

        // precisa resetar o listItensAdapter
        itemsRecyclerView.setAdapter(null);
        // The bar and its clear button are set before loadItems builds and attaches the new
        // adapter.
        itemsSearchMessageContainer.setVisibility(View.VISIBLE);
        showOrHideClearItemFilter();

        loadItems(true, dataResult.getQueryResult());
    }

    /**
     * Quotes each selected tag and separates them with commas after a leading space: tags a, b, c
     * give " 'a', 'b', 'c'", and no tags give " ".
     */
    private String getFormattedSelectedItemsTags() {
        StringBuilder formatedTags = new StringBuilder(" ");
        Iterator<String> iterator = TaskExecutionManager.getInstance().getSelectedItemsTags().iterator();
        while (iterator.hasNext()) {
            String tag = iterator.next();
            // A tag followed by another gets a trailing comma, so the last tag has none.
            if (iterator.hasNext())
                formatedTags.append("'" + tag + "', ");
            else
                formatedTags.append("'" + tag + "'");
        }
        return formatedTags.toString();
    }

    /**
     * Undoes the active filter for modes 1, 2, 3 and 5; mode 3 also clears the selected tags, and
     * other modes skip the switch entirely.
     */
    public void clearItemFilter() {
        int modeShowItems = TaskExecutionManager.getInstance().getModeShowItems();
        switch (modeShowItems) {
            case 1:
                TaskExecutionManager.getInstance().clearValueToFindOnItemsSearch();
                closeAndClearMaterialDesignSearchLayout();
                break;
            case 2:
                activityItems.closeMaterialDesignSearchLayout();
                break;
            case 3:
                activityItems.closeMaterialDesignSearchLayout();
                TaskExecutionManager.getInstance().setSelectedItemsTags(null);
                break;
            case 5:
                activityItems.closeMaterialDesignSearchLayout();
                break;
            default:
                break;
        }

        setThereAreHistoricals();

        itemsSearchMessageContainer.setVisibility(View.GONE);
        // When the section's collected-items mode is 2, the screen returns to show mode 2 through
        // the collected-items action; otherwise mode 0 restores the last saved groups and reloads
        // the master groups together with their tasks.
        if (section.getCollectedItemsMode() == 2) {
            TaskExecutionManager.getInstance().setModeShowItems(2);
            ActionManageCollectedItemsViewMode action = new ActionManageCollectedItemsViewMode(getActivity(), this, 1);
            action.execute();
        } else {
            TaskExecutionManager.getInstance().setModeShowItems(0);
            loadLastMasterAndItemGroupSelected();
            loadMasterGroups(true);
            SectionService sectionService = new SectionService(getActivity());
            // After returning to normal mode, the section may start a barcode read.
            sectionService.readBarcodeWhenExecuteItemBarcodeFocus(getActivity(), section);
        }
    }

    public void showNoItemsMessage(String message) {
        noItemMessageView.setText(message);
        noItemMessageView.setVisibility(View.VISIBLE);
    }

    public void hideNoItemsMessage() {
        noItemMessageView.setVisibility(View.GONE);
    }

    /**
     * Stores the manager's current groups in the section; loadLastMasterAndItemGroupSelected
     * copies them back.
     */
    public void setLastMasterAndItemGroupSelected() {
        section.setLastMasterGroupSelected(TaskExecutionManager.getInstance().getCurrentMasterGroup());
        section.setLastItemGroupSelected(TaskExecutionManager.getInstance().getCurrentItemGroup());
    }

    private void loadLastMasterAndItemGroupSelected() {
        TaskExecutionManager.getInstance().setCurrentMasterGroup(section.getLastMasterGroupSelected());
        TaskExecutionManager.getInstance().setCurrentItemGroup(section.getLastItemGroupSelected());
    }

    /**
     * The clear button is hidden only when both the section's collected-items mode and the current
     * show mode are 2, since clearing would then set mode 2 again.
     */
    private void showOrHideClearItemFilter() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        if (section.getCollectedItemsMode() == 2 && taskExecutionManager.getModeShowItems() == 2) {
            clearItemFilterButton.setVisibility(View.GONE);
        } else {
            clearItemFilterButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideMasterAndItemGroup() {
        masterGroupVisible = false;
        subgroupsVisible = false;
    }

    public void showOrHideGroupsAndSubgroups() {
        if (masterGroupVisible) {
            masterGroupContainer.setVisibility(View.VISIBLE);
        } else {
            masterGroupContainer.setVisibility(View.GONE);
        }

        if (subgroupsVisible) {
            subgroupContainer.setVisibility(View.VISIBLE);
        } else {
            subgroupContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the previous subgroup views before loading the new list.
     */
    private void loadSubgroupsHorizontalScrollView(List<ItemGroup> subgroupsList) {
        manageAllSubgroupsButton(subgroupsList);
        subgroupsVisible = true;
        subgroupsScrollView.release();
        subgroupsScrollView.setList(subgroupsList);
        // Each subgroup gets its own select action, and the one whose id matches the current item
        // group is marked selected, so a current item group must exist.
        for (ItemGroup itemGroup : subgroupsScrollView.getList()) {
            subgroupsScrollView.addViewOnUMovHorizontalScrollViewAndActionForEachView(new ActionSelectItemGroup(getActivity(), this, itemGroup), itemGroup.getId());
            subgroupsScrollView.setImageAndDescription(itemGroup, TaskExecutionManager.getInstance().getCurrentItemGroup().getId() == itemGroup.getId());
        }
    }

    /**
     * Does nothing until an adapter has been built; the layout manager is set before the adapter
     * is attached.
     */
    public void showItemsAsListGridOrOnlyOneItem() {
        if (itemsRecyclerView != null && itemsAdapter != null) {
            showRecyclerViewAndHideViewPager();

            switch (section.getItemExhibitionType()) {
                case LIST:
                    itemsRecyclerView.setLayoutManager(new LinearLayoutManager(itemsRecyclerView.getContext()));
                    itemsAdapter.setShowAsGrid(false);
                    itemsAdapter.setShowAsBanner(false);
                    break;
                case GRID:
                    // Two columns in portrait and three otherwise.
                    int gridColumns = getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 3;
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), gridColumns);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // A header-only item spans the whole row, so with three columns a
                            // header takes all three spans and other items take one each.
                            if (items.isEmpty()) {
                                return 1;
                            } else {
                                // Reads the items field at layout time, so it follows whichever
                                // list is current then.
                                return items.get(position).isOnlyHeader() ? gridLayoutManager.getSpanCount() : 1;
                            }
                        }
                    });
                    itemsRecyclerView.setLayoutManager(gridLayoutManager);
                    itemsAdapter.setShowAsGrid(true);
                    break;
                case MOBILECOMMERCE:
                    itemsRecyclerView.setLayoutManager(new LinearLayoutManager(itemsRecyclerView.getContext()));
                    itemsAdapter.setShowAsGrid(false);
                    // Banner mode uses a linear list like LIST but turns the banner flag on; GRID
                    // leaves that flag unset.
                    itemsAdapter.setShowAsBanner(true);
                    break;
                default:
                    break;
            }

            itemsRecyclerView.setAdapter(itemsAdapter);
        }
    }

    private void showRecyclerViewAndHideViewPager() {
        itemsRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemsLoadBegin() {
        // Posted to the main looper so the dialog is shown on the UI thread whichever thread
        // reports the start.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                processingDialog.show();
            }
        });
    }

    @Override
    public void onItemsLoadFinished() { // carga de itens finalizada
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before the activity check, so it closes even when the
                // screen is gone.
                processingDialog.dismiss();
                // The user may have left the screen while the items loaded.
                if (getActivity() == null)
                    return;
                // An empty load shows the no-items message and clears the incomplete section,
                // subgroup and item state; otherwise the list scrolls to the last selected item
                // and the historicals flag is refreshed.
                if (items.isEmpty()) {
                    String message = getActivity().getResources().getString(R.string.noItemsMaterialDesign);
                    showNoItemsMessage(message);
                    ExecutionStateService executionStateService = new ExecutionStateService(getActivity());
                    executionStateService.clearIncompleteSectionSubgroupAndItemInformation();
                } else {
                    hideNoItemsMessage();
                    setLastSelectedIndex();
                    activityItems.setThereAreHistoricals(FieldHistoricalService.thereAreHistoricalsFromSection(section, TaskExecutionManager.getInstance()));
                }
            }
        });
    }

    /**
     * Restores the list position saved in the manager.
     */
    private void setLastSelectedIndex() {
        itemsRecyclerView.scrollToPosition(TaskExecutionManager.getInstance().getIndexOfLastSelectedItem());
    }

    @Override
    public void onItemsLoaded(List<Item> itemsLoaded) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Appends each loaded batch to the adapter's list and redraws it; the dialog is
                // also dismissed after every batch.
                items.addAll(itemsLoaded);
                itemsAdapter.notifyDataSetChanged();
                processingDialog.dismiss();
            }
        });
    }

    /**
     * Redraws whatever adapter is attached, if any.
     */
    public void refreshItemsList() {
        if (itemsRecyclerView.getAdapter() != null) {
            itemsRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Stored only; takes effect the next time an adapter is built.
     */
    public void setEditableLogicFieldToShowOnListItems(Field editableLogicField) {
        this.editableLogicField = editableLogicField;
    }

    public void setReadOnlySectionFieldToShowOnListItems(Field readOnlySectionField) {
        this.readOnlySectionField = readOnlySectionField;
    }

    public void setEditableNumericTextFieldToShowOnListItems(Field editableNumericTextField) {
        this.editableNumericTextField = editableNumericTextField;
    }

    public void setMustExecuteExpressionOnItemsList(boolean mustExecuteExpressionOnList) {
        this.mustExecuteExpressionOnList = mustExecuteExpressionOnList;
    }

    /**
     * Finds the current master group by id in the full list and returns its neighbour; with ids 4,
     * 7, 9 and current 7, next gives group 9 and prior gives group 4, and a current group not in
     * the list gives null.
     */
    private MasterGroup getGroupFromList(boolean next) {
        MasterGroup currentMasterGroup = TaskExecutionManager.getInstance().getCurrentMasterGroup();
        List<MasterGroup> allGroups = TaskExecutionManager.getInstance().getAllGroups();
        // Callers reach this only after hasNextGroup or hasPriorGroup has confirmed the neighbour.
        for (int position = 0; position < allGroups.size(); ++position) {
            if (currentMasterGroup.getId() == allGroups.get(position).getId()) {
                if (next) {
                    return allGroups.get(++position);
                } else {
                    return allGroups.get(--position);
                }
            }
        }
        return null;
    }

    /**
     * Same search, but returns the neighbour's index: with ids 4, 7, 9 and current 7, next gives 2
     * and prior gives 0, and no match gives 0.
     */
    private int getGroupPositionFromList(boolean next) {
        MasterGroup currentMasterGroup = TaskExecutionManager.getInstance().getCurrentMasterGroup();
        List<MasterGroup> allGroups = TaskExecutionManager.getInstance().getAllGroups();
        for (int position = 0; position < allGroups.size(); ++position) {
            if (currentMasterGroup.getId() == allGroups.get(position).getId()) {
                if (next) {
                    return ++position;
                } else {
                    return --position;
                }
            }
        }
        return 0;
    }

    /**
     * The button shows only for more than three subgroups: four show it, three hide it.
     */
    private void manageAllSubgroupsButton(List<ItemGroup> subgroupsList) {
        if (subgroupsList.size() > 3) {
            allSubgroupsButton.setVisibility(View.VISIBLE);
            allSubgroupsButton.setOnClickListener(new ActionShowSubgroups(getActivity(), subgroupsList));
        } else {
            allSubgroupsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Compares ids with the last group in the full list, so the list must not be empty; with ids
     * 4, 7, 9 and current 9 it gives false.
     */
    private boolean hasNextGroup() {
        MasterGroup currentMasterGroup = TaskExecutionManager.getInstance().getCurrentMasterGroup();
        MasterGroup lastGroup = TaskExecutionManager.getInstance().getAllGroups().get(TaskExecutionManager.getInstance().getAllGroups().size() - 1);
        return currentMasterGroup.getId() != lastGroup.getId();
    }

    /**
     * Same check against the first group, so current 4 gives false.
     */
    private boolean hasPriorGroup() {
        MasterGroup currentMasterGroup = TaskExecutionManager.getInstance().getCurrentMasterGroup();
        MasterGroup firstGroup = TaskExecutionManager.getInstance().getAllGroups().get(0);
        return currentMasterGroup.getId() != firstGroup.getId();
    }

    /**
     * The disabled arrow is dimmed with alpha 126 and its click listener removed; the enabled
     * arrow is drawn fully opaque at 255.
     */
    private void disablePriorGroup() {
        priorGroupButton.setImageAlpha(126);
        priorGroupButton.setOnClickListener(null);
    }

    private void enableNextGroup() {
        nextGroupButton.setImageAlpha(255);
        // The listener captures the position and group computed now, so loadMasterGroups rebuilds
        // it each time the current master group changes.
        nextGroupButton.setOnClickListener(new ActionSelectMasterGroup(getActivity(), getGroupPositionFromList(true), getGroupFromList(true), true));
    }

    private void enablePriorGroup() {
        priorGroupButton.setImageAlpha(255);
        priorGroupButton.setOnClickListener(new ActionSelectMasterGroup(getActivity(), getGroupPositionFromList(false), getGroupFromList(false), true));
    }

    private void disablePriorAndNextGroup() {
        disablePriorGroup();
        disableNextGroup();
    }

    private void disableNextGroup() {
        nextGroupButton.setImageAlpha(126);
        nextGroupButton.setOnClickListener(null);
    }

    public void closeAndClearMaterialDesignSearchLayout() {
        activityItems.closeAndClearMaterialDesignSearchLayout();
    }

    /**
     * Builds the adapter on a new empty list, then starts the load for the current item group and
     * task; results come back through the listener callbacks above.
     */
    private void createItemsAdapterAndStartLoadItems(boolean getItemInfo, Task currentTask) {
        ItemGroup itemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
        items = new ArrayList<>();
        itemsAdapter = new ItemsAdapter(getActivity(),
                items,
                section,
                getItemInfo,
                this,
                null,
                readOnlySectionField,
                editableNumericTextField,
                editableLogicField,
                mustExecuteExpressionOnList
        );
        itemService.startLoadOfItemsForList(this, section, itemGroup, currentTask, TaskExecutionManager.getInstance());
    }

    /**
     * Uses the items that loadItems stored just before this call.
     */
    private void createItemsAdapterFromSearchOrCollected(boolean getItemInfo) {
        itemsAdapter = new ItemsAdapter(getActivity(),
                items,
                section,
                getItemInfo,
                this,
                null,
                readOnlySectionField,
                editableNumericTextField,
                editableLogicField,
                mustExecuteExpressionOnList
        );
    }
}
