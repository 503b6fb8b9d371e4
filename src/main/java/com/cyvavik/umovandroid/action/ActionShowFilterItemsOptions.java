/*
 * Builds and shows a filter dialog for the current section's items, or goes straight to the
 * collected-items view when there is nothing to filter. The constructor prepares three child
 * actions bound to the items fragment: collected mode 1, not-collected mode 2, and items with
 * additional info. doAction opens the dialog if the collected option applies, item tags exist, or
 * additional info exists for the task's location and section. On the UI thread, openFilterList
 * inflates the layout and shows or hides each button. It then fills the tag list and wires the
 * apply button. Last, showTags creates the dialog and hands it to every child action before
 * showing it. The apply action is created in manageButtonApplyFilters, so that step must run
 * before showTags.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.adapter.materialdesign.ItemsTagsAdapter;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.AdditionalItemInfoService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.theme.CustomThemeParser;

public class ActionShowFilterItemsOptions extends LinkedAction {
    private final Section section;
    /**
     * The collected and not-collected actions are the same class, built with mode 1 and mode 2.
     */
    private final ActionManageCollectedItemsViewMode actionShowCollectedItems;
    private final ActionManageCollectedItemsViewMode actionShowNotCollectedItems;
    private final ActionShowOnlyItemsWithAdditionalInfo actionShowOnlyItemsWithAdditionalInfo;
    private final ItemsFragment itemsFragment;
    /**
     * The adapter and apply action are assigned only while the dialog is being built, so they are
     * null until openFilterList has run.
     */
    private ItemsTagsAdapter itemsTagsAdapter;
    private ActionApplyItemsTagsFilter actionApplyItemsTagsFilter;
    private final boolean thereAreHistoricals;
    private final boolean hasAdditionalItemInfo;
    /**
     * Field initializers run after super(activity) returns, so getActivity() is already usable
     * here.
     */
    private final CustomTheme customTheme = new CustomThemeService(this.getActivity()).getCustomTheme();
    private final CustomThemeParser customThemeParser = new CustomThemeParser(this.getActivity());
    private final AdditionalItemInfoService additionalItemInfoService;

    public ActionShowFilterItemsOptions(Activity activity, boolean thereAreHistoricals,
                                        ItemsFragment itemsFragment, boolean hasAdditionalItemInfo) {
        super(activity);
        this.actionShowCollectedItems = new ActionManageCollectedItemsViewMode(this.getActivity(), itemsFragment, 1);
        this.actionShowNotCollectedItems = new ActionManageCollectedItemsViewMode(this.getActivity(), itemsFragment, 2);
        this.actionShowOnlyItemsWithAdditionalInfo = new ActionShowOnlyItemsWithAdditionalInfo(this.getActivity(), itemsFragment);
        this.additionalItemInfoService = new AdditionalItemInfoService(this.getActivity());
        this.thereAreHistoricals = thereAreHistoricals;
        this.itemsFragment = itemsFragment;
        this.hasAdditionalItemInfo = hasAdditionalItemInfo;
        // The section is read once at construction, and every later check uses this snapshot.
        this.section = TaskExecutionManager.getInstance().getCurrentSection();

    }

    private boolean hasItemsTags() {
        // This is read live from the manager on each call, so it reflects tags added after
        // construction.
        return TaskExecutionManager.getInstance().getItemsTags().size() > 0;
    }

    /**
     * True only when neither the current activity task nor the captured section is a consultation.
     */
    private boolean isNotConsultationActivityTaskAndSection() {
        boolean isNotConsultationActivityTask = !TaskExecutionManager.getInstance().getCurrentActivityTask().isConsultation();
        boolean isNotConsultationSection = !this.section.isConsultationSection();
        return isNotConsultationActivityTask && isNotConsultationSection;
    }

    private void manageAdapterItemsTags(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.tags);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The adapter gets both the full tag list and the manager's selected tags. The apply
        // button later reads the selection back from this adapter.
        this.itemsTagsAdapter = new ItemsTagsAdapter(this.getActivity(), TaskExecutionManager.getInstance().getItemsTags(), TaskExecutionManager.getInstance().getSelectedItemsTags(), this.customTheme);
        recyclerView.setAdapter(this.itemsTagsAdapter);
    }

    private void manageButtonCollectedItems(View view) {
        Button button = view.findViewById(R.id.collectedItems);
        // Hidden buttons get no listener or styling. They are only set to GONE.
        if (this.mustShowCollectedItemsOption()) {
            this.customThemeParser.setButtonTextColorByIconsColorGroup(button);
            button.setText(LanguageService.getValue(this.getActivity(), "general.collectedItems"));
            this.setPaintedDrawable(button);
            button.setOnClickListener(this.actionShowCollectedItems);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

    }

    private void manageButtonFeaturedItems(View view) {
        Button button = view.findViewById(R.id.featuredItems);
        // Visibility follows the constructor flag, not mustShowAdditionalItemInfo, which only
        // decides whether the dialog opens at all.
        if (this.hasAdditionalItemInfo) {
            this.customThemeParser.setButtonTextColorByIconsColorGroup(button);
            button.setText(this.getActivity().getString(R.string.featuredItems));
            this.setPaintedDrawable(button);
            button.setOnClickListener(this.actionShowOnlyItemsWithAdditionalInfo);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

    }

    private void manageButtonNotCollectedItems(View view) {
        Button button = view.findViewById(R.id.notCollectedItems);
        if (this.mustShowNotCollectedItemsOption()) {
            this.customThemeParser.setButtonTextColorByIconsColorGroup(button);
            button.setText(LanguageService.getValue(this.getActivity(), "general.notCollectedItems"));
            this.setPaintedDrawable(button);
            button.setOnClickListener(this.actionShowNotCollectedItems);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

    }

    /**
     * Asks the service about the current task's location and the captured section. doAction is the
     * only caller.
     */
    private boolean mustShowAdditionalItemInfo() {
        long locationId = TaskExecutionManager.getInstance().getCurrentTask().getLocationId();
        long sectionId = this.section.getId();
        return this.additionalItemInfoService.hasAdditionalItemInfoByLocationAndSection(locationId, sectionId);
    }

    private boolean mustShowCollectedItemsOption() {
        // Mode 2 always hides the collected option. Otherwise it needs historicals and a
        // non-consultation context: mode 1 with historicals in a normal task gives true, and the
        // same without historicals gives false.
        if (this.section.getCollectedItemsMode() == 2) {
            return false;
        } else {
            return this.thereAreHistoricals && this.isNotConsultationActivityTaskAndSection();
        }
    }

    private boolean mustShowNotCollectedItemsOption() {
        // Unlike the collected option, this does not require historicals, only mode other than 2
        // and a non-consultation context.
        return this.section.getCollectedItemsMode() == 2 ? false : this.isNotConsultationActivityTaskAndSection();
    }

    private void openFilterList() {
        // Inflating views and showing the dialog must happen on the main thread, so the whole
        // build is posted there.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = ActionShowFilterItemsOptions.this.getActivity().getLayoutInflater().inflate(R.layout.layout_list_tags, null);
                ActionShowFilterItemsOptions.this.setTitle(view);
                ActionShowFilterItemsOptions.this.manageButtonCollectedItems(view);
                ActionShowFilterItemsOptions.this.manageButtonNotCollectedItems(view);
                ActionShowFilterItemsOptions.this.manageButtonFeaturedItems(view);
                ActionShowFilterItemsOptions.this.manageAdapterItemsTags(view);
                // Must come before showTags, which calls setItemsFilterDialog on the action this
                // creates.
                ActionShowFilterItemsOptions.this.manageButtonApplyFilters(view);
                ActionShowFilterItemsOptions.this.showTags(view);
            }
        });
    }

    private void setPaintedDrawable(Button button) {
        Drawable background = ResourcesCompat.getDrawable(this.getActivity().getResources(), R.drawable.button_with_round_corners, null);
        // A tint is applied over the rounded-corner shape with SRC_ATOP, so the shape keeps its
        // outline and takes the theme's primary color.
        background.setColorFilter(this.customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_ATOP);
        button.setBackground(background);
    }

    private void setTitle(View view) {
        TextView title = view.findViewById(com.google.firebase.R.id.title);
        title.setText(LanguageService.getValue(this.getActivity(), "general.dofilter"));
        title.setTextColor(this.customTheme.getComponentsPrimaryColor());
    }

    private void showTags(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity(), R.style.AppCompatAlertDialogStyle);
        dialogBuilder.setView(view);
        Dialog dialog = dialogBuilder.create();
        // Tapping outside closes the dialog without applying anything.
        dialog.setCanceledOnTouchOutside(true);
        // A window feature can only be requested before the dialog is shown.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Each child action receives the dialog instance so it can work with it when its button
        // fires.
        this.actionShowCollectedItems.setItemsTagsDialog(dialog);
        this.actionShowNotCollectedItems.setItemsTagsDialog(dialog);
        this.actionApplyItemsTagsFilter.setItemsFilterDialog(dialog);
        this.actionShowOnlyItemsWithAdditionalInfo.setItemsFilterDialog(dialog);
        dialog.show();
    }

    @Override
    public void doAction() {
        // Any one of the three is enough. For example, no historicals and no additional info but
        // one tag still opens the dialog.
        boolean needShowFilter = this.mustShowCollectedItemsOption() || this.hasItemsTags() || this.mustShowAdditionalItemInfo();

        if (needShowFilter) {
            this.openFilterList();
        } else {
            // With nothing to filter, the collected-items action (mode 1) is chained as the next
            // action instead.
            getResult().setNextAction(this.actionShowCollectedItems);
        }

    }

    public void manageButtonApplyFilters(View view) {
        // The apply action is created even when its button is hidden, because showTags always
        // passes the dialog to it.
        this.actionApplyItemsTagsFilter = new ActionApplyItemsTagsFilter(this.getActivity(), this.itemsFragment);
        Button button = view.findViewById(R.id.applyFilters);
        if (hasItemsTags()) {
            this.customThemeParser.setButtonTextColorByIconsColorGroup(button);
            button.setText(LanguageService.getValue(this.getActivity(), "general.applyFilters"));
            this.setPaintedDrawable(button);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selection is read from the adapter at click time, so tags toggled in the
                    // list after opening are included.
                    ActionShowFilterItemsOptions.this.actionApplyItemsTagsFilter.setSelectedItemsTags(ActionShowFilterItemsOptions.this.itemsTagsAdapter.getSelectedItemTags());
                    ActionShowFilterItemsOptions.this.actionApplyItemsTagsFilter.execute();
                }
            });
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
