package com.cyvavik.umovandroid.imageloader;

/**
 * Told by ImageLoader how the download of an image goes.
 */
public interface ImageLoaderListener {

    void onLoadStarted();

    void onLoadSuccess();

    void onLoadError();
}
