/*
 * Keeps two counters, one for views showing the drawable and one for caches holding it, changes
 * them under the lock and then checks them. The bitmap is recycled once both are zero or below,
 * but only if it was displayed at least once.
 */
package com.cyvavik.umovandroid.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable that frees its bitmap once no view shows it nor a cache holds it.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int displayedCount;
    private int cachedCount;
    /**
     * Keeps a drawable that was only cached, and never shown, from being recycled.
     */
    private boolean hasBeenDisplayed;

    public RecyclingBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayedCount++;
                hasBeenDisplayed = true;
            } else {
                displayedCount--;
            }
        }
        checkState();
    }

    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached)
                cachedCount++;
            else
                cachedCount--;
        }
        checkState();
    }

    private synchronized void checkState() {
        if (cachedCount <= 0 && displayedCount <= 0 && hasBeenDisplayed && getBitmap() != null && !getBitmap().isRecycled())
            getBitmap().recycle();
    }
}
