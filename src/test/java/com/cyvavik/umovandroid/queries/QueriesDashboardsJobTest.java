/*
 * Tests that screens reached from the tasks screen load the right web pages. Each test stores data
 * the way a sync would, executes an action on a fresh ActivityTasks, and opens the intent it
 * started. It then checks the WebView's last loaded URL through its Robolectric shadow. An
 * AuthServer and a GraphQLServer are created once for the class, and every test reads what they
 * recorded. The last test also routes a link from the page back into the app and checks the dialog
 * that follows.
 */
package com.cyvavik.umovandroid.queries;

import static com.cyvavik.umovandroid.queries.QueriesSetup.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionLoadDashboards;
import com.cyvavik.umovandroid.action.ActionShowExecutionsOnDashboard;
import com.cyvavik.umovandroid.action.ActionShowManagementPanel;
import com.cyvavik.umovandroid.dao.DashboardDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Dashboard;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityDashboardNew;
import com.cyvavik.umovandroid.view.ActivityDashboardsNew;
import com.cyvavik.umovandroid.view.ActivityExecutionsOnDashboard;
import com.cyvavik.umovandroid.view.ActivityManagementPanel;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.auth.AuthServer;
import standin.graphql.GraphQLServer;

/**
 * The synced dashboards open their pages; the management panel and the past executions open
 * with a code from the auth stand-in, and an execution chosen there is asked of the GraphQL stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QueriesDashboardsJobTest {

    /**
     * Static and shared by every test in the class, which read its recorded requests.
     */
    private static AuthServer authServer;
    private static GraphQLServer graphQLServer;
    private final Context context = ApplicationProvider.getApplicationContext();
    private ActivityTasks tasks;

    @BeforeClass
    public static void startServer() throws Exception {
        authServer = new AuthServer(8781);
        graphQLServer = new GraphQLServer(8783);
    }

    @AfterClass
    public static void stopServer() {
        // Stopped once, after the class's last test.
        authServer.stop();
        graphQLServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Stores the logged-in agent first. Each test then gets its own ActivityTasks as the
        // screen its actions start from.
        QueriesSetup.loggedInAgent(context);
        tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
    }

    @Test
    public void aDashboardFromTheListOpensItsPage() throws Exception {
        // as the sync stores them
        for (String[] values : new String[][]{{"1", "Produtividade", "http://127.0.0.1:8786/bi/produtividade"}, {"2", "Visitas do mês", "http://127.0.0.1:8786/bi/visitas"}}) {
            // Ids 1 and 2 give the list its two rows; the second row's URL is the one the page
            // must load.
            Dashboard dashboard = new Dashboard();
            dashboard.setId(Long.parseLong(values[0]));
            dashboard.setDescription(values[1]);
            dashboard.setUrl(values[2]);
            new DashboardDAO(context).create(dashboard);
        }
        new ActionLoadDashboards(tasks).execute();
        ActivityDashboardsNew list = open(nextStarted(tasks));
        ListView rows = list.findViewById(R.id.listViewDashboards);
        // Both stored dashboards are listed.
        assertEquals(2, rows.getAdapter().getCount());

        // Taps position 1 with id 2, which is the second dashboard stored above.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 2);

        ActivityDashboardNew page = open(nextStarted(list));
        assertEquals("http://127.0.0.1:8786/bi/visitas", shadowOf((WebView) page.findViewById(R.id.dashboardWebview)).getLastLoadedUrl());
    }

    /** The agent with the token the auth stand-in gave at its login, and the panel's address the sync gave. */
    private Agent agentLoggedInAtTheAuthServer() {
        AgentService agentService = new AgentService(context);
        Agent agent = agentService.getCurrentAgent();
        // The token comes from a real login at the AuthServer, so the server can later match it
        // when asked for a code.
        agent.setToken(new AuthService(context).loginUmovme(AuthServer.WORKSPACE, "joao", "senha123").getAccessToken());
        agent.setLogin("joao." + AuthServer.WORKSPACE);
        // Central client id 3 is the value the GraphQL request must later carry as agentId 3.
        agent.setCentralClientId(3L);
        agentService.update(agent);
        SystemParametersService parametersService = new SystemParametersService(context);
        SystemParameters systemParameters = parametersService.getSystemParameters();
        // The panel address set here is the prefix that both tests expect in their loaded URLs.
        systemParameters.setManagementPanelUrl("http://127.0.0.1:8786/painel");
        parametersService.update(systemParameters);
        return agent;
    }

    @Test
    public void managementPanelLoadsWithTheAuthorizationCodeTheAuthServerGave() throws Exception {
        Agent agent = agentLoggedInAtTheAuthServer();
        FeatureToggleService toggleService = new FeatureToggleService(context);
        FeatureToggle featureToggle = toggleService.getFeatureToggle();
        // Turns on loading the management panel in a WebView, the path this test covers.
        featureToggle.setEnableLoadManagementPanelByWebview(true);
        toggleService.update(featureToggle);

        new ActionShowManagementPanel(tasks).execute();
        ActivityManagementPanel panel = open(nextStarted(tasks));

        WebView webView = panel.findViewById(R.id.managementPanelWebView);
        // The panel's URL is loaded after the code arrives, so the test waits for it.
        assertTrue(waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null));
        String url = shadowOf(webView).getLastLoadedUrl();
        // The authorization value must be 36 hex digits and dashes, the lang two lowercase
        // letters, and the client demo.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:8786/painel/dashboard\\?authorization=[0-9a-f-]{36}&lang=[a-z]{2}&client=demo"));
        // The code request reached the server with this agent's token.
        assertTrue(authServer.lastRequest("/conversation/authorizationCode").contains(agent.getToken()));
    }

    @Test
    public void pastExecutionsAskTheGraphQLServerForTheHistoricalChosenOnThePanel() throws Exception {
        agentLoggedInAtTheAuthServer();
        Task task = new Task();
        // The location id 301 and the activity task id 2002 must show up in the URL as [301] and
        // HISTORY_SEARCH_2002.
        task.setLocationId(301);
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(2002);
        TaskExecutionManager.getInstance().setCurrentTask(task);
        TaskExecutionManager.getInstance().setCurrentActivityTask(activityTask);

        new ActionShowExecutionsOnDashboard(tasks).execute();
        ActivityExecutionsOnDashboard executions = open(nextStarted(tasks));
        WebView webView = executions.findViewById(R.id.dashboardWebView);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:8786/painel/standalone/views?authorization=")
                && url.contains("HISTORY_SEARCH_2002") && url.contains("[301]"));

        // the panel's page links an execution to the app
        ShadowDialog.reset();
        // Calls the page's WebViewClient directly with the link a tap on execution 41 would
        // follow.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "umovme://historico?id=41");

        assertTrue(waitFor(() -> !graphQLServer.getRequests().isEmpty()));
        String request = graphQLServer.getRequests().get(0);
        // The request must carry a Bearer token and the body must pair agentId 3, from the central
        // client id above, with id 41.
        assertTrue(request, request.startsWith("Bearer ") && request.contains("\"agentId\":3,\"id\":41"));
        // this agent never executed historical 41: the server says so and the app tells the user
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(context.getString(R.string.downloadError), message.getText().toString());
        // Clears the singleton's current task and activity task so later tests do not see them;
        // this runs only when every assertion has passed.
        TaskExecutionManager.getInstance().setCurrentTask(null);
        TaskExecutionManager.getInstance().setCurrentActivityTask(null);
    }
}
