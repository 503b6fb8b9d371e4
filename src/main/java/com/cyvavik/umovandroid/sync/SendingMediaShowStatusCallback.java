/*
 * Receives remaining-media counts from media sync, on the main thread.
 */
package com.cyvavik.umovandroid.sync;

public interface SendingMediaShowStatusCallback {

    public void showMediaStatus(int totalMedia);
    public void dismissMediaStatus();

}
