/*
 * Exercises the analytical query opened from the task list's drawer against a local SyncServer.
 * setUp logs an agent in and starts the server. It points the historicals base URL and the WebView
 * toggle at the result page, registers activity 2002, and uploads three of the agent's historicals
 * so the query has data to answer. Each test opens the query screen, runs a search or an action,
 * and picks up the started list or page with nextStarted, which also waits for the action lock.
 * The server is stopped after every test so the next one can bind the same port.
 */
package com.cyvavik.umovandroid.queries;

import static com.cyvavik.umovandroid.queries.QueriesSetup.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityAnaliticalQueryOk;
import com.cyvavik.umovandroid.action.ActionActivityMenuQueries;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.EnabledActivityService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityAnaliticalQueryNew;
import com.cyvavik.umovandroid.view.ActivityAnaliticalQueryResultByUrlPublic;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;
import com.cyvavik.umovandroid.view.onlinequery.ActivityOnlineQueryListNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import standin.sync.SyncServer;

/** The analytical query from the drawer, answered by the sync stand-in (type 30), its list and its result page. */
@RunWith(RobolectricTestRunner.class)
public class QueriesOnlineQueryJobTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private SyncServer server;
    /**
     * Row texts are built from this, so a row reads "Tarefa 9001 - " + TODAY + " 08:00:00"; it is
     * formatted once, when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    /**
     * Activity 2002, created in setUp and passed as the activity filter to
     * ActionActivityAnaliticalQueryOk in the later tests.
     */
    private EnabledActivity visit;

    @Before
    public void setUp() throws Exception {
        QueriesSetup.loggedInAgent(context);
        server = QueriesSetup.syncServer(context);
        SystemParametersService service = new SystemParametersService(context);
        SystemParameters systemParameters = service.getSystemParameters();
        // The first test expects the result page URL to start with this base, followed by task, a
        // fixed segment and activity.
        systemParameters.setUrlBaseFromHistoricals("http://127.0.0.1:8780/historico/");
        service.update(systemParameters);
        FeatureToggleService toggleService = new FeatureToggleService(context);
        FeatureToggle featureToggle = toggleService.getFeatureToggle();
        // Turned on because the first test expects a tapped row to load its result in the page's
        // WebView.
        featureToggle.setEnableOpenAnalyticalQueryResultOnWebview(true);
        toggleService.update(featureToggle);
        visit = new EnabledActivity();
        visit.setId(2002);
        visit.setDescription("Visita");
        new EnabledActivityService(context).create(visit);
        // what this agent's earlier syncs sent today: two visits and an inspection, already on the server
        sent("token-joao", "77|9001|2002|" + TODAY + " 08:00:00^78|9002|2001|" + TODAY + " 09:00:00^79|9003|2002|" + TODAY + " 10:00:00");
    }

    /** Activity historicals as a sync with the agent's token sends them. */
    private void sent(String token, String historicals) throws Exception {
        // Posts to the path ending in 21 on the port the server actually bound, with the token in
        // a header so the server files the records under that agent.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/uMovServer/uMovServer.exe/21").openConnection();
        connection.setRequestProperty("token", token);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // Records are separated by '^' and fields by '|' (id, task, activity, date and time),
            // and the body ends with "^*". Of setUp's three records, the two for activity 2002
            // (tasks 9001 and 9003) are the rows the first test expects.
            out.write(("HISTORICOPESQUISA=" + historicals + "^*").getBytes(StandardCharsets.ISO_8859_1));
        }
        // Reading the response code sends the request. Asserting 200 here makes a rejected upload
        // fail at once, not later as a wrong row count.
        assertEquals(200, connection.getResponseCode());
    }

    @After
    public void stopServer() {
        // Frees the port so the next test's server can start on it.
        server.stop();
    }

    /** The query screen as the drawer's "Consultas" opens it from the task list. */
    private static ActivityAnaliticalQueryNew queryScreen() throws Exception {
        // Built fresh per call so the menu action starts from the task list, as the drawer does.
        ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
        new ActionActivityMenuQueries(tasks).execute();
        // open turns the started intent into the running query screen.
        return open(nextStarted(tasks));
    }

    @Test
    public void queryListsTheActivitysHistoricalsAndARowOpensItsPublicPage() throws Exception {
        ActivityAnaliticalQueryNew query = queryScreen();

        // Searches with the screen's default filters.
        query.findViewById(R.id.searchAnaliticalQuery).performClick();

        Intent listIntent = nextStarted(query);
        assertEquals(ActivityOnlineQueryListNew.class.getName(), listIntent.getComponent().getClassName());
        ActivityOnlineQueryListNew list = open(listIntent);
        ListView rows = list.findViewById(R.id.onlineQueryList);
        // The request log is the failure message, so a wrong count shows what the server was
        // asked. The two rows are historicals 77 and 79.
        assertEquals(server.getRequests().toString(), 2, rows.getAdapter().getCount());
        // Rows are ordered by time: task 9001 at 08:00 comes first.
        assertEquals("Tarefa 9001 - " + TODAY + " 08:00:00", rows.getAdapter().getItem(0).toString());

        // Row 1 is historical 79 (task 9003 at 10:00); the third argument is the position and the
        // fourth the row id.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);

        ActivityAnaliticalQueryResultByUrlPublic page = open(nextStarted(list));
        // Expected prefix: base, task 9003, a fixed segment, activity 2002, then "?locale=". The
        // locale value follows and is not compared, hence startsWith.
        String expected = "http://127.0.0.1:8780/historico/9003/5e7f03a9d4/2002?locale=";
        String loaded = shadowOf((WebView) page.findViewById(R.id.urlPublicAnaliticalQueryWebView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(expected));
    }

    @Test
    public void theQueryListsOnlyTheAgentsHistoricalsOfItsDatesLocationAndObservation() throws Exception {
        // Same task, activity and day but another agent's token; it must not be listed.
        sent("token-maria", "80|9003|2002|" + TODAY + " 11:00:00");
        // This agent's own historical for 9003 and 2002, but with an old date outside today's
        // range.
        sent("token-joao", "81|9003|2002|01/01/2020 10:00:00");
        ActivityAnaliticalQueryNew query = queryScreen();

        // executed by me (1), at a location holding "farm", its observation holding "retorno"
        new ActionActivityAnaliticalQueryOk(query, true, new Date(), new Date(), visit, 1, "farm", "retorno").execute();

        // The list the action started, opened directly.
        ListView rows = ((ActivityOnlineQueryListNew) open(nextStarted(query))).findViewById(R.id.onlineQueryList);
        // Only historical 79 is left: 80 is excluded by agent, 81 by date and 78 by activity.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Tarefa 9003 - " + TODAY + " 10:00:00", rows.getAdapter().getItem(0).toString());
    }

    @Test
    public void aMissingOrReversedDateRangeIsRefusedWithoutCallingTheServer() throws Exception {
        ActivityAnaliticalQueryNew query = queryScreen();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Read through LanguageService so the expected text follows the app's current language.
        String refusal = LanguageService.getValue(context, "message.startDateForbiddenFinishDate");

        // Two bad ranges: no start date, and a finish date one day before the start. Both must
        // give the same refusal.
        for (Date[] range : new Date[][]{{null, new Date()}, {new Date(), yesterday.getTime()}}) {
            // Cleared so the dialog found next can only come from this iteration's action.
            ShadowDialog.reset();
            new ActionActivityAnaliticalQueryOk(query, true, range[0], range[1], visit, 0, "", "").execute();
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
            // Without this wait the second iteration's action would be ignored while the first
            // still holds the actions' lock.
            QueriesSetup.waitForActions();
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(refusal, message.getText().toString());
        }
        // Scans every logged request. No path ending in "uMovServer.exe/30" shows both refusals
        // happened before any query call.
        assertTrue(server.getRequests().toString(), server.getRequests().stream().noneMatch(request -> request.contains("uMovServer.exe/30")));
    }
}
