/*
 * Drives ActionFinalizeActivityTask4GpsValidations over an activity held in TaskExecutionManager
 * with a single section: first a payment section, then a scheduling section. An AuthServer on 8781
 * and a PaymentServer on a free port live for the whole class. Each test logs the agent in with a
 * real access token from the auth server and points the payment and business URLs at local
 * servers. The payment test loads the page the WebView was sent to, pays the order on the server,
 * and feeds the page's link back through the WebViewClient. The scheduling test starts its own
 * SyncServer for the business call. After each test the manager's singleton state is cleared.
 */
package com.cyvavik.umovandroid.queries;

import static com.cyvavik.umovandroid.queries.QueriesSetup.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask4GpsValidations;
import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.dao.TaskActivityTaskRelationshipDAO;
import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskActivityTaskRelationship;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.payment.PaymentServiceRulesTest;
import com.cyvavik.umovandroid.type.FieldStructuralFunctionsType;
import com.cyvavik.umovandroid.type.SectionStructuralFunctionsType;
import com.cyvavik.umovandroid.view.ActivityCreateSchedulingInWebview;
import com.cyvavik.umovandroid.view.ActivityDoPaymentWebview;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.auth.AuthServer;
import standin.payment.PaymentServer;
import standin.sync.SyncServer;

/**
 * Finishing an activity with a payment section opens the payment hub's page for a new order
 * (code from the auth stand-in) and stores the transaction once paid; one with a scheduling section
 * opens the scheduling page for the task.
 */
@RunWith(RobolectricTestRunner.class)
public class QueriesPaymentAndSchedulingJobTest {

    /**
     * Id of the one section built in activityInExecution.
     */
    private static final long SECTION_ID = 7;
    /**
     * Key under which answered field values are read back with
     * getFieldHistoricalByActivityHistoricalIdAndFieldId, e.g. (300, 2) for the order id.
     */
    private static final long ACTIVITY_HISTORICAL_ID = 300;
    private static AuthServer authServer;
    private static PaymentServer paymentServer;
    private final Context context = ApplicationProvider.getApplicationContext();
    private ActivityTasks tasks;
    private Agent agent;

    @BeforeClass
    public static void startServers() throws Exception {
        authServer = new AuthServer(8781);
        // Port 0 lets the server pick a free one; the app's URLs come from apiUrl() and webUrl(),
        // so they follow whatever it chose.
        paymentServer = new PaymentServer(0);
    }

    @AfterClass
    public static void stopServers() {
        authServer.stop();
        paymentServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        QueriesSetup.loggedInAgent(context);
        AgentService agentService = new AgentService(context);
        agent = agentService.getCurrentAgent();
        // The token returned by the auth server's login is stored on the agent. The scheduling
        // test later expects it as the page's "token" parameter.
        agent.setToken(new AuthService(context).loginUmovme(AuthServer.WORKSPACE, "joao", "senha123").getAccessToken());
        agentService.update(agent);
        SystemParametersService parametersService = new SystemParametersService(context);
        SystemParameters systemParameters = parametersService.getSystemParameters();
        systemParameters.setPaymentApiUrl(paymentServer.apiUrl());
        systemParameters.setPaymentWebUrl(paymentServer.webUrl());
        // The scheduling test overrides this with its SyncServer's business URL before finalizing.
        systemParameters.setUrlBusiness("http://127.0.0.1:8782/api/business");
        parametersService.update(systemParameters);
        // Built after the parameters are saved, so the task list reads the updated values.
        tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
    }

    @After
    public void leaveTheActivity() {
        // TaskExecutionManager is a process-wide instance; clearing every current value stops one
        // test's activity being finalized by the next.
        TaskExecutionManager.getInstance().setCurrentSections(null);
        TaskExecutionManager.getInstance().setCurrentActivityHistorical(null);
        TaskExecutionManager.getInstance().setCurrentActivityTask(null);
        TaskExecutionManager.getInstance().setCurrentTask(null);
    }

    /** Task 9001's activity 2002 in execution (as the app holds it), with one section of the given function. */
    private void activityInExecution(SectionStructuralFunctionsType sectionFunction) {
        // The task is stored through the DAO as well as set on the manager, with an empty
        // Location.
        Task task = new Task();
        task.setId(9001);
        task.setDescription("Padaria");
        task.setLocation(new Location());
        new TaskDAO(context).create(task);
        ActivityTask activityTask = new ActivityTask();
        activityTask.setId(2002);
        activityTask.setDescription("Cobrança");
        new ActivityTaskDAO(context).create(activityTask);
        // Links task 9001 to activity 2002 in storage.
        TaskActivityTaskRelationship relationship = new TaskActivityTaskRelationship();
        relationship.setTaskId(9001);
        relationship.setActivityTaskId(2002);
        new TaskActivityTaskRelationshipDAO(context).create(relationship);
        ActivityHistorical activityHistorical = new ActivityHistorical();
        activityHistorical.setId(ACTIVITY_HISTORICAL_ID);
        activityHistorical.setIdentifier("9001-2002-1");
        Section section = new Section();
        section.setId(SECTION_ID);
        // The section's structural function decides which page finalizing leads to: the payment
        // test expects ActivityDoPaymentWebview, the scheduling test
        // ActivityCreateSchedulingInWebview.
        section.setSectionStructuralFunctionType(sectionFunction.getIdentifier());
        TaskExecutionManager manager = TaskExecutionManager.getInstance();
        manager.setCurrentTask(task);
        manager.setCurrentActivityTask(activityTask);
        // Set to an empty type, alongside the other current values the manager holds during
        // execution.
        manager.setCurrentActivityType(new ActivityType());
        manager.setCurrentActivityHistorical(activityHistorical);
        // A single-element list, so the chosen function is the only section in play.
        manager.setCurrentSections(Collections.singletonList(section));
    }


    @Test
    public void paymentOrderIsPaidOnTheHubsPageAndItsTransactionStored() throws Exception {
        activityInExecution(SectionStructuralFunctionsType.PAYMENT_STRUCTURAL_FUNCTION);
        // Stores an answered field for the current historical: field 1 holds the amount "10.50".
        // Fields 2 and 3 start empty and are filled by the app with the order id and the
        // transaction id.
        PaymentServiceRulesTest.field(context, 1, FieldStructuralFunctionsType.PAYMENT_PAYMENT_VALUE_STRUCTURAL_FUNCTION, "10.50");
        PaymentServiceRulesTest.field(context, 2, FieldStructuralFunctionsType.PAYMENT_ORDER_IDENTIFIER_STRUCTURAL_FUNCTION, null);
        PaymentServiceRulesTest.field(context, 3, FieldStructuralFunctionsType.PAYMENT_TRANSACTION_ID_STRUCTURAL_FUNCTION, null);

        // Finalizing must start the payment page on the task list.
        new ActionFinalizeActivityTask4GpsValidations(tasks).execute();

        ActivityDoPaymentWebview payment = open(nextStarted(tasks));
        WebView webView = payment.findViewById(R.id.paymentHubServiceWebview);
        // The page's URL carries the new order's id in its "orderId" query parameter.
        Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
        String orderId = page.getQueryParameter("orderId");
        // The server's record of that order holds "10.50", showing the amount was taken from field
        // 1.
        assertEquals("10.50", paymentServer.orderValue(orderId));
        // The same order id is written back as field 2's answer.
        assertEquals(orderId, new FieldHistoricalService(context).getFieldHistoricalByActivityHistoricalIdAndFieldId(ACTIVITY_HISTORICAL_ID, 2));

        // the agent pays on the hub's page, whose link then reports the transaction to the app
        String transactionId = paymentServer.pay(orderId);
        // The shadow WebView only records the URL it was given, so the page's HTML is fetched over
        // HTTP to find its link.
        String html;
        try (InputStream in = new URL(page.toString()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The first href in the page is taken as the link that reports the transaction.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        // Handing the link to the page's WebViewClient acts as a tap on it inside the WebView.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1));

        // The transaction is stored asynchronously, so this polls until field 3 equals the id
        // pay() returned.
        assertTrue(waitFor(() -> transactionId.equals(new FieldHistoricalService(context).getFieldHistoricalByActivityHistoricalIdAndFieldId(ACTIVITY_HISTORICAL_ID, 3))));
    }

    @Test
    public void schedulingPageCreatesTheTasksSchedulingFromTheAnsweredDatesAndReportsIt() throws Exception {
        // Started on 8780 inside the test; the finally block stops it even when an assertion
        // fails, so the port is free for the next test.
        SyncServer sync = QueriesSetup.syncServer(context);
        try {
            SystemParametersService parametersService = new SystemParametersService(context);
            SystemParameters systemParameters = parametersService.getSystemParameters();
            // Points business calls at the SyncServer, so the scheduling record lands where
            // getBusinessRecords can read it.
            systemParameters.setUrlBusiness("http://127.0.0.1:8780/business");
            parametersService.update(systemParameters);
            activityInExecution(SectionStructuralFunctionsType.CREATE_TASK_FOR_SCHEDULING);
            // Only start date and start hour are answered, with no end fields.
            PaymentServiceRulesTest.field(context, 4, FieldStructuralFunctionsType.START_DATE_SCHEDULING_STRUCTURAL_FUNCTION, "20/12/2026");
            PaymentServiceRulesTest.field(context, 5, FieldStructuralFunctionsType.START_HOUR_SCHEDULING_STRUCTURAL_FUNCTION, "09:30");

            new ActionFinalizeActivityTask4GpsValidations(tasks).execute();

            ActivityCreateSchedulingInWebview scheduling = open(nextStarted(tasks));
            WebView webView = scheduling.findViewById(R.id.createSchedulingWebview);
            Uri page = Uri.parse(shadowOf(webView).getLastLoadedUrl());
            // With no end answered, the page URL carries no finalDate parameter.
            assertEquals(null, page.getQueryParameter("finalDate"));
            // The agent's token from setUp's login must reach the page.
            assertEquals(agent.getToken(), page.getQueryParameter("token"));
            String html;
            try (InputStream in = new URL(page.toString()).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue(html, html.contains("Tarefa 9001: Vistoria na Padaria Pão Quente") && html.contains("Início: 20/12/2026 09:30"));
            // The first record posted to "/scheduling" carries origin task 9001, the answered
            // start, an empty end and the agent; the record itself is the failure message.
            assertTrue(sync.getBusinessRecords("/scheduling").get(0), sync.getBusinessRecords("/scheduling").get(0).contains("\"originTaskId\":9001,\"start\":\"20/12/2026 09:30\",\"end\":\"\",\"agent\":\""));
            // its link reports the scheduling to the screen, which watches that scheme
            assertTrue(html, html.contains("href=\"umovme://scheduling?id="));
        } finally {
            // Stopped before the next test binds 8780 again.
            sync.stop();
        }
    }
}
