package com.cyvavik.umovandroid.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.provider.MediaStore;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.component.address.ActivityAddressSectionField;
import com.cyvavik.umovandroid.component.address.SuggestedAddressAdapter;
import com.cyvavik.umovandroid.component.address.UMovAddress;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.lib.vo.SimpleModel;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.draw.ActivityDrawNew;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.viacep.ViaCepServer;

/**
 * The execution's field components: each field type of a form page built by ComponentsFactory,
 * shown by ActivityFields with its title and mandatory mark, given a value as its user gives it and
 * stored by the page's save as its FIELDHISTORICAL row.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentsFieldTypesTest {

    @Before
    public void setUp() throws Exception {
    }


    private static EditText textBox(ActivityFields screen, long fieldId) {
        return ComponentsPage.view(screen, fieldId).findViewById(R.id.ttTextBoxEditTextNew);
    }

    private static void type(EditText box, String keys) {
        for (char key : keys.toCharArray()) box.append(String.valueOf(key));
    }

    /** A fresh GPS position, 5 m accurate. */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void textBoxesKeepWhatIsTypedMaskedOnScreenAndStoreItByTheirPersistenceRule() throws Exception {
        Field name = ComponentsPage.field(1, "A", "Nome");
        name.setAcceptNull(false);
        Field cpf = ComponentsPage.field(2, "A", "CPF");
        cpf.setApplyMask(2);
        Field phone = ComponentsPage.field(3, "A", "Telefone");
        phone.setApplyMask(4);
        phone.setPersistenceRules(1);
        Field count = ComponentsPage.field(4, "N", "Quantidade");
        ActivityFields screen = ComponentsPage.open(name, cpf, phone, count);

        View nameView = ComponentsPage.view(screen, 1);
        assertEquals("Nome", ((TextView) nameView.findViewById(R.id.ttcomponent_title)).getText().toString());
        assertEquals(View.VISIBLE, nameView.findViewById(R.id.mandatory).getVisibility());
        assertEquals(View.INVISIBLE, ComponentsPage.view(screen, 2).findViewById(R.id.mandatory).getVisibility());
        type(textBox(screen, 1), "Maria");
        type(textBox(screen, 2), "12345678901");
        type(textBox(screen, 3), "51999994444");
        type(textBox(screen, 4), "42");
        assertEquals("123.456.789-01", textBox(screen, 2).getText().toString());

        ComponentsPage.save(screen);

        assertEquals("Maria", ComponentsPage.stored(1).getValue());
        assertEquals("12345678901", ComponentsPage.stored(2).getValue());
        assertEquals("(51) 99999-4444", ComponentsPage.stored(3).getValue());
        assertEquals("42", ComponentsPage.stored(4).getValue());
    }

    @Test
    public void listsStoreTheOptionPickedInTheDialogAndTheOptionsTicked() throws Exception {
        Field unique = ComponentsPage.field(11, "L", "Situação");
        unique.setListType("U");
        unique.setListData("1=Ligado;2=Desligado");
        Field multiple = ComponentsPage.field(12, "L", "Defeitos");
        multiple.setListType("M");
        multiple.setListData("10=Vazamento;20=Ruído;30=Fiação");
        ActivityFields screen = ComponentsPage.open(unique, multiple);

        ComponentsPage.view(screen, 11).findViewById(R.id.ttUniqueList).performClick();
        ComponentsPage.pickInDialog(1);
        assertEquals("Desligado", ((TextView) ComponentsPage.view(screen, 11).findViewById(R.id.ttUniqueList)).getText().toString());
        LinearLayout boxes = ComponentsPage.view(screen, 12).findViewById(R.id.ttMultipleListLayoutCheckBoxes);
        boxes.getChildAt(0).findViewById(R.id.ttMultipleListItemCheckBox).performClick();
        boxes.getChildAt(2).findViewById(R.id.ttMultipleListItemCheckBox).performClick();

        ComponentsPage.save(screen);

        FieldHistorical picked = ComponentsPage.stored(11);
        assertEquals("2", picked.getValue());
        assertEquals("Desligado", picked.getExternalValue());
        FieldHistorical ticked = ComponentsPage.stored(12);
        assertNotNull(ComponentsPage.dialogText(), ticked);
        assertEquals(2, ticked.getListValue().size());
        assertEquals("10", ticked.getListValue().get(0).getAlternativeId());
        assertEquals("30", ticked.getListValue().get(1).getAlternativeId());
    }

    @Test
    public void logicDateAndTimeStoreWhatIsTickedAndPicked() throws Exception {
        Field logic = ComponentsPage.field(21, "B", "Possui medidor");
        logic.setTrueBooleanValue("Sim");
        logic.setFalseBooleanValue("Não");
        Field date = ComponentsPage.field(22, "D", "Data da visita");
        Field time = ComponentsPage.field(23, "T", "Hora da visita");
        ActivityFields screen = ComponentsPage.open(logic, date, time);

        ComponentsPage.view(screen, 21).findViewById(R.id.ttLogicalCheckTrue).performClick();
        ComponentsPage.view(screen, 22).findViewById(R.id.ttDateButton).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2026, 2, 5);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ComponentsPage.view(screen, 23).findViewById(R.id.ttTimeButton).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(14, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ComponentsPage.settle();

        ComponentsPage.save(screen);

        assertEquals("Sim", ComponentsPage.stored(21).getValue());
        assertEquals("2026-03-05", ComponentsPage.stored(22).getValue());
        assertEquals("14:30", ComponentsPage.stored(23).getValue());
    }

    /** The colour the mark shows at its corner, around its drawing. */
    private static int shownColour(View mark) {
        Bitmap picture = Bitmap.createBitmap(mark.getWidth(), mark.getHeight(), Bitmap.Config.ARGB_8888);
        mark.draw(new Canvas(picture));
        return picture.getPixel(2, 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theYesAndNoMarksShowWhichIsChosenInTheirStateColours() throws Exception {
        Field logic = ComponentsPage.field(24, "B", "Local em boas condições");
        ActivityFields screen = ComponentsPage.open(logic);
        View yes = ComponentsPage.view(screen, 24).findViewById(R.id.ttLogicalCheckTrue);
        View no = ComponentsPage.view(screen, 24).findViewById(R.id.ttLogicalCheckFalse);
        int green = screen.getColor(R.color.green_true_logic);
        int red = screen.getColor(R.color.red_2);

        yes.performClick();
        assertEquals(green, shownColour(yes));
        assertEquals(Color.LTGRAY, shownColour(no));
        no.performClick();
        assertEquals(Color.LTGRAY, shownColour(yes));
        assertEquals(red, shownColour(no));
        no.performClick();
        assertEquals(Color.LTGRAY, shownColour(yes));
        assertEquals(Color.LTGRAY, shownColour(no));
    }

    private int addressRequestCode;
    private ActivityController<ActivityAddressSectionField> addressController;

    /** The address screen ends with its test, as with a new process, and its position capture with it. */
    @After
    public void closeAddressScreen() {
        if (addressController != null) addressController.destroy();
    }

    /** Opens the address screen from the field, searches the zip code and returns what it found. */
    private ActivityAddressSectionField searchZipCode(ActivityFields screen, String zipCode) throws Exception {
        ComponentsPage.view(screen, 31).findViewById(R.id.ttAddressEditGeocordinates).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ActivityAddressSectionField.class.getName(), opened.intent.getComponent().getClassName());
        addressRequestCode = opened.requestCode;
        addressController = Robolectric.buildActivity(ActivityAddressSectionField.class, opened.intent).setup();
        ActivityAddressSectionField addressScreen = addressController.get();
        ((RadioButton) addressScreen.findViewById(R.id.searchByZipcodeOption)).setChecked(true);
        // What the search box's filter runs as the zip code is typed; on a device Filter.filter
        // hands it over as a String, which Robolectric's filter shadow doesn't do for an Editable.
        AutoCompleteTextView search = addressScreen.findViewById(R.id.searchCriteria);
        ((SuggestedAddressAdapter) search.getAdapter()).getFilter().filter(zipCode);
        ComponentsPage.settle();
        return addressScreen;
    }

    @Test
    public void addressIsFilledFromTheZipCodeLookupAndHandedBackToItsField() throws Exception {
        ViaCepServer viaCep = new ViaCepServer(8785);
        try {
            ActivityFields screen = ComponentsPage.open(ComponentsPage.field(31, "R", "Endereço"));
            View field = ComponentsPage.view(screen, 31);
            for (int id : new int[]{R.id.ttAddressSearchGeocordinates, R.id.ttCoordinateTextView, R.id.ttAddressEditGeocordinates, R.id.ttCoordinateEditTextView})
                shown(screen, 31, id);
            assertEquals(screen.getString(R.string.TTAddress_edit_adress), ((TextView) field.findViewById(R.id.ttCoordinateEditTextView)).getText().toString());
            ActivityAddressSectionField addressScreen = searchZipCode(screen, "01310100");

            AutoCompleteTextView search = addressScreen.findViewById(R.id.searchCriteria);
            SuggestedAddressAdapter suggestions = (SuggestedAddressAdapter) search.getAdapter();
            assertEquals(1, suggestions.getCount());
            UMovAddress found = suggestions.getItem(0);
            assertEquals("Avenida Paulista", found.getStreet());
            addressScreen.fillFieldsFromUMovAddress(found, false);
            addressScreen.onConfirmAddress(null);
            ComponentsPage.settle();
            Intent result = shadowOf(addressScreen).getResultIntent();
            assertNotNull(result);
            screen.onActivityResult(addressRequestCode, shadowOf(addressScreen).getResultCode(), result);
            shown(screen, 31, R.id.ttAddressNewClearButton);
            assertFalse(field.findViewById(R.id.ttAddressEditGeocordinates).isShown());

            ComponentsPage.save(screen);

            String stored = ComponentsPage.stored(31).getValue();
            assertTrue(stored, stored.contains("Avenida Paulista") && stored.contains("São Paulo"));
        } finally {
            viaCep.stop();
        }
    }

    /** The address screen's geocoding lookups, of the captured position and of the number's reload, run while the screen goes on, as on a slow network. */
    @Test
    public void theAddressScreensGeocodingLookupsLeaveTheScreenFree() throws Exception {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityFields screen = ComponentsPage.open(ComponentsPage.field(31, "R", "Endereço"));
        ComponentsPage.view(screen, 31).findViewById(R.id.ttAddressSearchGeocordinates).performClick();
        addressController = Robolectric.buildActivity(ActivityAddressSectionField.class, shadowOf(screen).getNextStartedActivityForResult().intent).setup();
        ActivityAddressSectionField addressScreen = addressController.get();
        // The lookups get their answer only once the network lets them go.
        CountDownLatch network = new CountDownLatch(1);
        AtomicInteger lookups = new AtomicInteger();
        ShadowPausedAsyncTask.overrideExecutor(task -> new Thread(() -> {
            try {
                network.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            lookups.incrementAndGet();
            task.run();
        }).start());
        try {
            Location location = fix(-30.0277, -51.2287);
            shadowOf(locationManager).simulateLocation(location);
            ComponentsPage.idle();
            assertEquals(0, lookups.get());
            LinearLayout boxes = addressScreen.findViewById(R.id.addressFieldsContainer);
            boxes.getChildAt(1).findViewById(R.id.reloadValue).performClick();
            assertEquals(0, lookups.get());

            network.countDown();
            ComponentsPage.settle();
            assertEquals(2, lookups.get());
        } finally {
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void qualificationLabelAndDurationShowAndStoreTheirAnswers() throws Exception {
        Field qualification = ComponentsPage.field(41, "Q", "Atendimento");
        qualification.setListData("1=Ruim;2=Regular;3=Bom");
        Field label = ComponentsPage.field(42, "E", "Confira o lacre do medidor");
        label.setFontSizeLabelField("M");
        Field duration = ComponentsPage.field(43, "C", "Tempo de reparo");
        duration.setInputMethod(2);
        Field chronometer = ComponentsPage.field(44, "C", "Tempo de espera");
        ActivityFields screen = ComponentsPage.open(qualification, label, duration, chronometer);

        ((android.widget.RatingBar) ComponentsPage.view(screen, 41).findViewById(R.id.ttQualification)).setRating(3);
        assertEquals("Confira o lacre do medidor", ((TextView) ComponentsPage.view(screen, 42).findViewById(R.id.ttLabelNew)).getText().toString());
        View durationView = ComponentsPage.view(screen, 43);
        View reader = durationView.findViewById(R.id.ttTextBoxInputMethodButtonNew); // input method 2 reads no code here
        assertTrue(reader == null || !reader.isShown());
        type((EditText) durationView.findViewById(R.id.hourText), "01");
        type((EditText) durationView.findViewById(R.id.minuteText), "30");
        EditText seconds = durationView.findViewById(R.id.secondsText);
        type(seconds, "75");
        assertEquals("7", seconds.getText().toString());
        seconds.setText("15");
        View play = ComponentsPage.view(screen, 44).findViewById(R.id.ttchronometer_play_pause_button);
        play.performClick();
        ComponentsPage.settle();
        Thread.sleep(1000);
        play.performClick();
        ComponentsPage.settle();

        ComponentsPage.save(screen);

        assertEquals("3", ComponentsPage.stored(41).getValue());
        assertEquals("Confira o lacre do medidor", ComponentsPage.stored(42).getValue());
        assertEquals("01:30:15", ComponentsPage.stored(43).getValue());
        String waited = ComponentsPage.stored(44).getValue();
        assertTrue(waited, waited.matches("00:00:0[2-9]"));
    }

    @Test(expected = FieldManipulationException.class)
    public void aQualificationValueMatchingNoOptionIsRefusedAsAFieldError() throws Exception {
        Field qualification = ComponentsPage.field(41, "Q", "Atendimento");
        qualification.setListData("1=Ruim;2=Regular;3=Bom");
        ComponentsPage.open(qualification);

        ComponentsPage.component(41).setAnswer("4");
    }

    @Test
    public void anEmptyMandatoryFieldAndAValueOutOfItsPatternAreRefusedWithTheCodesMessages() throws Exception {
        Field name = ComponentsPage.field(51, "A", "Responsável");
        name.setAcceptNull(false);
        Field plate = ComponentsPage.field(52, "A", "Placa");
        plate.setListData("###-$$$$");
        ActivityFields screen = ComponentsPage.open(name, plate);
        type(textBox(screen, 52), "ABC1234");

        ComponentsPage.save(screen);

        TextView nameMessage = ComponentsPage.view(screen, 51).findViewById(R.id.mandatoryFieldMessage);
        assertEquals(View.VISIBLE, nameMessage.getVisibility());
        assertEquals(screen.getString(R.string.mandatoryFieldMessage) + " Responsável", nameMessage.getText().toString());
        TextView plateMessage = ComponentsPage.view(screen, 52).findViewById(R.id.mandatoryFieldMessage);
        assertEquals(screen.getString(R.string.invalidValuePattern), plateMessage.getText().toString());
        assertTrue(ComponentsPage.dialogText(), ComponentsPage.dialogText().contains(screen.getString(R.string.mandatoryFieldsMessage)));
        assertNull(ComponentsPage.stored(51));
        assertNull(ComponentsPage.stored(52));

        type(textBox(screen, 51), "Ana");
        textBox(screen, 52).setText("ABC-1234");
        ComponentsPage.save(screen);

        assertEquals("ABC-1234", ComponentsPage.stored(52).getValue());
    }

    @Test
    public void aZipCodeShortOfEightDigitsIsNotLookedUp() throws Exception {
        ViaCepServer viaCep = new ViaCepServer(8785);
        try {
            ActivityFields screen = ComponentsPage.open(ComponentsPage.field(31, "R", "Endereço"));
            ActivityAddressSectionField addressScreen = searchZipCode(screen, "0131010");
            SuggestedAddressAdapter suggestions = (SuggestedAddressAdapter) ((AutoCompleteTextView) addressScreen.findViewById(R.id.searchCriteria)).getAdapter();
            assertEquals(0, suggestions.getCount());
        } finally {
            viaCep.stop();
        }
    }

    @Test
    public void rankingReaderAndGeocoordinateStoreWhatIsRankedReadAndCaptured() throws Exception {
        Field ranking = ComponentsPage.field(61, "L", "Prioridades");
        ranking.setListType("R");
        ranking.setListData("1=Preço;2=Prazo;3=Qualidade");
        Field reader = ComponentsPage.field(62, "RA", "Lacres");
        Field coordinate = ComponentsPage.field(63, "G", "Local do medidor");
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityFields screen = ComponentsPage.open(ranking, reader, coordinate);

        LinearLayout options = ComponentsPage.view(screen, 61).findViewById(R.id.ttRankingOptionsContainer);
        options.getChildAt(2).findViewById(R.id.rankingItemValueContainer).performClick();
        ComponentsPage.pickInDialog(0);
        assertEquals("1", ((TextView) options.getChildAt(2).findViewById(R.id.rankingItemValue)).getText().toString());
        View readerView = ComponentsPage.view(screen, 62);
        type(readerView.findViewById(R.id.ttTextBoxEditTextNew), "L-001");
        readerView.findViewById(R.id.uMovReaderConfirmValue).performClick();
        ComponentsPage.settle();
        assertEquals(1, ((LinearLayout) readerView.findViewById(R.id.uMovReaderValuesContainer)).getChildCount());
        View coordinateView = ComponentsPage.view(screen, 63);
        assertFalse(coordinateView.findViewById(R.id.coordinateAcessoryButtonsContainer).isShown());
        coordinateView.findViewById(R.id.geocoordinateButton).performClick();
        ComponentsPage.settle();
        shown(screen, 63, R.id.capturingMessage);
        Location location = fix(-30.0277, -51.2287);
        shadowOf(locationManager).simulateLocation(location);
        ComponentsPage.settle();
        shown(screen, 63, R.id.ttgeocoordinate_see_on_map_button);
        coordinateView.findViewById(R.id.cancel).performClick();
        assertFalse(coordinateView.findViewById(R.id.ttGeolocationTextView).isShown());
        coordinateView.findViewById(R.id.geocoordinateButton).performClick();
        shadowOf(locationManager).simulateLocation(location);
        ComponentsPage.settle();

        ComponentsPage.save(screen);

        FieldHistorical ranked = ComponentsPage.stored(61);
        assertEquals(1, ranked.getListValue().size());
        assertEquals("3", ranked.getListValue().get(0).getAlternativeId());
        assertEquals("[\"L-001\"]", ComponentsPage.stored(62).getValue());
        assertEquals("-30.0277,-51.2287", ComponentsPage.stored(63).getValue());
    }

    @Test
    public void aPageWithOneFieldOfEachTypeShowsEveryTitleAndMandatoryMark() throws Exception {
        Section referenced = new Section();
        referenced.setId(99);
        referenced.setDescription("Medidores");
        new SectionService(ApplicationProvider.getApplicationContext()).create(referenced);
        String[] types = {"A", "N", "L:U", "L:M", "L:R", "B", "D", "T", "I", "E", "W", "M:I", "M:C", "M:P", "RA", "RN",
                "G", "Q", "LD", "R", "S", "AR", "C", "C:2", "DC", "VD"};
        Field[] fields = new Field[types.length];
        for (int i = 0; i < types.length; i++) {
            String[] type = types[i].split(":");
            fields[i] = ComponentsPage.field(100 + i, type[0], "Campo " + types[i]);
            fields[i].setAcceptNull(false);
            if (type[0].equals("L")) {
                fields[i].setListType(type[1]);
                fields[i].setListData("1=Sim;2=Não");
            } else if (type[0].equals("M")) {
                fields[i].setSubType(type[1]);
            } else if (type[0].equals("C") && type.length > 1) {
                fields[i].setInputMethod(2);
            } else if (type[0].equals("E")) {
                fields[i].setFontSizeLabelField("P");
            } else if (type[0].equals("S")) {
                fields[i].setInputMethod(1);
                fields[i].setReferenceSectionForSectionFieldType(99);
            }
        }

        ActivityFields screen = ComponentsPage.open(fields);

        assertEquals(types.length, ((LinearLayout) screen.findViewById(R.id.activity_fields_components)).getChildCount());
        for (int i = 0; i < types.length; i++) {
            View view = ComponentsPage.view(screen, 100 + i);
            assertEquals(types[i], "Campo " + types[i], ((TextView) view.findViewById(R.id.ttcomponent_title)).getText().toString());
            assertEquals(types[i], View.VISIBLE, view.findViewById(R.id.mandatory).getVisibility());
        }
    }

    /** The view of a field's component, checked to be shown before a test taps it. */
    private static View shown(ActivityFields screen, long fieldId, int id) {
        View view = ComponentsPage.view(screen, fieldId).findViewById(id);
        assertTrue("not shown: field " + fieldId, view.isShown());
        return view;
    }

    @Test
    public void imageVideoAndDocumentFieldsHandOnToTheCameraTheGalleryThePadAndTheDocumentPicker() throws Exception {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        // A device with free storage (the components check it before taking a photo).
        ShadowStatFs.registerStats(ApplicationProvider.getApplicationContext().getExternalFilesDir(null), 100000, 50000, 50000);
        Field cameraOrGallery = ComponentsPage.field(71, "I", "Foto do medidor");
        cameraOrGallery.setInputMethod(4);
        Field signature = ComponentsPage.field(74, "I", "Assinatura do cliente");
        signature.setInputMethod(3);
        ActivityFields screen = ComponentsPage.open(cameraOrGallery, ComponentsPage.field(72, "DC", "Laudo"),
                ComponentsPage.field(73, "VD", "Vídeo da instalação"), signature);
        ComponentsPage.idle();
        // the image fields show no reader button, the signature no gallery
        for (long id : new long[] {71, 74}) {
            View reader = ComponentsPage.view(screen, id).findViewById(R.id.ttTextBoxInputMethodButtonNew);
            assertTrue(reader == null || !reader.isShown());
        }
        assertFalse(ComponentsPage.view(screen, 74).findViewById(R.id.ttGalleryButton).isShown());

        shown(screen, 71, R.id.ttImage).performClick();
        ComponentsPage.settle();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertNotNull(ComponentsPage.dialogText(), camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shown(screen, 71, R.id.ttGalleryButton).performClick();
        ComponentsPage.settle();
        assertNotNull(shadowOf(screen).getNextStartedActivityForResult());
        shown(screen, 74, R.id.ttImage).performClick();
        ComponentsPage.settle();
        assertEquals(ActivityDrawNew.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        shown(screen, 73, R.id.ttRecordVideo).performClick();
        ComponentsPage.settle();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(screen).getNextStartedActivity().getAction());
        shown(screen, 72, R.id.ttDocument).performClick();
        ComponentsPage.settle();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("application/pdf", picker.intent.getType());
        File pdf = new File(screen.getCacheDir(), "laudo.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(new byte[1024]);
        }
        screen.onActivityResult(picker.requestCode, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        assertTrue(ComponentsPage.component(72).getAnswer(), ComponentsPage.component(72).getAnswer().matches(".*/documents/72_\\d+\\.pdf"));

        ComponentsPage.save(screen);

        assertTrue(ComponentsPage.dialogText(), ComponentsPage.stored(72).isMediaAnswer());
    }

    @Test
    public void aScannedCodeJoinsTheReadersValuesAndTheLinearDistanceIsMeasuredFromTheOriginGiven() throws Exception {
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) ApplicationProvider.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Barcodes read by the scanner app (feature 1124).
        FeatureToggle scannerApp = new FeatureToggle();
        scannerApp.setFeatureId(1124);
        FeatureToggleService toggles = new FeatureToggleService(ApplicationProvider.getApplicationContext());
        toggles.create(scannerApp);
        toggles.releaseFeatureToggle();
        Field reader = ComponentsPage.field(81, "RA", "Lacres");
        reader.setInputMethod(1);
        ActivityFields screen = ComponentsPage.open(reader, ComponentsPage.field(82, "LD", "Distância do cliente"));

        View readerView = ComponentsPage.view(screen, 81);
        readerView.findViewById(R.id.ttTextBoxInputMethodButtonNew).performClick();
        ComponentsPage.idle();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(81, scan.requestCode);
        shadowOf(screen).receiveResult(scan.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "LACRE-0042\u0007"));
        ComponentsPage.settle();
        assertEquals(1, ((LinearLayout) readerView.findViewById(R.id.uMovReaderValuesContainer)).getChildCount());
        // The origin as the page's $M{LINEAR_DISTANCE} value expression hands it over; the distance
        // runs to the position captured next.
        ComponentsPage.component(82).setExpressionValue(new ExpressionValue("-30.0277,-51.2287"));
        Location location = fix(-30.0346, -51.2177);
        shadowOf(locationManager).simulateLocation(location);
        ComponentsPage.settle();
        String shown = ((TextView) ComponentsPage.view(screen, 82).findViewById(R.id.calculationResultsAndMessages)).getText().toString();

        ComponentsPage.save(screen);

        assertEquals("[\"LACRE-0042\"]", ComponentsPage.stored(81).getValue());
        assertEquals(shown, ComponentsPage.stored(82).getValue());
        assertTrue(shown, Double.parseDouble(shown) > 1.2 && Double.parseDouble(shown) < 1.4);
    }

    @Test
    public void urlAndMultimediaFieldsShowTheContentTheyAreGiven() throws Exception {
        Field web = ComponentsPage.field(91, "M", "Manual");
        web.setSubType("U");
        web.setWebOpeningMode("W");
        Field pdf = ComponentsPage.field(92, "M", "Contrato");
        pdf.setSubType("P");
        Field image = ComponentsPage.field(93, "M", "Modelo do medidor");
        image.setSubType("I");
        ActivityFields screen = ComponentsPage.open(ComponentsPage.field(90, "W", "Portal"), web, pdf, image);

        // The content as the page's value expressions hand it over (a link; a file's id and link).
        ComponentsPage.component(90).setExpressionValue(new ExpressionValue("https://pesquiseja.example/portal"));
        ComponentsPage.component(91).setExpressionValue(new ExpressionValue("https://pesquiseja.example/manual"));
        ComponentsPage.component(92).setExpressionValue(new ExpressionValue(Collections.singletonList(
                new SimpleModel("77", "https://pesquiseja.example/contrato.pdf", "77"))));
        ComponentsPage.component(93).setExpressionValue(new ExpressionValue(Collections.singletonList(
                new SimpleModel("78", "https://pesquiseja.example/medidor.jpg", "78"))));
        ComponentsPage.settle();

        WebView portal = ComponentsPage.view(screen, 90).findViewById(R.id.ttMultimediaWebView);
        assertEquals(View.VISIBLE, portal.getVisibility());
        assertEquals("https://pesquiseja.example/portal", shadowOf(portal).getLastLoadedUrl());
        assertEquals("https://pesquiseja.example/manual", shadowOf((WebView) ComponentsPage.view(screen, 91).findViewById(R.id.ttMultimediaWebView)).getLastLoadedUrl());
        assertEquals("https://pesquiseja.example/contrato.pdf", ComponentsPage.component(92).getAnswer());
        assertEquals(View.VISIBLE, ComponentsPage.view(screen, 92).findViewById(R.id.ttMultimediaButton).getVisibility());
        assertTrue(ComponentsPage.component(93).hasValidContent());
        assertEquals(View.VISIBLE, ComponentsPage.view(screen, 93).findViewById(R.id.ttMultimediaImageView).getVisibility());

        ComponentsPage.save(screen);

        assertEquals("https://pesquiseja.example/portal", ComponentsPage.stored(90).getValue());
    }
}
