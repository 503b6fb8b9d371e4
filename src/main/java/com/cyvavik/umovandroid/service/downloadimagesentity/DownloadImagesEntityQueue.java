/*
 * Holds a single Volley request queue for the process, so image requests from this package go
 * through one queue.
 */
package com.cyvavik.umovandroid.service.downloadimagesentity;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.Volley;

public class DownloadImagesEntityQueue {
    /**
     * getInstance creates this lazily, and the queue keeps the Context from that first call;
     * contexts passed on later calls are ignored.
     */
    private static DownloadImagesEntityQueue instance;
    private RequestQueue requestQueue;
    private Context context;


    DownloadImagesEntityQueue(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
    }

    public static DownloadImagesEntityQueue getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadImagesEntityQueue(context);
        }

        return instance;
    }

    /**
     * Builds the Volley queue on first use only, and Volley.newRequestQueue also starts its
     * dispatch threads.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }

    public <T> void addRequestToQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
