/*
 * Prepares a fixed temporary photo path, passes it to photoResult through a(...).d(), and then
 * sets the action result so that ActivityConfirmPhoto is started for a result with that file as an
 * extra. The confirmation step is set up only if the photoResult call returns without throwing.
 * Any exception is printed and the result is left as it was. Saving and undoing state do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.view.ActivityConfirmPhoto;

import eg.d_2;

import java.io.File;

public class ActionActivityCameraTakePhoto extends LinkedAction {

    private final d_2 photoResult;

    public ActionActivityCameraTakePhoto(Activity activity, d_2 photoResult) {
        super(activity);
        this.photoResult = photoResult;
    }

    private void goToPhotoConfirmation(File photoTmpFile) {
        Intent intentConfirmAddingPhoto = new Intent(getActivity(), ActivityConfirmPhoto.class);
        intentConfirmAddingPhoto.putExtra("com.cyvavik.umovandroid.view.ActivityConfirmPhoto.photoFile", photoTmpFile);
        getResult().setStartActivityForResult(true);
        getResult().setIntent(intentConfirmAddingPhoto);
    }

    /**
     * Builds a File for "imageTmp" under the app's external files directory. No file is created on
     * disk here, and every call yields the same path.
     */
    private File createTempFileToStorePhoto() {
        String dir = getActivity().getExternalFilesDir(null) + "/imageTmp";
        return new File(dir);
    }

    @Override
    public void doAction() {
        try {
            File photoTmpFile = createTempFileToStorePhoto();
            // This call must finish before goToPhotoConfirmation. If it throws, the confirmation
            // screen is never requested.
            photoResult.a(photoTmpFile).d();
            goToPhotoConfirmation(photoTmpFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }

}
