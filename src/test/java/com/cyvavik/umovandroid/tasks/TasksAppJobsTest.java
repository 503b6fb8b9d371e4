/*
 * Robolectric tests for jobs the signed-in app runs outside the task list. Each test starts from
 * the synced, logged-in state that setUp prepares and uses a bare host Activity as its Context.
 * From there a test drives an action or service, then follows the Intent it starts into the next
 * screen with nextStarted and open. Pending historicals and media are written through the
 * ready-to-be-sent services, so the completed-historicals and app-status screens find them. The
 * push and tour tests reach private state by reflection: the broadcast manager singleton, and the
 * tour's step counter.
 */
package com.cyvavik.umovandroid.tasks;

import static com.cyvavik.umovandroid.login.LoginScreens.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.shownMessage;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovMainActivity;
import com.cyvavik.umovandroid.action.ActionGoToTour;
import com.cyvavik.umovandroid.action.ActionShowApplicationStatus;
import com.cyvavik.umovandroid.action.ActionShowCompletedHistoricals;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.FenviLixService;
import com.cyvavik.umovandroid.service.LocalNotificationService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.view.ActivityApplicationStatusSending;
import com.cyvavik.umovandroid.view.ActivityCompletedHistoricals;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.ActivityOpenNotification;
import com.cyvavik.umovandroid.view.ActivityTour;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import br.com.fenvilix.FenvilixActivity;
import br.com.fenvilix.FenvilixFragmentWebView;
import br.com.fenvilix.FenvilixHitUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.sync.SyncServer;

/** Pending data and app status, push registration, campaign and local notifications, tour and about, as the signed-in app runs them. */
@RunWith(RobolectricTestRunner.class)
public class TasksAppJobsTest {

    /**
     * Plain host Activity used as the Context for services and as the screen actions start from;
     * it is rebuilt in setUp, so nextStarted only ever sees Intents started in the current test.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        // Runs before the host is built, so every service created from screen works over the
        // already synced and logged-in data.
        TasksScreens.syncedAndLoggedIn();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Stores one historical ready to be sent and fails the test unless create reports ok. The task
     * id is offset by 9000, so id 1 gives task 9001 and id 2 gives task 9002, while every record
     * shares activity 2001.
     */
    private ActivityHistorical pendingHistorical(long id, String activity) {
        ActivityHistorical historical = new ActivityHistorical();
        historical.setId(id);
        historical.setTaskId(9000 + id);
        historical.setActivityId(2001);
        historical.setActivityTaskDescription(activity);
        assertTrue(new ActivityHistoricalReadyToBeSentService(screen).create(historical).isOk());
        return historical;
    }

    @Test
    public void pendingHistoricalsAreListedAndTheSelectedOneDeleted() throws Exception {
        // Two records with ids 1 and 2, so the list has something left after one is deleted.
        pendingHistorical(1, "Vistoria do local");
        pendingHistorical(2, "Registro fotográfico");

        new ActionShowCompletedHistoricals(screen).execute();
        Intent next = nextStarted(screen);
        assertEquals(ActivityCompletedHistoricals.class.getName(), next.getComponent().getClassName());
        Activity pending = open(next);
        ListView list = pending.findViewById(R.id.activity_completed_historicals_list);
        assertEquals(2, list.getAdapter().getCount());
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.completed_historicals_adapter_item_checkbox)).setChecked(true);
        shadowOf(pending).clickMenuItem(R.id.deleteCompletedHistoricals);
        // The delete menu item asks for confirmation first: waitFor polls until an AlertDialog is
        // the latest dialog and is showing, and only then is its positive button pressed.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        ActivityHistoricalReadyToBeSentService service = new ActivityHistoricalReadyToBeSentService(screen);
        // Deletion is awaited rather than checked at once. The count must drop from 2 to 1, and
        // the one record left must be id 2, so only the checked row was removed.
        assertTrue("the selected historical was never deleted", waitFor(() -> service.getRecordsCount() == 1));
        assertEquals(2, service.retrieveAll().getQueryResult().get(0).getId());
        // The adapter's count is polled on its own, because the database change and the list
        // refresh are separate.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 1));
    }

    @Test
    public void appStatusSendsThePendingMediaNow() throws Exception {
        // Local sync server on port 8780 serving the shipped sync data; it is stopped in finally,
        // so the port is freed even when an assertion fails.
        SyncServer server = new SyncServer(8780, Paths.get("stubs/server/data/sync-data.txt"));
        server.start();
        try {
            File photo = new File(screen.getFilesDir(), "foto-9001-1.jpg");
            // 2500 bytes of a repeating pattern (i * 13 cut to a byte) give the file a known
            // length to compare with what the server receives.
            byte[] bytes = new byte[2500];
            for (int i = 0; i < bytes.length; i++)
                bytes[i] = (byte) (i * 13);
            Files.write(photo.toPath(), bytes);
            MediaHistorical media = new MediaHistorical();
            media.setTaskId(9001);
            media.setActivityId(2002);
            media.setIdentifier("foto-9001-1");
            media.setMediaType(0);
            media.setFileNameWithPath(photo.getAbsolutePath());
            // The record points at the written file by absolute path and carries the identifier
            // that server.getMedia is later queried with.
            new MediaHistoricalReadyToBeSentService(screen).create(media);

            new ActionShowApplicationStatus(screen).execute();
            Intent next = nextStarted(screen);
            assertEquals(ActivityApplicationStatusSending.class.getName(), next.getComponent().getClassName());
            Activity status = open(next);
            // Tapping send-now starts the upload, and the server is then polled until it holds
            // media under the record's identifier.
            status.findViewById(R.id.sendMediasNow).performClick();

            assertTrue("the photo never reached the media server", waitFor(() -> server.getMedia("foto-9001-1") != null));
            // Equal lengths show the whole 2500-byte file arrived, not a part of it.
            assertEquals(bytes.length, server.getMedia("foto-9001-1").length);
        } finally {
            server.stop();
        }
    }

    @Test
    public void theRegistrationResultReachesTheReceiverWhichTagsTheDevice() throws Exception {
        // a fresh process: the broadcast manager of an earlier test's application is dropped, and
        // the receiver registered as the application registers it when it starts
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The private static mInstance field is cleared, so the next
        // LocalBroadcastManager.getInstance call builds a manager for this test's application
        // instead of reusing a stale one.
        instance.setAccessible(true);
        instance.set(null, null);
        FenviLixService.getInstance().registerFenviLixBroadcastReceiver(screen.getApplicationContext());

        FenviLixService.getInstance().enableFenviLix(screen);
        // Runs the work that enableFenviLix posted to the main looper, so the receiver has acted
        // before the assertions read its results.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(FenviLixService.getInstance().getDeviceAlias());
        // The receiver writes the device tags into this private shared-preferences file; the
        // expected agent and workspace values must match the signed-in state from setUp.
        android.content.SharedPreferences tags = screen.getSharedPreferences("br.com.fenvilix", Context.MODE_PRIVATE);
        assertEquals("501", tags.getString("tag.agentId", null));
        assertEquals("demo", tags.getString("tag.workspace", null));
    }

    @Test
    public void aLocalNotificationIsPostedAndOpensTheApp() throws Exception {
        // 444 is the notification id; the shadow NotificationManager is queried with the same id
        // below.
        new LocalNotificationService(screen, "Nova tarefa recebida", 444).sendNotification();

        NotificationManager manager = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(444);
        assertNotNull("no notification was posted", notification);
        // The content PendingIntent is unwrapped through its shadow to the Intent a tap would
        // fire, without sending it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityOpenNotification.class.getName(), tap.getComponent().getClassName());
        // Building ActivityOpenNotification with that Intent reproduces a tap, and the screen must
        // forward on to UMovMainActivity.
        Activity opened = Robolectric.buildActivity(ActivityOpenNotification.class, tap).setup().get();
        Intent next = shadowOf(opened).getNextStartedActivity();
        assertEquals(UMovMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPushCampaignOpensOnItsScreen() {
        // the push as the SDK hands it over when its notification is tapped: the campaign's page and the push's ids
        Intent push = new Intent(screen, FenvilixActivity.class);
        push.putExtra("url", "https://campanhas.exemplo.com.br/promocao-verao");
        push.putExtra(FenvilixHitUtils.Fields.PUSH_ID, "push-77");
        push.putExtra(FenvilixHitUtils.Fields.ALIAS, "alias-501");
        // With these extras, the fragment container must hold the web view fragment, and its
        // WebView must have last loaded the url extra.
        FenvilixActivity campaign = Robolectric.buildActivity(FenvilixActivity.class, push).setup().get();

        Fragment shown = campaign.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof FenvilixFragmentWebView);
        assertEquals("https://campanhas.exemplo.com.br/promocao-verao", shadowOf((WebView) shown.getView()).getLastLoadedUrl());
    }

    /**
     * Builds the login screen with a Login made from two null arguments, passed as a serializable
     * extra keyed by Login's canonical class name, the key the tour later uses too.
     */
    private Activity loginScreen() {
        Intent intent = new Intent(screen, ActivityLogin.class);
        intent.putExtra(Login.class.getCanonicalName(), new LoginService(screen).createLogin(null, null));
        return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
    }

    @Test
    public void theTourPagesThroughItsImagesAndEndsOnTheLoginScreen() throws Exception {
        Activity login = loginScreen();
        // as the start runs it: the tour first, with the login that the login screen then opens with
        new ActionGoToTour(login, false, new LoginService(screen).createLogin("demo", "joao")).execute();
        // The action starts the tour from the login screen, so the tour's Intent is read from
        // login's started activities.
        Intent next = nextStarted(login);
        assertEquals(ActivityTour.class.getName(), next.getComponent().getClassName());
        Activity tour = open(next);
        // Runs the tour's posted startup work before its toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) tour.findViewById(R.id.toolbar)).getMenu();
        // The current page index is only held in the private field lastestTourStep, so it is read
        // by reflection; the first page is 1.
        Field step = ActivityTour.class.getDeclaredField("lastestTourStep");
        step.setAccessible(true);

        // the second item pages on to tour_pesquiseja_2, the last image, where it turns into the finish
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        // One tap on the second menu item moves from page 1 to 2 without finishing the tour.
        assertEquals(2, step.get(tour));
        assertTrue(!tour.isFinishing());
        // the action bar shows the back button from the second image on, and it pages back
        View back = tour.findViewById(R.id.action_bar_custom_view_back_button);
        assertTrue("no back button on the screen", back != null && back.isShown());
        back.performClick();
        assertEquals(1, step.get(tour));
        // Back on page 1 the back button is hidden again.
        assertTrue(!back.isShown());
        // Two more taps: the first returns to page 2, and the second, now the finish, starts the
        // login screen.
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);

        next = nextStarted(tour);
        assertNotNull("the tour never ended", next);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        // The Login given to ActionGoToTour travels on to the new login screen under the same
        // extra key.
        assertEquals("joao", ((Login) next.getSerializableExtra(Login.class.getCanonicalName())).getUser());
        // the action finishes the tour after it starts the login screen
        assertTrue(waitFor(tour::isFinishing));
    }

    @Test
    public void aboutShowsTheVersionAndWhoPowersTheApp() throws Exception {
        Activity login = loginScreen();

        // The info view opens the about message, whose text shownMessage returns.
        login.findViewById(R.id.activityLoginInfo).performClick();

        String about = shownMessage();
        assertNotNull(about);
        // The about text must hold the installed versionName read from the package manager and the
        // powered-by string resource; the message itself is the failure text, so a mismatch shows
        // what was displayed.
        assertTrue(about, about.contains(login.getPackageManager().getPackageInfo(login.getPackageName(), 0).versionName));
        assertTrue(about, about.contains(login.getString(R.string.powered_by_umovme)));
    }
}
