/*
 * Lists the visible sections of an activity as cards and wires each card to execute or cancel its
 * section. The constructor filters the given sections through SectionService and loads the system
 * parameters and theme once. Each bind then sets text, icon and status, dims cards whose section
 * is blocked, and installs click listeners. Clicks cast the constructor's context to Activity, so
 * the adapter must be built with an Activity context.
 */
package com.cyvavik.umovandroid.adapter.materialdesign;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionCancelSection;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.List;

public class SectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ExecutionState executionState;
    /**
     * Holds only the visible subset computed in the constructor, so positions and counts refer to
     * this filtered list, not to the list passed in.
     */
    private final List<Section> sections;
    private final MultimediaLinksService multimediaLinksService;

    /**
     * The dimension is truncated to whole pixels and used as both the width and the height of the
     * loaded icon.
     */
    private final int iconSize;
    private final SystemParameters systemParameters;
    private final Context context;
    private final SectionService sectionService;
    private final CustomTheme theme;

    public SectionsAdapter(Context context, List<Section> availableSections, ExecutionState executionState) {
        this.context = context;
        this.executionState = executionState;
        this.sectionService = new SectionService(context);
        this.sections = sectionService.getVisibleSections(availableSections);
        this.multimediaLinksService = new MultimediaLinksService(context);
        this.iconSize = (int) context.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
        this.systemParameters = new SystemParametersService(context).getSystemParameters();
        this.theme = new CustomThemeService(context).getCustomTheme();
    }

    /**
     * A section holds the incomplete item when its id matches the one recorded in the execution
     * state.
     */
    private boolean isSectionHasIncompleteItem(Section section) {
        return this.executionState.getIncompleteItemSectionId() == section.getId();
    }

    private void setIconDescriptionAndStatus(Section section, SectionViewHolder holder) {
        holder.description.setText(section.getDescription());

        // A section with the pending incomplete item and a completed section both show the status
        // image, which carries the cancel listener; other sections hide it. The delete container
        // is hidden in all three branches.
        if (isSectionHasIncompleteItem(section)) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.drawable.icon_remove_gray);
            holder.deleteContainer.setVisibility(View.GONE);
        } else if (section.isComplete()) {
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setImageResource(R.drawable.icon_remove_gray);
            holder.deleteContainer.setVisibility(View.GONE);
        } else {
            holder.status.setVisibility(View.GONE);
            holder.deleteContainer.setVisibility(View.GONE);
        }

        // Loads the section's icon from its own URL, falling back to the default section image URL
        // from the system parameters.
        multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlSectionImageDefault(),
                section.getUrlIconDownload(), holder.icon, false, 0, iconSize, iconSize);
    }

    private void setOnSelectedClickListener(Section section, SectionViewHolder holder) {
        // The click executes the section even when the card is drawn dimmed; dimming changes only
        // the card's appearance.
        holder.rootView.setOnClickListener(view -> new ActionExecuteSection((Activity) context, section).execute());
    }

    private void setSectionDeleteDescriptionColor(SectionViewHolder holder) {
        holder.deleteDescription.setTextColor(theme.getComponentsPrimaryColor());
    }

    private void setSectionDeleteListener(Section section, SectionViewHolder holder) {
        // The listener is set whether or not the status image is visible, but it can only be
        // tapped while the image is shown.
        holder.status.setOnClickListener(view -> new ActionCancelSection((Activity) context, section).execute());
    }

    @Override
    public int getItemCount() {
        return this.sections.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        Section section = sections.get(position);

        // Every bind resets text, colors, alpha and listeners, because a recycled holder still
        // carries the previous section's state.
        this.setIconDescriptionAndStatus(section, sectionViewHolder);
        this.setSectionDeleteDescriptionColor(sectionViewHolder);
        this.setSectionAsEnableOrDisable(section, sectionViewHolder);
        this.setOnSelectedClickListener(section, sectionViewHolder);
        this.setSectionDeleteListener(section, sectionViewHolder);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_card, parent, false);
        return new SectionViewHolder(rootView);
    }

    protected void setSectionAsEnableOrDisable(Section section, SectionViewHolder sectionViewHolder) {
        // The finisher flag is recomputed against the whole visible list and stored on the section
        // before the condition below reads it.
        section.setActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(
                this.sectionService.isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(
                        section, this.sections));

        // A card is dimmed when the section is neither complete nor holding the incomplete item
        // yet has a predecessor section according to the task execution manager, or when it
        // finishes the activity while other mandatory sections are unexecuted. For example, an
        // untouched section with a predecessor gets icon alpha 126 and half-alpha text. The same
        // section, once complete, gets alpha 255 and full-alpha text.
        if ((!section.isComplete() && !this.isSectionHasIncompleteItem(section)
                && this.sectionService
                .hasPredecessorSection(section, TaskExecutionManager.getInstance()))
                || section.isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted()) {

            sectionViewHolder.icon.setImageAlpha(126);
            sectionViewHolder.description.setTextColor(UMovUtils.adjustAlpha(
                    ContextCompat.getColor(context, R.color.gray_4), 0.5f));
        } else {
            sectionViewHolder.icon.setImageAlpha(255);
            sectionViewHolder.description.setTextColor(UMovUtils.adjustAlpha(
                    ContextCompat.getColor(context, R.color.gray_4), 1f));
        }
    }

    /**
     * Looks up the card's child views once, so binding does not search the view hierarchy again.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {

        final View rootView;
        final ImageView icon;
        final TextView description;
        final ImageView status;
        final TextView deleteDescription;
        final LinearLayout deleteContainer;

        public SectionViewHolder(final View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.icon = ((ImageView) this.rootView.findViewById(R.id.sectionIcon));
            this.description = ((TextView) this.rootView.findViewById(R.id.sectionDescription));
            this.status = ((ImageView) this.rootView.findViewById(R.id.sectionStatus));
            this.deleteDescription = ((TextView) this.rootView.findViewById(R.id.sectionDeleteDescription));
            this.deleteContainer = (LinearLayout) rootView.findViewById(R.id.sectionDeleteContainer);
        }
    }

}
