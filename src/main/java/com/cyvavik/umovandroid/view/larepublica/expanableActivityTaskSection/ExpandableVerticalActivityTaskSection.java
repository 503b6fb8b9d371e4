/*
 * List-style section: one activity task per row, shown below the shared collapsible header. It
 * supplies the header, footer and row holders to the sectioned adapter. Each row is bound with the
 * task description, a click that runs the selection action, the task icon and the status icon.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableActivityTaskSection;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.view.larepublica.FooterViewHolder;
import com.cyvavik.umovandroid.view.larepublica.HeaderViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

public class ExpandableVerticalActivityTaskSection extends ExpanableActivityTaskSection {

    private final List<ActivityTask> activityTaskList;

    public ExpandableVerticalActivityTaskSection(Activity activity, Task task, String title,
                                                 List<ActivityTask> activityTaskList, int contentResourceId,
                                                 SectionedRecyclerViewAdapter sectionAdapter, boolean mustHiddenHeader, boolean expanded){
        super(activity, R.layout.fragment_task_section_header, contentResourceId, title, sectionAdapter, mustHiddenHeader, expanded);
        this.activityTaskList = activityTaskList;
        // Sets the base class's task field, which the status icon and the selection action read.
        this.task = task;
    }

    @Override
    public int getContentItemsTotal() {
        // A collapsed section reports zero rows, so after the header toggle's notifyDataSetChanged
        // only the header stays; an expanded one has one row per task.
        return expanded?activityTaskList.size():0;
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(this.activity, view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ExpanableVerticalActivityTaskViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExpanableVerticalActivityTaskViewHolder activityTaskViewHolder = (ExpanableVerticalActivityTaskViewHolder) holder;

        // Position is the index within this section's rows, which maps one to one onto the task
        // list.
        final ActivityTask activityTask = activityTaskList.get(position);

        setActivityTaskName(activityTask, activityTaskViewHolder.activityTaskExhibitionDescription);
        // The listener captures this bind's task, so a recycled holder opens the task it is
        // currently showing.
        activityTaskViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTask(activityTask);
            }
        });
        // Loads the task's icon URL at the density-based square size, passing the default activity
        // image URL from the system parameters; the listener and the callback both get this row's
        // progress bar.
        if(activityTaskViewHolder.imgItem != null)
            getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlActivityImageDefault(),
                    activityTask.getUrlIconDownload(),
                    activityTaskViewHolder.imgItem, false,
                    getMultimediaLinksService().createImageLoaderListener(activityTaskViewHolder.progressBar),
                    0,
                    this.imageViewDimensionAsGrid,
                    this.imageViewDimensionAsGrid,
                    PicassoService.createPicassoCallback(activityTaskViewHolder.progressBar));

        setActivityTaskStatusIcon(activityTask, activityTaskViewHolder.activityStatus);
    }
}
