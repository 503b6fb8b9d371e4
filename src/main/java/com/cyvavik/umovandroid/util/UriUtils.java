/*
 * A file Uri gives its path directly; any other Uri is looked up through the content resolver's
 * DATA column, with null when nothing is found.
 */
package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a content or file Uri.
 */
public class UriUtils {

    private final Context context;

    public UriUtils(Context context) {
        this.context = context;
    }

    public String getPathByUri(Uri uri) {
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        // The cursor is closed by try-with-resources; a Uri whose result has no DATA column throws
        // from getColumnIndexOrThrow.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        }
        return null;
    }
}
