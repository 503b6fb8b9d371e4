/*
 * Shows activity tasks as a horizontal strip of items, building on the base strip's item inflation
 * and its shared per-item view fields. Because those fields point at the most recently added item,
 * setIcon decorates that item and must follow its
 * addViewOnUMovHorizontalScrollViewAndActionForEachView call. An alert badge appears for
 * incomplete tasks that are not consultations. The task icon loads from its download URL, with the
 * system's default activity image URL as the fallback, while the item's progress bar is driven
 * through a loader listener.
 */
package com.cyvavik.umovandroid.component.materialdesign;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

public class ActivitiesTasksHorizontalScrollView extends UMovHorizontalScrollView<ActivityTask> {

    private final ActivityTaskService activityTaskService;
    private final AgentService agentService;
    private final int imageIconSize;
    private final MultimediaLinksService multimediaLinksService2;
    private Task currentTask;

    public ActivitiesTasksHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activityTaskService = new ActivityTaskService(context);
        this.agentService = new AgentService(getContext());
        this.multimediaLinksService2 = new MultimediaLinksService(context);
        this.imageIconSize = (int) context.getResources().getDimension(R.dimen.imageIconSizeForListViewItem);
    }

    /**
     * Builds a new listener bound to whatever itemProgressBar currently references, so it has to
     * be created after the item is added; it comes from this class's own service instance, while
     * the image itself is loaded through the inherited one.
     */
    private ImageLoaderListener getImageLoaderListener() {
        return multimediaLinksService2.createImageLoaderListener(itemProgressBar);
    }

    /**
     * Both conditions must hold: an incomplete consultation gets no badge, and a complete
     * non-consultation task gets none either.
     */
    private boolean showAlertIcon(ActivityTask activityTask) {
        return activityTask.isIncompleted() && !activityTask.isConsultation();
    }

    @Override
    protected int getDefaultDescriptionColor() {
        return ContextCompat.getColor(getContext(), R.color.gray_4);
    }

    @Override
    protected Bitmap getDefaultImage() {
        return BitmapSingletonIcons.getInstance().getIconActivity();
    }

    public void setTask(Task currentTask) {
        this.currentTask = currentTask;
    }

    @Override
    protected void setIcon(ActivityTask activityTask) {
        if (showAlertIcon(activityTask)) {
            alertImage.setImageResource(R.drawable.icon_alert);
            alertImage.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so a task without the badge reserves no space for it.
            alertImage.setVisibility(View.GONE);
        }
        // Width and height are both the base class's icon dimension, giving a square image
        // request.
        multimediaLinksService.setImageByUrlOrDefaultImage(systemParameters.getUrlActivityImageDefault(), activityTask.getUrlIconDownload(), itemImage,
                false, getImageLoaderListener(), 0, this.getImageViewDimension(), this.getImageViewDimension(), null);
    }
}
