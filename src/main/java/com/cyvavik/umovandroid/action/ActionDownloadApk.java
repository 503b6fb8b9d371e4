/*
 * Opens a download link. Addresses on the Play store site go to ActionOpenGooglePlay, and any
 * other URL is opened through an ACTION_VIEW intent for the system to handle.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActionDownloadApk extends LinkedAction {

    private final String downloadUrl;

    public ActionDownloadApk(Activity activity, String url) {
        super(activity);
        this.downloadUrl = url;
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void doAction() {
        if (this.mustOpenGooglePlay()) {
            this.getResult().setNextAction(new ActionOpenGooglePlay(this.getActivity(), this.downloadUrl));
        } else {
            this.getResult().setIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(this.downloadUrl)));
        }
    }

    private boolean mustOpenGooglePlay() {
        return this.downloadUrl.startsWith("https://play.google.com");
    }

    @Override
    public void undoAction() {
    }

}
