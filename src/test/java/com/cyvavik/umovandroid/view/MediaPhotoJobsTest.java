/*
 * Drives the app's photo, drawing, audio, document and video handling under Robolectric with
 * native graphics, and checks the rows MediaHistoricalService stores and the files those rows
 * point at. Every test starts from a fresh database handle and a released PhotoManager, with task
 * 7, activity task 3 and activity historical 11 set as current in the TaskExecutionManager
 * singleton, so the queries by task 7 and activity 3 see only what that test wrote. Screens are
 * built with Robolectric and their started intents are read from the shadow. Work that the app
 * hands to the main looper or to another thread is waited for by idling the looper in polling
 * loops bounded at 100 rounds. Tests that change system parameters put the value back in a finally
 * block, whether or not their assertions pass.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityDrawSave;
import com.cyvavik.umovandroid.action.ActionConfirmPhotoYes;
import com.cyvavik.umovandroid.action.ActionDeletePhotoHistorical;
import com.cyvavik.umovandroid.component.TTDocument;
import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.dao.FeatureToggleDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.imagemanager.ImageManagerFactory;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.service.DocumentService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.draw.ActivityDrawNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A photo taken through the app's camera screen, confirmed or declined; a confirmed photo or a
 * drawing of the activity's photo step kept as its PHOTOHISTORICAL row with its file; the audio of
 * an activity kept as a row of the audio media type; a picked video and a picked document copied
 * into their fields; a signature drawn from the photo step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPhotoJobsTest {
    /**
     * Application context from Robolectric, used for the services, the DAOs and the external and
     * cache directories the test files are written to.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        // Dropping the DataBaseManager singleton makes the next service call build a new one
        // instead of reusing the handle left by an earlier test.
        resetDatabase();
        // Releasing PhotoManager lets the photo counter and the map of photo numbers start empty,
        // which the assertions of counter 1 or 0 depend on.
        PhotoManager.releaseInstance();
        Task task = new Task();
        task.setId(7);
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(3);
        // Up to three photos with two comma-separated tips; after the first photo is kept, the
        // current tip is expected to be the second entry, "Medidor", to go with photo number 2.
        activityTask.setPhotosMaxCount(3);
        activityTask.setPhotoTips("Fachada, Medidor");
        ActivityHistorical activityHistorical = new ActivityHistorical();
        activityHistorical.setId(11);
        activityHistorical.setIdentifier("AH11");
        TaskExecutionManager.getInstance().setCurrentTask(task);
        TaskExecutionManager.getInstance().setCurrentActivityTask(activityTask);
        TaskExecutionManager.getInstance().setCurrentActivityHistorical(activityHistorical);
        // Section and item are left null so a field photo is named by the field alone; the naming
        // test sets both to get the longer name.
        TaskExecutionManager.getInstance().setCurrentSection(null);
        TaskExecutionManager.getInstance().setCurrentItem(null);
    }

    @After
    public void tearDown() throws Exception {
        // Released again after the test so counters from this test do not reach the next one.
        PhotoManager.releaseInstance();
        resetDatabase();
    }

    private static void resetDatabase() throws Exception {
        // Clears the private static field named "instance" by reflection; a rename of that field
        // makes every test fail here with NoSuchFieldException.
        Field instance = DataBaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static byte[] jpeg() {
        // Default size of 64 by 48 pixels for tests that only need a decodable JPEG.
        return jpeg(64, 48);
    }

    private static byte[] jpeg(int width, int height) {
        // A solid green ARGB_8888 bitmap compressed at JPEG quality 90; decoding it gives back the
        // same width and height, which the resize tests rely on with 2000 by 1500.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** The screen the activity started, once its action has run. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 100 rounds 50 ms apart, about five seconds: each round idles the main looper so
        // posted work runs, then takes the next started intent; null comes back when nothing was
        // started in that time, so the caller's assertion fails instead of hanging.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void photoTakenOnTheCameraScreenIsOfferedForConfirmation() throws Exception {
        // setup() takes the screen through create, start and resume before the capture is
        // triggered.
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class).setup().get();

        // The capture is triggered with a null view; the confirmation screen may be started after
        // posted work, which is why nextStarted polls.
        camera.onTakePicture(null);

        Intent confirmation = nextStarted(camera);
        assertNotNull(confirmation);
        assertEquals(ActivityConfirmPhoto.class.getName(), confirmation.getComponent().getClassName());
        // The captured file travels as a Serializable extra; a non-null decode shows it holds a
        // readable image.
        File photo = (File) confirmation.getSerializableExtra(ActivityConfirmPhoto.ID_EXTRA_PHOTO_FILE);
        assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
    }

    @Test
    public void confirmingGivesThePhotoBackAndDecliningGivesNothing() throws Exception {
        // The photo is written under the external files directory as imageTmp before the
        // confirmation screen is built on it.
        File photo = new File(context.getExternalFilesDir(null), "imageTmp");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg());
        }
        Intent intent = new Intent(context, ActivityConfirmPhoto.class).putExtra(ActivityConfirmPhoto.ID_EXTRA_PHOTO_FILE, photo);

        // Each choice gets its own screen built from the same intent, so the result code and
        // result intent of one cannot mix with the other.
        ActivityConfirmPhoto confirmed = Robolectric.buildActivity(ActivityConfirmPhoto.class, intent).setup().get();
        confirmed.onConfirm(null);
        assertEquals(Activity.RESULT_OK, shadowOf(confirmed).getResultCode());
        // The result data is the file URI of the photo that was passed in.
        assertEquals(Uri.fromFile(photo), shadowOf(confirmed).getResultIntent().getData());

        ActivityConfirmPhoto declined = Robolectric.buildActivity(ActivityConfirmPhoto.class, intent).setup().get();
        declined.onDontConfirm(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
        assertNull(shadowOf(declined).getResultIntent());
    }

    @Test
    public void confirmedPhotoOfThePhotoStepIsKeptAsAPhotoHistoricalWithItsFile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // executeOnCurrentThread runs the action synchronously, so the row and its file exist by
        // the time the query runs.
        new ActionConfirmPhotoYes(activity, false, jpeg()).executeOnCurrentThread();

        List<MediaHistorical> photos = new MediaHistoricalService(context).retrieveActivityTaskImagesByTaskIdAndActivityTask(7, 3).getQueryResult();
        assertEquals(1, photos.size());
        // Media type 0 is what a photo row carries here; the audio test expects 1.
        assertEquals(0, photos.get(0).getMediaType());
        assertEquals(1, photos.get(0).getMediaNumber());
        assertEquals(11, photos.get(0).getActivityHistoricalId());
        assertTrue(new File(photos.get(0).getFileNameWithPath()).exists());
        // Named by the activity, the photo number and the time: images/3_1_<millis>.jpg
        assertTrue(photos.get(0).getFileNameWithPath().matches(".*/images/3_1_\\d+\\.jpg"));
        // One kept photo makes the counter 1 and moves the next number to 2, whose tip is index 1
        // of "Fachada, Medidor".
        assertEquals(1, PhotoManager.getInstance(context).getPhotoCounter());
        // The capture screen moves on to photo #2 and its tip.
        assertEquals(2, PhotoManager.getInstance(context).getPhotoNumber());
        assertEquals("Medidor", TaskExecutionManager.getInstance().getCurrentPhotoTip());
    }

    @Test
    public void deletedPhotoLosesItsFileAndFreesItsNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A photo is first kept through the confirm action so there is a row and a file to delete.
        new ActionConfirmPhotoYes(activity, false, jpeg()).executeOnCurrentThread();
        MediaHistoricalService service = new MediaHistoricalService(context);
        MediaHistorical photo = service.retrieveActivityTaskImagesByTaskIdAndActivityTask(7, 3).getQueryResult().get(0);

        new ActionDeletePhotoHistorical(activity, false, photo).executeOnCurrentThread();

        assertTrue(service.retrieveActivityTaskImagesByTaskIdAndActivityTask(7, 3).getQueryResult().isEmpty());
        // The path is read from the row fetched before the delete, since the row itself is gone.
        assertFalse(new File(photo.getFileNameWithPath()).exists());
        assertEquals(0, PhotoManager.getInstance(context).getPhotoCounter());
        // Number 1 leaves the map of used numbers, so it can be given to the next photo.
        assertFalse(PhotoManager.getInstance(context).getPhotosNumbers().containsKey(1));
    }

    @Test
    public void drawingOfThePhotoStepIsKeptLikeAPhotoAndAnUntouchedOneIsNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap drawing = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        MediaHistoricalService service = new MediaHistoricalService(context);

        // The two calls differ only in the last flag: with false nothing is stored, with true the
        // same blank bitmap is kept as one photo row whose file decodes.
        new ActionActivityDrawSave(activity, drawing, 0, false, false).executeOnCurrentThread();
        assertTrue(service.retrieveActivityTaskImagesByTaskIdAndActivityTask(7, 3).getQueryResult().isEmpty());

        new ActionActivityDrawSave(activity, drawing, 0, false, true).executeOnCurrentThread();
        List<MediaHistorical> photos = service.retrieveActivityTaskImagesByTaskIdAndActivityTask(7, 3).getQueryResult();
        assertEquals(1, photos.size());
        assertNotNull(BitmapFactory.decodeFile(photos.get(0).getFileNameWithPath()));
    }

    @Test
    public void signatureDrawnFromThePhotoStepIsSavedAsItsPhoto() throws Exception {
        // Built without an intent; the photo step reads its task, activity task and historical
        // from TaskExecutionManager as set in setUp.
        ActivityPrePhotoNew photoStep = Robolectric.buildActivity(ActivityPrePhotoNew.class).setup().get();
        // Tapping the draw button starts the drawing screen, which is then built from the very
        // intent that was started.
        photoStep.findViewById(R.id.captureDraw).performClick();
        Intent drawIntent = nextStarted(photoStep);
        assertEquals(ActivityDrawNew.class.getName(), drawIntent.getComponent().getClassName());
        // visible() attaches the window so the pad gets a size and takes the touch events that
        // follow.
        ActivityDrawNew drawScreen = Robolectric.buildActivity(ActivityDrawNew.class, drawIntent).setup().visible().get();

        View pad = drawScreen.findViewById(R.id.signaturePad);
        // The stroke goes down at (20,20), moves ten times by 15 px across and 8 px down every 20
        // ms to (170,100), and lifts there at 240 ms, so it spans 150 by 80 pixels, which the size
        // check below relies on.
        long time = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 8, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(time, time + 240, MotionEvent.ACTION_UP, 170, 100, 0));
        // Saving happens off the test thread, so the loop below polls the database for up to 100
        // rounds until the row appears.
        shadowOf(drawScreen).clickMenuItem(R.id.saveDraw);

        MediaHistoricalService service = new MediaHistoricalService(context);
        List<MediaHistorical> photos = service.retrieveActivityTaskImagesByTaskIdAndActivityTask(7, 3).getQueryResult();
        for (int i = 0; i < 100 && photos.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            photos = service.retrieveActivityTaskImagesByTaskIdAndActivityTask(7, 3).getQueryResult();
        }
        assertEquals(1, photos.size());
        assertEquals(0, photos.get(0).getMediaType());
        Bitmap signature = BitmapFactory.decodeFile(photos.get(0).getFileNameWithPath());
        // Cut to the stroke: about 150 by 80 pixels of white with the signature on it.
        assertTrue(signature.getWidth() < 200 && signature.getHeight() < 130);
        // The top-right corner lies off the stroke, so it shows the background, expected white.
        assertEquals(Color.WHITE, signature.getPixel(signature.getWidth() - 1, 0));
    }

    @Test
    public void audioOfTheActivityIsARowOfTheAudioMediaType() {
        MediaHistoricalService service = new MediaHistoricalService(context);

        // The audio row is made directly through the service for task 7, activity 3 and the
        // current historical 11.
        service.createMediaAudioHistoricalForActivityTask(7, 3, TaskExecutionManager.getInstance().getCurrentActivityHistorical());

        List<MediaHistorical> medias = service.retrieveByActivityHistorical(11).getQueryResult();
        assertEquals(1, medias.size());
        assertEquals(1, medias.get(0).getMediaType());
        // The audio file is named by the historical identifier "AH11" with a .3gp extension under
        // the audios folder.
        assertTrue(medias.get(0).getFileNameWithPath().endsWith("/audios/AH11.3gp"));
        // Audio is no photo: the photo step's count stays as it was.
        assertEquals(0, PhotoManager.getInstance(context).getPhotoCounter());
    }

    @Test
    public void pickedDocumentIsCopiedIntoItsFieldAndAnOversizedOneIsRefused() throws Exception {
        // Written fully qualified because java.lang.reflect.Field is imported in this file.
        com.cyvavik.umovandroid.model.Field field = new com.cyvavik.umovandroid.model.Field();
        field.setId(42);
        TTDocument document = new TTDocument(field, false, TaskExecutionManager.getInstance());
        File pdf = new File(context.getCacheDir(), "laudo.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // 4096 zero bytes; only the copied length is checked afterwards, not the contents.
            out.write(new byte[4096]);
        }
        DocumentService service = new DocumentService(context);

        assertTrue(service.onPickUpDocument(context.getContentResolver(), Uri.fromFile(pdf), document).isOk());
        String answer = document.getAnswer();
        // The copy is named by field id 42, an underscore and a number, with .pdf, under the
        // documents folder.
        assertTrue(answer.matches(".*/documents/42_\\d+\\.pdf"));
        assertEquals(4096, new File(answer).length());

        SystemParametersService parametersService = new SystemParametersService(context);
        SystemParameters parameters = parametersService.getSystemParameters();
        // With the limit set to 1, the same file is refused and the field keeps the path from the
        // first copy.
        parameters.setDocumentSectionFieldMaxSize(1);
        parametersService.update(parameters);
        try {
            GeneralStatusMessageAndData refused = service.onPickUpDocument(context.getContentResolver(), Uri.fromFile(pdf), document);
            assertFalse(refused.isOk());
            assertEquals(answer, document.getAnswer());
        } finally {
            // Set back to 0 even when an assertion above fails.
            parameters.setDocumentSectionFieldMaxSize(0);
            parametersService.update(parameters);
        }
    }

    @Test
    public void takenPhotoIsHalvedThenFittedToTheWorkspaceImageSizeAndNeverEnlarged() throws Exception {
        File photo = new File(context.getExternalFilesDir(null), "imageTmp");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg(2000, 1500));
        }
        SystemParametersService parametersService = new SystemParametersService(context);
        SystemParameters parameters = parametersService.getSystemParameters();
        // Saved so the finally block can restore the workspace's own image size.
        int imageSize = parameters.getImageSize();
        try {
            parameters.setImageSize(2);
            parametersService.update(parameters);
            // The 2000 by 1500 photo is halved to 1000 by 750 and then fitted to 800 by 600 for
            // size 2, keeping its 4:3 shape.
            Bitmap medium = new ImageManagerFactory(context).createImageManager(Uri.fromFile(photo)).loadResizedImagePhotoFile();
            assertEquals(800, medium.getWidth());
            assertEquals(600, medium.getHeight());

            parameters.setImageSize(3);
            parametersService.update(parameters);
            // For size 3 the halved 1000 px width is kept as it is, not enlarged to the larger
            // size.
            Bitmap large = new ImageManagerFactory(context).createImageManager(Uri.fromFile(photo)).loadResizedImagePhotoFile();
            assertEquals(1000, large.getWidth());
        } finally {
            parameters.setImageSize(imageSize);
            parametersService.update(parameters);
        }
    }

    @Test
    public void takenPhotoKeepsItsFullSizeWhenTheWorkspaceTakesBigImages() throws Exception {
        // the camera app's file, as the device's camera leaves it
        try (FileOutputStream out = new FileOutputStream(new File(context.getExternalFilesDir(null), "photoTmp.jpg"))) {
            // Same 2000 by 1500 picture as the resize test, so the effect of the toggle shows
            // against the 800 by 600 result seen there.
            out.write(jpeg(2000, 1500));
        }
        FeatureToggle bigImages = new FeatureToggle();
        bigImages.setFeatureId(1024);
        // The toggle is stored and the toggle cache is released so the next lookup reads it from
        // the database.
        new FeatureToggleDAO(context).create(bigImages);
        new FeatureToggleService(context).releaseFeatureToggle();
        SystemParametersService parametersService = new SystemParametersService(context);
        SystemParameters parameters = parametersService.getSystemParameters();
        int imageSize = parameters.getImageSize();
        try {
            // Size 2 would shrink the photo to 800 by 600 without the toggle; the expected 2000 by
            // 1500 shows the toggle keeps the full size.
            parameters.setImageSize(2);
            parametersService.update(parameters);

            ReadBytesResult taken = new MediaHistoricalService(context).onPhotoTaken(null, "", false, context.getContentResolver());

            // The result's message is passed as the failure text, so a refused read shows its
            // reason.
            assertTrue(taken.getMessage(), taken.isSuccess());
            Bitmap kept = BitmapFactory.decodeByteArray(taken.getData(), 0, taken.getData().length);
            assertEquals(2000, kept.getWidth());
            assertEquals(1500, kept.getHeight());
        } finally {
            parameters.setImageSize(imageSize);
            parametersService.update(parameters);
        }
    }

    @Test
    public void fieldPhotoIsNamedByHistoricalSectionItemAndFieldOrByTheFieldAlone() {
        ImageService imageService = new ImageService(context);
        // With no current section or item, the name is field id 42, an underscore, a number and
        // .jpg.
        assertTrue(imageService.getSectionFieldImageFileNameWithPath(42).matches(".*/images/42_\\d+\\.jpg"));

        Section section = new Section();
        section.setId(5);
        Item item = new Item();
        item.setId(9);
        TaskExecutionManager.getInstance().setCurrentSection(section);
        TaskExecutionManager.getInstance().setCurrentItem(item);
        // With section 5 and item 9 current, the name is prefixed by historical 11, section and
        // item: 11_5_9_42_ followed by the number.
        assertTrue(imageService.getSectionFieldImageFileNameWithPath(42).matches(".*/images/11_5_9_42_\\d+\\.jpg"));
    }

    @Test
    public void pickedVideoIsCompressedIntoTheVideosFolderAsItsFieldsAnswer() throws Exception {
        com.cyvavik.umovandroid.model.Field field = new com.cyvavik.umovandroid.model.Field();
        field.setId(43);
        TTVideoRecorder recorder = new TTVideoRecorder(field, TaskExecutionManager.getInstance());
        File video = new File(context.getCacheDir(), "visita.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The copy finishes in the background; the loop below waits up to 100 rounds until the
        // recorder has an answer.
        new MediaHistoricalService(context).onVideoPickedFromGallery(activity, Uri.fromFile(video), recorder);

        for (int i = 0; i < 100 && android.text.TextUtils.isEmpty(recorder.getAnswer()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(recorder.getAnswer().contains("/videos/"));
        // The answer is a path under the videos folder whose file has the 2048 bytes that were
        // picked.
        assertEquals(2048, new File(recorder.getAnswer()).length());
    }
}
