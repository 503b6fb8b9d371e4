/*
 * Lists the item groups of the current section on top of GenericListAdapterNew, with no header and
 * no action icon. Each row shows the group description with its item count, a status overlay icon,
 * and the group image loaded from its URL or a default subgroup image. Selecting a row records the
 * group and its position in the shared TaskExecutionManager and then opens the items screen.
 */
package com.cyvavik.umovandroid.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.action.ActionShowItems;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ItemGroupListAdapter extends GenericListAdapterNew<ItemGroup> {

    private final ItemGroupService itemGroupService;
    private final FieldHistoricalService fieldHistoricalService;
    private final Section currentSection;

    public ItemGroupListAdapter(TTActionBarActivity activity, List<ItemGroup> items) {
        super(activity, items);
        itemGroupService = new ItemGroupService(getActivity());
        fieldHistoricalService = new FieldHistoricalService(getActivity());
        // The section is captured once at construction and is used for every row's status icon.
        currentSection = TaskExecutionManager.getInstance().getCurrentSection();
    }

    @Override
    @SuppressLint("InflateParams")
    protected View getListHeader() {
        // This is called from the base constructor before this class's fields are set, which works
        // because it returns a constant. Null means no header, so row positions equal list
        // indexes.
        return null;
    }

    @Override
    protected void setActionIcon(ImageView iconAction, ItemGroup itemGroup) {
        iconAction.setVisibility(View.GONE);
    }

    @Override
    protected void setDescription(TextView textView, ItemGroup itemGroup) {
        textView.setText(getDescriptionAndCountItems(itemGroup.getDescription(), itemGroup.getCountItems()));
        textView.setContentDescription(itemGroup.getDescription());
    }

    @Override
    protected void setIcon(ImageView icon, ImageView overIcon, ItemGroup itemGroup, int position) {
        // A long press shows the group image when its URL resolves to a multimedia id, and a tap
        // on the icon still selects the row.
        setOnLongClickListenerOnImageViewForShowImage(icon, itemGroup.getUrlIconDownload(), itemGroup, position);

        // The status overlay is drawn for the section captured at construction, not the one
        // current at bind time.
        itemGroupService.manageStatusIcon(currentSection, itemGroup, fieldHistoricalService, overIcon);

        this.getMultimediaLinksService().setImageByUrlOrDefaultImage(this.getSystemParamaeters().getUrlSubgroupImageDefault(),
                itemGroup.getUrlIconDownload(), icon, false, 0,
                getImageViewDimension(), getImageViewDimension());
    }

    @Override
    protected void onAction(final ItemGroup itemGroup, int position) {

    }

    @Override
    protected void onSelectedFlow(final ItemGroup itemGroup, int position) {
        // The group and position are stored in the shared manager before the items action
        // executes.
        TaskExecutionManager.getInstance().setCurrentItemGroup(itemGroup);
        TaskExecutionManager.getInstance().setIndexOfLastSelectedItemGroup(position);
        new ActionShowItems(getActivity()).execute();
    }
}
