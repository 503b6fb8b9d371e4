/*
 * Builds one card per task up front, sizes each to a share of the screen width, and moves them all
 * into a single horizontal row whenever that row is bound. The constructor stores the tasks and
 * display settings, then loadViews inflates the cards and wires image loading, status, detail
 * values and click handlers, keeping each card in cardsObjects. getContentItemsTotal reports one
 * row or none depending on the expanded state, which a global menu setting can override.
 * onBindItemViewHolder then reparents the stored cards into the holder's container.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.CardObject;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.util.ExpandOrCollapseAllTasksModel;
import com.cyvavik.umovandroid.view.larepublica.FooterViewHolder;
import com.cyvavik.umovandroid.view.larepublica.HeaderViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable Section within a Recycler View, showing its tasks as cards in a horizontal scroll view.
 */

public class ExpandableHorizontalTaskSection extends ExpandableTaskSection {

    /**
     * Cards are built once, in the constructor, and reused on every bind. Nothing in this class
     * rebuilds them if the tasks change afterwards.
     */
    private final List<CardObject> cardsObjects = new ArrayList<CardObject>();
    private final TaskViewType viewTaskType;
    /**
     * Number of cards meant to fit across the screen: 3 for CARD_33, 2 for CARD_50, and 1 for
     * CARD_100 or any other type.
     */
    private final int widthDivision;

    public ExpandableHorizontalTaskSection(String sectionTagIdentifier, Activity activity, ActivityType activityType,
                                           String header, List<Task> tasks, TaskViewType viewTaskType,
                                           SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter, boolean showHeaderDataLocationAndTask,
                                           String taskExhibitionField1, String taskExhibitionField2,
                                           String taskExhibitionField3, String taskExhibitionField4) {
        // The item layout passed to the parent is the whole horizontal strip, not a single card.
        // That is why the section reports at most one content item.
        super(sectionTagIdentifier, activity, R.layout.fragment_task_section_header, R.layout.horizontal_scroll_view, header, sectionedRecyclerViewAdapter);

        // setTasks must run before loadViews, because both the width calculation and the card loop
        // read getTasks().
        setTasks(tasks);

        this.viewTaskType = viewTaskType;
        if (viewTaskType == TaskViewType.CARD_33) {
            widthDivision = 3;
        } else if (viewTaskType == TaskViewType.CARD_50) {
            widthDivision = 2;
        } else {
            widthDivision = 1;
        }
        this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
        this.taskExhibitionField1 = taskExhibitionField1;
        this.taskExhibitionField2 = taskExhibitionField2;
        this.taskExhibitionField3 = taskExhibitionField3;
        this.taskExhibitionField4 = taskExhibitionField4;
        super.setActivityType(activityType);
        // Runs last, because it reads viewTaskType, widthDivision and the task list, all of which
        // are assigned above.
        loadViews();
    }

    /**
     * Subtracts a pixel margin from the display width and divides the rest by widthDivision. The
     * margin is 70 px, or 30 px when the task count is no more than the cards per screen. Example:
     * on a 1080 px display, CARD_33 with 5 tasks gives (1080-70)/3 = 336, while 3 tasks give
     * (1080-30)/3 = 350. Integer division drops any remainder.
     */
    private int getCardWidthByTaskListSize(){
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        switch (viewTaskType) {
            case CARD_33 :
                int paddingDozen33 = 70;
                if (getTasks().size() <= 3) {
                    paddingDozen33 = 30;
                }
                screenWidth = screenWidth - paddingDozen33;
                break;
            case CARD_50 :
                int paddingDozen55 = 70;
                if (getTasks().size() <= 2) {
                    paddingDozen55 = 30;
                }
                screenWidth = screenWidth - paddingDozen55;
                break;
            default :
                int paddingDozen100 = 70;
                // The default case tests == 1 rather than <= 1, so an empty list keeps the 70 px
                // margin. With no tasks, however, no cards are built.
                if (getTasks().size() == 1) {
                    paddingDozen100 = 30;
                }
                screenWidth = screenWidth - paddingDozen100;
        }

        return (screenWidth / widthDivision);
    }

    private void loadViews() {
        int cardWidth = getCardWidthByTaskListSize();
        for (final Task task : getTasks()) {
            CardObject cardObject = new CardObject();

            CardView cardView = null;
            // CARD_100 has its own card layout, while CARD_50 and CARD_33 share one. Inflating
            // with a null parent drops the root's XML layout params, so the width is set
            // explicitly on the next line.
            if (viewTaskType == TaskViewType.CARD_100) {
                cardView = (CardView) activity.getLayoutInflater().inflate(R.layout.fragment_task_section_item_card100, null);
            } else {
                cardView = (CardView) activity.getLayoutInflater().inflate(R.layout.fragment_task_section_item_card55_and33, null);
            }
            // Each card gets the computed width and fills the height of the row.
            cardView.setLayoutParams(new FrameLayout.LayoutParams(cardWidth, FrameLayout.LayoutParams.MATCH_PARENT));

            TextView taskSectionFirstDetailAsTextView = (TextView) cardView.findViewById(R.id.taskSectionFirstDetail);
            TextView taskSectionSecondDetailAsTextView = (TextView) cardView.findViewById(R.id.taskSectionSecondDetail);
            TextView taskSectionThirthDetailAsTextView = (TextView) cardView.findViewById(R.id.taskSectionThirdDetail);
            TextView taskSectionFourthDetailAsTextView = (TextView) cardView.findViewById(R.id.taskSectionFourthDetail);
            WebView taskSectionFirstDetailAsWebView = (WebView) cardView.findViewById(R.id.taskSectionFirstDetailAsWebView);
            WebView taskSectionSecondDetailAsWebView = (WebView) cardView.findViewById(R.id.taskSectionSecondDetailAsWebView);
            WebView taskSectionThirthDetailAsWebView = (WebView) cardView.findViewById(R.id.taskSectionThirdDetailAsWebView);
            WebView taskSectionFourthDetailAsWebView = (WebView) cardView.findViewById(R.id.taskSectionFourthDetailAsWebView);
            // Each detail WebView gets the same selectedTask call as the card itself, so a tap on
            // the web content also selects the task.
            setClickListenerOnUMovWebView(task, taskSectionFirstDetailAsWebView);
            setClickListenerOnUMovWebView(task, taskSectionSecondDetailAsWebView);
            setClickListenerOnUMovWebView(task, taskSectionThirthDetailAsWebView);
            setClickListenerOnUMovWebView(task, taskSectionFourthDetailAsWebView);

            ImageView taskImageView = (ImageView) cardView.findViewById(R.id.imgItem);
            ImageView taskStatusImageView = (ImageView) cardView.findViewById(R.id.taskStatus);
            ProgressBar progressBar = (ProgressBar) cardView.findViewById(R.id.taskSectionProgressBar);
            // The progress bar goes to both the image loader listener and the Picasso callback.
            // The image is requested at imageViewDimensionAsGrid in both dimensions, using the
            // default image URL from the system parameters and the task's icon URL.
            ImageLoaderListener imageLoaderListener = getMultimediaLinksService().createImageLoaderListener(progressBar);
            getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlLocationImageDefault(),
                    task.getUrlIconDownload(), taskImageView, false, imageLoaderListener, 0, imageViewDimensionAsGrid, imageViewDimensionAsGrid, PicassoService.createPicassoCallback(progressBar));
            setTaskStatus(task, taskStatusImageView);

            setValuesToDetails(task, taskSectionFirstDetailAsTextView, taskSectionSecondDetailAsTextView, taskSectionThirthDetailAsTextView, taskSectionFourthDetailAsTextView, taskSectionFirstDetailAsWebView, taskSectionSecondDetailAsWebView, taskSectionThirthDetailAsWebView, taskSectionFourthDetailAsWebView);

            final Task finalTask = task;
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTask(finalTask, 0, false);
                }
            });

            // A 100 px lower bound on card width, applied on top of the layout params.
            cardView.setMinimumWidth(100);

            // CardObject groups the card with its inner views. Only getCardView is read back in
            // this class.
            cardObject.setCardView(cardView);
            cardObject.setImageView(taskImageView);
            cardObject.setTextView1(taskSectionFirstDetailAsTextView);
            cardObject.setTextView2(taskSectionSecondDetailAsTextView);
            cardObject.setTextView3(taskSectionThirthDetailAsTextView);
            cardObject.setTextView4(taskSectionFourthDetailAsTextView);
            cardsObjects.add(cardObject);
            showLongPressOptionsMenu(cardView, task);
        }
    }

    /**
     * findViewById returns null when the inflated card layout has no view with the requested id,
     * so a missing WebView gets no listener.
     */
    private void setClickListenerOnUMovWebView(final Task task, WebView webView) {
        if (webView != null) {
            webView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedTask(task, 0, false);
                }
            });
        }
    }

    @Override
    public int getContentItemsTotal() {
        // While the menu flag is set, the global expanded value replaces this section's own value.
        // It is also written back to this.expanded, so the section keeps that state after the flag
        // is cleared. The method returns 1 because the whole strip is a single item.
        boolean expanded = ExpandOrCollapseAllTasksModel.Companion.getAdjustExpandOrCollapseByMenu() ? ExpandOrCollapseAllTasksModel.Companion.getExpanded() : this.expanded;
        this.expanded = expanded;
        return expanded ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new ExpandableHorizontalTaskCardViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new HeaderViewHolder(activity, view);
    }

    @Override
    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on getItemViewHolder always creating this holder type.
        ExpandableHorizontalTaskCardViewHolder itemHolder = (ExpandableHorizontalTaskCardViewHolder) holder;

        ViewGroup linearLayout = itemHolder.elementsContainer;
        // Clearing the container first stops cards from being added twice when the same holder is
        // bound again.
        linearLayout.removeAllViews();

        for (CardObject cardObject : cardsObjects) {
            View cardView = cardObject.getCardView();
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // that is still attached. A card left in a previously bound holder is therefore
            // detached before it is added here.
            if (cardView.getParent() instanceof ViewGroup) {
                ((ViewGroup) cardView.getParent()).removeView(cardView);
            }
            linearLayout.addView(cardView);
        }
    }
}
