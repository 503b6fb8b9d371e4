// Stands in for Android-Image-Cropper's CropImageActivity: shows the image and crops it to the library's first window (10% in from each side).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    private static final float INITIAL_CROP_WINDOW_PADDING_RATIO = 0.1f;

    private Uri source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageURI(source);
        Button cropButton = new Button(this);
        cropButton.setText("Cortar");
        cropButton.setOnClickListener(v -> crop());
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(cropButton);
        setContentView(layout);
    }

    void crop() {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap image = BitmapFactory.decodeStream(in);
            int left = (int) (image.getWidth() * INITIAL_CROP_WINDOW_PADDING_RATIO);
            int top = (int) (image.getHeight() * INITIAL_CROP_WINDOW_PADDING_RATIO);
            Bitmap cropped = Bitmap.createBitmap(image, left, top, image.getWidth() - 2 * left, image.getHeight() - 2 * top);
            File output = File.createTempFile("cropped", ".jpg", getCacheDir());
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            try (FileOutputStream out = new FileOutputStream(output)) {
                jpeg.writeTo(out);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(output)));
        } catch (Exception e) {
            // Any failure, such as an unreadable image, ends here as RESULT_CANCELED with no data,
            // where the library returns its own error result code with the exception in the
            // result.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
