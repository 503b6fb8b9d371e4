/*
 * Renders the conference summary view into a JPEG and offers it through a share chooser. doAction
 * first prepares the view: it calls expandAll on the adapter, shows the views meant only for the
 * image and hides the menu views; both lists come from the adapter at construction. It then draws
 * the view, writes the bytes to a file in the app's external files directory, and stores a chooser
 * intent with a FileProvider URI on the result. Afterwards it reverts both visibility changes.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ActionShareConferenceDataAsImage extends LinkedAction {

    private final View viewToBeSharedAsImage;
    private final SectionsAndConferenceAdapter sectionsAndConferenceAdapter;
    private final List<View> viewsToBeGoneOnShareAsImage;
    private final List<View> viewsToBeVisibleOnShareAsImage;

    public ActionShareConferenceDataAsImage(
        Activity activity, View viewToBeSharedAsImage,
        SectionsAndConferenceAdapter sectionsAndConferenceAdapter
    ) {
        super(activity);

        this.viewToBeSharedAsImage = viewToBeSharedAsImage;
        this.sectionsAndConferenceAdapter = sectionsAndConferenceAdapter;

        // The lists are fetched once, and doAction toggles whatever these references hold at the
        // time it runs.
        viewsToBeGoneOnShareAsImage = sectionsAndConferenceAdapter.getViewsToBeGoneOnShareAsImage();
        viewsToBeVisibleOnShareAsImage = sectionsAndConferenceAdapter.getViewsToBeVisibleOnShareAsImage();
    }

    private File createImageFileToBeShared(byte[] imageData) {

        // The file name is fixed, so each share replaces the file written by the previous one.
        String fileNamePath = getActivity().getExternalFilesDir(null) + File.separator + "Resumo.jpg";
        File file = new File(fileNamePath);
        FileOutputStream fileOutputStream = null;
        try {
            // Any existing file is deleted first so that createNewFile creates a fresh empty file.
            if (file.exists()) file.delete();
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(imageData);
        } catch (Exception e) {
            // On any failure the stream is closed and null is returned, which makes shareImage
            // skip setting an intent.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {}
            }
            file = null;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {}
            }
        }

        return file;
    }

    private byte[] getImageDataFromView() {

        // measure(0, 0) passes UNSPECIFIED specs, so the view reports the full size of its content
        // rather than a size bounded by its parent; layout then places it at that size before
        // drawing.
        viewToBeSharedAsImage.measure(0, 0);
        Bitmap b = Bitmap.createBitmap(viewToBeSharedAsImage.getMeasuredWidth(), viewToBeSharedAsImage.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        viewToBeSharedAsImage.layout(0, 0, viewToBeSharedAsImage.getMeasuredWidth(), viewToBeSharedAsImage.getMeasuredHeight());
        viewToBeSharedAsImage.draw(c);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality is 70 on a 0–100 scale; the bitmap is recycled only after its bytes have been
        // copied out.
        b.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);

        byte[] byteArray = byteArrayOutputStream.toByteArray();
        b.recycle();

        return byteArray;
    }

    private void hideMenuViews(){
        for (View view : viewsToBeGoneOnShareAsImage) {
            view.setVisibility(View.GONE);
        }
    }

    private void shareImage(File file){
        if (file != null) {
            // The authority string must match a FileProvider declared for the app, and the
            // read-URI flag lets the receiving app open the file.
            Uri uri = FileProvider.getUriForFile(getActivity(), "com.cyvavik.pesquiseja.provider", file);
            Intent intentShareFile = new ShareCompat.IntentBuilder(getActivity())
                    .setStream(uri)
                    .getIntent();
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentShareFile.setData(uri);
            intentShareFile.setType("image/jpeg");
            getResult().setIntent(Intent.createChooser(intentShareFile, getActivity().getString(R.string.share)));
        }
    }

    private void showMenuViews(){
        for (View view : viewsToBeGoneOnShareAsImage) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void showOrHideViews(int visibility, List<View> views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void doAction() {

        sectionsAndConferenceAdapter.expandAll();
        // Order matters: sections are expanded and views are shown or hidden before drawing, and
        // they are restored only after the file and the intent have been produced.
        showOrHideViews(View.VISIBLE, viewsToBeVisibleOnShareAsImage);
        hideMenuViews();
        shareImage(createImageFileToBeShared(getImageDataFromView()));
        showMenuViews();
        showOrHideViews(View.GONE, viewsToBeVisibleOnShareAsImage);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
