/*
 * Loads an image from a URL into an ImageView by delegating to MultimediaLinksService, which can
 * fall back to a default image for the entity. All inputs are fixed at construction, and doAction
 * only forwards them, so the caller supplies and keeps the view and the listener.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.widget.ImageView;

import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

public class ActionDownloadImage extends LinkedAction {

    private final MultimediaLinksService multimediaLinksService;
    private final String defaultEntityUrl;
    private final ImageView imageView;
    private final ImageLoaderListener imageLoaderListener;
    private final String url;

    public ActionDownloadImage(Activity activity, String url, ImageView imageView, ImageLoaderListener imageLoaderListener, MultimediaLinksService multimediaLinksService, String defaultEntityUrl) {
        super(activity);
        this.url = url;
        this.imageView = imageView;
        this.imageLoaderListener = imageLoaderListener;
        this.multimediaLinksService = multimediaLinksService;
        this.defaultEntityUrl = defaultEntityUrl;
    }

    @Override
    public void doAction() {
        // The default entity URL is passed before the image URL. The remaining flag and zero/null
        // arguments go to the service unchanged.
        this.multimediaLinksService.setImageByUrlOrDefaultImage(this.defaultEntityUrl, this.url, this.imageView, true, this.imageLoaderListener, 0, 0, 0, null);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
