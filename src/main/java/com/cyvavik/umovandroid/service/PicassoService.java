/*
 * Gives image loads a Picasso callback that hides their progress bar, and wipes Picasso's disk
 * cache folder under the app cache directory by deleting it depth first.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;

import java.io.File;

/**
 * Helpers around the Picasso image loader: the callback that hides a progress bar when an image
 * is done, and the removal of the images it cached on disk.
 */
public class PicassoService {

    /** Picasso's disk cache folder inside the app's cache directory. */
    private static final String PICASSO_CACHE = "picasso-cache";

    private final Context context;

    public PicassoService(Context context) {
        this.context = context;
    }

    /**
     * Static, so no instance or context is needed; the bar is hidden on success and on error
     * alike, so a failed load never leaves it showing.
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
        deleteRecursively(new File(context.getCacheDir(), PICASSO_CACHE));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or a missing path, which then goes straight to
        // delete; directories are emptied first because File.delete fails on a non-empty one, and
        // its result is ignored.
        if (children != null) {
            for (File child : children)
                deleteRecursively(child);
        }
        file.delete();
    }
}
