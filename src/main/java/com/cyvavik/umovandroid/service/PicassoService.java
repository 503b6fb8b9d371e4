package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

import java.io.File;

/**
 * The progress shown while Picasso downloads an image, and Picasso's disk cache.
 */
public class PicassoService extends Service {

    /** The folder in the app's cache where Picasso keeps the downloaded images. */
    private static final String PICASSO_CACHE = "picasso-cache";

    public PicassoService(Context context) {
        super(context);
    }

    /**
     * Hides the progress bar once the image is shown or failed.
     */
    public static Callback createPicassoCallback(final ProgressBar progressBar) {
        return new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        };
    }

    public void clearImageDiskCache() {
        File[] cachedImages = new File(getContext().getCacheDir(), PICASSO_CACHE).listFiles();
        if (cachedImages != null) {
            for (File cachedImage : cachedImages)
                cachedImage.delete();
        }
    }
}
