/*
 * Drives the app's task home screen under Robolectric on data prepared by
 * TasksScreens.syncedAndLoggedIn before each test. Each next screen is reached by taking the
 * intent the previous screen started and opening it with the LoginScreens helpers. home() reaches
 * the tasks screen through ActionShowTasks, and the private helpers lay lists out at a fixed size,
 * collect visible texts and read the task sections so tests can compare what is listed. Tests that
 * send data start a SyncServer on port 8780 and, where needed, a ConnectorServer or AuthServer.
 * Teardown waits for pending actions and media sync before stopping the sync server, so work begun
 * in one test does not run into the next.
 */
package com.cyvavik.umovandroid.tasks;

import static com.cyvavik.umovandroid.login.LoginScreens.actionsEnded;
import static com.cyvavik.umovandroid.login.LoginScreens.actionsEndedWithoutLayout;
import static com.cyvavik.umovandroid.login.LoginScreens.confirm;
import static com.cyvavik.umovandroid.login.LoginScreens.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.shownMessage;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowMapDataLocationTaskAndAnaliticalQueryOption;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.MenuItem;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.view.ActivityActivities;
import com.cyvavik.umovandroid.view.ActivityCamera;
import com.cyvavik.umovandroid.view.ActivityConfirmPhoto;
import com.cyvavik.umovandroid.view.ActivityPrePhotoNew;
import com.cyvavik.umovandroid.view.ActivityTaskNew;
import com.cyvavik.umovandroid.view.BottomSheetDialogMenuFragment;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.nio.file.Paths;

import standin.auth.AuthServer;
import standin.eca.ConnectorServer;
import standin.sync.SyncServer;

/** The home screen lists the synced tasks with their cards' text, opens one and its data, searches and opens the drawer's entries. */
// a device in Brazil: the synced locale pt_BR is already the app's language, so the list is not recreated
@Config(qualifiers = "pt-rBR")
@RunWith(RobolectricTestRunner.class)
public class TasksHomeJobsTest {

    /**
     * Set only by startSyncServer, so tests that never call it leave it null, which stopSyncServer
     * checks before stopping it.
     */
    private SyncServer sync;

    @Before
    public void setUp() throws Exception {
        // Every test starts from the synced, logged-in state that TasksScreens prepares.
        TasksScreens.syncedAndLoggedIn();
    }

    @After
    public void stopSyncServer() throws Exception {
        // the sync and media sends a test started end with it, not on the next test's stand-in
        try {
            // The wait runs before the server is stopped, and the finally block stops the server
            // even when the assertion fails.
            assertTrue(actionsEnded() && waitFor(() -> !MediaSyncController.getInstance().isSynchronizing()));
        } finally {
            if (sync != null)
                sync.stop();
        }
    }

    /** The sync stand-in with the shipped data, where the synced system parameters point. */
    private void startSyncServer() throws Exception {
        // The port is fixed, unlike in SyncJobsTest, because here the app's addresses come from
        // the synced parameters rather than being rewritten by the test.
        sync = new SyncServer(8780, Paths.get("stubs/server/data/sync-data.txt"));
        sync.start();
    }

    private static ActivityTasks home() throws Exception {
        // A plain Activity that has been set up serves only to launch ActionShowTasks, which runs
        // on this thread so that its started intent is ready at once.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new ActionShowTasks(from).executeOnCurrentThread();
        Intent intent = nextStarted(from);
        assertEquals(ActivityTasks.class.getName(), intent.getComponent().getClassName());
        ActivityTasks tasks = (ActivityTasks) open(intent);
        // Idling the main looper lets work posted by the new screen run before the tests read its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return tasks;
    }

    private static RecyclerView taskList(Activity screen) {
        // Every read of the task list goes through laidOut, so its rows exist before a test looks
        // them up by position.
        return laidOut(screen.findViewById(R.id.recyclerViewTasks));
    }

    /** The list laid out on a phone-sized screen, its rows made. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Without an exact measure and layout, the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition returns null; 1080 by 1920 leaves room for the rows the
        // tests tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static List<String> texts(View view, List<String> found) {
        // Collects in depth-first child order. Only each TextView's own visibility is checked, and
        // every ViewGroup is walked whatever its visibility. EditText counts as a TextView, so
        // typed text is collected too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
            found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /** The descriptions of the tasks the list's sections hold, in their order. */
    private static List<String> shownTasks(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        // Each section is cast to ExpandableTaskSection, so the adapter must hold only that
        // section type or the cast throws ClassCastException.
        for (Section section : ((SectionedRecyclerViewAdapter) list.getAdapter()).getCopyOfSectionsMap().values())
            for (Task task : ((ExpandableTaskSection) section).getTasks())
                shown.add(task.getDescription());
        return shown;
    }

    @Test
    public void tapOpensTheActivitiesAndTheMenuTheTaskData() throws Exception {
        ActivityTasks tasks = home();
        RecyclerView list = taskList(tasks);
        assertEquals(4, list.getAdapter().getItemCount()); // the ungrouped tasks under their one header
        // The three task descriptions are read from the section data, not from the views.
        assertEquals(Arrays.asList("Vistoria na Padaria Pão Quente", "Vistoria no Mercado Bom Preço", "Retorno na Farmácia Saúde"), shownTasks(list));

        // the card's lines are the synced exhibition fields $T{description} and $T{location}
        List<String> card = texts(list.findViewHolderForAdapterPosition(1).itemView, new ArrayList<>());
        // Position 1 is the first task card, just below the header at position 0; the collected
        // texts are the failure message.
        assertTrue(card.toString(), card.containsAll(Arrays.asList("Vistoria na Padaria Pão Quente", "Padaria Pão Quente")));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // nextStarted gives the intent the tasks screen started, or null when it started none,
        // hence the assertNotNull before its component is read.
        Intent next = nextStarted(tasks);
        assertNotNull("the activities screen never opened", next);
        assertEquals(ActivityActivities.class.getName(), next.getComponent().getClassName());
        // Tapping the card made task 9001 the current task on the shared TaskExecutionManager.
        assertEquals(9001, TaskExecutionManager.getInstance().getCurrentTask().getId());
        Activity activities = open(next);
        // the shipped task type has chat on
        assertTrue(shadowOf(activities).getOptionsMenu().findItem(R.id.menuChat).isVisible());
        // The task data is opened through the activities screen's options menu.
        shadowOf(activities).clickMenuItem(R.id.menuTaskData);
        next = nextStarted(activities);
        assertNotNull("the task data never opened", next);
        assertEquals(ActivityTaskNew.class.getName(), next.getComponent().getClassName());
        Activity taskData = open(next);
        // the task's heading, then its fields
        assertEquals(Arrays.asList("Tarefa", "Observação", "Levar crachá"), texts(taskData.findViewById(R.id.activity_task_new_task_container), new ArrayList<>()));
    }

    @Test
    public void theTasksOptionsSheetIsClosedWhenTheScreenTurns() throws Exception {
        // Takes the first task of the first section from the home list; home() is used here only
        // to reach a task object.
        Task task = ((ExpandableTaskSection) ((SectionedRecyclerViewAdapter) taskList(home()).getAdapter()).getCopyOfSectionsMap().values().iterator().next()).getTasks().get(0);
        SystemParametersService parameters = new SystemParametersService(RuntimeEnvironment.getApplication());
        SystemParameters systemParameters = parameters.getSystemParameters();
        systemParameters.setShowHeaderDataLocationAndTask(true); // the sheet offers the task's data
        systemParameters.setGroupsTasksByActivityType(false);
        parameters.update(systemParameters);
        // A bare AppCompatActivity hosts the action, so the sheet becomes a fragment of this
        // controller's activity.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new ActionShowMapDataLocationTaskAndAnaliticalQueryOption(screen.get(), task, null, true).execute();
        // The test waits rather than checking once, until the fragment manager lists a
        // BottomSheetDialogMenuFragment.
        assertTrue(waitFor(() -> screen.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomSheetDialogMenuFragment)));

        screen.recreate(); // the device turns
        shadowOf(Looper.getMainLooper()).idle();

        // After recreate and an idle looper, the recreated activity must hold no sheet fragment.
        assertFalse(screen.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomSheetDialogMenuFragment));
    }

    /** Taking a photo on the shipped data: the photo activity's section shows its fields (page 1) and, saved, leads to the photo step at the workspace's image size. */
    @Test
    public void theShippedPhotoActivityLeadsFromItsFieldsToThePhotoStep() throws Exception {
        startSyncServer(); // opening the activity syncs
        ActivityTasks tasks = home();
        // position 0 is the "Sem tipo" group header
        taskList(tasks).findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity activities = open(nextStarted(tasks));
        // Pending actions must end before the activities list is laid out and tapped.
        assertTrue(actionsEnded());
        laidOut(activities.findViewById(R.id.recyclerViewActiviesLR)).findViewHolderForAdapterPosition(1).itemView.performClick();

        Activity fields = open(nextStarted(activities));
        ((EditText) fields.findViewById(R.id.ttTextBoxEditTextNew)).setText("Fachada pintada");
        assertTrue(actionsEnded());
        // Saving after typing into the text field leads to the next screen.
        fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();

        Activity photo = open(nextStarted(fields));
        assertEquals(ActivityPrePhotoNew.class, photo.getClass());
        // Position 2 of the image size spinner must be the one selected.
        assertEquals(2, ((Spinner) photo.findViewById(R.id.spinnerImageSize)).getSelectedItemPosition());
    }

    /** The shipped activity at the row of task 9001's activities, opened: its fields screen. */
    private static Activity shippedActivity(Activity activities, int row) throws Exception {
        // Waits for pending actions, lays the activities list out, taps the given row and then
        // opens the screen that the tap started.
        assertTrue(actionsEnded());
        laidOut(activities.findViewById(R.id.recyclerViewActiviesLR)).findViewHolderForAdapterPosition(row).itemView.performClick();
        return open(nextStarted(activities));
    }

    /** Execution and photo taking on the shipped data: "Vistoria do local" is not finalized while its before-finalize connector can't be reached (its one error shown), and left with the toolbar's arrow it is cancelled; reopened, it is refused with the connector's message while the responsible is empty; filled on the same execution, it finalizes, then the photo activity (no such field) does too, and both reach the sync stand-in. */
    @Test
    public void theShippedActivitiesFinalizeOnceTheConnectorGetsTheResponsible() throws Exception {
        startSyncServer();
        ConnectorServer connector = null;
        try {
            ActivityTasks tasks = home();
            taskList(tasks).findViewHolderForAdapterPosition(1).itemView.performClick();
            // Row 0 is the activity whose finalize goes through the connector.
            Activity fields = shippedActivity(open(nextStarted(tasks)), 0);
            // The logical field is answered true before the first save.
            fields.findViewById(R.id.ttLogicalCheckTrue).performClick();
            fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
            // No connector server runs on port 8787 yet, so the save fails with the
            // unreachable-connector message.
            assertEquals("Não foi possível falar com o conector.", shownMessage());
            confirm();
            assertTrue(actionsEnded());
            // After the confirm, the latest dialog must be closed, so the error dialog was the
            // only one shown.
            assertFalse("a second dialog followed the connector's error", ShadowDialog.getLatestDialog().isShowing());
            // The failed finalize left nothing ready to be sent.
            assertTrue(new ActivityHistoricalReadyToBeSentService(tasks).retrieveAll().getQueryResult().isEmpty());
            // The toolbar's home arrow cancels the execution: afterwards no historical exists for
            // task 9001 and activity 2001, and the incomplete task id is back to 0.
            shadowOf(fields).clickMenuItem(android.R.id.home);
            Activity activities = open(nextStarted(fields));
            assertTrue(actionsEnded());
            assertTrue(new ActivityHistoricalService(tasks).retrieveByTaskAndActivityTask(9001, 2001).getQueryResult().isEmpty());
            assertEquals(0, new ExecutionStateService(tasks).getExecutionState().getIncompleteItemTaskId());
            fields = shippedActivity(activities, 0);
            fields.findViewById(R.id.ttLogicalCheckTrue).performClick();

            // The connector starts only now, so this save reaches it and gets its refusal while
            // the text field is still empty.
            connector = new ConnectorServer(8787);
            fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
            assertEquals("Campo obrigatório não respondido", shownMessage());
            confirm();
            ((EditText) fields.findViewById(R.id.ttTextBoxEditTextNew)).setText("Carlos");
            assertTrue(actionsEnded());
            fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
            confirm(); // sync now
            // The answer record for field 4001 must carry the typed text between its column
            // separators.
            assertTrue(waitFor(() -> sync.getReceivedRecords("HISTORICOPESQUISAITEM").stream().anyMatch(answer -> answer.contains("|4001|0|Carlos|"))));

            // Back on the activities screen, the test opens row 1, the photo activity.
            fields = shippedActivity(open(nextStarted(fields)), 1);
            ((EditText) fields.findViewById(R.id.ttTextBoxEditTextNew)).setText("Fachada");
            fields.findViewById(R.id.activityFieldsMDSaveButton).performClick();
            // Saving the fields opens the photo step.
            Activity photoStep = open(nextStarted(fields));
            photoStep.findViewById(R.id.capturePhoto).performClick();
            Intent camera = nextStarted(photoStep);
            ActivityCamera cameraScreen = open(camera);
            // onTakePicture and onConfirm are called directly with a null View instead of through
            // taps.
            cameraScreen.onTakePicture(null);
            ActivityConfirmPhoto confirmation = open(nextStarted(cameraScreen));
            confirmation.onConfirm(null);
            // The confirm screen's result intent is handed back to the photo step as the result of
            // the camera intent, because Robolectric does not deliver activity results on its own.
            shadowOf(photoStep).receiveResult(camera, Activity.RESULT_OK, shadowOf(confirmation).getResultIntent());
            // The photo step then starts a new copy of itself, and that copy is opened and used to
            // finalize.
            photoStep = open(nextStarted(photoStep));
            photoStep.findViewById(R.id.finalizeActivityTask).performClick();
            confirm();
            // Waits for a HISTORICOPESQUISA record of task 9001 and activity 2002; the first such
            // record must belong to activity 2001, the one finalized earlier.
            assertTrue(waitFor(() -> sync.getReceivedRecords("HISTORICOPESQUISA").stream().anyMatch(sent -> sent.contains("|9001|2002|"))));
            assertTrue(sync.getReceivedRecords("HISTORICOPESQUISA").get(0).contains("|9001|2001|"));
        } finally {
            // The connector is stopped even when a step fails; the sync server is stopped in
            // stopSyncServer.
            if (connector != null)
                connector.stop();
        }
    }

    @Test
    public void keyboardSearchNarrowsTheListAndClearingRestoresIt() throws Exception {
        ActivityTasks tasks = home();
        // The search field is used only after the search menu item has been clicked.
        shadowOf(tasks).clickMenuItem(R.id.menuSearchTask);
        EditText search = tasks.findViewById(R.id.searchValue);
        search.setText("mercado");

        // Only an ENTER key-down is sent, and that is enough to run the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        // The filtered list must drop to one item, against four unfiltered.
        assertTrue("the search never narrowed the list", waitFor(() -> taskList(tasks).getAdapter().getItemCount() == 1));
        assertEquals(Arrays.asList("Vistoria no Mercado Bom Preço"), shownTasks(taskList(tasks)));
        // clearTasksSearch takes a View, passed as null here.
        tasks.clearTasksSearch(null);
        assertTrue("clearing never restored the list", waitFor(() -> taskList(tasks).getAdapter().getItemCount() == 4));
    }

    /** The drawer's entries that the shipped data turns on open their screens, in their order (the router with a code from the auth stand-in, the guides from the sync stand-in). */
    @Test
    public void drawerEntriesOpenTheirScreensInTheirOrder() throws Exception {
        startSyncServer();
        // The auth server listens on 8781 and is stopped in the finally block below.
        AuthServer auth = new AuthServer(8781);
        try {
            Agent agent = new AgentService(RuntimeEnvironment.getApplication()).getCurrentAgent();
            // Logs in against the auth server and stores the access token on the current agent
            // before the home screen opens.
            agent.setToken(new AuthService(RuntimeEnvironment.getApplication()).loginUmovme(AuthServer.WORKSPACE, "joao", "senha123").getAccessToken());
            new AgentService(RuntimeEnvironment.getApplication()).update(agent);
            ActivityTasks tasks = home();
            DrawerLayout drawer = tasks.findViewById(R.id.drawerLayout);
            ListView entries = tasks.findViewById(R.id.listNavigationDrawer);
            List<String> opened = new ArrayList<>();
            // Starts at position 1, skipping position 0. Dividers are skipped, and the loop stops
            // at the Sair entry, so that entry and any after it are never tapped.
            for (int position = 1; position < entries.getAdapter().getCount(); position++) {
                MenuItem entry = (MenuItem) entries.getAdapter().getItem(position);
                if (entry.isDivider())
                    continue;
                if (entry.getDescription().equals("Sair"))
                    break;
                assertTrue(actionsEnded()); // the app drops a tap while the last entry's action still runs
                // A new probe activity is built for each entry and passed to
                // actionsEndedWithoutLayout after the tap.
                Activity probeScreen = Robolectric.buildActivity(Activity.class).setup().get();
                // The drawer opens and closes without animation around the tap, so nothing waits
                // on a slide.
                drawer.openDrawer(GravityCompat.START, false);
                entries.performItemClick(null, position, position);
                drawer.closeDrawer(GravityCompat.START, false);
                assertTrue(actionsEndedWithoutLayout(probeScreen));
                Intent next = nextStarted(tasks);
                // Records the entry's description with the short class name of the started screen,
                // or null when the tap started none, so a missing screen shows up when the lists
                // are compared.
                opened.add(entry.getDescription() + " -> " + (next == null ? null : next.getComponent().getShortClassName()));
            }
            // Entries whose names come from language keys are resolved through text, so the
            // expected list follows the app's language.
            assertEquals(Arrays.asList("Mensagens -> com.cyvavik.umovandroid.view.ActivityListMessages",
                    text(tasks, "general.router") + " -> com.cyvavik.umovandroid.view.ActivityWebRouter",
                    text(tasks, "menu.guide") + " -> com.cyvavik.umovandroid.view.ActivityGuidesNew",
                    "Consultas -> com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew",
                    text(tasks, "menu.dashboards") + " -> com.cyvavik.umovandroid.view.ActivityDashboardsNew",
                    text(tasks, "listTasks.action.createNewLocal") + " -> com.cyvavik.umovandroid.view.ActivityLocationEditNew",
                    text(tasks, "listTasks.action.includeTask") + " -> com.cyvavik.umovandroid.view.ActivityCreateNewTaskNew",
                    "Configurações -> com.cyvavik.umovandroid.view.ActivitySettings",
                    "Status do aplicativo -> com.cyvavik.umovandroid.view.ActivityApplicationStatusSending"), opened);
        } finally {
            // The auth server is stopped even when the test fails partway.
            auth.stop();
        }
    }

    /**
     * Looks the key up for the given screen through LanguageService.
     */
    private static String text(Activity screen, String key) {
        return LanguageService.getValue(screen, key);
    }
}
