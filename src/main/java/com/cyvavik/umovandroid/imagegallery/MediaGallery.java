/*
 * Reads image data and EXIF metadata for a content URI, and asks the hosting activity to open an
 * image or video picker. getExifInterfaceOfImageFromGallery turns the URI into a file path through
 * UriUtils and reads EXIF from that path. getMediaFromGallery reads the content through the
 * context's ContentResolver into memory. Both return null instead of throwing when reading fails,
 * and openGallery does nothing unless the stored context is an ActivityFields.
 */
package com.cyvavik.umovandroid.imagegallery;

import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.UriUtils;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class MediaGallery {

    private final Context context;

    public MediaGallery(Context context) {
        this.context = context;
    }

    /**
     * Returns null when resolving the path or building the ExifInterface throws, so callers must
     * check for null before reading tags.
     */
    public ExifInterface getExifInterfaceOfImageFromGallery(Uri uri) {
        ExifInterface exif = null;
        try {
            UriUtils uriUtils = new UriUtils(context);
            String path = uriUtils.getPathByUri(uri);

            exif = new ExifInterface(path);
        } catch (Exception exception) {
            // no readable image at this URI: no EXIF data
        }
        return exif;
    }

    /**
     * Gera  o byte[] da imagem a partir da URI
     *
     * @param uri Uri of image
     * @return byte[] da imagem
     */
    public byte[] getMediaFromGallery(Uri uri) {
        // data stays null if opening or reading fails; the exception is only printed, never
        // rethrown.
        byte[] data = null;
        InputStream inputStream = null;
        ByteArrayOutputStream buffer = null;
        try {
            inputStream = context.getContentResolver()
                    .openInputStream(uri);


            buffer = new ByteArrayOutputStream();
            int nRead;
            byte[] bufferSize = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at end of stream; if
            // openInputStream returned null, read throws here and the method returns null.
            while ((nRead = inputStream.read(bufferSize, 0, bufferSize.length)) != -1) {
                buffer.write(bufferSize, 0, nRead);
            }

            buffer.flush();

            data = buffer.toByteArray();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Both streams are closed whether or not reading succeeded; closing a
            // ByteArrayOutputStream has no effect, so the array already taken from it stays valid.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (buffer != null) {
                    buffer.close();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return data;
    }

    public void openGallery(Field field, int mediaType) {
        if (context instanceof ActivityFields) {
            ActivityFields activityField = (ActivityFields) context;
            // 0 picks an image, 1 picks a video
            switch (mediaType) {
                case 0:
                    activityField.launchMediaPickerImageLauncher(field.getId());
                    break;
                case 1:
                    activityField.launchMediaPickerVideoLauncher(field.getId());
                    break;
            }
        }
    }
}
