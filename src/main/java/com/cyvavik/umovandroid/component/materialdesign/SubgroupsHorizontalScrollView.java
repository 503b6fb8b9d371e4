/*
 * Shows the subgroups of the section being executed as a horizontal strip, one item per group.
 * Each item's label is the group description plus an item count, and the count is dropped when the
 * section has validation expressions that hide items. The selected item is tinted with the theme's
 * primary color and the others use gray. Every measure pass scrolls the strip so the item tagged
 * with the current item group id sits at its left edge. The section is captured once at
 * construction for the status icon, while the count check asks the manager again on each call.
 */
package com.cyvavik.umovandroid.component.materialdesign;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

public class SubgroupsHorizontalScrollView extends UMovHorizontalScrollView<ItemGroup> {

    private CustomTheme customTheme;
    private ValidationExpressionService validationExpressionService;
    private Section currentSection;
    private ItemGroupService itemGroupService;
    private FieldHistoricalService fieldHistoricalService;

    public SubgroupsHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.customTheme = new CustomThemeService(context).getCustomTheme();
        this.validationExpressionService = new ValidationExpressionService(context);
        this.itemGroupService = new ItemGroupService(context);
        this.fieldHistoricalService = new FieldHistoricalService(context);
        // Snapshot taken once; setIcon uses this value, whereas
        // thereAreNotValidationExpressionFromItems reads the manager's current section each time,
        // so the two can differ if the section changes after construction.
        currentSection = TaskExecutionManager.getInstance().getCurrentSection();
    }

    /**
     * True only when the current section has no validation expressions that hide items; otherwise
     * the count suffix is left off.
     */
    private boolean thereAreNotValidationExpressionFromItems() {
        return !validationExpressionService.thereAreValidationExpressionsThatHideItemsForSection(TaskExecutionManager.getInstance().getCurrentSection());
    }

    @Override
    protected int getDefaultDescriptionColor() {
        return ContextCompat.getColor(getContext(), R.color.gray_1);
    }

    @Override
    protected Bitmap getDefaultImage() {
        return BitmapSingletonIcons.getInstance().getIconSubgroup();
    }

    /**
     * Example: "Photos" with 3 gives "Photos (3) ", including the trailing space; with 0, or when
     * hiding expressions exist, it gives just "Photos".
     */
    protected String getDescriptionAndCountItems(String description, int countItems) {
        StringBuilder descriptionAndCountItems = new StringBuilder();
        descriptionAndCountItems.append(description);
        if (countItems > 0 && thereAreNotValidationExpressionFromItems()) {
            descriptionAndCountItems.append(" (");
            descriptionAndCountItems.append(String.valueOf(countItems));
            descriptionAndCountItems.append(") ");
        }
        return descriptionAndCountItems.toString();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ItemGroup currentItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
        if (currentItemGroup != null) {
            // Items are tagged with the long passed at add time, and findViewWithTag matches by
            // equals, so the group id must box to an equal Long to be found.
            View view = itemContainer.findViewWithTag(currentItemGroup.getId());
            if (view != null) {
                requestLayout();
                // The item's left offset within the container becomes the scroll x, bringing the
                // current group to the strip's left edge; nothing happens when no group is current
                // or no item carries its tag.
                scrollTo(view.getLeft(), 0);
                invalidate();
            }
        }
    }

    protected void setDescription(TextView descriptionTextView, ItemGroup itemGroup, boolean isSelected) {
        descriptionTextView.setText(getDescriptionAndCountItems(itemGroup.getDescription(), itemGroup.getCountItems()));
        // The accessibility text is the bare description, without the count suffix shown on
        // screen.
        descriptionTextView.setContentDescription(itemGroup.getDescription());
        if (isSelected) {
            descriptionTextView.setTextColor(ColorStateList.valueOf(customTheme.getComponentsPrimaryColor()));
        } else {
            descriptionTextView.setTextColor(getDefaultDescriptionColor());
        }
    }

    /**
     * clickedOnView doubles as the selected flag, and both steps write to the views of the most
     * recently added item.
     */
    public void setImageAndDescription(ItemGroup itemGroup, boolean clickedOnView) {
        setIcon(itemGroup);
        setDescription(descriptionView, itemGroup, clickedOnView);
    }

    @Override
    protected void setIcon(ItemGroup itemGroup) {
        // The status badge is decided by the item group service from the section captured at
        // construction, and a new loader listener is bound to the current item's progress bar on
        // every call.
        itemGroupService.manageStatusIcon(currentSection, itemGroup, fieldHistoricalService, alertImage);
        ImageLoaderListener listener = multimediaLinksService.createImageLoaderListener(itemProgressBar);
        multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlSubgroupImageDefault(), itemGroup.getUrlIconDownload(), itemImage,
                false, listener, 0, this.getImageViewDimension(), this.getImageViewDimension(), null);
    }
}
