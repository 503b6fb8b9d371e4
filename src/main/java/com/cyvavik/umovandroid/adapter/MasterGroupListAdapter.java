/*
 * Lists master groups on top of GenericListAdapterNew, with no header and no action icon. Each row
 * shows the description with its item count, a status overlay from MasterGroupService, and the
 * group image from its URL, falling back to the default subgroup image from system parameters.
 * Selecting a row hands its position and group to ActionSelectMasterGroup.
 */
package com.cyvavik.umovandroid.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.action.ActionSelectMasterGroup;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.MasterGroupService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class MasterGroupListAdapter extends GenericListAdapterNew<MasterGroup> {

    private final MasterGroupService masterGroupService;
    private final FieldHistoricalService fieldHistoricalService;
    private final Section currentSection;

    public MasterGroupListAdapter(TTActionBarActivity activity, List<MasterGroup> items) {
        super(activity, items);
        masterGroupService = new MasterGroupService(getActivity());
        fieldHistoricalService = new FieldHistoricalService(getActivity());
        // The current section is read once here and reused for every row's status icon.
        this.currentSection = TaskExecutionManager.getInstance().getCurrentSection();
    }

    @Override
    @SuppressLint("InflateParams")
    protected View getListHeader() {
        // There is no header, so the base class adds no shift and a row position is the list
        // index.
        return null;
    }

    @Override
    protected void setActionIcon(ImageView iconAction, MasterGroup masterGroup) {
        iconAction.setVisibility(View.GONE);
    }

    @Override
    protected void setDescription(TextView textView, MasterGroup masterGroup) {
        textView.setText(getDescriptionAndCountItems(masterGroup.getDescription(), masterGroup.getCountItems()));
        textView.setContentDescription(masterGroup.getDescription());
    }

    @Override
    protected void setIcon(ImageView icon, ImageView overIcon, MasterGroup masterGroup, int position) {
        // A long press opens the group image when its URL resolves to a multimedia id, and a tap
        // on the icon still selects the row.
        setOnLongClickListenerOnImageViewForShowImage(icon, masterGroup.getUrlIconDownload(), masterGroup, position);

        masterGroupService.manageStatusIcon(currentSection, masterGroup, fieldHistoricalService, overIcon);

        this.getMultimediaLinksService().setImageByUrlOrDefaultImage(this.getSystemParamaeters().getUrlSubgroupImageDefault(),
              masterGroup.getUrlIconDownload(), icon, false, 0,
              getImageViewDimension(), getImageViewDimension());
    }

    @Override
    protected void onAction(MasterGroup masterGroup, int position) {

    }

    @Override
    protected void onSelectedFlow(MasterGroup masterGroup, int position) {
        // Position is passed as the list index, because this adapter has no header.
        new ActionSelectMasterGroup(getActivity(), position, masterGroup, false).execute();
    }
}
