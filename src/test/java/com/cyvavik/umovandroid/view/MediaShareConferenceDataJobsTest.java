/*
 * Exercises the ways an activity's collected answers leave the app: shared as a JPEG or a PDF from
 * the sections and conference screen, printed from the check data screen through the printer app,
 * printed as a label through the label printer app, and a URL field shared as text. setUp stores
 * task 7, activity task 3 linked to it by a relationship row, a historical with section 5
 * completed, item 9 with two text answers, an agent and system parameters, then sets task,
 * activity task, historical and section list as current in TaskExecutionManager. Screens are
 * opened through the app's own actions, and the intent each action starts is used to build the
 * next screen. Feature toggles are stored by each test, and reset() drops the singletons, the
 * cached agent and the cached toggles before and after every test.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import com.cyvavik.umovandroid.action.ActionShareDataAsPrint;
import com.cyvavik.umovandroid.component.multimedia.TTMultiMediaURLNew;
import com.cyvavik.umovandroid.dao.ActionDAO;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.dao.EcaEventDAO;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventOnShareDataOfDataCheckActivity;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.view.larepublica.ActivityCheckData;
import org.robolectric.shadows.ShadowPackageManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowSectionsAndConference;
import com.cyvavik.umovandroid.dao.ActivityHistoricalDAO;
import com.cyvavik.umovandroid.dao.AgentDAO;
import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.dao.TaskActivityTaskRelationshipDAO;
import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ExecutePrintLabelStructuralFunctionService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.type.AncestorActivitiesValidationMode;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.action.ActionCheckData;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The collected data of an activity shared from its sections and conference screen, as a
 * JPEG or as a PDF (by either converter), through the app's FileProvider; printed from the check
 * data screen through the printer app, or as a label through the label printer app; one field's
 * content shared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "pt-rBR")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaShareConferenceDataJobsTest {
    /**
     * Application context used for the DAOs, the services and the content resolver that reads
     * shared streams.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        reset();
        Task task = new Task();
        task.setId(7);
        task.setDescription("Visita à loja");
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(3);
        activityTask.setDescription("Auditoria de preços");
        // The print tests change this to 2 on the current activity task object before opening the
        // check data screen.
        activityTask.setShareDataType(1);
        activityTask.setActivated(true);
        activityTask.setAncestorActivityValidationType(AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES);
        activityTask.setObstructiveAncestorActivityValidationType(AncestorActivitiesValidationMode.VALIDATE_ALL_ANCESTOR_ACTIVITIES);
        new TaskDAO(context).create(task);
        new ActivityTaskDAO(context).create(activityTask);
        TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
        relationship.setId(1);
        relationship.setTaskId(7);
        relationship.setActivityTaskId(3);
        new TaskActivityTaskRelationshipDAO(context).create(relationship);
        ActivityHistorical activityHistorical = new ActivityHistorical();
        activityHistorical.setTaskId(7);
        activityHistorical.setActivityId(3);
        // Section 5 is marked completed; every answer below is written for section 5 and item 9.
        activityHistorical.addCompletedSectionId(5);
        new ActivityHistoricalDAO(context).create(activityHistorical);

        Item item = new Item();
        item.setId(9);
        item.setDescription("Arroz 5kg");
        new ItemDAO(context).create(item);
        // answer() reads getId() after create, so both answers belong to the stored historical;
        // the PDFs are expected to show them as "Preço: R$ 10,50" and "Marca: Tio João".
        answer(activityHistorical.getId(), 42, "Preço", "A", "R$ 10,50");
        answer(activityHistorical.getId(), 43, "Marca", "A", "Tio João");

        Agent agent = new Agent();
        agent.setName("Maria Souza");
        new AgentDAO(context).create(agent);
        // Parameters are read, changed and written back, so the stored row keeps every other value
        // it had.
        SystemParametersService parametersService = new SystemParametersService(context);
        SystemParameters parameters = parametersService.getSystemParameters();
        parameters.setApplicationDescription("PesquiSeja");
        parameters.setUrlToDownloadUmovPrinterApk("http://127.0.0.1:8780/impressora.apk");
        parametersService.update(parameters);

        // reset() nulled the singleton, so this getInstance makes a fresh manager that holds only
        // what setUp puts in it.
        TaskExecutionManager.getInstance().setCurrentTask(task);
        TaskExecutionManager.getInstance().setCurrentActivityTask(activityTask);
        TaskExecutionManager.getInstance().setCurrentActivityHistorical(activityHistorical);
        Section section = new Section();
        section.setId(5);
        section.setActivityId(3);
        section.setDescription("Gôndola");
        new SectionDAO(context).create(section);
        // The current section list holds the stored section 5.
        TaskExecutionManager.getInstance().setCurrentSections(new ArrayList<>(Arrays.asList(section)));
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    private static void reset() throws Exception {
        // Each singleton's private static "instance" is cleared by reflection, so the next use
        // builds it anew; the cached agent and toggles are then dropped so they are read again
        // from the database.
        for (Class<?> singleton : new Class<?>[]{TaskExecutionManager.class, DataBaseManager.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        new AgentService(ApplicationProvider.getApplicationContext()).releaseAgent();
        new FeatureToggleService(ApplicationProvider.getApplicationContext()).releaseFeatureToggle();
    }

    /**
     * Each answer is for section 5 and item 9 and marked to show at check data; the create must
     * succeed, and the object is returned so a caller can change it and store it again.
     */
    private FieldHistorical answer(long activityHistoricalId, long fieldId, String description, String type, String value) {
        FieldHistorical answer = new FieldHistorical();
        answer.setActivityHistoricalId(activityHistoricalId);
        answer.setSectionId(5);
        answer.setItemId(9);
        answer.setFieldId(fieldId);
        answer.setFieldDescription(description);
        answer.setFieldType(type);
        answer.setValue(value);
        answer.setFieldShowAtCheckData(true);
        assertTrue(new FieldHistoricalDAO(context).create(answer).isOk());
        return answer;
    }

    private void toggles(long... featureIds) {
        FeatureToggleService service = new FeatureToggleService(context);
        // The cache is released once after all toggles are stored. Toggles stay stored across
        // calls in a test, so toggles(1137) then toggles(1138) ends with both stored.
        for (long featureId : featureIds) {
            FeatureToggle toggle = new FeatureToggle();
            toggle.setFeatureId(featureId);
            service.create(toggle);
        }
        service.releaseFeatureToggle();
    }

    private static void idle() throws InterruptedException {
        // 20 rounds of idling with 25 ms pauses, about half a second, for work that is posted back
        // to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The conference screen as the app opens it for the current activity, with its data loaded. */
    private ActivitySectionsAndConference openConference() throws Exception {
        // The section given to the action has the same id and description as the stored one.
        Section section = new Section();
        section.setId(5);
        section.setDescription("Gôndola");
        Activity activities = Robolectric.buildActivity(Activity.class).setup().get();
        ActionShowSectionsAndConference show = new ActionShowSectionsAndConference(activities, new ArrayList<>(Arrays.asList(section)));
        show.setShowSectionsListWithOnlyOneRegister(true);
        // The action runs synchronously; the intent it starts builds the conference screen, and
        // idle() lets its data load.
        show.executeOnCurrentThread();
        Intent intent = shadowOf(activities).getNextStartedActivity();
        assertEquals(ActivitySectionsAndConference.class.getName(), intent.getComponent().getClassName());
        ActivitySectionsAndConference conference = Robolectric.buildActivity(ActivitySectionsAndConference.class, intent).setup().get();
        idle();
        return conference;
    }

    /** Chooses the only share option the share menu offers; gives the stream of the share sent. */
    private Uri shareFromMenu(ActivitySectionsAndConference conference, String mimeType) throws Exception {
        shadowOf(conference).clickMenuItem(R.id.share_data);
        idle();
        Dialog options = ShadowDialog.getLatestDialog();
        RecyclerView list = options.findViewById(R.id.simpleOptionRecyclerView);
        // RecyclerView only creates its child views during layout, and the dialog's list gets none
        // here, so it is measured at 600 by up to 800 and laid out by hand before the first row is
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 800);
        // Exactly one option is offered: a JPEG with no toggles, a PDF once toggle 1137 is stored.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        Intent chooser = null;
        // Up to 100 rounds of idle() wait for the chooser, since the file is written before it is
        // started.
        for (int i = 0; i < 100 && chooser == null; i++) {
            idle();
            chooser = shadowOf(conference).getNextStartedActivity();
        }
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(mimeType, share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream comes from the app's provider authority, and the read grant flag lets the
        // receiving app open it.
        assertEquals("com.cyvavik.pesquiseja.provider", stream.getAuthority());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return stream;
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private String pdfText(Uri uri) throws Exception {
        // PDFBox loads the shared bytes and extracts the text that the assertions search.
        try (PDDocument pdf = Loader.loadPDF(read(uri))) {
            return new PDFTextStripper().getText(pdf);
        }
    }

    @Test
    public void collectedDataIsSharedAsAJpegOfTheConferenceScreen() throws Exception {
        ActivitySectionsAndConference conference = openConference();

        Uri stream = shareFromMenu(conference, "image/jpeg");

        byte[] jpeg = read(stream);
        // A non-null decode with positive width and height is all that is checked of the JPEG.
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(image);
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);
    }

    @Test
    public void collectedDataIsSharedAsAPdfHoldingTheTaskAndTheAnswers() throws Exception {
        // With toggle 1137 stored the single share option gives a PDF instead of a JPEG.
        toggles(1137);
        ActivitySectionsAndConference conference = openConference();

        String text = pdfText(shareFromMenu(conference, "application/pdf"));

        // App description, agent name, activity description, section, item and each answer as
        // "description: value".
        for (String expected : new String[]{"PesquiSeja", "Maria Souza", "Auditoria de preços", "Gôndola", "Arroz 5kg", "Preço: R$ 10,50", "Marca: Tio João"}) {
            assertTrue(expected + " in " + text, text.contains(expected));
        }
    }

    @Test
    public void theOtherConverterWritesTheSamePdf() throws Exception {
        // With both toggles stored the other converter is used; its file is named Resumo.pdf.
        toggles(1137, 1138);
        ActivitySectionsAndConference conference = openConference();

        Uri stream = shareFromMenu(conference, "application/pdf");

        assertTrue(stream.getPath(), stream.getPath().endsWith("Resumo.pdf"));
        String text = pdfText(stream);
        assertTrue(text, text.contains("Preço: R$ 10,50"));
        assertTrue(text, text.contains("Arroz 5kg"));
    }

    @Test
    public void aPhotoAnswerIsInThePdfOfTheFirstConverterOnlyAndAudioNeverIs() throws Exception {
        long historicalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
        // Field 44 is described as a photo and field 45 as audio; each answer's value is its field
        // id.
        for (Object[] media : new Object[][]{{44L, "Foto da gôndola", "I"}, {45L, "Áudio da visita", "AR"}}) {
            com.cyvavik.umovandroid.model.Field field = new com.cyvavik.umovandroid.model.Field();
            field.setId((Long) media[0]);
            field.setSectionId(5);
            field.setDescription((String) media[1]);
            field.setFieldType((String) media[2]);
            field.setVisible(true);
            new FieldDAO(context).create(field);
            FieldHistorical answer = answer(historicalId, field.getId(), field.getDescription(), field.getFieldType(), String.valueOf(field.getId()));
            answer.setMediaAnswer(true);
            // answer() already created the row, so createOrUpdate stores the media flag on it.
            new FieldHistoricalDAO(context).createOrUpdate(answer);
        }
        toggles(1137);
        String first = pdfText(shareFromMenu(openConference(), "application/pdf"));
        assertTrue(first, first.contains("Foto da gôndola:"));
        assertFalse(first, first.contains("Áudio da visita"));

        // 1137 stays stored, so this run has both toggles, the same pair as the previous test:
        // neither media label appears, while the text answers still do.
        toggles(1138);
        String second = pdfText(shareFromMenu(openConference(), "application/pdf"));
        assertFalse(second, second.contains("Foto da gôndola"));
        assertFalse(second, second.contains("Áudio da visita"));
        assertTrue(second, second.contains("Preço: R$ 10,50"));
    }

    /** The printer app on the device, and the workspace's ECA rule that hands it the data on a share. */
    private void printerAppAndItsShareRule() {
        // Installs a package whose PrintActivity accepts the UMOV_PRINTER_APK action in the
        // DEFAULT category, so an implicit intent with that action resolves to it.
        String printer = ActionShareDataAsPrint.UMOV_PRINTER_PACKAGE;
        ComponentName printActivity = new ComponentName(printer, printer + ".PrintActivity");
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        PackageInfo printerApp = new PackageInfo();
        printerApp.packageName = printer;
        printerApp.applicationInfo = new ApplicationInfo();
        printerApp.applicationInfo.packageName = printer;
        packageManager.installPackage(printerApp);
        packageManager.addActivityIfNotPresent(printActivity);
        IntentFilter printFilter = new IntentFilter(ActionShareDataAsPrint.UMOV_PRINTER_APK);
        printFilter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(printActivity, printFilter);

        // Connector 1 points at the printer action; event 50 fires on the share data platform
        // event of the check data screen; action 500 ties the event to the connector.
        ConnectorImpl connector = new ConnectorImpl();
        connector.setId(1);
        connector.setType('2');
        connector.setUri(ActionShareDataAsPrint.UMOV_PRINTER_APK);
        connector.setReturnType('Z');
        connector.setAPKAccessMode(0);
        connector.setCallErrorMessage("Impressora não instalada");
        new ConnectorService(context).create(connector);
        EcaEvent event = new EcaEvent();
        event.setId(50);
        event.setPlatformEventId(EcaPlatformEventOnShareDataOfDataCheckActivity.ID);
        new EcaEventDAO(context).create(event);
        ActionImpl action = new ActionImpl();
        action.setId(500);
        action.setEventId(50);
        action.setConnectorId(1L);
        new ActionDAO(context).create(action);
    }

    /** The check data screen as the app opens it for the current activity. */
    private ActivityCheckData openCheckData() throws Exception {
        Activity fields = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs the app's action synchronously and builds the check data screen from the intent it
        // started.
        new ActionCheckData(fields, ActivityCheckDataPreviousFlow.UNSPECIFIED, false).executeOnCurrentThread();
        Intent intent = shadowOf(fields).getNextStartedActivity();
        assertEquals(ActivityCheckData.class.getName(), intent.getComponent().getClassName());
        ActivityCheckData checkData = Robolectric.buildActivity(ActivityCheckData.class, intent).setup().get();
        idle();
        return checkData;
    }

    @Test
    public void printShareOfTheCheckDataScreenBlocksTheExecutionAndCallsThePrinterApp() throws Exception {
        // The current activity task object is changed in memory; the screens read it from
        // TaskExecutionManager.
        TaskExecutionManager.getInstance().getCurrentActivityTask().setShareDataType(2);
        printerAppAndItsShareRule();
        ActivityCheckData checkData = openCheckData();

        shadowOf(checkData).clickMenuItem(R.id.menu_activity_check_data_lr_share_data);
        Intent print = null;
        for (int i = 0; i < 100 && print == null; i++) {
            idle();
            print = shadowOf(checkData).getNextStartedActivity();
        }

        assertNotNull(print);
        assertEquals(ActionShareDataAsPrint.UMOV_PRINTER_APK, print.getAction());
        String data = print.getStringExtra("context");
        // The "context" extra is JSON text carrying the task id 7 and the activity task id 3.
        assertTrue(data, data.contains("\"taskId\":7") && data.contains("\"activityTaskId\":3"));
        long historicalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
        // After the print share, the stored historical is blocked from further editing.
        assertTrue(new ActivityHistoricalService(context).retrieveById(historicalId).isBlockActivityTaskExecutionEdit());
    }

    @Test
    public void printShareWithoutThePrinterAppOffersItsDownload() throws Exception {
        TaskExecutionManager.getInstance().getCurrentActivityTask().setShareDataType(2);
        // No printer package and no share rule exist in this test.
        ActivityCheckData checkData = openCheckData();

        shadowOf(checkData).clickMenuItem(R.id.menu_activity_check_data_lr_share_data);
        idle();

        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        String question = LanguageService.getValue(context, "message.downloadumovprinter.wanttodownloadandinstall");
        // The dialog's message contains the download question taken from LanguageService.
        assertTrue(((TextView) offer.findViewById(android.R.id.message)).getText().toString().contains(question));
        assertNull(shadowOf(checkData).getNextStartedActivity());
        long historicalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
        // Without the printer app nothing is started and the historical stays editable.
        assertFalse(new ActivityHistoricalService(context).retrieveById(historicalId).isBlockActivityTaskExecutionEdit());
    }

    /** Saves the label fields of section 5 with their answers, prints the label; gives the text of the label file sent. */
    private String printLabel(Object[][] fields) throws Exception {
        long historicalId = TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId();
        for (Object[] row : fields) {
            com.cyvavik.umovandroid.model.Field field = new com.cyvavik.umovandroid.model.Field();
            // A row whose alternative id is null becomes the label field through the print label
            // structural function, and its answer is the template; the other rows answer the named
            // placeholders.
            field.setId((Long) row[0]);
            field.setSectionId(5);
            field.setAlternativeId((String) row[1]);
            if (row[1] == null) {
                field.setStructuralFunction(FieldStructuralFunctionsType.PRINT_LABEL_STRUCTURAL_FUNCTION);
            }
            new FieldDAO(context).create(field);
            answer(historicalId, field.getId(), "Etiqueta", "A", (String) row[2]);
        }
        Activity tasks = Robolectric.buildActivity(Activity.class).setup().get();

        // Runs the label printing service directly with the current activity task and historical.
        new ExecutePrintLabelStructuralFunctionService(tasks).execute(TaskExecutionManager.getInstance().getCurrentActivityTask(),
                TaskExecutionManager.getInstance().getCurrentActivityHistorical());

        Intent print = shadowOf(tasks).getNextStartedActivity();
        assertEquals("com.cyvavik.umovlabelprinter.PRINT_LABEL", print.getAction());
        assertEquals("com.cyvavik.umovlabelprinter", print.getPackage());
        // The label text is read from the file whose path travels in the "labelFilePath" extra,
        // decoded as UTF-8.
        byte[] label = java.nio.file.Files.readAllBytes(new java.io.File(print.getStringExtra("labelFilePath")).toPath());
        return new String(label, "UTF-8");
    }

    @Test
    public void labelOfTheExecutionIsFilledFromItsAnswersOncePerVolumeAndSentToTheLabelPrinter() throws Exception {
        // <ORDER_ID> takes the answer of the field with that alternative id; TOTAL_VOLUMES "2"
        // gives two copies, numbered as four digits, 0001/0002 then 0002/0002, joined with no
        // separator; the template's trailing space does not appear in the output.
        Object[][] fields = {{70L, null, "PEDIDO <ORDER_ID> VOL #contador_volumes#/#total_volumes_barcode# "},
                {71L, "ORDER_ID", "A-17"}, {72L, "TOTAL_VOLUMES", "2"}};
        assertEquals("PEDIDO A-17 VOL 0001/0002PEDIDO A-17 VOL 0002/0002", printLabel(fields));
    }

    @Test
    public void labelWithoutATotalVolumesFieldIsPrintedOnce() throws Exception {
        Object[][] fields = {{70L, null, "PEDIDO <ORDER_ID> VOL #contador_volumes#/#total_volumes_barcode# "},
                {71L, "ORDER_ID", "A-17"}};
        // Without a TOTAL_VOLUMES field there is one copy, numbered 0001/0001.
        assertEquals("PEDIDO A-17 VOL 0001/0001", printLabel(fields));
    }

    @Test
    public void sharedUrlFieldGoesToTheChooserAsText() throws Exception {
        Activity fields = Robolectric.buildActivity(Activity.class).setup().get();
        com.cyvavik.umovandroid.model.Field field = new com.cyvavik.umovandroid.model.Field();
        field.setId(60);
        field.setDescription("Catálogo");
        field.setFieldType("U");
        // A URL field marked for sharing; createView builds the view whose share button is clicked
        // below.
        field.setShareField(true);
        field.setVisible(true);
        field.setWebOpeningMode("B");
        TTMultiMediaURLNew url = new TTMultiMediaURLNew(field, TaskExecutionManager.getInstance());
        url.setAnswer("https://pesquiseja.example/catalogo.pdf");
        View view = url.createView(fields, false);

        view.findViewById(R.id.shareContent).performClick();

        Intent chooser = shadowOf(fields).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The chooser wraps a text/plain send carrying the field's answer as its text.
        assertEquals("https://pesquiseja.example/catalogo.pdf", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nothingCollectedOffersNoShare() throws Exception {
        // Deletes both stored answers of item 9 in section 5 of the current historical.
        new FieldHistoricalDAO(context).deleteByItemSectionAndActivityHistorical(9, 5, TaskExecutionManager.getInstance().getCurrentActivityHistorical().getId(), 0);
        ActivitySectionsAndConference conference = openConference();

        shadowOf(conference).clickMenuItem(R.id.share_data);
        idle();

        // With nothing collected, no options dialog with a list appears and no screen is started.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.simpleOptionRecyclerView) != null);
        assertEquals(null, shadowOf(conference).getNextStartedActivity());
    }
}
