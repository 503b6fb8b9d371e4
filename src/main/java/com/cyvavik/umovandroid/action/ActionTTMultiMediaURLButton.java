/*
 * Opens a multimedia field's URL either in a Chrome custom tab or through an external browser
 * intent. doAction checks a feature toggle first, and when it is on every URL goes to the external
 * browser. Otherwise, URLs that ValidateUtils marks as YouTube-in-app go to the external browser
 * and all others to the custom tab.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.cyvavik.umovandroid.component.chromecustomtabs.TTChromeCustomTab;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.ValidateUtils;

public class ActionTTMultiMediaURLButton extends LinkedAction {
    private String url;

    public ActionTTMultiMediaURLButton(Activity context, String url) {
        super(context, true);
        this.url = url;
    }

    private void openUrlOnChromeTab() {
        final TTChromeCustomTab chromeTab = new TTChromeCustomTab(getActivity(), url);
        chromeTab.initialize();
        // The tab is built and initialized on the calling thread, but launching it is posted to
        // the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {

            @Override
            public void run() {
                chromeTab.run();
            }

        });
    }

    private void openUrlOnExternalBrowser() {
        // Nothing is started here: the VIEW intent is placed on the result for the caller to fire.
        getResult().setIntent(new Intent("android.intent.action.VIEW", Uri.parse(url)));
    }

    @Override
    public void doAction() {
        FeatureToggleService featureToggleService = new FeatureToggleService(getActivity());
        if (featureToggleService.getFeatureToggle().isForceUrlFromMultimediaUrlSectionFieldOpenOnExternalBrowser()) {
            openUrlOnExternalBrowser();
            return;
        }

        if (!ValidateUtils.INSTANCE.isYoutubeUrlOpenInApp(url)) {
            openUrlOnChromeTab();
        } else {
            openUrlOnExternalBrowser();
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
