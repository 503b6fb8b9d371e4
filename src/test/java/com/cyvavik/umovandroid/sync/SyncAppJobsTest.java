/*
 * Drives the app end to end under Robolectric against AuthServer on port 8781 and a SyncServer on
 * port 8780 that serves a data file. Each test first wipes the app database, starts the sync
 * server with the data it needs, logs in through the real login screen and then checks what the
 * sync jobs sent to the server and what the app showed. The helpers build on each other:
 * loginScreen opens the activity, logIn fills it and clicks, and loggedIn also opens the task
 * list. withSystemParameter writes a copy of the data with one SYSTEMPARAMETERS column replaced,
 * so the server hands the app a different setting. Sync work finishes off the test thread, so
 * results are read after idling the main looper or inside LoginScreens.waitFor, whose result the
 * tests assert.
 */
package com.cyvavik.umovandroid.sync;

import static com.cyvavik.umovandroid.login.LoginScreens.actionsEnded;
import static com.cyvavik.umovandroid.login.LoginScreens.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.shownMessage;
import static com.cyvavik.umovandroid.login.LoginScreens.type;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowApplicationStatus;
import com.cyvavik.umovandroid.androidservice.GpsTrackingService;
import com.cyvavik.umovandroid.androidservice.backgroundsyncdata.BackgroundSyncDataService;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityApplicationStatusSending;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import standin.auth.AuthServer;
import standin.sync.SyncServer;

/**
 * The sync jobs as the agent reaches them, against the auth and sync stand-ins on the ports that
 * settings.properties names: manual sync, media upload, GPS tracking, background sync, device
 * tests, update check.
 */
@RunWith(RobolectricTestRunner.class)
// a Brazilian device: the synced locale (pt_BR) is the device's, so the task list is not recreated
@Config(qualifiers = "pt-rBR")
public class SyncAppJobsTest {

    /**
     * The default data SyncServer serves; some tests serve a filtered or rewritten temporary copy
     * of it instead.
     */
    private static final Path DATA = Paths.get("stubs/server/data/sync-data.txt");
    private AuthServer auth;
    /**
     * Stays null until startSync runs, which is why stopServers checks it before stopping.
     */
    private SyncServer sync;

    @Before
    public void startServers() throws Exception {
        // a fresh install: the app's database outlives one test
        new ClearDataService(RuntimeEnvironment.getApplication()).releaseForClearData();
        // Only the auth server is created here; each test starts the sync server itself because
        // each one picks its own data file.
        auth = new AuthServer(8781);
    }

    @After
    public void stopServers() {
        if (sync != null)
            sync.stop();
        auth.stop();
    }

    private void startSync(Path data) throws Exception {
        // The running server is stopped before a new one binds the same port 8780, so a test can
        // swap the data partway through, as the manual sync test does.
        if (sync != null)
            sync.stop();
        sync = new SyncServer(8780, data);
        sync.start();
    }

    /** The login screen as the app opens it, with the login it starts from. */
    private static Activity loginScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class);
        // The intent carries a Login from createLogin(null, null), keyed by the Login class name,
        // so the screen starts from an empty login; setup() drives the activity through create,
        // start and resume.
        intent.putExtra(Login.class.getName(), new LoginService(RuntimeEnvironment.getApplication()).createLogin(null, null));
        return Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
    }

    /** Logs joao in on the login screen; returns the screen the login opens next. */
    private static Intent logIn() throws Exception {
        return logIn("joao", "senha123");
    }

    private static Intent logIn(String user, String password) throws Exception {
        Activity login = loginScreen();
        // Every login uses the same workspace; only the user and password vary.
        type(login, R.id.activityLoginWorkspace, "demo");
        type(login, R.id.activityLoginUser, user);
        type(login, R.id.activityLoginPassword, password);
        login.findViewById(R.id.activityLoginDoLogin).performClick();
        Intent next = nextStarted(login);
        assertNotNull("the login never opened a screen", next);
        return next;
    }

    /** Logs joao in; returns the task list the login opened. */
    private static Activity loggedIn() throws Exception {
        Intent next = logIn();
        // loggedIn requires the login to land on the task list, so a login that opens any other
        // screen, such as an update prompt, fails here.
        assertEquals(ActivityTasks.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** The task cards the task list shows (waits for its pages to be laid out). */
    private static int taskCards(Activity tasks) {
        // Idling the main looper runs the posted layout and adapter work before counting. A
        // missing list or adapter counts as 0 cards instead of throwing.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tasks.findViewById(R.id.recyclerViewTasks);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The text of the message dialog shown last once it holds the given text (waits for it), or what it held then. */
    private static String messageContaining(String text) throws InterruptedException {
        // The wait succeeds only once the latest dialog's message view contains the text, so an
        // earlier dialog with other text keeps it waiting. Whatever shownMessage returns
        // afterwards is what the caller asserts on.
        waitFor(() -> {
            TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains(text);
        });
        return shownMessage();
    }

    /** The tasks the server holds reach the task list by the manual sync, and the historicals written before it reach the server. */
    @Test
    public void manualSyncFromTheTaskList_sendsTheHistoricalsAndShowsTheServersTasks() throws Exception {
        // First phase: only the SYSTEMPARAMETERS, AGENT and LANGUAGE lines are served, so the
        // login's sync succeeds but brings no tasks and the list must show 0 cards.
        Path noTasksYet = Files.createTempFile("sync-data", ".txt");
        Files.write(noTasksYet, Files.readAllLines(DATA).stream().filter(line -> line.startsWith("SYSTEMPARAMETERS=") || line.startsWith("AGENT=")
                || line.startsWith("LANGUAGE=")).collect(Collectors.toList()));
        startSync(noTasksYet);
        Activity tasks = loggedIn();
        assertEquals(0, taskCards(tasks));
        // The full data is swapped in only after the login, so any cards that appear afterwards
        // can only have come from the menu sync.
        startSync(DATA);
        // This historical is written between the two syncs. The manual sync must upload it as
        // exactly one HISTORICOPESQUISA record that carries task 9001, activity 2001 and the start
        // time.
        ActivityHistorical historical = new ActivityHistorical();
        historical.setTaskId(9001);
        historical.setActivityId(2001);
        historical.setDateAndTimeStart("15/12/2026 08:05:00");
        historical.setDateAndTimeFinish("15/12/2026 08:20:00");
        new ActivityHistoricalReadyToBeSentService(tasks).create(historical);

        // The menu sync ends by starting the task list again, which is why the next started intent
        // is opened and counted.
        shadowOf(tasks).clickMenuItem(R.id.menuSync);

        Intent next = nextStarted(tasks);
        assertNotNull("the sync never came back to the task list", next);
        assertEquals(4, taskCards(open(next))); // the three tasks under their one header
        // The toast is in Portuguese because of the pt-rBR qualifier on the class.
        assertEquals("Sincronização concluída com sucesso.", ShadowToast.getTextOfLatestToast());
        List<String> received = sync.getReceivedRecords("HISTORICOPESQUISA");
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).contains("|9001|2001|15/12/2026 08:05:00|"));
        // At least one request must carry stat=1 in its query; the background test checks for
        // stat=23 in the same way.
        assertTrue(sync.getRequests().stream().anyMatch(request -> request.contains("stat=1&")));
    }

    /** The login's sync brings the agent record of the user whose token it carries: maria's, not the workspace's first. */
    @Test
    public void theLoginsSyncBringsTheLoggedInUsersAgent() throws Exception {
        startSync(DATA);
        // SyncServer picks the agent record by the owner of the login token as AuthServer knows
        // it, instead of serving the first agent in the file.
        sync.setUsers(auth::ownerOfToken);

        assertEquals(ActivityTasks.class.getName(), logIn("maria", "segredo").getComponent().getClassName());

        Agent agent = new AgentService(RuntimeEnvironment.getApplication()).getCurrentAgent();
        // Login, name and central id are compared as one list, so a failure shows all three values
        // at once.
        assertEquals(Arrays.asList("maria.demo", "Maria Souza", 502L), Arrays.asList(agent.getLogin(), agent.getName(), agent.getCentralId()));
    }

    /** The network test from the login screen's test options asks each configured server and reports which answered. */
    @Test
    public void networkTestFromTheLoginScreen_reportsEachServer() throws Exception {
        startSync(DATA);
        int closedPort;
        // Binding port 0 on loopback yields a free port. The socket closes at the end of the
        // block, which leaves a port that nothing listens on.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        SystemParametersService systemParametersService = new SystemParametersService(RuntimeEnvironment.getApplication());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        systemParameters.setUrl2("127.0.0.1");
        systemParameters.setPort2(closedPort);
        // The change is saved before the login screen opens, so the network test reads URL2
        // pointed at the closed port.
        systemParametersService.update(systemParameters);
        Activity login = loginScreen();

        // Opens the test options dialog; the first list item is the network test.
        login.findViewById(R.id.activityLoginTestsList).performClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.layoutAlertDialogList_listView_list);
        options.performItemClick(null, 0, 0);

        // The wait is keyed on "URL3" because it is the last server in the report. URL1 answers
        // through SyncServer, URL2 hits the closed port, and URL3, which this test never sets,
        // must also come back OFFLINE.
        String report = messageContaining("URL3");
        assertTrue(report, report.startsWith("Situação dos servidores:\nURL1: OK\nURL2: OFFLINE\nURL3: OFFLINE\n"));
        // The exact request path shows that the network test reached SyncServer.
        assertTrue(sync.getRequests().stream().anyMatch(request -> request.equals("/uMovServer/uMovServer.exe/99")));
    }

    /** The stand-in's data with one system parameter column changed. */
    private static Path withSystemParameter(int column, String value) throws Exception {
        return withSystemParameter(DATA, column, value);
    }

    private static Path withSystemParameter(Path from, int column, String value) throws Exception {
        Path data = Files.createTempFile("sync-data", ".txt");
        // Only the SYSTEMPARAMETERS line changes; every other line is copied as it is.
        Files.write(data, Files.readAllLines(from).stream().map(line -> {
            if (!line.startsWith("SYSTEMPARAMETERS="))
                return line;
            // The -1 limit keeps trailing empty columns, so the column indexes stay aligned and
            // String.join rebuilds the line at its original width. An index past the last column
            // throws ArrayIndexOutOfBoundsException.
            String[] columns = line.split("\\|", -1);
            columns[column] = value;
            return String.join("|", columns);
        }).collect(Collectors.toList()));
        // Each call writes a new temporary file, so feeding one result into the next call stacks
        // the edits, as the background sync test does.
        return data;
    }

    /** A server's minimal version above the app's brings the update prompt after the login; accepting it opens the store. */
    @Test
    public void minimalVersionAboveTheApps_promptsTheUpdate() throws Exception {
        // Column 160 is set to "9.40", which must be above the app's own version for the prompt to
        // appear.
        startSync(withSystemParameter(160, "9.40"));
        Activity login = loginScreen();
        type(login, R.id.activityLoginWorkspace, "demo");
        type(login, R.id.activityLoginUser, "joao");
        type(login, R.id.activityLoginPassword, "senha123");
        login.findViewById(R.id.activityLoginDoLogin).performClick();

        // The whole message must equal the optionalUpdateVersion string, not merely contain it.
        assertEquals(login.getString(R.string.optionalUpdateVersion), messageContaining(login.getString(R.string.optionalUpdateVersion)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Accepting the prompt must start an intent whose data opens the app's store page.
        Intent next = nextStarted(login);
        assertNotNull("accepting never opened the store", next);
        assertEquals("market://details?id=com.cyvavik.umovandroid", next.getDataString());
    }

    /** A photo waiting to be sent goes out whole from the application status screen's "send now", and its row is gone. */
    @Test
    public void sendMediasNowFromTheStatusScreen_photoReachesTheServerWhole() throws Exception {
        startSync(DATA);
        Activity tasks = loggedIn();
        File photo = new File(tasks.getFilesDir(), "foto-9001-2002.jpg");
        // The 50,000 bytes come from a Random seeded with 7, so the content repeats on every run.
        // They are compared byte for byte with what SyncServer stored under the identifier.
        byte[] bytes = new byte[50_000];
        new Random(7).nextBytes(bytes);
        Files.write(photo.toPath(), bytes);
        MediaHistoricalReadyToBeSentService mediaService = new MediaHistoricalReadyToBeSentService(tasks);
        MediaHistorical media = new MediaHistorical();
        media.setTaskId(9001);
        media.setActivityId(2002);
        media.setIdentifier("foto-9001-2002");
        media.setMediaType(0);
        media.setFileNameWithPath(photo.getAbsolutePath());
        mediaService.create(media);
        // Clears the activities the login started, so that nextStarted returns the status screen's
        // intent rather than one left over from the login.
        shadowOf(tasks).clearNextStartedActivities();
        new ActionShowApplicationStatus(tasks).execute();
        ActivityApplicationStatusSending status = (ActivityApplicationStatusSending) open(nextStarted(tasks));
        // The count label reads the string resource followed by " 1", the single photo row.
        assertEquals(status.getString(R.string.mediaRecordsThatCanBeSentCount) + " 1",
                ((TextView) status.findViewById(R.id.mediaRecordsThatCanBeSentCount)).getText().toString());

        // the app drops a tap while an action runs and refuses it while the login's media sync runs
        assertTrue(actionsEnded() && waitFor(() -> !MediaSyncController.getInstance().isSynchronizing()));
        // The handler is called directly with a null view, in place of a tap on the button.
        status.sendMediasNow(null);

        assertTrue("the photo never reached the server", waitFor(() -> sync.getMedia("foto-9001-2002") != null));
        assertArrayEquals(bytes, sync.getMedia("foto-9001-2002"));
        // The row must disappear once the upload is done, so the test waits for a count of 0.
        assertTrue(waitFor(() -> mediaService.getRecordsCount() == 0));
    }

    /** With tracking set by the server, the login starts the tracking service; a position the device gives reaches the GPS server and its row is gone. */
    @Test
    public void trackingStartedByTheLogin_sendsTheDevicesPosition() throws Exception {
        // Column 126 set to "60" is the server setting that makes the login start tracking in this
        // test.
        startSync(withSystemParameter(126, "60"));
        // Location permissions and an enabled GPS provider let the service register for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        loggedIn();
        // The queue of started services is drained until the GpsTrackingService intent appears.
        // Other services the login started are skipped, and a null entry ends the loop.
        Intent tracking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (tracking != null && !GpsTrackingService.class.getName().equals(tracking.getComponent().getClassName()))
            tracking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the login never started the tracking", tracking);
        // Robolectric does not run started services by itself, so the captured intent is used to
        // build the service and call onStartCommand with flags 0 and startId 1.
        Robolectric.buildService(GpsTrackingService.class, tracking).create().startCommand(0, 1);
        // simulateLocation only reaches listeners that are already registered, so the test first
        // waits for the service's GPS request.
        assertTrue(waitFor(() -> !shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty()));

        Location position = new Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(-30.0346);
        position.setLongitude(-51.2177);
        position.setAccuracy(8);
        position.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(position);

        assertTrue("the position never reached the GPS server", waitFor(() -> !sync.getPositions().isEmpty()));
        assertTrue(sync.getPositions().get(0), sync.getPositions().get(0).contains("-30.0346"));
        // A count of 0 positions to send means the position's row was deleted after it reached the
        // GPS server.
        assertTrue(waitFor(() -> new GeoPositionHistoricalService(RuntimeEnvironment.getApplication()).getHistoricalsToSendCount() == 0));
    }

    /** With background sync set by the server, the service the login starts sends a historical written afterwards (stat 23) on its own. */
    @Test
    public void backgroundSyncStartedByTheLogin_sendsTheNewHistorical() throws Exception {
        // Column 29 gets "60" and columns 170 to 172 get "1", with each edit made on the previous
        // copy.
        Path everySecond = withSystemParameter(29, "60");
        for (int column = 170; column <= 172; column++)
            everySecond = withSystemParameter(everySecond, column, "1");
        startSync(everySecond);
        logIn();
        Intent background = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The queue is drained the same way as in the tracking test, this time for
        // BackgroundSyncDataService.
        while (background != null && !BackgroundSyncDataService.class.getName().equals(background.getComponent().getClassName()))
            background = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the login never started the background sync", background);
        ActivityHistorical historical = new ActivityHistorical();
        historical.setTaskId(9002);
        historical.setActivityId(2001);
        historical.setDateAndTimeStart("15/12/2026 10:35:00");
        historical.setDateAndTimeFinish("15/12/2026 10:50:00");
        // The historical is written after the login, so only the background service can be the one
        // that sends it.
        new ActivityHistoricalReadyToBeSentService(RuntimeEnvironment.getApplication()).create(historical);

        // Only create() is called, and destroy() runs in finally, so the service stops even when
        // the wait fails.
        ServiceController<BackgroundSyncDataService> service = Robolectric.buildService(BackgroundSyncDataService.class, background).create();
        try {
            assertTrue("the historical never reached the server", waitFor(() -> !sync.getReceivedRecords("HISTORICOPESQUISA").isEmpty()));
        } finally {
            service.destroy();
        }
        assertTrue(sync.getReceivedRecords("HISTORICOPESQUISA").get(0).contains("|9002|2001|15/12/2026 10:35:00|"));
        assertTrue(sync.getRequests().stream().anyMatch(request -> request.contains("stat=23&")));
    }
}
