package com.cyvavik.umovandroid.imagemanager;

import android.content.Context;
import android.content.Intent;

import com.cyvavik.umovandroid.view.ActivityCamera;

/**
 * Photos taken by the app's own camera screen, which hands back the confirmed file's Uri.
 */
public class ImageManagerForEmbeddedCamera extends ImageManager {

    public ImageManagerForEmbeddedCamera(Context context, String imagePath) {
        super(context, imagePath);
    }

    @Override
    public Intent getIntentForPhotoCapture() {
        return new Intent(context, ActivityCamera.class);
    }
}
