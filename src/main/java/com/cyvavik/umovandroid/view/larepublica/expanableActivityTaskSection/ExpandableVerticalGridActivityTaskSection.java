/*
 * Grid-style section: each row holds two activity tasks, so the row count is half the task list
 * rounded up. Binding a row maps its position to a pair of list indexes and always fills the first
 * cell. The second cell is filled only if the list has an item there; otherwise it is made
 * invisible. Header handling, expansion and the status icon logic come from the base class.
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

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

public class ExpandableVerticalGridActivityTaskSection extends ExpanableActivityTaskSection{

    /**
     * Full task list, not rows; rows are derived from it in getContentItemsTotal and
     * onBindItemViewHolder.
     */
    private final List<ActivityTask> list;

    public ExpandableVerticalGridActivityTaskSection(Activity activity, Task task, String title,
                                                     List<ActivityTask> list,
                                                     int contentResourceId, SectionedRecyclerViewAdapter sectionAdapter, boolean mustHiddenHeader, boolean expanded){
        super(activity, R.layout.fragment_task_section_header, contentResourceId, title, sectionAdapter, mustHiddenHeader, expanded);
        this.list = list;
        this.task = task;
    }


    @Override
    public int getContentItemsTotal() {
        if(expanded){
            // Rounds up: 5 tasks give 5/2+1 = 3 rows, 4 tasks give 2 rows, and an empty list gives
            // 0.
            return list.size()%2 == 0 ? list.size()/2 : (list.size()/2)+1;
        }
        else
            return 0;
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
        return new ExpanableVerticalGridActivityTaskViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ExpanableVerticalGridActivityTaskViewHolder activityTaskViewHolder = (ExpanableVerticalGridActivityTaskViewHolder)holder;

        // each row shows two tasks side by side
        final int index = position != 0? position * 2 : position;
        // index is position*2 in both branches (position 0 gives 0), and nextIndex follows it; row
        // 2 covers indexes 4 and 5.
        final int nextIndex = index + 1;
        // Because the row count is rounded up, index stays below the list size for every row the
        // adapter binds.
        final ActivityTask activityTask1 = list.get(index);

        setActivityTaskName(activityTask1, activityTaskViewHolder.activityTaskSectionName1);

        activityTaskViewHolder.rootView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTask(activityTask1);
            }
        });

        if(activityTaskViewHolder.imgActivityTask1 != null)
           getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlActivityImageDefault(),
                   activityTask1.getUrlIconDownload(), activityTaskViewHolder.imgActivityTask1, false,
                   getMultimediaLinksService().createImageLoaderListener(activityTaskViewHolder.progressBar1),
                   0,
                   this.imageViewDimensionAsGrid,
                   this.imageViewDimensionAsGrid,
                   PicassoService.createPicassoCallback(activityTaskViewHolder.progressBar1));

        setActivityTaskStatusIcon(activityTask1, activityTaskViewHolder.activityStatus1);


        View itemView2 = activityTaskViewHolder.rootView2;

        // Only the last row of an odd-sized list fails this check: with 5 tasks, row 2 gives
        // nextIndex 5, which equals the size.
        if(nextIndex < list.size()){
            final ActivityTask activityTask2 = list.get(nextIndex);

            // Only the second image gets the theme's primary border color, and only when it is a
            // CircleImageView.
            if(activityTaskViewHolder.imgActivityTask2 != null && activityTaskViewHolder.imgActivityTask2 instanceof CircleImageView)
                ((CircleImageView)activityTaskViewHolder.imgActivityTask2).setBorderColor(getCustomTheme().getComponentsPrimaryColor());

            setActivityTaskName(activityTask2, activityTaskViewHolder.activityTaskSectionName2);
            // Set back to VISIBLE on each bind because a recycled holder may have had its second
            // cell hidden by an earlier short row.
            itemView2.setVisibility(View.VISIBLE);

            itemView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTask(activityTask2);
                }
            });

            if(activityTaskViewHolder.imgActivityTask2 != null){

                getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlActivityImageDefault(),
                        activityTask2.getUrlIconDownload(), activityTaskViewHolder.imgActivityTask2, false,
                        getMultimediaLinksService().createImageLoaderListener(activityTaskViewHolder.progressBar2),
                        0,
                        this.imageViewDimensionAsGrid,
                        this.imageViewDimensionAsGrid,
                        PicassoService.createPicassoCallback(activityTaskViewHolder.progressBar2));
            }
            setActivityTaskStatusIcon(activityTask2, activityTaskViewHolder.activityStatus2);
        }
        else{
            // INVISIBLE rather than GONE keeps the cell's space in the row layout; its previous
            // contents and listener stay but are not shown.
            itemView2.setVisibility(View.INVISIBLE);
        }
    }
}
