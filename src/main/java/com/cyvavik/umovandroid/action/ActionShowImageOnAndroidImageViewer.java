/*
 * Opens a local image file in an external viewer app through an ACTION_VIEW intent built in
 * doAction. The feature toggle is read once in the constructor, so a toggle change after
 * construction does not affect an existing instance. Undo and state saving do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;

public class ActionShowImageOnAndroidImageViewer extends LinkedAction {

    private final File file;
    private final FeatureToggle featureToggle;

    private static final String GOOGLE_PHOTOS_APP_PACKAGE = "com.google.android.apps.photos";

    public ActionShowImageOnAndroidImageViewer(Activity activity, File file) {
        super(activity);
        this.file = file;
        featureToggle = new FeatureToggleService().getFeatureToggle();
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }

    /**
     * Opens the file in an external image viewer. Unless the user is allowed to choose the viewer,
     * Google Photos is used when it is installed.
     */
    @Override
    public void doAction() {
        try {
            UMovUtils uMovUtils = new UMovUtils(getActivity());

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uMovUtils.getUriForFile(getActivity(), file), "image/*");

            // When the user may not pick a viewer, the intent is pinned to Google Photos, but only
            // if that app is installed; otherwise Android resolves the intent as usual.
            if(!featureToggle.isEnableChoiceImageViewer()){
                if(UMovUtils.isAppInstalled(getActivity(), GOOGLE_PHOTOS_APP_PACKAGE)) {
                    intent.setPackage("com.google.android.apps.photos");
                }
            }

            // Both grant flags let the receiving app open the URI even though it does not own the
            // file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            getActivity().startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // No app could handle the intent, so the failure becomes a result message instead of
            // an uncaught exception.
            getResult().setMessage(LanguageService.getValue(this.getActivity(), "message.activityViewerError"));
        }
    }
}
