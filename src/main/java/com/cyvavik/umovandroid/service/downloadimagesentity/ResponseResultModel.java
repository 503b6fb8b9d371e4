/*
 * Pairs an image URL with the Volley future that receives its bitmap, so each downloaded result
 * can be matched back to its URL.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.graphics.Bitmap;

import com.android.volley.toolbox.RequestFuture;

public class ResponseResultModel {
    public RequestFuture<Bitmap> future;
    public String url;

    public ResponseResultModel(String url, RequestFuture<Bitmap> future) {
        this.url = url;
        this.future = future;
    }

    public RequestFuture<Bitmap> getFuture() {
        return future;
    }

    public String getUrl() {
        return url;
    }
}
