/*
 * Selects an item group on the items screen and marks it as selected in a horizontal strip of
 * group descriptions. doAction makes the group current in TaskExecutionManager and clears the last
 * item index and search before the parent's action runs. When items are shown, every description
 * in the strip is reset to unselected and this group's description takes the theme's primary
 * color. The text view and scroll view arrive through the interface setters and must both be set
 * before items are shown, since the UI runnable uses them without a null check.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.cyvavik.umovandroid.component.materialdesign.UMovHorizontalScrollView;
import com.cyvavik.umovandroid.component.materialdesign.UpdateViewFromHorizontalScrollViewInterface;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.CustomThemeService;

public class ActionSelectItemGroup extends ActionExecuteItemsGroup implements
        UpdateViewFromHorizontalScrollViewInterface {

    private final ItemGroup itemGroup;
    private TextView descriptionTextView;

    private final CustomTheme customTheme;

    private UMovHorizontalScrollView uMovHorizontalScrollView;

    public ActionSelectItemGroup(Activity activity, ItemsFragment itemsFragment, ItemGroup itemGroup) {
        super(activity, itemsFragment);

        this.itemGroup = itemGroup;

        this.customTheme = new CustomThemeService(activity).getCustomTheme();
    }

    @Override
    public void doAction() {
        // The manager is updated before super.doAction(), so it already holds this group with no
        // leftover index or search from an earlier group.
        TaskExecutionManager.getInstance().setCurrentItemGroup(itemGroup);
        TaskExecutionManager.getInstance().clearLastItemIndexAndSearch();
        super.doAction();
    }

    @Override
    protected void setUsingItemsListAndShowItems() {

        // The styling is posted to the UI thread; super.setUsingItemsListAndShowItems() runs right
        // after posting, without waiting for it.
        this.getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Reset first, then highlight: in the other order the reset would clear this
                // group's color.
                uMovHorizontalScrollView.restoreAllDescriptionsToUnselectedState();

                descriptionTextView.setTextColor(ColorStateList.valueOf(customTheme.getComponentsPrimaryColor()));
            }
        });

        super.setUsingItemsListAndShowItems();
    }

    @Override
    public void setDescriptionTextView(TextView descriptionTextView) {
        this.descriptionTextView = descriptionTextView;
    }

    @Override
    public void setUMovHorizontalScrollView(UMovHorizontalScrollView uMovHorizontalScrollView) {
       this.uMovHorizontalScrollView = uMovHorizontalScrollView;
    }
}
