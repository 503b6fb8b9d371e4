/*
 * Pairs a download url with the bitmap fetched from it; DownloadImagesEntityWorker reads both and
 * skips any model whose bitmap is null.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.graphics.Bitmap;

/**
 * One downloaded image and the url it came from.
 */
public class DownloadImagesEntityModel {

    /**
     * Despite the plural names, each field holds a single url and a single bitmap.
     */
    private String urlsForDownload;
    private Bitmap bitmapsForSave;

    public String getUrlsForDownload() {
        return urlsForDownload;
    }

    public void setUrlsForDownload(String urlsForDownload) {
        this.urlsForDownload = urlsForDownload;
    }

    public Bitmap getBitmapsForSave() {
        return bitmapsForSave;
    }

    public void setBitmapsForSave(Bitmap bitmapsForSave) {
        this.bitmapsForSave = bitmapsForSave;
    }
}
