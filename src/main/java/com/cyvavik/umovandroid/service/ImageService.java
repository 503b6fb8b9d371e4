/*
 * Stores image bytes as JPEG files in an "images" folder under the app's private files directory,
 * and turns a captured, picked or supplied image into a TTImage field's answer. File names are
 * built from task, section, item and field ids plus a millisecond timestamp. Every save goes
 * through the three-argument saveImage, which reports the outcome in a WriteFileResult instead of
 * throwing. Two MediaStore queries run only when a feature toggle is on and a photo was taken: one
 * stores the newest gallery image id in the activity's intent, and the other, given such an id,
 * deletes the newest image above it.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTImage;
import com.cyvavik.umovandroid.component.editphoto.ActivityEditPhotoView;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.BaseEntity;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.WriteFileResult;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import ja.burhanrashid52.photoeditor.EditImageActivity;

import java.io.File;
import java.io.FileOutputStream;

public class ImageService {

    /**
     * Used for the files directory, string resources, the MediaStore CursorLoader and the gallery
     * backup service.
     */
    private final Context context;
    /**
     * Assigned inside the constructor's try, so it stays null if building the path throws.
     */
    private File imagesDirectory;
    /**
     * Fetched once in the constructor; it gates the gallery cleanup and the choice of photo
     * editor.
     */
    private final FeatureToggle featureToggle;
    private final UMovUtils umovUtils;

    public ImageService(Context context) {
        this.context = context;
        this.featureToggle = new FeatureToggleService(context).getFeatureToggle();

        try {
            // Resolves to <filesDir>/images; mkdir creates only this last level, since getFilesDir
            // already exists.
            this.imagesDirectory = new File(this.context.getFilesDir().getAbsolutePath() + File.separator + "images");
            if (!this.imagesDirectory.exists()) {
                this.imagesDirectory.mkdir();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.umovUtils = new UMovUtils(context);
    }

    /**
     * Example: task 42 and counter 3 give ".../images/42_3_<millis>.jpg". The timestamp keeps
     * repeated saves for the same task and counter apart, and saveImage refuses an existing name.
     */
    private String getActivityTaskImageFileNameWithPath(long activityTaskId, int imageCounter) {
        return this.imagesDirectory.getAbsolutePath() + File.separator + String.valueOf(activityTaskId) + "_" + imageCounter + "_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Cleanup needs both the toggle and an actual photo; either one false skips all MediaStore
     * work.
     */
    private boolean mustDeleteMediaFromGalleryAfterPhotoTaken(boolean photoTaken) {
        return  (this.featureToggle.isEnableDeleteMediaFromMediaGalleryAfterPhotoTaken() && photoTaken);
    }

    private void showErrorMessage(Activity activity, String messageError) {

        // Shows only a message with an empty title, used for read and write failures.
        MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity,
                "", messageError, null, false, null);

    }

    public void deleteAllImageFiles() {
        this.umovUtils.deleteDirectory(this.imagesDirectory);
    }

    /**
     * Queries ids greater than the threshold, newest first, and deletes only the first row.
     * Example: with threshold 120 and gallery ids 118 to 123, only image 123 is removed.
     */
    public void deletePhotoTakenFromMediaGallery(int lastMediaIdFromMediaGallery, ContentResolver contentResolver, boolean photoTaken) {
        if (!mustDeleteMediaFromGalleryAfterPhotoTaken(photoTaken)) {
            return;
        }

        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
        String selection = MediaStore.Images.ImageColumns._ID + ">?" ;
        String[] selectionArgs = { Integer.toString(lastMediaIdFromMediaGallery) };
        String orderBy = MediaStore.Images.ImageColumns._ID + " DESC";

        Cursor cursor = null;
        try {
            // loadInBackground runs the query on the calling thread.
            cursor = new CursorLoader(this.context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                    selectionArgs, orderBy).loadInBackground();

            // No image newer than the threshold means there is nothing to delete.
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return;
            }

            int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int imageIdDelete = cursor.getInt(columnIndex);

            contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Files.FileColumns._ID + "=?",
                    new String[]{Long.toString(imageIdDelete)});

        } catch (Exception exc) {
            // Failures are logged to Crashlytics and swallowed, so the caller gets no success
            // signal.
            FirebaseCrashlytics.getInstance().recordException(exc);
            exc.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Example: historical 7, section 3, item 15 and field 99 give "7_3_15_99_<millis>.jpg". If any
     * of the three current entities is null, the name falls back to "99_<millis>.jpg".
     */
    public String getSectionFieldImageFileNameWithPath(long idField) {
        BaseEntity activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
        BaseEntity section = TaskExecutionManager.getInstance().getCurrentSection();
        BaseEntity item = TaskExecutionManager.getInstance().getCurrentItem();

        if (activityHistorical == null || section == null || item == null) {
            return this.imagesDirectory.getAbsolutePath() + File.separator + String.valueOf(idField) + "_" + System.currentTimeMillis() + ".jpg";
        }

        return this.imagesDirectory.getAbsolutePath() + File.separator + String.valueOf(activityHistorical.getId()) + "_" +
                section.getId() + "_" + item.getId() + "_" + idField + "_" + System.currentTimeMillis() + ".jpg";
    }

    public WriteFileResult saveActivityTaskImage(byte[] data, long activityTaskId, int imageCounter) {
        return this.saveImage(data, this.getActivityTaskImageFileNameWithPath(activityTaskId, imageCounter));
    }

    /**
     * This overload never overwrites, so an existing file at the path makes the save fail.
     */
    public WriteFileResult saveImage(byte[] data, String fileNameWithPath) {
        return this.saveImage(data, fileNameWithPath, false);
    }

    public WriteFileResult saveSectionFieldImage(byte[] data, long idField) {
        return this.saveImage(data, this.getSectionFieldImageFileNameWithPath(idField));
    }

    /**
     * Gets the image bytes from the source chosen by the field, saves them under a section-field
     * name, and sets the saved path as the answer. A failure at read or write shows the result's
     * message and leaves the answer unchanged.
     */
    public void setImageAsFieldAnswer(Activity activity, TTImage field, Intent data, byte[] imageBytes, ContentResolver contentResolver, Uri imageUri) {

        ReadBytesResult readBytesResult = null;

        // 0: camera, 1: gallery, otherwise the given bytes are used
        switch (field.getLastSelectedImageOption()) {

            case 0:
                MediaHistoricalService mediaHistServ = new MediaHistoricalService(activity);
                // Passes the camera intent data, the overlay text and the field's scan-app flag to
                // the media service.
                readBytesResult = mediaHistServ.onPhotoTaken(data, field.getTextToDrawOverImage(), field.getSectionField().isOpenCameraWithScanApp(), contentResolver);
                break;

            case 1:
                readBytesResult = new MediaHistoricalService(activity).onImagePickedFromGallery(activity,
                        imageUri, field.getTextToDrawOverImage());
                break;

            default:
                readBytesResult = new ReadBytesResult();
                readBytesResult.setSuccess(true);
                readBytesResult.setData(imageBytes);
                break;

        }

        if(readBytesResult.isSuccess()) {
            WriteFileResult writeFileResult = this.saveSectionFieldImage(readBytesResult.getData(), field.getSectionField().getId());

            if(writeFileResult.isSuccess()) {
                // Fields that offer photo editing skip the public-gallery backup at this point.
                boolean mustBackupPhotoOnGallery = !field.getSectionField().isHasEditPhoto();

                if(mustBackupPhotoOnGallery) {
                    new BackupPhotosInPublicDirectoryService(this.context).doBackupPictureAndShowOnGallery(writeFileResult.getFileNameWithPath());
                }

                try {
                    // An exception while setting the answer or notifying the pages manager is only
                    // printed, and the saved file stays on disk.
                    field.setAnswer(writeFileResult.getFileNameWithPath());
                    FieldsPagesManager.getInstance().onValueChangedByUser();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                 showErrorMessage(activity, writeFileResult.getMessage());
            }

        } else {
             showErrorMessage(activity, readBytesResult.getMessage());
        }
    }

    /**
     * Saves the highest image id currently in the gallery; a photo taken afterwards gets a larger
     * id.
     */
    public void setLastMediaIdFromMediaGalleryOnFieldsScreen(Activity activity, boolean photoTaken) {
        if (!mustDeleteMediaFromGalleryAfterPhotoTaken(photoTaken)) {
            return;
        }

        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID};
        String selection = null;
        String[] selectionArgs = null;
        String orderBy = MediaStore.Images.ImageColumns._ID + " DESC";

        Cursor cursor = null;

        try {
            cursor = new CursorLoader(this.context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection,
                    selectionArgs, orderBy).loadInBackground();

            // With an empty gallery no extra is written.
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return;
            }

            int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int imageId = cursor.getInt(columnIndex);
            activity.getIntent().putExtra("com.cyvavik.umovandroid.view.ActivityFieldsMD.lastMediaIdFromMediaGallery", imageId);

        } catch (Exception exc) {
            FirebaseCrashlytics.getInstance().recordException(exc);
            exc.printStackTrace();
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * With the toggle off, ActivityEditPhotoView starts with the image path and the component's
     * field id and no result is expected. With it on, EditImageActivity starts for a result, and
     * the request code is the section field's order index.
     */
    public void showPhotoEditor(Activity activity, TTComponent component) {

        if(!this.featureToggle.isEnablePhotoEditor()) {
            Intent intent = new Intent(activity, ActivityEditPhotoView.class);
            intent.putExtra("PATH_IMAGE_FOR_EDIT", component.getAnswer());
            intent.putExtra("ID_COMPONENT_IMAGE_FOR_EDIT", component.getField().getId());
            activity.startActivity(intent);

        } else {
            Intent intent = new Intent(activity, EditImageActivity.class);
            intent.putExtra("PATH_IMAGE_FOR_EDIT", component.getAnswer());
            activity.startActivityForResult(intent, component.getSectionField().getOrderIndex());
        }
    }

    /**
     * Returns fileSaveError when the file exists and overwriting is off, or an exception's message
     * on I/O failure. The path is set only on success, and the stream is closed in finally on
     * every path.
     */
    public WriteFileResult saveImage(byte[] data, String fileNameWithPath, boolean overwriteFileIfExists) {

        WriteFileResult writeFileResult = new WriteFileResult();
        FileOutputStream fileOutputStream = null;
        File imageFile = new File(fileNameWithPath);

        if (imageFile.exists() && !overwriteFileIfExists) {
            writeFileResult.setSuccess(false);
            writeFileResult.setMessage(this.context.getResources().getString(R.string.fileSaveError));

            return writeFileResult;
        }

        try {

            // createNewFile returns false when the file already exists. With overwriting on, that
            // is ignored, and FileOutputStream truncates the existing file.
            boolean mustShowErrorMessageInvalidImageFilename = (!imageFile.createNewFile() && !overwriteFileIfExists);
            if(mustShowErrorMessageInvalidImageFilename) {
                writeFileResult.setSuccess(false);
                writeFileResult.setMessage(this.context.getResources().getString(R.string.fileSaveError));

                return writeFileResult;
            }

            fileOutputStream = new FileOutputStream(imageFile);
            fileOutputStream.write(data);
            fileOutputStream.flush();
            writeFileResult.setSuccess(true);
            writeFileResult.setFileNameWithPath(fileNameWithPath);

            return writeFileResult;

        } catch (Exception ex) {
            writeFileResult.setSuccess(false);
            writeFileResult.setMessage(ex.getMessage());

            return writeFileResult;

        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
