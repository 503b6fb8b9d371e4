/*
 * Runs the screen that lists the items of the current section. onCreateBusiness takes the current
 * section from TaskExecutionManager. It wires three floating buttons that switch the items between
 * list, grid and single-item display, sets up the search manager, adds an ItemsFragment configured
 * from intent extras and registers a barcode scanner launcher. The section field is shared by the
 * click handlers, the menu code and onConfigurationChanged, and several of these call it without a
 * null check, so it must be set first. onPrepareOptionsMenu removes or themes menu entries from
 * the current state, onOptionsItemSelected dispatches them to action objects, and most public
 * methods forward to the items fragment.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityItemsBack;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.action.ActionFinalizeSection;
import com.cyvavik.umovandroid.action.ActionShowFilterItemsOptions;
import com.cyvavik.umovandroid.component.ItemsAndTasksSearchManager;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.HeaderService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityItems extends TTActionBarActivity {

    /**
     * Boolean extra read in onCreateBusiness, defaulting to false. When true it keeps the
     * collected-items filter entry in the menu and is passed to ActionShowFilterItemsOptions.
     */
    public static final String ID_EXTRA_HAS_ADDITIONAL_ITEM_INFO = "com.cyvavik.umovandroid.hasAdditionalItemInfo";

    public static final String ID_EXTRA_EXECUTION_STATE = "com.cyvavik.umovandroid.view.ActivitySectionsNew.executionState";

    /**
     * This extra and the next two carry Serializable Field objects that addItemsFragment hands to
     * the fragment; an absent extra leaves the matching fragment field null.
     */
    public static final String ID_EXTRA_READ_ONLY_SECTION_FIELD_TO_SHOW_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.readOnlySectionFieldToShowOnListItems";

    public static final String ID_EXTRA_EDITABLE_NUMERIC_TEXT_FIELD_TO_SHOW_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.editableNumericTextFieldToShowOnListItems";

    public static final String ID_EXTRA_EDITABLE_LOGIC_FIELD_TO_SHOW_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.editableLogicFieldToShowOnListItems";

    /**
     * Boolean extra forwarded to the fragment; it counts as false when the extra is absent.
     */
    public static final String ID_EXTRA_MUST_EXECUTE_EXPRESSIONS_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.mustExecuteExpressionsOnItemsList";

    /**
     * Read again in every onStart, so the value always reflects the intent the activity currently
     * holds.
     */
    public static final String ID_EXTRA_ACTION_FROM_MASTERGROUP_NAVIGATION = "actionFromMasterGroupNavigation";
    private CustomThemeService customThemeService;
    private FloatingActionMenu itemsViewTypeMenu;
    private boolean actionFromMasterGroupNavigation;
    private FloatingActionButton itemsViewTypeAsList;
    private FloatingActionButton itemsViewTypeAsGrid;
    private FloatingActionButton itemsViewTypeOnlyOneItem;

    /**
     * Created and assigned in addItemsFragment; until then getItemsFragment and every forwarding
     * method see null.
     */
    private ItemsFragment itemsFragment;
    private boolean hasAdditionalItemInfo;
    /**
     * Current section taken in onCreateBusiness; the view-type click handlers change its
     * exhibition type and persist it through sectionService.
     */
    private Section section;
    private SectionService sectionService;
    /**
     * Changed only through setThereAreHistoricals, which also invalidates the menu so the filter
     * entry is recomputed.
     */
    private boolean thereAreHistoricals;
    /**
     * Kept so onPrepareOptionsMenu can apply a visibility that was chosen before the menu item
     * existed.
     */
    private boolean mustSearchMenuBeVisible;
    private AppBarLayout appBarLayout;
    /**
     * Null until onPrepareOptionsMenu first runs; showOrHideSearch checks for that.
     */
    private MenuItem searchMenuItem;

    /**
     * Assigned in registerActivityResultLaunchers; launchEmbeddedBarcodeScanner needs it to be
     * non-null. AndroidX requires such registration before the activity is started.
     */
    private androidx.activity.result.ActivityResultLauncher<ScanOptions> openEmbeddedBarcodeScannerLauncher;

    /**
     * Reads the optional extras, builds a new ItemsFragment with them and adds it to
     * itemsFragmentContainer; each call adds another fragment instance.
     */
    private void addItemsFragment() {
        Field readOnlySectionFieldToShowOnListItems = null;
        Field editableNumericTextFieldToShowOnListItems = null;
        Field editableLogicFieldToShowOnListItems = null;

        // hasExtra guards keep the locals at null or false when the caller did not send a value.
        Intent extras = this.getIntent();
        if (extras.hasExtra(ActivityItems.ID_EXTRA_READ_ONLY_SECTION_FIELD_TO_SHOW_ON_ITEMS_LIST)) {
            readOnlySectionFieldToShowOnListItems = (Field) extras.getSerializableExtra(ActivityItems.ID_EXTRA_READ_ONLY_SECTION_FIELD_TO_SHOW_ON_ITEMS_LIST);
        }

        if (extras.hasExtra(ActivityItems.ID_EXTRA_EDITABLE_NUMERIC_TEXT_FIELD_TO_SHOW_ON_ITEMS_LIST)) {
            editableNumericTextFieldToShowOnListItems = (Field) extras.getSerializableExtra(ActivityItems.ID_EXTRA_EDITABLE_NUMERIC_TEXT_FIELD_TO_SHOW_ON_ITEMS_LIST);
        }

        if (extras.hasExtra(ActivityItems.ID_EXTRA_EDITABLE_LOGIC_FIELD_TO_SHOW_ON_ITEMS_LIST)) {
            editableLogicFieldToShowOnListItems = (Field) extras.getSerializableExtra(ActivityItems.ID_EXTRA_EDITABLE_LOGIC_FIELD_TO_SHOW_ON_ITEMS_LIST);
        }

        boolean mustExecuteExpressionsOnItemsList = false;
        if (extras.hasExtra(ActivityItems.ID_EXTRA_MUST_EXECUTE_EXPRESSIONS_ON_ITEMS_LIST)) {
            mustExecuteExpressionsOnItemsList = extras.getBooleanExtra(ActivityItems.ID_EXTRA_MUST_EXECUTE_EXPRESSIONS_ON_ITEMS_LIST, false);
        }

        androidx.fragment.app.FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        itemsFragment = new ItemsFragment();
        itemsFragment.setReadOnlySectionFieldToShowOnListItems(readOnlySectionFieldToShowOnListItems);
        itemsFragment.setEditableNumericTextFieldToShowOnListItems(editableNumericTextFieldToShowOnListItems);
        itemsFragment.setEditableLogicFieldToShowOnListItems(editableLogicFieldToShowOnListItems);
        itemsFragment.setMustExecuteExpressionOnItemsList(mustExecuteExpressionsOnItemsList);
        fragmentTransaction.add(R.id.itemsFragmentContainer, itemsFragment);

        // commit only schedules the transaction, so itemsFragment is referenced at once but its
        // views exist only after the transaction runs.
        fragmentTransaction.commit();
    }

    /**
     * Collapses the app bar with no animation, so the screen opens collapsed; expandAppBar later
     * reopens it animated when search is shown.
     */
    private void collapseToolbar() {
        AppBarLayout appBarLayout = (AppBarLayout) this.findViewById(R.id.appbar);
        appBarLayout.setExpanded(false, false);
    }

    /**
     * Each button follows the same rule. If the section already uses that exhibition type, the tap
     * only closes the menu. Otherwise it sets the type and redraws. Example: section in GRID,
     * tapping the list button sets LIST, persists the section and redraws the fragment.
     */
    private void configureViewTypeMenuOptions() {
        itemsViewTypeAsList.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_list_mini_fab"));
        itemsViewTypeAsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (section.getItemExhibitionType() == ItemExhibitionType.LIST) {
                    itemsViewTypeMenu.close(true);
                } else {
                    section.setItemExhibitionType(ItemExhibitionType.LIST);
                    showItemsAsListGridOrOnlyOneItem();
                }
            }
        });

        itemsViewTypeAsGrid.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_grid_mini_fab"));
        itemsViewTypeAsGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (section.getItemExhibitionType() == ItemExhibitionType.GRID) {
                    itemsViewTypeMenu.close(true);
                } else {
                    section.setItemExhibitionType(ItemExhibitionType.GRID);
                    showItemsAsListGridOrOnlyOneItem();
                }
            }
        });

        itemsViewTypeOnlyOneItem.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_picture_mini_fab"));
        itemsViewTypeOnlyOneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (section.getItemExhibitionType() == ItemExhibitionType.MOBILECOMMERCE) {
                    itemsViewTypeMenu.close(true);
                } else {
                    section.setItemExhibitionType(ItemExhibitionType.MOBILECOMMERCE);
                    showItemsAsListGridOrOnlyOneItem();
                }
            }
        });
    }

    /**
     * Turning off the CollapsingToolbarLayout's own title leaves the toolbar title set by
     * setActionBarBackButton as the one shown.
     */
    private void disableCollapsingToolbarLayoutTitleToShowActionBarTitleCorrectly() {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.findViewById(R.id.itemCollapsingToolbarLayout);
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    private void expandAppBar() {
        this.appBarLayout.setExpanded(true, true);
    }

    /**
     * A finalization icon value of 1 gives the shopping cart icon; any other value, such as 0 or
     * 2, gives the check icon.
     */
    private String getFinalizationSectionIconName() {
        if (section.getFinalizationSectionIcon() == 1) {
            return "icon_shopping_cart";
        }

        return "icon_check";
    }

    /**
     * Builds the search manager on the searchLayoutMaterialDesign view and the current section.
     * onResume, closeAndClearMaterialDesignSearchLayout and the permission runnable use it, so it
     * must exist before they run.
     */
    private void initializeConfiguratorSearch() {
        int barCodesTagMD = 1;
        itemsAndTasksSearchManager = new ItemsAndTasksSearchManager(this, this.findViewById(R.id.searchLayoutMaterialDesign), barCodesTagMD, section);
        itemsAndTasksSearchManager.doConfiguration();
    }

    /**
     * Returns false when no activity task is current.
     */
    private boolean isConsultationCurrentActivityTask() {
        ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

        if (activityTask != null) {
            return activityTask.isConsultation();
        }

        return false;
    }

    /**
     * Returns false when no section is set.
     */
    private boolean isConsultationCurrentSection() {
        if (section != null) {
            return section.isConsultationSection();
        }

        return false;
    }

    /**
     * TextUtils.isEmpty covers both null and empty contents, so a cancelled or blank scan starts
     * no search; any other barcode goes straight to doSearchTasksOrItems.
     */
    private void registerActivityResultLaunchers() {
        this.openEmbeddedBarcodeScannerLauncher = this.registerForActivityResult(new ScanContract(), result -> {
            String barcode = result.getContents();
            if (!TextUtils.isEmpty(barcode)) {
                this.doSearchTasksOrItems(barcode);
            }
        });
    }

    /**
     * Order matters: the menu is closed, the new exhibition type is saved through sectionService,
     * then the fragment redraws.
     */
    private void showItemsAsListGridOrOnlyOneItem() {
        itemsViewTypeMenu.close(true);
        sectionService.update(section);
        this.getItemsFragment().showItemsAsListGridOrOnlyOneItem();
    }

    /**
     * GONE, unlike INVISIBLE, also frees the space the floating buttons took in the layout.
     */
    private void showOrHideFABs(boolean show) {
        View viewgroupFABs = this.findViewById(R.id.fabs);
        if (show) {
            viewgroupFABs.setVisibility(View.VISIBLE);
        } else {
            viewgroupFABs.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is stored first because the menu item may not exist yet; onPrepareOptionsMenu
     * applies the flag once it does.
     */
    private void showOrHideSearch(boolean show) {
        this.mustSearchMenuBeVisible = show;
        if (this.searchMenuItem != null) {
            this.searchMenuItem.setVisible(show);
        }
    }

    public void clearItemSearchOrCollected(View view) {
        this.getItemsFragment().clearItemFilter();
    }

    /**
     * Empties the search value before closing the layout, so a reopened search starts blank.
     */
    public void closeAndClearMaterialDesignSearchLayout() {
        itemsAndTasksSearchManager.setValue("");
        super.closeMaterialDesignSearchLayout();
    }

    /**
     * A null section hides both the floating buttons and the search menu entry; any non-null
     * section shows both.
     */
    public void configureWithSection(Section section) {
        if (section == null) {
            showOrHideFABs(false);
            showOrHideSearch(false);
        } else {
            showOrHideFABs(true);
            showOrHideSearch(true);
        }
    }

    public boolean getActionFromMasterGroupNavigation() {
        return actionFromMasterGroupNavigation;
    }

    /**
     * The same runnable is returned for every requestCode; it reruns the search manager's
     * additional search.
     */
    @Override
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(int requestCode) {
        return new Runnable() {
            @Override
            public void run() {
                itemsAndTasksSearchManager.executeAdditionalSearch();
            }
        };
    }

    public ItemsFragment getItemsFragment() {
        return itemsFragment;
    }

    /**
     * Fails if called before registerActivityResultLaunchers has assigned the launcher.
     */
    public void launchEmbeddedBarcodeScanner(ScanOptions options) {
        this.openEmbeddedBarcodeScannerLauncher.launch(options);
    }

    /**
     * Only GRID display is redrawn on a configuration change; LIST and MOBILECOMMERCE keep their
     * current views. section is called without a null check.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (section.getItemExhibitionType() == ItemExhibitionType.GRID) {
            this.getItemsFragment().showItemsAsListGridOrOnlyOneItem();
        }
    }

    /**
     * setContentView must come before the findViewById calls. The section must be loaded before
     * showOrHideViewTypeMenu and configureViewTypeMenuOptions, which call it. The search manager
     * is created before the fragment is added.
     */
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_items_md);

        this.disableCollapsingToolbarLayoutTitleToShowActionBarTitleCorrectly();

        HeaderService headerService = new HeaderService(this);
        this.setActionBarBackButton(headerService.getTitleForMaterialItemsAndFieldsScreen(), new ActionActivityItemsBack(this));

        this.appBarLayout = (AppBarLayout) this.findViewById(R.id.appbar);
        itemsViewTypeMenu = (FloatingActionMenu) this.findViewById(R.id.itemsViewTypeMenu);
        itemsViewTypeAsList = (FloatingActionButton) this.findViewById(R.id.itemsViewTypeAsList);
        itemsViewTypeAsGrid = (FloatingActionButton) this.findViewById(R.id.itemsViewTypeAsGrid);
        itemsViewTypeOnlyOneItem = (FloatingActionButton) this.findViewById(R.id.itemsViewTypeOnlyOneItem);

        // Later steps in this method call the section without a null check, so a current section
        // is expected at this point.
        section = TaskExecutionManager.getInstance().getCurrentSection();

        sectionService = new SectionService(this);
        customThemeService = new CustomThemeService(this);

        Intent intent = this.getIntent();
        hasAdditionalItemInfo = intent.getBooleanExtra(ID_EXTRA_HAS_ADDITIONAL_ITEM_INFO, false);

        this.showOrHideViewTypeMenu();

        this.configureViewTypeMenuOptions();

        this.collapseToolbar();

        this.initializeConfiguratorSearch();

        this.addItemsFragment();

        this.registerActivityResultLaunchers();

        // Runs last, once the section, the search manager and the fragment are all in place.
        sectionService.readBarcodeWhenExecuteItemBarcodeFocus(this, section);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu_activity_sections_with_groups_itemgroups_and_items, menu);

        // Only inflates the entries; their titles, icons and removal are set in
        // onPrepareOptionsMenu.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The result of the superclass call is ignored, and the method always returns true whichever
     * item was chosen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        int itemId = item.getItemId();

        if (itemId == R.id.menu_activity_sections_with_groups_itemgroups_and_items_chat) {
            super.openChat();
        } else if (itemId == R.id.menu_activity_sections_with_groups_itemgroups_and_items_finalize_activity_items_search) {
            // If the current task has a search section, it is executed as a section. Otherwise the
            // app bar is expanded so the search layout is visible, and the layout is toggled open
            // or closed.
            Section section = sectionService.retrieveSearchSection(TaskExecutionManager.getInstance().getCurrentActivityTask());

            if (section != null) {
                ActionExecuteSection actionExecuteSection = new ActionExecuteSection(this, section);
                actionExecuteSection.execute();
            } else {
                this.expandAppBar();
                if (materialDesignSearchLayoutOpenned) {
                    super.closeMaterialDesignSearchLayout();
                } else {
                    super.openMaterialDesignSearchLayout();
                }
            }
        } else if (itemId == R.id.menu_activity_sections_with_groups_itemgroups_and_items_filter_by_tags) {
            // The search layout is closed before filter options or finalization are shown, so it
            // does not stay open behind them.
            super.closeMaterialDesignSearchLayout();
            ActionShowFilterItemsOptions actionShowFilterItems = new ActionShowFilterItemsOptions(this, thereAreHistoricals, this.getItemsFragment(), hasAdditionalItemInfo);
            actionShowFilterItems.execute();
        } else if (itemId == R.id.menu_activity_sections_with_groups_itemgroups_and_items_finalize_activity) {
            super.closeMaterialDesignSearchLayout();
            ActionFinalizeSection actionFinalizeSection = new ActionFinalizeSection(this);
            actionFinalizeSection.execute();
        }

        return true;
    }

    /**
     * Runs whenever the menu is invalidated, for example from onResume and setThereAreHistoricals,
     * so each entry is shown, themed or removed from the current state every time.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cached so showOrHideSearch can toggle visibility later without the Menu.
        this.searchMenuItem = menu.findItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_finalize_activity_items_search);
        searchMenuItem.setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "screen.items.search")));
        searchMenuItem.setIcon(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_search"));
        searchMenuItem.setVisible(mustSearchMenuBeVisible);

        // Also called from onResume, so on resume the search bar check runs from both places.
        this.showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus();

        boolean isConsultationActivityTask = isConsultationCurrentActivityTask();
        boolean isConsultationSection = isConsultationCurrentSection();

        boolean itemsContainsTags = false;

        // Any tag count above zero counts as having tags; zero leaves the flag false.
        int itemsTagsSize = TaskExecutionManager.getInstance().getItemsTags().size();
        if (itemsTagsSize > 0) {
            itemsContainsTags = true;
        }

        // The chat entry is themed only when the superclass asks for chat as a menu item;
        // otherwise it is removed.
        if (super.mustShowChatButtonAsMenuItem()) {
            menu.findItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_chat).setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, this.getResources().getString(R.string.chat))));
            menu.findItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_chat).setIcon(super.customThemeService.getDrawableIdByButtonsIconsGroup(super.getChatIconStyle()));
        } else {
            menu.removeItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_chat);
        }

        // Finalization is removed when either the activity task or the section is a consultation;
        // otherwise it gets the icon chosen by getFinalizationSectionIconName.
        if (isConsultationActivityTask || isConsultationSection) {
            menu.removeItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_finalize_activity);
        } else {
            menu.findItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_finalize_activity).setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
            menu.findItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_finalize_activity).setIcon(super.customThemeService.getDrawableIdByButtonsIconsGroup(this.getFinalizationSectionIconName()));
        }

        // Any one of the three conditions keeps the filter entry. Example: no historicals and no
        // additional info but two item tags still keeps it.
        if (thereAreHistoricals || hasAdditionalItemInfo || itemsContainsTags) {
            menu.findItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_filter_by_tags).setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.collectedItems")));
            menu.findItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_filter_by_tags).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_filter"));
        } else {
            menu.removeItem(R.id.menu_activity_sections_with_groups_itemgroups_and_items_filter_by_tags);
        }

        return true;
    }

    /**
     * Invalidates the menu so entry visibility is recomputed. It opens the search bar if the
     * section requires it, then restores the search text stored in TaskExecutionManager.
     */
    @Override
    protected void onResume() {
        super.onResume();

        this.supportInvalidateOptionsMenu();

        this.showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus();

        this.itemsAndTasksSearchManager.setValue(TaskExecutionManager.getInstance().getValueToFindOnItemsSearch());
    }

    /**
     * Clears the current item on every start, so coming back from an item screen leaves no item
     * selected.
     */
    @Override
    protected void onStart() {
        super.onStart();

        TaskExecutionManager.getInstance().setCurrentItem(null);

        actionFromMasterGroupNavigation = getIntent().getBooleanExtra(ID_EXTRA_ACTION_FROM_MASTERGROUP_NAVIGATION, false);
    }

    public void refreshItemsList() {
        this.getItemsFragment().refreshItemsList();
    }

    public void removeValueExpressionFromCache(long itemId) {
        this.getItemsFragment().removeValueExpressionFromCache(itemId);
    }

    public void setSectionFragmentForItemsAndTasksSearchManagerMD(ItemsFragment itemsFragment) {
        itemsAndTasksSearchManager.setSectionFragment(itemsFragment);
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu decide again whether the filter entry
     * stays.
     */
    public void setThereAreHistoricals(boolean thereAreHistoricals) {
        this.thereAreHistoricals = thereAreHistoricals;
        supportInvalidateOptionsMenu();
    }

    /**
     * Visibility follows the section's isCanChangeExibitionType; section is called without a null
     * check.
     */
    public void showOrHideViewTypeMenu() {
        if (section.isCanChangeExibitionType()) {
            itemsViewTypeMenu.setVisibility(View.VISIBLE);
        } else {
            itemsViewTypeMenu.setVisibility(View.GONE);
        }
    }

    /**
     * sectionService decides from the section and the current task whether the search field must
     * get focus. If so, the app bar is expanded before the search layout opens so the layout is
     * visible. Focus is then removed when the Zebra reader feature toggle is on and the fragment
     * reports a search flow with no data.
     */
    public void showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus() {
        boolean mustShowSearchBar = sectionService.mustFocusSearchTextFieldWhenStartSection(section, TaskExecutionManager.getInstance().getCurrentActivityTask());
        if (mustShowSearchBar) {
            this.expandAppBar();
            super.openMaterialDesignSearchLayout();
            FeatureToggleService featureToggleService = new FeatureToggleService(this);
            if (featureToggleService.getFeatureToggle().isEnableControlOverOnAndOffZebraBarcodeReader() &&
                    this.getItemsFragment().flowFromSearchItemsAndHasNoData()) {
                super.removeFocusFromSearchValueComponent();
            }
        }
    }

    /**
     * Forwards to the fragment with false passed as given.
     */
    public void updateStatusItemsGroups() {
        this.getItemsFragment().loadSubgroups(false);
    }

    /**
     * Forwards to the fragment with false passed as given.
     */
    public void updateStatusMasterGroup() {
        this.getItemsFragment().loadMasterGroups(false);
    }
}
