/*
 * Shows a photo file for the user to accept or reject and reports the choice to the caller.
 * onCreateBusiness reads the File extra and finds the image view, onStart decodes and displays it,
 * and onConfirm or onDontConfirm finishes with a result.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.io.File;
import java.io.IOException;

public class ActivityConfirmPhoto extends TTActivity {
    public static final String ID_EXTRA_PHOTO_FILE = "com.cyvavik.umovandroid.view.ActivityConfirmPhoto.photoFile";
    private File photoFile;
    private ImageView imageView;

    /**
     * Returns the photo as a file URI with RESULT_OK so the caller can locate the accepted image.
     */
    public void onConfirm(View view) {
        Intent returnIntent = new Intent();
        returnIntent.setData(Uri.fromFile(photoFile));
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_confirm_photo);
        photoFile = (File) super.getIntent().getSerializableExtra(ActivityConfirmPhoto.ID_EXTRA_PHOTO_FILE);
        imageView = (ImageView) findViewById(R.id.activity_confirm_photo_image_view);
    }

    public void onDontConfirm(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Decoding runs on every onStart, so the image is rebuilt each time the screen becomes
        // visible. If decodeFile returns null, the view is left empty.
        if (photoFile != null) {
            Bitmap myBitmap = null;
            try {
                myBitmap = BitmapFactory.decodeFile(photoFile.getPath());
                if (myBitmap != null) {
                    // EXIF data is read from the same path and MediaHistoricalService transforms
                    // the bitmap with it before display.
                    ExifInterface exif = new ExifInterface(photoFile.getPath());
                    myBitmap = new MediaHistoricalService(this).
                            applyTransformOnImageFromExif(myBitmap, exif);
                    imageView.setImageBitmap(myBitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
