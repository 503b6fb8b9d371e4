/*
 * Base for collapsible RecyclerView sections that list the activity tasks of one task, built on
 * the sectioned adapter library's StatelessSection. The constructor reads system parameters,
 * theme, multimedia service and execution state once, then drops the header if asked. Subclasses
 * must set the protected task field before any row is bound, because the status icon and the
 * selection action both read it. Clicking the header flips the expanded flag and redraws the whole
 * adapter. Subclasses report zero content items while the flag is false, which is how collapsing
 * hides the rows.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableActivityTaskSection;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionSelectTasksFromSelectedActivityTask;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;
import com.cyvavik.umovandroid.view.larepublica.HeaderViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

public abstract class ExpanableActivityTaskSection extends StatelessSection {

    private final CustomTheme customTheme;

    protected SectionedRecyclerViewAdapter sectionAdapter;
    protected Activity activity;
    protected SystemParameters systemParameters;
    protected String title;
    protected int imageViewDimensionAsGrid;
    protected Task task;
    protected boolean mustHiddenHeader;
    protected ExecutionState executionState;
    /**
     * Read by subclasses in getContentItemsTotal; after construction only the header click
     * listener changes it.
     */
    protected boolean expanded;
    private final MultimediaLinksService multimediaLinksService;

    public ExpanableActivityTaskSection(Activity activity, int headerResourceId, int contentResourceId, String title, SectionedRecyclerViewAdapter sectionAdapter, boolean mustHiddenHeader, boolean expanded){
        super(headerResourceId, contentResourceId);
        this.activity = activity;
        this.title = title;
        this.sectionAdapter = sectionAdapter;
        // Pixel size from the density-specific dimension, truncated to int; subclasses pass it to
        // the image loader as both target width and height.
        this.imageViewDimensionAsGrid = (int)this.activity.getResources().getDimension(R.dimen.imageMaxSizeIconByScreenDensity);
        this.systemParameters = new SystemParametersService(this.activity).getSystemParameters();
        this.customTheme = new CustomThemeService(this.activity).getCustomTheme();
        this.multimediaLinksService = new MultimediaLinksService(this.activity);
        this.mustHiddenHeader = mustHiddenHeader;
        // Snapshot taken once: status icons bound later compare against this state, not a fresh
        // read.
        this.executionState = new ExecutionStateService(this.activity).getExecutionState();
        this.expanded = expanded;
        // Runs last in the constructor. The expand toggle is attached only when the header is
        // bound, so a section built with a hidden header keeps the expanded value it was given.
        this.hiddenHeader();
    }

    private void hiddenHeader(){
        if(mustHiddenHeader){
            super.setHasHeader(false);
        }
    }


    /**
     * Up arrow while expanded, down arrow while collapsed; called on every header bind and after
     * every toggle so the icon matches the flag.
     */
    private void setExpandedArrowByCurrentStatus(HeaderViewHolder headerViewHolder){
        headerViewHolder.imgArrow.setImageResource(expanded ? R.drawable.ic_keyboard_arrow_up_black_18dp : R.drawable.ic_keyboard_arrow_down_black_18dp);
    }

    public CustomTheme getCustomTheme() {
        return customTheme;
    }

    public MultimediaLinksService getMultimediaLinksService() {
        return multimediaLinksService;
    }

    public SystemParameters getSystemParameters(){
        return systemParameters;
    }


    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.tvTitle.setText(title);
        headerViewHolder.tvTitle.setTextColor(ContextCompat.getColor(this.activity, R.color.gray_5));
        headerViewHolder.line.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.gray_5));
        setExpandedArrowByCurrentStatus(headerViewHolder);

        headerViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setExpandedArrowByCurrentStatus(headerViewHolder);
                // A full notifyDataSetChanged makes the adapter ask getContentItemsTotal again, so
                // rows appear or vanish for the new flag; the arrow is already updated before that
                // rebind.
                sectionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs the selection action for the clicked activity task within this section's task; the
     * subclass must already have set task.
     */
    public void selectedTask(ActivityTask activityTask) {
        new ActionSelectTasksFromSelectedActivityTask(this.activity, this.task, activityTask).execute();
    }

    protected void setActivityTaskName(ActivityTask activityTask, TextView textViewActivityTaskExhibitionDescription){
        String description = activityTask.getDescription();
        textViewActivityTaskExhibitionDescription.setText(description);
    }

    /**
     * Picks one of four states. It shows the yellow alert when the execution state's incomplete
     * item points at exactly this task and this activity task. Otherwise it shows the green alert
     * for an activity task that can suspend and is incomplete, then the mandatory icon for a
     * mandatory one, and hides the view with GONE in all other cases. Example: incomplete ids task
     * 7, activity 3 give yellow only on activity 3 of task 7; activity 4 of task 7 falls through
     * to the other checks.
     */
    protected void setActivityTaskStatusIcon(ActivityTask activityTask, ImageView imageViewActivityTaskStatus){

        if( this.executionState.getIncompleteItemTaskId() != this.task.getId() ||
                this.executionState.getIncompleteItemActivityId() != activityTask.getId()) {
            if (activityTask.canSuspendExecution() && activityTask.isIncompleted()) {
                imageViewActivityTaskStatus.setImageBitmap(BitmapSingletonIcons.getInstance().getIconAlertGreen());
                imageViewActivityTaskStatus.setVisibility(View.VISIBLE);
            } else if (activityTask.isMandatory()) {
                imageViewActivityTaskStatus.setImageBitmap(BitmapSingletonIcons.getInstance().getIconMandatory());
                imageViewActivityTaskStatus.setVisibility(View.VISIBLE);
            }
            else{
                imageViewActivityTaskStatus.setVisibility(View.GONE);
            }
        }
        else{
            imageViewActivityTaskStatus.setImageBitmap(BitmapSingletonIcons.getInstance().getIconAlertYellow());
            imageViewActivityTaskStatus.setVisibility(View.VISIBLE);
        }
    }
}
