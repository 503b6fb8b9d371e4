package com.cyvavik.umovandroid.imagemanager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import com.cyvavik.umovandroid.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The file a captured photo is written to: the intent that captures it, and its reading back,
 * whole or resized by the image size of the system parameters.
 */
public abstract class ImageManager {

    protected final Context context;
    private String imagePath;

    protected ImageManager(Context context, String imagePath) {
        this.context = context;
        this.imagePath = imagePath;
    }

    /**
     * An eighth of each side: enough for the thumbnails shown on image buttons.
     */
    public static BitmapFactory.Options bitmapOptionToImageButton() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 8;
        return options;
    }

    public abstract Intent getIntentForPhotoCapture();

    public byte[] loadOriginalPhotoFile() throws IOException {
        return Files.readAllBytes(new File(imagePath).toPath());
    }

    public Bitmap loadResizedImagePhotoFile() {
        return ImageUtils.createBitmapFromFile(context, imagePath);
    }

    public ExifInterface getExifInterface() throws IOException {
        return new ExifInterface(imagePath);
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * The capture's file is only a passage: its bytes are kept elsewhere once read.
     */
    public void deleteTempImageFile() {
        if (imagePath != null) {
            new File(imagePath).delete();
        }
    }
}
