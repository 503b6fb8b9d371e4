/*
 * Tests two actions started from the task list against local servers. ActionSyncGuide lists the
 * guides the SyncServer offers and, once a choice is confirmed, asks for that route and stores
 * only its task. ActionShowWebRouter starts ActivityWebRouter with a URL carrying an authorization
 * code from the AuthServer, and leaves the routing data in TaskExecutionManager. The auth server
 * lives for the whole class and the sync server for one test. stopServer waits for the actions'
 * lock first, so a sync still running cannot reach the next test's server on the same port.
 */
package com.cyvavik.umovandroid.queries;

import static com.cyvavik.umovandroid.queries.QueriesSetup.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.webkit.WebView;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShowWebRouter;
import com.cyvavik.umovandroid.action.ActionSyncGuide;
import com.cyvavik.umovandroid.dao.LocationDAO;
import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityGuidesNew;
import com.cyvavik.umovandroid.view.ActivityWebRouter;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.auth.AuthServer;
import standin.sync.SyncServer;

/**
 * The web router opens with a code from the auth stand-in and the tasks to route; the guides
 * the sync stand-in offers (stat 17) are listed, and the chosen route is asked for (stat 11).
 */
@RunWith(RobolectricTestRunner.class)
public class QueriesRouterAndGuidesJobTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private static AuthServer authServer;
    private SyncServer server;

    @BeforeClass
    public static void startAuthServer() throws Exception {
        // Fixed port 8781, on which the app's login is expected to reach it.
        authServer = new AuthServer(8781);
    }

    @AfterClass
    public static void stopAuthServer() {
        authServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        QueriesSetup.loggedInAgent(context);
        server = QueriesSetup.syncServer(context);
    }

    @After
    public void stopServer() throws Exception {
        QueriesSetup.waitForActions();
        server.stop();
    }

    @Test
    public void guidesAreListedAndTheChosenRouteIsAskedFor() throws Exception {
        ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
        new ActionSyncGuide(tasks, true).execute();
        ActivityGuidesNew guides = open(nextStarted(tasks));
        ListView rows = guides.findViewById(R.id.listViewGuides);
        // The server's data offers two guides.
        assertEquals(2, rows.getAdapter().getCount());

        // Cleared so the dialog waited for next is the confirmation for this tap.
        ShadowDialog.reset();
        // Taps row 1 with row id 702; that id must come back in the "ROTA" record the app sends.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 702);
        // Polls until an AlertDialog is showing, because the confirmation appears asynchronously;
        // its positive button then confirms the choice.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The route request is sent in the background, so this polls the server's received "ROTA"
        // records. The request log is the failure message.
        assertTrue(server.getRequests().toString(), waitFor(() -> server.getReceivedRecords("ROTA").contains("702")));
        // the answer holds that route's task only
        assertTrue(waitFor(() -> new TaskDAO(context).isThereTaskWithId(9005)));
        // Tasks 9004 and 9001 must be absent, so only the chosen route's answer was stored.
        assertFalse(new TaskDAO(context).isThereTaskWithId(9004) || new TaskDAO(context).isThereTaskWithId(9001));
    }

    @Test
    public void theWebRouterOpensWithItsCodeAndTheTasksToRoute() throws Exception {
        AgentService agentService = new AgentService(context);
        Agent agent = agentService.getCurrentAgent();
        // The auth server's access token is set on the agent before the action builds the router
        // URL.
        agent.setToken(new AuthService(context).loginUmovme(AuthServer.WORKSPACE, "joao", "senha123").getAccessToken());
        agentService.update(agent);
        SystemParametersService parametersService = new SystemParametersService(context);
        SystemParameters systemParameters = parametersService.getSystemParameters();
        // Manual routing on, routing by that service and by radius off, and task ordination 4, all
        // saved before the task list is built.
        systemParameters.setWebRouterUrl("http://127.0.0.1:8786/roteirizador");
        systemParameters.setAllowsManualRouting(true);
        systemParameters.setAllowsGoogleRouting(false);
        systemParameters.setShouldDoRoutingWithRadius(false);
        systemParameters.setOrdinationWayTask(4);
        parametersService.update(systemParameters);
        // a task at a location, as a sync stores them
        Location location = new Location();
        // Central id 301 is what the task's location id points to, linking the description to the
        // task.
        location.setCentralId(301);
        location.setDescription("Padaria Pão Quente");
        new LocationDAO(context).create(location);
        Task task = new Task();
        task.setId(9001);
        task.setLocationId(301);
        task.setDescription("Vistoria na Padaria Pão Quente");
        new TaskDAO(context).create(task);
        // Location is switched on and both location permissions are granted before the action
        // runs.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();

        new ActionShowWebRouter(tasks, null).execute();

        Intent router = nextStarted(tasks);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // When no router screen starts, the failure message is the text of the latest dialog, or
        // empty if there is none.
        assertTrue(dialog == null ? "" : String.valueOf(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText()), router != null);
        assertEquals(ActivityWebRouter.class.getName(), router.getComponent().getClassName());
        String url = router.getStringExtra(ActivityWebRouter.EXTRA_WEBROUTER_URL);
        // Expected form: base, "/?authorization=" with 36 hex digits and dashes, a language word,
        // and a fixed schema.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:8786/roteirizador/\\?authorization=[0-9a-f-]{36}&language=\\w+&schema=umovme"));
        String routingData = TaskExecutionManager.getInstance().getWebRouterData();
        // The routing data must name task 9001 and its location's description, showing the
        // location was joined through id 301.
        assertTrue(routingData, routingData.contains("9001") && routingData.contains("Padaria Pão Quente"));
        ActivityWebRouter page = open(router);
        // The page loads exactly the URL passed in the intent extra.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webRouterWebView)).getLastLoadedUrl());
    }
}
