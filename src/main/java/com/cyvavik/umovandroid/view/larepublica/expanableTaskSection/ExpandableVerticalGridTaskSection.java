/*
 * Lays out a section's tasks as a two-column grid, so each RecyclerView item of the section is a
 * row holding up to two task cards. getContentItemsTotal turns the task count into a row count, or
 * 0 when collapsed. onBindItemViewHolder maps a row back to the two task indices and fills each
 * card through the base class's detail, status-free image and click helpers. The expanded state
 * may be forced by a menu-wide setting, which this section copies into its own flag whenever the
 * count is asked for.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.util.ExpandOrCollapseAllTasksModel;
import com.cyvavik.umovandroid.view.larepublica.FooterViewHolder;
import com.cyvavik.umovandroid.view.larepublica.HeaderViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

public class ExpandableVerticalGridTaskSection extends ExpandableTaskSection {

    public ExpandableVerticalGridTaskSection(final String sectionTagIdentifier, final Activity activity,
                                             final ActivityType activityType,
                                             final String title,
                                             final List<Task> tasks,
                                             final int contentResourceId,
                                             SectionedRecyclerViewAdapter sectionAdapter,
                                             boolean showHeaderDataLocationAndTask,
                                             String taskExhibitionField1,
                                             String taskExhibitionField2,
                                             String taskExhibitionField3,
                                             String taskExhibitionField4) {
        // Uses the shared header layout, and the header's visibility is decided inside the super
        // constructor from `title` alone. The activity type is set afterwards because that
        // decision does not need it.
        super(sectionTagIdentifier, activity, R.layout.fragment_task_section_header, contentResourceId, title, sectionAdapter);
        this.setTasks(tasks);
        this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
        this.taskExhibitionField1 = taskExhibitionField1;
        this.taskExhibitionField2 = taskExhibitionField2;
        this.taskExhibitionField3 = taskExhibitionField3;
        this.taskExhibitionField4 = taskExhibitionField4;
        super.setActivityType(activityType);
    }

    /**
     * Details shown as HTML sit in WebViews, so each gets its own listener that selects the same
     * task as tapping the card. Null views are skipped.
     */
    private void setClickListenerOnUMovWebView(Task task, int clickedTaskPosition, WebView webView) {
        if (webView == null)
            return;
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandableVerticalGridTaskSection.this.selectedTask(task, clickedTaskPosition, false);
            }
        });
    }

    /**
     * When the menu override is active its value wins. Otherwise the section's own flag is used.
     */
    @Override
    public int getContentItemsTotal() {
        // Pega o valor global de expanded ou collapse
        boolean expanded = ExpandOrCollapseAllTasksModel.Companion.getAdjustExpandOrCollapseByMenu() ?
                ExpandOrCollapseAllTasksModel.Companion.getExpanded() :
                this.expanded;
        // Pega o valor local de expanded ou collapse
        this.expanded = expanded;
        if (expanded) {
            // Como em cada linha tem 2 itens, então seu total generico
            // deverá ser o total de itens / 2 pois trata-se de um grid
            return (getTasks().size() % 2 == 0) ? getTasks().size() / 2 : (getTasks().size() / 2) + 1; //cada section possui um total de 2 items por linha
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(activity, view);
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new CustomGridCardViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int relativePosition) {
        // Each row holds two tasks, so row r starts at task index 2r. For example, row 0 covers
        // tasks 0 and 1, and row 2 covers tasks 4 and 5.
        final int clickedTaskPosition = (relativePosition == 0) ? relativePosition : relativePosition * 2;

        final CustomGridCardViewHolder taskCardViewHolder = (CustomGridCardViewHolder) holder;
        // Only circular image views take the theme's primary colour as a border.
        if (taskCardViewHolder.imgItem1 != null)
            if (taskCardViewHolder.imgItem1 instanceof CircleImageView)
                ((CircleImageView) taskCardViewHolder.imgItem1).setBorderColor(getCustomTheme().getComponentsPrimaryColor());

        int secondTaskIndex = clickedTaskPosition + 1;
        final Task task1 = getTasks().get(clickedTaskPosition);

        setClickListenerOnUMovWebView(task1, relativePosition, taskCardViewHolder.taskSectionFirstDetail1AsWebView);
        setClickListenerOnUMovWebView(task1, relativePosition, taskCardViewHolder.taskSectionSecondDetail1AsWebView);
        setClickListenerOnUMovWebView(task1, relativePosition, taskCardViewHolder.taskSectionThirthDetail1AsWebView);
        setClickListenerOnUMovWebView(task1, relativePosition, taskCardViewHolder.taskSectionFourthDetail1AsWebView);

        setValuesToDetails(task1,
                taskCardViewHolder.taskSectionFirstDetail1AsTextView, taskCardViewHolder.taskSectionSecondDetail1AsTextView,
                taskCardViewHolder.taskSectionThirthDetail1AsTextView, taskCardViewHolder.taskSectionFourthDetail1AsTextView,
                taskCardViewHolder.taskSectionFirstDetail1AsWebView, taskCardViewHolder.taskSectionSecondDetail1AsWebView,
                taskCardViewHolder.taskSectionThirthDetail1AsWebView, taskCardViewHolder.taskSectionFourthDetail1AsWebView);

        // Card taps pass the row index, which selectedTask turns into a stored position across the
        // whole list.
        taskCardViewHolder.rootView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpandableVerticalGridTaskSection.this.selectedTask(task1, relativePosition, false);
            }
        });

        if (taskCardViewHolder.imgItem1 != null) {
            ImageLoaderListener imageLoaderListener = getMultimediaLinksService().createImageLoaderListener(taskCardViewHolder.progressBar1);
            // Loads the task's icon, or the default location image from the system parameters, at
            // the grid size in both dimensions. The card's progress bar is handed to both the
            // loader listener and the callback.
            getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlLocationImageDefault(), task1.getUrlIconDownload(),
                    taskCardViewHolder.imgItem1, false, imageLoaderListener,0, imageViewDimensionAsGrid, imageViewDimensionAsGrid,
                    PicassoService.createPicassoCallback(taskCardViewHolder.progressBar1));
        }

        showLongPressOptionsMenu(taskCardViewHolder.rootView1, task1);

        View rootView2 = taskCardViewHolder.rootView2;
        // With an odd task count, the last row has no second task.
        if (secondTaskIndex < getTasks().size()) {
            final Task task2 = getTasks().get(secondTaskIndex);
            if (taskCardViewHolder.imgItem2 != null)
                if (taskCardViewHolder.imgItem2 instanceof CircleImageView)
                    ((CircleImageView) taskCardViewHolder.imgItem2).setBorderColor(getCustomTheme().getComponentsPrimaryColor());

            setClickListenerOnUMovWebView(task2, secondTaskIndex, taskCardViewHolder.taskSectionFirstDetail2AsWebView);
            setClickListenerOnUMovWebView(task2, secondTaskIndex, taskCardViewHolder.taskSectionSecondDetail2AsWebView);
            setClickListenerOnUMovWebView(task2, secondTaskIndex, taskCardViewHolder.taskSectionThirthDetail2AsWebView);
            setClickListenerOnUMovWebView(task2, secondTaskIndex, taskCardViewHolder.taskSectionFourthDetail2AsWebView);

            setValuesToDetails(task2,
                    taskCardViewHolder.taskSectionFirstDetail2AsTextView, taskCardViewHolder.taskSectionSecondDetail2AsTextView,
                    taskCardViewHolder.taskSectionThirthDetail2AsTextView, taskCardViewHolder.taskSectionFourthDetail2AsTextView,
                    taskCardViewHolder.taskSectionFirstDetail2AsWebView, taskCardViewHolder.taskSectionSecondDetail2AsWebView,
                    taskCardViewHolder.taskSectionThirthDetail2AsWebView, taskCardViewHolder.taskSectionFourthDetail2AsWebView);

            // Views are recycled, so a cell hidden for a short row must be made visible again when
            // the holder is rebound to a full row.
            rootView2.setVisibility(View.VISIBLE);
            rootView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ExpandableVerticalGridTaskSection.this.selectedTask(task2, relativePosition, false);
                }
            });

            if (taskCardViewHolder.imgItem2 != null) {
                ImageLoaderListener imageLoaderListener = getMultimediaLinksService().createImageLoaderListener(taskCardViewHolder.progressBar2);
                getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlLocationImageDefault(), task2.getUrlIconDownload(),
                        taskCardViewHolder.imgItem2, false, imageLoaderListener,0, imageViewDimensionAsGrid, imageViewDimensionAsGrid,
                        PicassoService.createPicassoCallback(taskCardViewHolder.progressBar2));
            }
            showLongPressOptionsMenu(taskCardViewHolder.rootView2, task2);

        } else
           rootView2.setVisibility(View.INVISIBLE);
    }
}
