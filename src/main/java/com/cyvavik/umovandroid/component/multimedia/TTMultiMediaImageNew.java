/*
 * Shows one image-type multimedia answer: the description from the value expression is the image
 * source, and a derived id names the file for viewing and sharing. setAnswer fills storedExtra and
 * storedValue. createView wires the image and the retry button to this object and starts the
 * download, and doImageDownload runs again on retry or on a new value. The component is its own
 * click, long-click and image-load listener, and both those load callbacks and a Picasso callback
 * toggle the same progress bar, retry button and tap handlers. doImageDownload needs activityTask,
 * imageView and multimediaLinksService, so it only works after createView.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.ActionGetAndShareMultimediaImage;
import com.cyvavik.umovandroid.action.ActionShowMedia;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.theme.CustomTheme;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;
import com.cyvavik.umovandroid.util.UMovUtils;

import com.squareup.picasso.Callback;

public class TTMultiMediaImageNew
        extends TTMultiMediaNew
        implements ImageLoaderListener {

    /**
     * Built when the field is initialised, from the application context, so it already exists
     * before setAnswer runs.
     */
    private final UMovUtils umovUtils = new UMovUtils(UMovApplication.getInstance().getApplicationContext());
    private MultimediaLinksService multimediaLinksService;
    /**
     * Set in createView; every share-flag check below reads it.
     */
    private ActivityTask activityTask;

    public TTMultiMediaImageNew(Field sectionField, TaskExecutionManager pTaskExecutionManager) {
        super(sectionField, pTaskExecutionManager);
    }

    /**
     * Puts the views into the loading state as soon as it is called, before the request starts,
     * and tints the spinner with the theme's primary color. The returned callback then either
     * enables taps (and the long press when sharing is on) or shows the retry button.
     */
    private Callback createPicassoCallback(final ProgressBar imageDownloadProgressBar, final ImageView imageView, final ImageView imageDownloadRetryButton, final TTMultiMediaImageNew clickListener) {

        imageView.setOnClickListener(null);
        imageDownloadProgressBar.setVisibility(View.VISIBLE);
        imageDownloadRetryButton.setVisibility(View.GONE);
        //Seta a cor do drawable progress
        CustomTheme customTheme = new CustomThemeService(activity).getCustomTheme();

        imageDownloadProgressBar.getIndeterminateDrawable().setColorFilter(customTheme.getComponentsPrimaryColor(), PorterDuff.Mode.SRC_IN);

        if (activityTask.isShareDataWithUMovApps()) {
            // this.imageView is the same view that doImageDownload passes in as imageView.
            this.imageView.setOnLongClickListener(null);
        }

        return new Callback() {
            @Override
            public void onSuccess() {
                imageView.setOnClickListener(clickListener);
                imageDownloadProgressBar.setVisibility(View.GONE);
                imageDownloadRetryButton.setVisibility(View.GONE);
                if (activityTask.isShareDataWithUMovApps()) {
                    imageView.setOnLongClickListener(clickListener);
                }
            }

            @Override
            public void onError() {
                imageDownloadProgressBar.setVisibility(View.GONE);
                imageDownloadRetryButton.setVisibility(View.VISIBLE);

                imageView.setOnClickListener(null);
                if (activityTask.isShareDataWithUMovApps()) {
                    imageView.setOnLongClickListener(null);
                }
            }
        };
    }

    private void doImageDownload() {
        // storedExtra, the description, is the image source. This object is the load listener, and
        // the Picasso callback also updates the views, so both paths toggle the same state.
        multimediaLinksService.setImageByUrlOrDefaultImage(null, this.storedExtra, imageView, true, this, 0, 0, 0, createPicassoCallback(imageDownloadProgressBar, imageView, imageDownloadRetryButton, this));
    }

    private boolean mustExtractMultimediaId(String pMultimediaIdFromExpression) {
        // Case-insensitive comparison. For example, a description equal to its alternative id
        // means the id has to be looked up from the URL.
        return (this.storedExtra.equalsIgnoreCase(pMultimediaIdFromExpression)) ? true : false;
    }

    //################## OVERRIDEN METHODS
    @Override
    public View createView(Activity pActivity, boolean pGPSMonitorInitialized) {

        View view;

        view = super.createView(pActivity, pGPSMonitorInitialized);

        if (isComponentViewCreated()) {
            // activityTask must be set before doImageDownload, which reads its share flag.
            activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
            if (activityTask.isShareDataWithUMovApps()) {
                imageView.setOnLongClickListener(this);
            }

            // Retry taps come back to onClick, which restarts the download.
            imageDownloadRetryButton.setOnClickListener(this);

            multimediaLinksService = new MultimediaLinksService(pActivity);
            doImageDownload();
        }

        return view;
    }

    @Override
    protected Bitmap getImage() {
        return BitmapSingletonIcons.getInstance().getIconNoImage();
    }

    @Override
    protected LinkedAction getOnClickAction() {
        // Shows the media using the stored id and description plus the field subtype.
        return new ActionShowMedia(activity, storedValue, storedExtra, this.getSectionField().getSubType());
    }

    @Override
    protected LinkedAction getOnLongPressAction() {
        // Fetches the file through getFile(storedValue, true, null) each time a long press
        // happens.
        return new ActionGetAndShareMultimediaImage(activity, multimediaLinksService.getFile(storedValue, true, null), storedValue);
    }

    @Override
    public boolean hasValidContent() {
        // Both the id and the description must have been set, normally by setAnswer.
        return storedValue != null && storedExtra != null;
    }

    @Override
    public void onClick(View v) {
        // Both the image and the retry button route here; any other view does nothing.
        if (v == imageView) {
            LinkedAction linkedAction = getOnClickAction();
            linkedAction.execute();
        } else if (v == imageDownloadRetryButton) {
            doImageDownload();
        }
    }

    @Override
    public void onLoadError() {
        imageDownloadProgressBar.setVisibility(View.GONE);
        imageDownloadRetryButton.setVisibility(View.VISIBLE);

        imageView.setOnClickListener(null);
        if (activityTask.isShareDataWithUMovApps()) {
            imageView.setOnLongClickListener(null);

        }
    }

    @Override
    public void onLoadStarted() {
        imageView.setOnClickListener(null);
        imageDownloadProgressBar.setVisibility(View.VISIBLE);
        imageDownloadRetryButton.setVisibility(View.GONE);
        if (activityTask.isShareDataWithUMovApps()) {
            imageView.setOnLongClickListener(null);
        }
    }

    @Override
    public void onLoadSuccess() {
        imageView.setOnClickListener(this);
        imageDownloadProgressBar.setVisibility(View.GONE);
        imageDownloadRetryButton.setVisibility(View.GONE);
        if (activityTask.isShareDataWithUMovApps()) {
            imageView.setOnLongClickListener(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == imageView) {
            LinkedAction linkedAction = getOnLongPressAction();
            linkedAction.execute();
        } else if (v == imageDownloadRetryButton) {
            doImageDownload();
        }

        // Always consumes the long press, even for a view it does not handle.
        return true;
    }

    @Override
    public void setAnswer(String pNewValue) throws FieldManipulationException {
        super.setAnswer(pNewValue);
        // Parses again the JSON recorded by setExpressionValueForEachFieldType, so that JSON must
        // be set before this overload is called.
        SimpleModel simpleModel = ExpressionValue.createFromJsonString(getLastValueSettedByValueExpressions()).toSimpleModel();
        this.storedExtra = simpleModel.getDescription();
        String multimediaIdFromExpression = simpleModel.getAlternativeId();

        // A UMov URL whose id equals the URL gets its id from
        // MultimediaLinksService.getMultimediaId, and a UMov URL with a different id keeps that
        // id. Any other source stores the MD5 of the id.
        if (umovUtils.isUrlFromUMovEnvironment(this.storedExtra)) {
            if (mustExtractMultimediaId(multimediaIdFromExpression)) {
                String multimediaId = new MultimediaLinksService(UMovApplication.getInstance().getApplicationContext()).getMultimediaId(this.storedExtra).getMultimediaId();

                this.storedValue = multimediaId;
            } else {
                this.storedValue = multimediaIdFromExpression;
            }
        } else {
            this.storedValue = umovUtils.createMD5(multimediaIdFromExpression);
        }
    }

    @Override
    public void setExpressionValueForEachFieldType(ExpressionValue pValueExpressionValue) throws FieldManipulationException {
        // Order matters: the JSON is recorded before setAnswer reads it, and the download uses the
        // values that setAnswer stored. Any exception stops the remaining steps and is discarded.
        try {
            SimpleModel simpleModel = pValueExpressionValue.toSimpleModel();
            setLastValueSettedByValueExpressions(pValueExpressionValue.toJsonString());
            setAnswer(simpleModel.getDescription());
            doImageDownload();
        } catch (Exception ex) {
        }
    }
}
