/*
 * Turns camera, gallery and scan-app results into JPEG bytes wrapped in a ReadBytesResult,
 * compresses gallery videos into a field answer, and stores and deletes MediaHistorical records
 * through the DAO it inherits from CrudService. Image bytes are rotated or mirrored from their
 * EXIF orientation, optionally get a white caption with a dark background drawn at the top-left
 * corner, and are then checked against size and emptiness rules. Video compression runs
 * asynchronously: the Transcoder path falls back to the second compressor when transcoding fails,
 * and both paths set the recorder's answer on the UI thread. Creating a camera image record
 * advances the PhotoManager counters, and the overridden delete decrements the photo counter for
 * those records. A static photo list is shared by every instance of the service.
 */
package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.dao.MediaHistoricalDAO;
import com.cyvavik.umovandroid.imagegallery.MediaGallery;
import com.cyvavik.umovandroid.imagemanager.ImageManager;
import com.cyvavik.umovandroid.imagemanager.ImageManagerFactory;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.TaskIdChange;
import com.cyvavik.umovandroid.util.ImageUtils;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.ProcessingDialog;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;

public class MediaHistoricalService extends CrudService<MediaHistorical> {

    /**
     * Static, so one list is shared by every instance in the process; setPhotosHistoricals stores
     * the given reference, getPhotosHistoricals returns it and releasePhotosHistoricals sets it
     * back to null.
     */
    private static List<MediaHistorical> photosHistoricals;

    private AudioPlayerAndRecorderService audioPlayerAndRecorderService;
    /**
     * Created lazily by deleteMediaFileWithoutFieldHistorical, so it stays null until that method
     * first runs with a non-empty list, and the same service is reused afterwards.
     */
    private FieldHistoricalService fieldHistoricalService;
    private final ImageService imageService;
    private final FeatureToggle featureToggle;
    private final UMovUtils utils;

    /**
     * Holds the same DAO the superclass keeps, cast once so the media-specific queries used by the
     * delegating methods below need no cast at each call.
     */
    private final MediaHistoricalDAO dao3;

    public MediaHistoricalService(Context context) {
        super(new MediaHistoricalDAO(context));
        // The cast holds because the constructor has just passed a MediaHistoricalDAO to super.
        dao3 = (MediaHistoricalDAO) getDAO();
        audioPlayerAndRecorderService = new AudioPlayerAndRecorderService(getContext());
        imageService = new ImageService(context);

        // Read once, at construction, so this instance never sees toggle values that change later;
        // the toggles choose big-image loading and the video compressor.
        featureToggle = new FeatureToggleService(context).getFeatureToggle();
        utils = new UMovUtils(context);
    }

    /**
     * Comprime o vídeo escolhido; em caso de falha, tenta novamente com o compressor padrão.
     */
    private void compressVideoWithTranscoder(final Activity activity, final Uri uri, final TTVideoRecorder recorder, final ProcessingDialog dialog) {
        try {
            // The output path is built by VideoService from the id of the recorder's field.
            final String targetFileNameWithPath = new VideoService(getContext()).getVideoFileNameWithPath(recorder.getField().getId());
            final File targetFile = new File(targetFileNameWithPath);
            // createNewFile returns false when a file already exists at that path, and then
            // nothing is transcoded and the dialog is neither shown nor dismissed; any exception
            // here is only printed.
            if (targetFile.createNewFile()) {
                // Transcoding runs asynchronously and this method returns right away, so all
                // results are handled in the listener callbacks below.
                Transcoder.into(targetFileNameWithPath)
                        .addDataSource(getContext(), uri)
                        .setListener(new TranscoderListener() {

                            @Override
                            public void onTranscodeCanceled() {
                                // On cancel the dialog closes and no answer is set on the
                                // recorder.
                                dialog.dismiss();
                            }

                            @Override
                            public void onTranscodeCompleted(int i) {
                                dialog.dismiss();
                                // The size rule is applied to the compressed output; a file that
                                // is too large is deleted, and the message appears only when that
                                // deletion succeeds.
                                if (utils.videoExceedsSize(targetFile.length())) {
                                    if (targetFile.delete()) {
                                        MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, "", getContext().getString(R.string.mediaExceedsSize), null, false, null);
                                    }
                                } else {
                                    try {
                                        // The answer becomes the absolute path of the compressed
                                        // file, and onValueChangedByUser then reports the change
                                        // to the pages manager in the same way a user edit would.
                                        recorder.setAnswer(targetFile.getAbsolutePath());
                                        FieldsPagesManager.getInstance().onValueChangedByUser();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onTranscodeFailed(Throwable e) {
                                dialog.dismiss();
                                // The partial output is removed before falling back to the second
                                // compressor, which reuses the same dialog and shows it again.
                                targetFile.delete();
                                compressVideoWithSiliCompressor(activity, uri, recorder, dialog);
                            }

                            @Override
                            public void onTranscodeProgress(double v) {
                                // The dialog is first shown on the first progress callback, not
                                // when transcoding starts; later callbacks find it already showing
                                // and skip the call.
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                        }).transcode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void compressVideoWithSiliCompressor(final Activity activity, final Uri uri, final TTVideoRecorder recorder, final ProcessingDialog dialog) {
        // The whole compression runs on a new background thread, and every dialog or message
        // change is posted back with runOnUiThread, since these views may only be touched on the
        // UI thread.
        new Thread(() -> {
            // onUiThread
            activity.runOnUiThread(dialog::show );
            try {
                //noinspection ConstantConditions
                final String destinationFilePath = new VideoService(getContext()).getVideosDirectoryPath();
                // The returned string is used as the path of the compressed file, which is written
                // under the videos directory.
                final String destinationVideoFilePathCompressed = c6.a_2.c(getContext()).a(uri, destinationFilePath);
                final File destinationVideoFileCompressed = new File(destinationVideoFilePathCompressed);
                // The same size rule as the Transcoder path applies: an oversized result is
                // deleted and a message is shown instead of setting the answer.
                if (utils.videoExceedsSize(destinationVideoFileCompressed.length())) {
                    destinationVideoFileCompressed.delete();
                    activity.runOnUiThread(() -> {
                        // onUiThread
                        dialog.dismiss();
                        MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, "", getContext().getString(R.string.mediaExceedsSize), null, false, null);
                    });
                } else {
                    activity.runOnUiThread(() -> {
                        // onUiThread
                        dialog.dismiss();
                        try {
                            recorder.setAnswer(destinationVideoFileCompressed.getAbsolutePath());
                            FieldsPagesManager.getInstance().onValueChangedByUser();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            } catch (final Exception ex) {
                // Any exception from the path lookup or from compression closes the dialog and
                // shows the exception's own message.
                activity.runOnUiThread(() -> {
                    // onUiThread
                    dialog.dismiss();
                    MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, "", ex.getMessage(), null, false, null);
                });
            }
        }).start();
    }

    /**
     * Maps the EXIF orientation tag to a Matrix that turns the stored pixels upright. A null exif,
     * a missing tag (read as ORIENTATION_NORMAL) or any value not listed below leaves the identity
     * matrix, which callers test in order to skip the transform.
     */
    private Matrix getMatrixFromExif(ExifInterface exif) {
        final Matrix matrix = new Matrix();
        if (exif != null) {
            final int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.setRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.setRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    // A rotation of -90 degrees is the same turn as 270 degrees.
                    matrix.setRotate(-90);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    // Mirrors the image horizontally without rotating it.
                    matrix.setScale(-1f, 1f);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    // Rotating by 180 degrees and then mirroring horizontally gives the vertical
                    // flip that this tag describes.
                    matrix.setRotate(180);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    // A transposed image is rotated by 90 degrees and then mirrored; the
                    // transverse case below uses -90 degrees instead.
                    matrix.setRotate(90);
                    matrix.postScale(-1, 1);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    matrix.setRotate(-90);
                    matrix.postScale(-1, 1);
                    break;
            }
        }
        return matrix;
    }

    /**
     * Returns the width of the widest wrapped line, so the background rectangle fits the text
     * instead of the full wrap width; a layout with no lines gives 0.
     */
    private float getMaxLineWidthOfStaticLayout(StaticLayout staticLayout) {
        float maxLineWidth = 0;
        float current;
        for (int i = 0; i < staticLayout.getLineCount(); i++) {
            current = staticLayout.getLineWidth(i);
            if (current > maxLineWidth) {
                maxLineWidth = current;
            }
        }
        return maxLineWidth;
    }

    /**
     * Reads the scanned image from the Uri in the "scannedResult" extra and re-encodes it as JPEG
     * at quality 100. Unlike the camera path, it applies no EXIF transform, overlay text, size
     * check or empty check.
     */
    private ReadBytesResult getResultFromScanApp(final Intent data, final ContentResolver contentResolver) {
        final ReadBytesResult result = new ReadBytesResult();
        ByteArrayOutputStream outputStream = null;
        Bitmap bitmap = null;
        Uri uri = null;
        try {
            // Missing extras or a missing extra make this line or the decode throw, which produces
            // a failed result carrying the exception message.
            uri = data.getExtras().getParcelable("scannedResult");
            // ImageDecoder is used from Android 10 on; older versions use the deprecated
            // MediaStore getBitmap call.
            if (UMovUtils.isAndroid10OrHigherVersion()) {
                bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(contentResolver, uri));
            } else {
                //noinspection deprecation
                bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);
            }
            outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            result.setData(outputStream.toByteArray());
            result.setSuccess(true);
        } catch (Exception e) {
            result.setSuccess(false);
            result.setMessage(e.getMessage());
            e.printStackTrace();
        } finally {
            // Cleanup always runs: the bitmap is recycled, the stream is closed and the scanned
            // image is deleted from the content provider, whether or not decoding succeeded. Each
            // step has its own try so that one failure does not skip the next.
            if (bitmap != null) {
                bitmap.recycle();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (uri != null) {
                    contentResolver.delete(uri, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Success requires a non-null array with at least one byte; an empty array gives a failure
     * carrying the invalidMediaByteArray message.
     */
    private void verifyIfHasMediaData(byte[] mediaData, ReadBytesResult result) {
        if (mediaData != null && mediaData.length > 0) {
            result.setSuccess(true);
            result.setData(mediaData);
        } else {
            result.setSuccess(false);
            result.setMessage(getContext().getResources().getString(R.string.invalidMediaByteArray));
        }
    }

    /**
     * Decodes the bytes through ImageUtils, honouring the size flag, rotates only when the EXIF
     * matrix is not the identity, and re-encodes the result as JPEG. The matrix built here serves
     * only to decide whether to skip the transform.
     */
    public byte[] applyTransformOnImageDataFromExif(byte[] imageData, ExifInterface exifInterface, boolean doNotChangeImageSize) {
        final Matrix matrix = getMatrixFromExif(exifInterface);
        Bitmap bitmap = null;
        try {
            bitmap = ImageUtils.createBitmapFromBytes(getContext(), imageData, doNotChangeImageSize);
            if (!matrix.isIdentity()) {
                bitmap = applyTransformOnImageFromExif(bitmap, exifInterface);
            }
            // The JPEG is produced before the finally block recycles the bitmap, so the returned
            // bytes stay valid.
            return ImageUtils.convertBitmapToJpeg(getContext(), bitmap);
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Returns the same bitmap object when no transform is needed, so callers cannot assume they
     * get a new instance. Otherwise a filtered copy is made; for example, a 4000x3000 bitmap
     * tagged ROTATE_90 becomes a 3000x4000 one.
     */
    public Bitmap applyTransformOnImageFromExif(Bitmap bitmap, ExifInterface exifInterface) {
        final Matrix matrix = getMatrixFromExif(exifInterface);
        if (matrix.isIdentity()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Replaces each current task id with its new id in list order, wrapping every DAO result
     * together with the previous accumulated result through the DataResult constructor. An empty
     * list returns the initial result: ok, with an empty message and null data.
     */
    public DataResult<MediaHistorical> changeTaskIds(final List<TaskIdChange> taskIdChanges) {
        DataResult<MediaHistorical> tempData = new DataResult<>(true, "", null);
        for (TaskIdChange taskIdChange : taskIdChanges) {
            tempData = new DataResult<>(tempData, dao3.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId()));
        }
        return tempData;
    }

    /**
     * Builds an audio record (type 1) whose file path comes from the audio service keyed by the
     * activity's identifier; the media number is always 1.
     */
    public void createMediaAudioHistoricalForActivityTask(long taskId, long activityId, ActivityHistorical activityHistorical) {
        MediaHistorical mediaHistorical = new MediaHistorical();
        mediaHistorical.setFileNameWithPath(audioPlayerAndRecorderService.getAudioFileNameWithPath(activityHistorical.getIdentifier()));
        mediaHistorical.setTaskId(taskId);
        mediaHistorical.setActivityId(activityId);
        mediaHistorical.setActivityHistoricalId(activityHistorical.getId());
        mediaHistorical.setMediaNumber(1);
        mediaHistorical.setIdentifier(activityHistorical.getIdentifier());
        mediaHistorical.setMediaType(1);

        create(mediaHistorical);
    }

    /**
     * Stores a camera image record (type 0) whose media number is the given photo number.
     */
    public void createMediaImageHistoricalForActivityTask(long taskId, long activityId, ActivityHistorical activityHistorical, String fileNameWithPath, int photoNumber) {
        MediaHistorical mediaHistorical = new MediaHistorical();
        mediaHistorical.setFileNameWithPath(fileNameWithPath);
        mediaHistorical.setTaskId(taskId);
        mediaHistorical.setActivityId(activityId);
        mediaHistorical.setActivityHistoricalId(activityHistorical.getId());
        mediaHistorical.setMediaNumber(photoNumber);
        mediaHistorical.setIdentifier(activityHistorical.getIdentifier());
        mediaHistorical.setMediaType(0);

        // Every call advances both PhotoManager counters and records the photo number; only the
        // photo counter is reversed later, by delete for type 0 records that are not flagged as by
        // media field.
        PhotoManager.getInstance(getContext()).incrementPhotoCounter();
        PhotoManager.getInstance(getContext()).incrementPhotoNumber();
        PhotoManager.getInstance(getContext()).putPhotoNumber(mediaHistorical.getMediaNumber());

        create(mediaHistorical);
    }

    /**
     * Stores a record for a media field answer: the file path is the component's answer, the
     * by-media-field flag is set and the media number is -1. The returned data is the new record's
     * id as a string, read from the object after create, and it is set only when the create is ok.
     */
    public GeneralStatusMessageAndData createSectionFieldMediaHistorical(TTComponent page, long taskId, long activityId, ActivityHistorical activityHistorical, String identifier) {
        final GeneralStatusMessageAndData result = new GeneralStatusMessageAndData();

        final MediaHistorical mediaHistorical = new MediaHistorical();
        mediaHistorical.setMediaByMediaField(true);
        mediaHistorical.setActivityId(activityId);
        mediaHistorical.setTaskId(taskId);
        mediaHistorical.setActivityHistoricalId(activityHistorical.getId());
        mediaHistorical.setMediaNumber(-1);
        mediaHistorical.setIdentifier(identifier);
        mediaHistorical.setFileNameWithPath(page.getAnswer());
        // Field type codes map to the media types used across this class: "I" to 0, "AR" to 1,
        // "DC" to 2 and "VD" to 3; any other code leaves the type the model was built with.
        switch (page.getSectionField().getFieldType()) {
            case "I":
                mediaHistorical.setMediaType(0);
                break;
            case "AR":
                mediaHistorical.setMediaType(1);
                break;
            case "VD":
                mediaHistorical.setMediaType(3);
                break;
            case "DC":
                mediaHistorical.setMediaType(2);
                break;
            default:
                break;
        }

        final DataResult<MediaHistorical> daoResult = create(mediaHistorical);
        result.setOk(daoResult.isOk());
        if (result.isOk()) {
            result.setData(String.valueOf(mediaHistorical.getId()));
        }
        return result;
    }

    @Override
    public DataResult<MediaHistorical> delete(MediaHistorical model) {
        // The file on storage is removed before the record, and the photo counter is decremented
        // only for type 0 records that did not come from a media field.
        utils.deleteFile(model.getFileNameWithPath());
        if (model.getMediaType() == 0 && !model.isMediaByMediaField()) {
            PhotoManager.getInstance(getContext()).decrementPhotoCounter();
        }
        return super.delete(model);
    }

    public DataResult<MediaHistorical> deleteAudioByActivityTaskOnStartCancelOrSuspendActivityTask(ActivityHistorical activityHistorical) {
        // Goes straight to the DAO, bypassing the overridden delete, so the PhotoManager counter
        // is not touched here; the same holds for the two bulk deletes below.
        return dao3.deleteAudioByActivityTaskOnStartCancelOrSuspendActivityTask(activityHistorical);
    }

    public DataResult<MediaHistorical> deleteByActivityHistorical(ActivityHistorical activityHistorical) {
        return dao3.deleteByActivityHistoricalId(activityHistorical.getId());
    }

    public boolean deleteByActivityHistoricalWithoutRemoveMediaFilesOnStorage(long activityHistoricalId) {
        return dao3.deleteByActivityHistoricalWithoutRemoveMediaFilesOnStorage(activityHistoricalId);
    }

    /**
     * For each media component with a non-empty answer, looks up the stored field historical for
     * the current item, using section, item, field and grouping duplicate item; when none exists,
     * the file named by the answer is deleted from storage. A null or empty list does nothing.
     */
    public void deleteMediaFileWithoutFieldHistorical(List<TTComponent> pageFields, TaskExecutionManager taskExecutionManager) {
        if (pageFields != null && !pageFields.isEmpty()) {
            if (fieldHistoricalService == null) {
                fieldHistoricalService = new FieldHistoricalService(getContext());
            }
            for (TTComponent page : pageFields) {
                if (!TextUtils.isEmpty(page.getAnswer()) && page.isMediaType()) {
                    final FieldHistorical field = fieldHistoricalService.retrieveCurrentFieldHistorical(
                            page.getSectionField().getSectionId(),
                            taskExecutionManager.getCurrentItem().getId(),
                            page.getSectionField().getId(),
                            taskExecutionManager.getCurrentItem().getGroupingDuplicateItemId(),
                            taskExecutionManager);
                    if (field == null) {
                        utils.deleteFile(page.getAnswer());
                    }
                }
            }
        }
    }

    public List<MediaHistorical> getPhotosHistoricals() {
        return photosHistoricals;
    }

    /**
     * Delegates to the DAO query for the number of media stored for one activity historical.
     */
    public int getTotalMediasFromActivityHistorical(long activityHistoricalId) {
        return dao3.getTotalMediasFromActivityHistorical(activityHistoricalId);
    }

    /**
     * Checks each media answer in turn and stops at the first failure, returning the matching
     * error text followed by two line breaks and the field description. An empty list, or a list
     * with no media answers, returns ok with an empty message.
     */
    public GeneralStatusMessageAndData mediaHistoricalRecordAndFileCheck(List<FieldHistorical> fieldList) {
        final GeneralStatusMessageAndData result = new GeneralStatusMessageAndData(true, "");
        if (fieldList.size() > 0) {
            MediaHistorical mediaHistorical;
            for (FieldHistorical f : fieldList) {
                if (f.isMediaAnswer()) {
                    try {
                        // A media answer holds the record id as text; a non-numeric value throws
                        // NumberFormatException, which the catch turns into the id error.
                        mediaHistorical = retrieveById(Long.parseLong(f.getValue()));
                        if (mediaHistorical == null) {
                            result.setOk(false);
                            result.setMessage(getContext().getString(R.string.mediaHistoricalWithoutRecordError) + "\n\n" + f.getFieldDescription());
                            return result;
                        }
                        // TODO Talvez deveríamos fazer validação de outros campos importantes de MediaHistorical
                        String fileNameWithPath = mediaHistorical.getFileNameWithPath();
                        // A record with a null file path makes the File constructor throw, and
                        // that case also ends in the id error message below.
                        final File file = new File(fileNameWithPath);
                        if (!file.exists()) {
                            result.setOk(false);
                            result.setMessage(getContext().getString(R.string.mediaHistoricalWithoutFileError) + "\n\n" + f.getFieldDescription());
                            return result;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.setOk(false);
                        result.setMessage(getContext().getString(R.string.mediaHistoricalIdExceptionError) + "\n\n" + f.getFieldDescription());
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Gallery image path: reads the bytes and EXIF, rotates, adds the caption, and then applies
     * the size rule before the emptiness rule. Any exception gives a failed result carrying its
     * message.
     */
    public ReadBytesResult onImagePickedFromGallery(final Activity activity, final Uri uri, final String overlayText) {
        final ReadBytesResult result = new ReadBytesResult();
        try {
            MediaGallery mediaGallery = new MediaGallery(activity);
            // Não usamos o PhotoManager porque este método não salva nenhuma imagem no armazenamento do celular/aplicativo
            byte[] mediaData = mediaGallery.getMediaFromGallery(uri);
            ExifInterface exif = mediaGallery.getExifInterfaceOfImageFromGallery(uri);
            // The big-images toggle is passed as the flag that keeps the image size unchanged
            // while decoding.
            mediaData = applyTransformOnImageDataFromExif(mediaData, exif, featureToggle.isEnableLoadAndCaptureBigImages());
            mediaData = writeTextOverImageData(overlayText, mediaData);
            if (utils.photoExceedsSize(mediaData.length)) {
                result.setSuccess(false);
                result.setMessage(getContext().getString(R.string.mediaExceedsSize));
            } else {
                verifyIfHasMediaData(mediaData, result);
            }
        } catch (Exception e) {
            result.setSuccess(false);
            result.setMessage(e.getMessage());
        }
        return result;
    }

    /**
     * Camera path with two branches selected by the big-images toggle: the original file is
     * processed as bytes, or a resized bitmap is rotated and captioned in memory and then encoded.
     * Scan-app results return early through getResultFromScanApp, and the finally block then finds
     * imageManager and bitmap still null.
     */
    public ReadBytesResult onPhotoTaken(final Intent data, String overlayText, final boolean isFromScanApp, final ContentResolver contentResolver) {
        byte[] mediaData;
        Bitmap bitmap = null;
        final ReadBytesResult result = new ReadBytesResult();
        String imagePath = null;
        ImageManager imageManager = null;
        try {
            if (!isFromScanApp) {
                // A null intent, or an intent without data, gives a null album Uri to the factory.
                Uri albumUri = data != null ? data.getData() : null;
                imageManager = new ImageManagerFactory(getContext()).createImageManager(albumUri);

                if (featureToggle.isEnableLoadAndCaptureBigImages()) {
                    mediaData = imageManager.loadOriginalPhotoFile();
                    mediaData = applyTransformOnImageDataFromExif(mediaData, imageManager.getExifInterface(), featureToggle.isEnableLoadAndCaptureBigImages());
                    mediaData = writeTextOverImageData(overlayText, mediaData);
                } else {
                    bitmap = imageManager.loadResizedImagePhotoFile();
                    bitmap = applyTransformOnImageFromExif(bitmap, imageManager.getExifInterface());
                    bitmap = writeTextOverImage(overlayText, bitmap);
                    mediaData = ImageUtils.convertBitmapToJpeg(getContext(), bitmap);
                }
                // Caso não dê erro, teremos atribuição de caminho absoluto aqui, para prover deleção do arquivo de imagem em caso de erro pois necessitaria do nome do arquivo
                // Em caso de ScanApp, não utilizamos PhotoManager e não geramos um arquivo de imagem
                imagePath = imageManager.getImagePath();

                if (utils.photoExceedsSize(mediaData.length)) {
                    result.setSuccess(false);
                    result.setMessage(getContext().getString(R.string.mediaExceedsSize));
                } else {
                    verifyIfHasMediaData(mediaData, result);
                }
            } else {
                return getResultFromScanApp(data, contentResolver);
            }
        } catch (Exception e) {
            result.setSuccess(false);
            result.setMessage(e.getMessage());
        } finally {
            if (imageManager != null) {
                imageManager.setImagePath(imagePath);
                imageManager.deleteTempImageFile();
            }
            // In the bitmap branch, bitmap holds the last result of the chain and is recycled once
            // the JPEG bytes exist.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * The dialog is created here but shown by the chosen compressor: on the first progress
     * callback for Transcoder, or when the thread starts for the other compressor.
     */
    public void onVideoPickedFromGallery(final Activity activity, final Uri uri, final TTVideoRecorder recorder) {
        final ProcessingDialog dialog = new ProcessingDialog(activity);
        dialog.setMode((byte) 14);
        if (featureToggle.isEnableTranscoderAsVideoCompressor()) {
            compressVideoWithTranscoder(activity, uri, recorder, dialog);
        } else {
            compressVideoWithSiliCompressor(activity, uri, recorder, dialog);
        }
    }

    public void releasePhotosHistoricals() {
        // Clears the static list for every instance, since the field is shared.
        MediaHistoricalService.photosHistoricals = null;
    }

    public DataResult<MediaHistorical> retrieveActivityTaskImagesByTaskIdAndActivityTask(final long taskId, final long activityId) {
        return dao3.retrieveActivityTaskImagesByTaskIdAndActivityTask(taskId, activityId);
    }

    public DataResult<MediaHistorical> retrieveByActivityHistorical(long activityHistoricalId) {
        return dao3.retrieveByActivityHistorical(activityHistoricalId);
    }

    /**
     * Returns the first row found for the id, or null when the query finds none.
     */
    public MediaHistorical retrieveById(Long mediaHistoricalId) {
        final List<MediaHistorical> queryResult = dao3.retrieveById(mediaHistoricalId).getQueryResult();
        return queryResult.isEmpty() ? null : queryResult.get(0);
    }

    public void setPhotosHistoricals(final List<MediaHistorical> ph) {
        photosHistoricals = ph;
    }

    /**
     * Atualiza o ID de ActivityHistorical de cada MediaHistorical a partir da tarefa e da atividade.
     */
    public void updateActivityHistoricalIds() {
        final ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
        // Loads every record and runs one activity-historical lookup per record; only the first
        // match is used, records with no match are left unchanged, and each change is saved with
        // its own update.
        final List<MediaHistorical> mediaHistoricals = dao3.retrieveAll().getQueryResult();
        for (MediaHistorical mH : mediaHistoricals) {
            final List<ActivityHistorical> activityHistoricalList = activityHistoricalService.retrieveByTaskAndActivityTask(mH.getTaskId(), mH.getActivityId()).getQueryResult();
            if (activityHistoricalList.size() > 0) {
                mH.setActivityHistoricalId(activityHistoricalList.get(0).getId());
                update(mH);
            }
        }
    }

    /**
     * Changes only the file path of an existing record; an unknown id returns a result that is not
     * ok and has no message set.
     */
    public GeneralStatusMessageAndData updateSectionFieldMediaHistorical(long mediaHistoricalId, String fileNameWithPath) {
        final GeneralStatusMessageAndData result = new GeneralStatusMessageAndData();
        final MediaHistorical mediaHistorical = retrieveById(mediaHistoricalId);
        if (mediaHistorical == null) {
            result.setOk(false); //todo message
        } else {
            mediaHistorical.setFileNameWithPath(fileNameWithPath);
            final DataResult<MediaHistorical> daoResult = update(mediaHistorical);
            result.setOk(daoResult.isOk());
        }
        return result;
    }

    /**
     * Wraps the text to the canvas width minus two margins and draws it at the top-left, offset by
     * a margin of 2% of the width, with a text size of 3% of the longer side. For a 1000x2000
     * canvas: margin 20, half margin 10, text size 60, wrap width 960. Returns the layout height
     * in pixels without the margin, or 0 when nothing is drawn.
     */
    public int writeTextOverCanvas(String overlayText, final Canvas canvas, int textColor, boolean drawSemiTransparentBackgroundForText) {
        if (TextUtils.isEmpty(overlayText) || canvas.getWidth() <= 0 || canvas.getHeight() <= 0) {
            return 0;
        }

        final int marginForText = (int) (canvas.getWidth() * 0.02f);
        final int marginHalfForText = marginForText / 2;
        final int maxCanvasSize = (canvas.getHeight() > canvas.getWidth() ? canvas.getHeight() : canvas.getWidth());
        final float textSize = maxCanvasSize * 0.03f;
        final TextPaint textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));
        final Paint backgroundPaint = new Paint();
        // Alpha 120 out of 255 gives a semi-transparent black behind the text.
        backgroundPaint.setARGB(120, 0, 0, 0);
        final StaticLayout layout = new StaticLayout(overlayText, textPaint, canvas.getWidth() - marginForText * 2, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        final float lineWidth = getMaxLineWidthOfStaticLayout(layout);

        // save and restore keep the margin translation from affecting later drawing on the same
        // canvas.
        canvas.save();
        canvas.translate(marginForText, marginForText);
        if (drawSemiTransparentBackgroundForText) {
            // The rectangle extends half a margin beyond the widest line and the text height on
            // every side, in translated coordinates.
            canvas.drawRect(-marginHalfForText, -marginHalfForText, lineWidth + marginHalfForText, layout.getHeight() + marginHalfForText, backgroundPaint);
        }
        layout.draw(canvas);
        final int canvasBottom = layout.getHeight();
        canvas.restore();
        return canvasBottom;
    }

    /**
     * A mutable bitmap is drawn on in place and returned; an immutable one is copied into a new
     * ARGB_8888 bitmap first. Callers therefore get either the same object or a new one, with
     * white text over the dark background.
     */
    public Bitmap writeTextOverImage(String overlayText, final Bitmap bitmap) {
        if (TextUtils.isEmpty(overlayText) || bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }

        Canvas canvas;
        Bitmap bitmapWithText = bitmap;
        if (bitmap.isMutable()) {
            canvas = new Canvas(bitmap);
        } else {
            bitmapWithText = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmapWithText);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        writeTextOverCanvas(overlayText, canvas, Color.WHITE, true);
        return bitmapWithText;
    }

    public byte[] writeTextOverImageData(String overlayText, final byte[] mediaData) {
        if (TextUtils.isEmpty(overlayText) || mediaData == null) {
            return mediaData;
        }

        // decodeByteArray without options returns an immutable bitmap, so writeTextOverImage draws
        // on a new copy, and the decoded original can be recycled before encoding.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(mediaData, 0, mediaData.length);
        final Bitmap bitmapWithText = writeTextOverImage(overlayText, bitmap);
        bitmap.recycle();
        // The captioned bitmap is encoded to JPEG before it is recycled, so the returned bytes do
        // not depend on it.
        final byte[] newMediaData = ImageUtils.convertBitmapToJpeg(getContext(), bitmapWithText);
        bitmapWithText.recycle();
        return newMediaData;
    }

}
