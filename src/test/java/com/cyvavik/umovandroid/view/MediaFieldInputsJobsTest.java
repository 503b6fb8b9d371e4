package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;
import com.cyvavik.umovandroid.view.lib.ViewController;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

/**
 * A field's reader button on the fields screen; the NFC wait screen and the reader screen
 * that the tag's intent reaches, the embedded scanner and the scanner app: the value read becomes
 * the field's answer; an audio field's recording; an image field's photo through the camera screen;
 * a video field's video recorded by the camera or picked from the gallery; a document field's attachment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaFieldInputsJobsTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private TTComponent component;

    @Before
    public void setUp() throws Exception {
        reset();
        Task task = new Task();
        task.setId(7);
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(3);
        ActivityHistorical activityHistorical = new ActivityHistorical();
        activityHistorical.setId(11);
        Section section = new Section();
        section.setId(5);
        Item item = new Item();
        item.setId(9);
        item.setDescription("Medidor da sala");
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        manager.setCurrentTask(task);
        manager.setCurrentActivityTask(activityTask);
        manager.setCurrentActivityHistorical(activityHistorical);
        manager.setCurrentSection(section);
        manager.setCurrentItem(item);
        // The screen the fields screen is opened from.
        ViewController.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    private static void reset() throws Exception {
        for (Class<?> singleton : new Class<?>[]{TaskExecutionManager.class, DataBaseManager.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        FieldsPagesManager.releaseInstance();
        new FeatureToggleService(ApplicationProvider.getApplicationContext()).releaseFeatureToggle();
    }

    private ActivityFields fieldsScreen(int inputMethod) {
        return fieldsScreen("A", inputMethod);
    }

    /** The fields screen showing one field of the given type, read by the given input method. */
    private ActivityFields fieldsScreen(String type, int inputMethod) {
        Field field = new Field();
        field.setId(44);
        field.setSectionId(5);
        field.setDescription("Leitura");
        field.setFieldType(type);
        field.setInputMethod(inputMethod);
        field.setOrderIndex(3);
        field.setFieldSize(40);
        field.setEditable(true);
        field.setVisible(true);
        List<TTComponent> components = new FieldService(context).createComponentsForFields(Collections.singletonList(field), new FieldsPagesManager());
        component = components.get(0);
        TaskExecutionManager.getInstance().setCurrentActivityFields(new java.util.ArrayList<>(Collections.singletonList(field)));
        TaskExecutionManager.getInstance().setCurrentComponents(components);
        return Robolectric.buildActivity(ActivityFields.class).setup().get();
    }

    private void featureToggle(long featureId) {
        FeatureToggleService service = new FeatureToggleService(context);
        FeatureToggle toggle = new FeatureToggle();
        toggle.setFeatureId(featureId);
        service.create(toggle);
        service.releaseFeatureToggle();
    }

    private static ShadowActivity.IntentForResult pressReaderButton(ActivityFields fields) {
        View button = fields.findViewById(R.id.ttTextBoxInputMethodButtonNew);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(fields).getNextStartedActivityForResult();
        assertNotNull(started);
        return started;
    }

    private static Tag tag(byte[] id, NdefMessage message) throws Exception {
        Bundle ndef = new Bundle();
        ndef.putParcelable("ndefmsg", message);
        ndef.putInt("ndefmaxlength", 256);
        ndef.putInt("ndefcardstate", 1);
        ndef.putInt("ndeftype", 2);
        for (Method method : Tag.class.getMethods()) {
            if (method.getName().equals("createMockTag")) {
                int[] techs = {6};
                Bundle[] extras = {ndef};
                return (Tag) (method.getParameterCount() == 4 ? method.invoke(null, id, techs, extras, 0L) : method.invoke(null, id, techs, extras));
            }
        }
        throw new NoSuchMethodException("Tag.createMockTag");
    }

    /** Delivers the tag's intent to the activity that the manifest routes it to. */
    private void deliverTag(Intent tagIntent, Class<?> expectedReader) throws Exception {
        List<ResolveInfo> readers = context.getPackageManager().queryIntentActivities(tagIntent, 0);
        assertEquals(1, readers.size());
        assertEquals(expectedReader.getName(), readers.get(0).activityInfo.name);
        tagIntent.setClassName(context, readers.get(0).activityInfo.name);
        Activity reader = Robolectric.buildActivity(expectedReader.asSubclass(Activity.class), tagIntent).setup().get();
        assertTrue(reader.isFinishing());
    }

    private void nfcRead(Intent tagIntent, Class<?> expectedReader) throws Exception {
        ActivityFields fields = fieldsScreen(4);
        ShadowActivity.IntentForResult waiting = pressReaderButton(fields);
        assertEquals(WaitingNFCActivity.class.getName(), waiting.intent.getComponent().getClassName());
        ActivityController<WaitingNFCActivity> waitingController = Robolectric.buildActivity(WaitingNFCActivity.class, waiting.intent).setup();

        // The tag's intent starts the reader over the waiting screen, which resumes when it ends.
        waitingController.pause();
        deliverTag(tagIntent, expectedReader);
        waitingController.resume();

        WaitingNFCActivity waitingScreen = waitingController.get();
        assertTrue(waitingScreen.isFinishing());
        shadowOf(fields).receiveResult(waiting.intent, shadowOf(waitingScreen).getResultCode(), shadowOf(waitingScreen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void plainTextNfcTagFillsTheFieldThroughTheWaitAndReaderScreens() throws Exception {
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("pt", "Medidor 42"));
        Intent tagIntent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_TAG, tag(new byte[]{1, 2}, message));

        nfcRead(tagIntent, NFCReaderActivityForTextPlainMimeType.class);

        assertEquals("Medidor 42", component.getAnswer());
    }

    @Test
    public void tagWithoutTextGivesItsIdAsADecimalNumberToTheField() throws Exception {
        Intent tagIntent = new Intent(NfcAdapter.ACTION_TAG_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag(new byte[]{0x04, (byte) 0xA2, 0x3B, 0x1C}, new NdefMessage(NdefRecord.createUri("https://x.y"))));

        nfcRead(tagIntent, NFCReaderActivityToGetTagIdAsDecimalFormat.class);

        assertEquals("473670148", component.getAnswer());
    }

    @Test
    public void tagReadWithNoWaitScreenOpenIsIgnored() throws Exception {
        ((com.cyvavik.umovandroid.UMovApplication) context).setLastActivity(ActivityFields.class.toString());
        NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("pt", "Medidor 42"));

        deliverTag(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_TAG, tag(new byte[]{1}, message)), NFCReaderActivityForTextPlainMimeType.class);

        assertEquals(null, ((com.cyvavik.umovandroid.UMovApplication) context).getNFCCollectedValue());
    }

    @Test
    public void audioHeldOnTheRecorderButtonBecomesTheFieldsAnswer() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // A device with 2 GB free.
        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 1_000_000, 500_000, 500_000);
        // The player finds a recording of two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ActivityFields fields = fieldsScreen("AR", 0);
        View recorder = fields.findViewById(R.id.recorderButton);

        long time = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        recorder.dispatchTouchEvent(MotionEvent.obtain(time, time + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(component.getAnswer(), component.getAnswer().matches(".*/audios/44_\\d+\\.3gp"));
        assertEquals(View.VISIBLE, fields.findViewById(R.id.playerLayout).getVisibility());
        assertEquals(2000, ((android.widget.ProgressBar) fields.findViewById(R.id.playerProgressBar)).getMax());
    }

    @Test
    public void photoTakenWithTheEmbeddedCameraAndConfirmedBecomesTheImageFieldsAnswer() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 1_000_000, 500_000, 500_000);
        featureToggle(1035);
        ActivityFields fields = fieldsScreen("I", 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fields.findViewById(R.id.ttImage).isShown());
        fields.findViewById(R.id.ttImage).performClick();
        ShadowActivity.IntentForResult open = null;
        for (int i = 0; i < 100 && open == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            open = shadowOf(fields).getNextStartedActivityForResult();
        }
        assertEquals(ActivityCamera.class.getName(), open.intent.getComponent().getClassName());
        ActivityCamera camera = Robolectric.buildActivity(ActivityCamera.class, open.intent).setup().get();
        camera.onTakePicture(null);
        ShadowActivity.IntentForResult confirm = null;
        for (int i = 0; i < 100 && confirm == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            confirm = shadowOf(camera).getNextStartedActivityForResult();
        }
        ActivityConfirmPhoto confirmation = Robolectric.buildActivity(ActivityConfirmPhoto.class, confirm.intent).setup().get();
        confirmation.onConfirm(null);
        shadowOf(camera).receiveResult(confirm.intent, shadowOf(confirmation).getResultCode(), shadowOf(confirmation).getResultIntent());
        shadowOf(fields).receiveResult(open.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        for (int i = 0; i < 100 && component.getAnswer().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(component.getAnswer(), component.getAnswer().matches(".*/images/11_5_9_44_\\d+\\.jpg"));
        assertNotNull(android.graphics.BitmapFactory.decodeFile(component.getAnswer()));
        // the answered field shows the photo on its button, and its delete button
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(R.drawable.icon_take_picture, shadowOf(((android.widget.ImageButton) fields.findViewById(R.id.ttImage)).getDrawable()).getCreatedFromResId());
        assertTrue(fields.findViewById(R.id.deleteImage).isShown());
    }

    /** A video field's shown button pressed on the fields screen (no reader button shown): the video that the screen it opens gives back becomes the field's answer; the intent that opened it. */
    private Intent videoGivenBackTo(int inputMethod, int button) throws Exception {
        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 1_000_000, 500_000, 500_000);
        java.io.File video = new java.io.File(context.getCacheDir(), "gravada.mp4");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(video)) {
            out.write(new byte[1024]);
        }
        ActivityFields fields = fieldsScreen("VD", inputMethod);
        View reader = fields.findViewById(R.id.ttTextBoxInputMethodButtonNew);
        assertTrue(reader == null || !reader.isShown());

        assertTrue(fields.findViewById(button).isShown());
        fields.findViewById(button).performClick();
        ShadowActivity.IntentForResult pick = null;
        for (int i = 0; i < 100 && pick == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            pick = shadowOf(fields).getNextStartedActivityForResult();
        }
        shadowOf(fields).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
        for (int i = 0; i < 100 && component.getAnswer().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue(component.getAnswer(), component.getAnswer().contains("/videos/"));
        assertEquals(1024, new java.io.File(component.getAnswer()).length());
        return pick.intent;
    }

    @Test
    public void videoPickedFromTheGalleryOfTheFieldsScreenBecomesTheVideoFieldsAnswer() throws Exception {
        videoGivenBackTo(1, R.id.ttGalleryButton);
    }

    @Test
    public void videoRecordedByTheCameraBecomesTheRecordOnlyVideoFieldsAnswer() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);

        assertEquals(android.provider.MediaStore.ACTION_VIDEO_CAPTURE, videoGivenBackTo(0, R.id.ttRecordVideo).getAction());
    }

    @Test
    public void documentAttachedOnTheFieldsScreenIsCopiedAsTheDocumentFieldsAnswer() throws Exception {
        java.io.File pdf = new java.io.File(context.getCacheDir(), "contrato.pdf");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pdf)) {
            out.write(new byte[2048]);
        }
        ActivityFields fields = fieldsScreen("DC", 0);

        fields.findViewById(R.id.ttDocument).performClick();
        ShadowActivity.IntentForResult pick = null;
        for (int i = 0; i < 100 && pick == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            pick = shadowOf(fields).getNextStartedActivityForResult();
        }
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(fields).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(pdf)));

        assertTrue(component.getAnswer(), component.getAnswer().matches(".*/documents/44_\\d+\\.pdf"));
        assertEquals(2048, new java.io.File(component.getAnswer()).length());
    }

    @Test
    public void qrCodeReadByTheEmbeddedScannerFillsTheField() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        ActivityFields fields = fieldsScreen(2);

        ShadowActivity.IntentForResult scan = pressReaderButton(fields);

        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.getComponent().getClassName());
        assertNotNull(context.getPackageManager().resolveActivity(scan.intent, 0));
        assertEquals("QR_CODE", scan.intent.getStringExtra("SCAN_FORMATS"));
        assertEquals("Leitura", scan.intent.getStringExtra("PROMPT_MESSAGE"));
        // The scanner screen hands back what it decoded as the scanner app would.
        shadowOf(fields).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://pesquiseja.example/q/17"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://pesquiseja.example/q/17", component.getAnswer());
    }

    @Test
    public void barcodeFromTheScannerAppFillsTheFieldAndACancelledScanKeepsIt() throws Exception {
        featureToggle(1124);
        ActivityFields fields = fieldsScreen(1);

        ShadowActivity.IntentForResult scan = pressReaderButton(fields);

        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals("ONE_D_MODE", scan.intent.getStringExtra("SCAN_MODE"));
        assertEquals(3, scan.requestCode);
        shadowOf(fields).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "7891234567895\u0007"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7891234567895", component.getAnswer());

        shadowOf(fields).receiveResult(pressReaderButton(fields).intent, Activity.RESULT_CANCELED, null);
        assertEquals("7891234567895", component.getAnswer());
    }
}
