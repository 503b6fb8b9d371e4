package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ActionOpenGooglePlay extends LinkedAction {

    private final String url;

    public ActionOpenGooglePlay(Activity activity, String url) {
        super(activity);
        this.url = url;
    }

    @Override
    public void doAction() {

        Uri uri = Uri.parse(url);
        String applicationId = uri.getQueryParameter("id");

        Uri uri2 = Uri.parse("market://details?id="  + applicationId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri2);

        // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        getResult().setIntent(intent);
    }

    @Override
    public void undoAction() { }

    @Override
    public void saveStateForRestore() { }
}
