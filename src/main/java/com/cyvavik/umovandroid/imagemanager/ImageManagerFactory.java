package com.cyvavik.umovandroid.imagemanager;

import android.content.Context;
import android.net.Uri;

import com.cyvavik.umovandroid.service.FeatureToggleService;

/**
 * Picks the camera the workspace asks for: the app's own screen or the device's camera app.
 */
public class ImageManagerFactory {

    private final Context context;

    public ImageManagerFactory(Context context) {
        this.context = context;
    }

    public ImageManager createImageManager() {
        if (new FeatureToggleService(context).getFeatureToggle().mustUseEmbeddedCamera()) {
            return new ImageManagerForEmbeddedCamera(context, null);
        }
        return new ImageManagerForExternalCameraApp(context);
    }

    /**
     * For a capture's result: the file whose Uri came back, or, with none, the camera app's file.
     */
    public ImageManager createImageManager(Uri photoUri) {
        if (photoUri != null) {
            return new ImageManagerForEmbeddedCamera(context, photoUri.getPath());
        }
        return new ImageManagerForExternalCameraApp(context);
    }
}
