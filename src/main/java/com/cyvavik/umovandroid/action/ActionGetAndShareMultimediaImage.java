/*
 * Wraps a local image file in a content URI from the app's FileProvider and builds a share chooser
 * intent around it, with the multimedia id as subject. The result carries only the chooser intent.
 * When there is no file, or the file is missing, the result stays empty and nothing opens.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.cyvavik.pesquiseja.R;

import java.io.File;

/**
 * Offers a downloaded multimedia image through a share chooser. Nothing is offered while the
 * image's file is not on the device.
 */
public class ActionGetAndShareMultimediaImage extends LinkedAction {

    private final File imageFile;
    private final String multimediaId;

    public ActionGetAndShareMultimediaImage(Activity activity, File imageFile, String multimediaId) {
        super(activity);
        this.imageFile = imageFile;
        this.multimediaId = multimediaId;
    }

    @Override
    public void doAction() {
        if (imageFile == null || !imageFile.exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(getActivity(), "com.cyvavik.pesquiseja.provider", imageFile);
        Intent intentShareFile = new ShareCompat.IntentBuilder(getActivity())
                .setStream(uri)
                .setSubject(multimediaId)
                .getIntent();
        // Grants the receiving app read access to that URI; without the grant it cannot open the
        // stream.
        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentShareFile.setData(uri);
        intentShareFile.setType("image/*");
        // The chooser makes the user pick a target each time, titled with the share string.
        getResult().setIntent(Intent.createChooser(intentShareFile, getActivity().getString(R.string.share)));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
