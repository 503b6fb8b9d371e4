/*
 * Copies a photo file into the device's shared image collection through the MediaStore content
 * resolver, and deletes gallery entries that match the photo's file name. Both public methods
 * check the system parameters first, so when backup is switched off nothing is written or removed.
 */
package com.cyvavik.umovandroid.service;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the photos taken in the fields to the device's gallery, when the workspace asks for it,
 * and removes the copy when the photo is deleted.
 */
public class BackupPhotosInPublicDirectoryService extends Service {

    public BackupPhotosInPublicDirectoryService(Context context) {
        super(context);
    }

    private boolean mustBackupPhotos() {
        return new SystemParametersService(getContext()).getSystemParameters().isBackupPhotosInPublicDirectory();
    }

    public void doBackupPictureAndShowOnGallery(String photoFileNameWithPath) {
        File photo = new File(photoFileNameWithPath);
        // Returns quietly when backup is off or the photo file is not on disk, so callers need no
        // checks of their own.
        if (!mustBackupPhotos() || !photo.exists())
            return;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, photo.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The RELATIVE_PATH column exists only from Android 10 (API 29) on; older versions insert
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // The resolver returns null when it cannot create the row, and then nothing is copied.
        Uri backup = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (backup == null)
            return;
        // Try-with-resources closes both streams; I/O errors and a null output stream from
        // openOutputStream are caught together and only logged.
        try (InputStream in = new FileInputStream(photo); OutputStream out = getContext().getContentResolver().openOutputStream(backup)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of file, writing only the bytes
            // actually read so the last partial chunk is not padded.
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void deleteBackupPhoto(String photoFileNameWithPath) {
        if (!mustBackupPhotos())
            return;
        // Matches by display name alone, so every gallery image with the same file name is
        // deleted, not only the copy made here.
        getContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DISPLAY_NAME + " = ?", new String[]{new File(photoFileNameWithPath).getName()});
    }
}
