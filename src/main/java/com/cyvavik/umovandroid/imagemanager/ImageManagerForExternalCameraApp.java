package com.cyvavik.umovandroid.imagemanager;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.cyvavik.umovandroid.util.UMovUtils;

import java.io.File;

/**
 * Photos taken by the device's camera app into a fixed file of the app, which the app reads after
 * the capture (the camera app hands back no data).
 */
public class ImageManagerForExternalCameraApp extends ImageManager {

    public ImageManagerForExternalCameraApp(Context context) {
        super(context, context.getExternalFilesDir(null) + "/photoTmp.jpg");
    }

    @Override
    public Intent getIntentForPhotoCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, new UMovUtils(context).getUriForFile(context, new File(getImagePath())));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
