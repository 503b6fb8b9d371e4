/*
 * Tests the new-location and new-task flows and the cases that stop them. setUp stores two
 * location fields, with only field 2 mandatory. typeInto fills a screen's EditTexts in view-tree
 * order, and shows runs an action and looks through every dialog shown for an exact message. What
 * went out is read from the SyncServer's DADOSLOCAL, CONSULTALOCAL and NOVATAREFA records, and
 * what stayed local from the services. The @After step waits for running actions before the server
 * stops.
 */
package com.cyvavik.umovandroid.queries;

import static com.cyvavik.umovandroid.queries.QueriesSetup.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityTasksAddNewTask;
import com.cyvavik.umovandroid.action.ActionConfirmAddNewTask;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.action.ActionCreationNewLocationByActivityTemplateOrNormalFlow;
import com.cyvavik.umovandroid.dao.LocationFieldDAO;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationDataHistoricalService;
import com.cyvavik.umovandroid.service.NewTaskConfirmationService;
import com.cyvavik.umovandroid.view.ActivityConfirmAddNewTaskNew;
import com.cyvavik.umovandroid.view.ActivityCreateNewTaskNew;
import com.cyvavik.umovandroid.view.ActivityLocationEditNew;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import standin.sync.SyncServer;

/**
 * A new task for a location the server finds (stat 20) is confirmed and sent (stat 2); an empty
 * search, a mandatory location field left empty and a confirmation that breaks its rules stop them.
 */
@RunWith(RobolectricTestRunner.class)
public class QueriesNewTaskAndLocationJobTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private SyncServer server;

    @Before
    public void setUp() throws Exception {
        QueriesSetup.loggedInAgent(context);
        server = QueriesSetup.syncServer(context);
        // the location fields a sync stores: description (2, mandatory) and street (5)
        for (int fieldId : new int[]{2, 5}) {
            LocationField field = new LocationField();
            field.setFieldId(fieldId);
            // Only field 2 is mandatory, so confirming with nothing typed must name it.
            field.setMandatory(fieldId == 2);
            field.setShowOnEdit(true);
            field.setShowOnView(true);
            // Both fields start empty, so a screen left untouched has the mandatory one blank.
            field.setValue("");
            // The exhibition index equals the field id, so field 2 is ordered before field 5.
            field.setExhibitionIndex(fieldId);
            new LocationFieldDAO(context).create(field);
        }
    }

    @After
    public void stopServer() throws Exception {
        QueriesSetup.waitForActions();
        server.stop();
    }

    /** The location screen as the drawer's "Novo local" opens it. */
    private ActivityLocationEditNew locationScreen() throws Exception {
        ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
        new ActionCreationNewLocationByActivityTemplateOrNormalFlow(tasks, true).execute();
        return open(nextStarted(tasks));
    }

    private static void typeInto(ViewGroup group, String... texts) {
        // A one-slot counter that the lambda advances. Texts beyond the number of EditTexts are
        // ignored, and EditTexts beyond the number of texts are left unchanged.
        int[] next = {0};
        collectEditTexts(group, editText -> {
            if (next[0] < texts.length)
                editText.setText(texts[next[0]++]);
        });
    }

    /**
     * Walks the tree depth-first, visiting children in index order, and stops at each EditText.
     */
    private static void collectEditTexts(View view, java.util.function.Consumer<EditText> action) {
        if (view instanceof EditText)
            action.accept((EditText) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectEditTexts(((ViewGroup) view).getChildAt(i), action);
    }

    @Test
    public void anEmptyMandatoryFieldIsNamedAndNothingIsSent() throws Exception {
        ActivityLocationEditNew screen = locationScreen();
        // Clears the recorded dialogs so that the latest one can only come from the confirm tap.
        ShadowDialog.reset();

        screen.findViewById(R.id.confirmEditLocation).performClick();

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The message must begin with the localized empty-required-field text followed by ":\n".
        assertTrue(message.getText().toString(), message.getText().toString().startsWith(LanguageService.getValue(context, "messages.emptyRequiredFieldErrorFollowingField") + ":\n"));
        // Neither a record was sent nor a location historical was saved.
        assertTrue(server.getReceivedRecords("DADOSLOCAL").isEmpty());
        assertEquals(0, new LocationDataHistoricalService(context).getRecordsCount());
    }

    @Test
    public void aNewLocationIsTypedSavedAndSent() throws Exception {
        ActivityLocationEditNew screen = locationScreen();
        // "Padaria Central" goes into the first EditText found and "Rua das Flores" into the
        // second.
        typeInto(screen.findViewById(R.id.activity_location_edit_new_container), "Padaria Central", "Rua das Flores");

        screen.findViewById(R.id.confirmEditLocation).performClick();

        // The requests the server got serve as the failure message.
        assertTrue(server.getRequests().toString(), waitFor(() -> !server.getReceivedRecords("DADOSLOCAL").isEmpty()));
        // The whole record is decoded before both typed values are looked for.
        String record = SyncServer.decodeField(server.getReceivedRecords("DADOSLOCAL").get(0));
        assertTrue(record, record.contains("Padaria Central") && record.contains("Rua das Flores"));
    }

    /** The new-task screen as the drawer's "Nova tarefa" opens it. */
    private ActivityCreateNewTaskNew newTaskScreen() throws Exception {
        ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
        new ActionActivityTasksAddNewTask(tasks).execute();
        return open(nextStarted(tasks));
    }

    @Test
    public void aNewTaskForTheLocationFoundIsConfirmedAndSent() throws Exception {
        ActivityCreateNewTaskNew search = newTaskScreen();
        typeInto(search.findViewById(R.id.activity_create_new_task_new_search_container), "padaria");

        search.findViewById(R.id.confirmSearchLocation).performClick();

        // one location holds the text: its confirmation screen comes straight away
        ActivityConfirmAddNewTaskNew confirmation = open(nextStarted(search));
        // The search went out as a CONSULTALOCAL record whose first field is the typed text.
        assertTrue(server.getReceivedRecords("CONSULTALOCAL").get(0).startsWith("padaria|"));
        confirmation.findViewById(R.id.confirmCreateNewTask).performClick();

        assertTrue(server.getRequests().toString(), waitFor(() -> !server.getReceivedRecords("NOVATAREFA").isEmpty()));
        // Field 0 of the new task is location 301.
        assertEquals("301", server.getReceivedRecords("NOVATAREFA").get(0).split("\\|", -1)[0]);
        // The stored confirmation is cleared once the task has gone out, so the test waits for
        // null.
        assertTrue(waitFor(() -> new NewTaskConfirmationService(context).getNewTaskConfirmation() == null));
    }

    @Test
    public void anEmptySearchIsRefusedWithoutCallingTheServer() throws Exception {
        ActivityCreateNewTaskNew search = newTaskScreen();
        // Clears the recorded dialogs so that only the refusal can be the latest one.
        ShadowDialog.reset();

        search.findViewById(R.id.confirmSearchLocation).performClick();

        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(LanguageService.getValue(context, "message.locationSearchEmptyDescription"), message.getText().toString());
        // No CONSULTALOCAL record reached the server.
        assertTrue(server.getReceivedRecords("CONSULTALOCAL").isEmpty());
    }

    /** Whether the action shows the message (waits for it). */
    private static boolean shows(LinkedAction action, String message) throws Exception {
        // After the reset, getShownDialogs holds only this action's dialogs. Checking all of them,
        // rather than only the latest, still finds the message if another dialog came after it.
        ShadowDialog.reset();
        action.execute();
        boolean shown = waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = dialog.findViewById(android.R.id.message);
                if (text != null && text.getText().toString().equals(message))
                    return true;
            }
            return false;
        });
        // Waits for the action to end even after the message was seen, since the app drops an
        // action that arrives while another runs.
        QueriesSetup.waitForActions();
        return shown;
    }

    @Test
    public void aConfirmationWithoutItsMandatoryTypeOrStartingOverThirtyDaysAgoIsRefused() throws Exception {
        ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
        LocationQueryResult location = new LocationQueryResult();
        location.setLocationId(301);

        // With no start date set and the last argument true, the refusal is mandatoryFieldMessage,
        // a space, and the localized task-type label.
        assertTrue(shows(new ActionConfirmAddNewTask(tasks, location, false, null, true),
                context.getString(R.string.mandatoryFieldMessage) + " " + LanguageService.getValue(context, "screen.task.type")));
        Calendar fortyDaysAgo = Calendar.getInstance();
        // A start date 40 days back is past the thirty-day limit named by the test.
        fortyDaysAgo.add(Calendar.DAY_OF_MONTH, -40);
        location.setStartDate(fortyDaysAgo.getTime());
        assertTrue(shows(new ActionConfirmAddNewTask(tasks, location, false, null, false), context.getString(R.string.invalidStartDateOnCreateNewTask)));

        // Neither refused confirmation was stored or sent.
        assertTrue(new NewTaskConfirmationService(context).getNewTaskConfirmation() == null);
        assertTrue(server.getReceivedRecords("NOVATAREFA").isEmpty());
    }
}
