/*
 * Runs ECA platform events and field events through EcaManager and EcaByFieldManager on a
 * Robolectric WaitingActivity, with connectors pointing at a local ConnectorServer or at intent
 * actions registered in the shadow package manager. Each test stores a connector through
 * ConnectorService and, for platform events, links it to the event through configure. It then runs
 * the manager and pumps the main looper with waitFor until the Flow callback, clearEcaExecution, a
 * dialog or a started activity shows up. The connectors run on another thread, so assertions come
 * only after a waitFor, except where nothing is configured and the flow goes on synchronously.
 */
package com.cyvavik.umovandroid.eca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.trevisantecnologia.umov.eca.connector.context.output.Result;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.dao.ActionDAO;
import com.cyvavik.umovandroid.dao.EcaEventDAO;
import com.cyvavik.umovandroid.eca.business.EcaByFieldManager;
import com.cyvavik.umovandroid.eca.business.EcaFlowBehavior;
import com.cyvavik.umovandroid.eca.business.EcaManager;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventAfterLogin;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventAfterStartActivity;
import com.cyvavik.umovandroid.eca.event.EcaPlatformEventBeforeFinalizeActivity;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.eca.ActionImpl;
import com.cyvavik.umovandroid.model.eca.ConnectorImpl;
import com.cyvavik.umovandroid.model.eca.EcaEvent;
import com.cyvavik.umovandroid.service.eca.ConnectorService;
import com.cyvavik.umovandroid.view.eca.ActivityLocalTask;
import com.cyvavik.umovandroid.view.lib.TTActivityBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import standin.eca.ConnectorServer;

/** ECA dispatch per platform event: remote connectors against the stand-in, an application on the device, nothing configured, by field, failures. */
@RunWith(RobolectricTestRunner.class)
public class EcaDispatchTest {

    /** A screen waiting for an event, as TTActivity and TTActionBarActivity are to the ECA flow. */
    public static class WaitingActivity extends AppCompatActivity implements TTActivityBase {
        /**
         * Incremented by clearEcaExecution; the field-event tests wait on it as the sign that the
         * event has ended, since EcaByFieldManager is given no Flow.
         */
        int clearedEcaExecutions;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Set before super.onCreate so AppCompatActivity finds an AppCompat theme when
            // Robolectric builds the screen; the dialogs shown by the failure tests are built on
            // it.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override public void clearEcaExecution() { clearedEcaExecutions++; }
        @Override public void executeActionFlowAfterBackFromConnectorApplication(boolean value) { }
        @Override public Activity getActivity() { return this; }
        /**
         * A new Handler on the main looper for each call, so work posted through it runs only when
         * waitFor idles that looper.
         */
        @Override public Handler getHandler() { return new Handler(Looper.getMainLooper()); }
        @Override public UMovApplication getUMovApplication() { return null; }
        @Override public boolean isExecuteActionFlowAfterBackFromConnectorApplication() { return false; }
        @Override public boolean mustFinishWhenStartAnotherActivity() { return false; }
        @Override public void onCreateBusiness(Bundle savedInstanceState) { }
        @Override public void setEcaFlowBehavior(EcaFlowBehavior ecaFlowBehavior) { }
    }

    /**
     * Records what the manager hands back when it resumes the flow, so tests can check how many
     * times it ran, with which Result and which flag.
     */
    private static class Flow implements EcaFlowBehavior {
        int calls;
        Result result;
        boolean flag;

        @Override
        public void doActionFlow(Result result, boolean flag) {
            // Counted rather than set, so an assertion of 1 also catches a flow resumed twice, for
            // instance once per retry or action.
            calls++;
            this.result = result;
            // The tests read false after connectors with return type 'A' and true after an
            // application with return type 'Z'.
            this.flag = flag;
        }

        @Override
        public LinkedAction getAction() {
            return null;
        }
    }

    private ConnectorServer server;
    private WaitingActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so getRequests holds only that test's calls; tearDown
        // stops it.
        server = new ConnectorServer(0);
        // setup() takes the screen through create, start and resume, so it can show dialogs and
        // start activities as a live screen would.
        activity = Robolectric.buildActivity(WaitingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A remote connector that answers a value, stored (also for the execution test of a before-finalize event). */
    public static ConnectorImpl connector(long id, String uri) {
        // Builds a type '1' connector whose URI is an HTTP address, with return type 'A', success
        // code 200, a retry number of 1 and a timeout of 2000.
        ConnectorImpl connector = new ConnectorImpl();
        connector.setId(id);
        connector.setDescription("Conector " + id);
        connector.setType('1');
        connector.setUri(uri);
        connector.setReturnType('A');
        connector.setSuccessfulReturnCode(200L);
        connector.setRetryNumber(1);
        connector.setTimeout(2000);
        connector.setCallErrorMessage("Conector indisponível");
        // Stored with the application instance rather than a test's activity, so the static helper
        // also works when called from another test class.
        new ConnectorService(UMovApplication.getInstance()).create(connector);
        return connector;
    }

    /**
     * Builds a type '2' connector whose URI is an intent action; the return type is chosen by the
     * caller: 'Z' where the application answers nothing, 'A' where it answers. The call error
     * message is the text shown when no installed activity handles the action.
     */
    private ConnectorImpl application(long id, String action, char returnType) {
        ConnectorImpl connector = new ConnectorImpl();
        connector.setId(id);
        connector.setType('2');
        connector.setUri(action);
        connector.setReturnType(returnType);
        connector.setAPKAccessMode(0);
        connector.setSuccessfulReturnCode(200L);
        connector.setCallErrorMessage("Aplicativo de rotas não instalado");
        new ConnectorService(activity).create(connector);
        return connector;
    }

    /** An event of the platform event whose one action calls the connector. */
    public static void configure(int platformEventId, long connectorId) {
        // Ids are derived from the platform event id: for an id of 7 the event gets 70 and its
        // action 700, so configuring two different platform events in one test cannot collide.
        EcaEvent event = new EcaEvent();
        event.setId(platformEventId * 10L);
        event.setPlatformEventId(platformEventId);
        new EcaEventDAO(UMovApplication.getInstance()).create(event);
        ActionImpl action = new ActionImpl();
        action.setId(platformEventId * 100L);
        // The action points at the event just stored and at the connector stored earlier under
        // connectorId, which is how the manager finds the connector for the event.
        action.setEventId(event.getId());
        action.setConnectorId(connectorId);
        new ActionDAO(UMovApplication.getInstance()).create(action);
    }

    /** Runs the main looper until the condition holds: the connectors run on another thread. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about 5 seconds; it returns without failing, so a condition
        // still false shows up in the assertions that follow.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling after the sleep runs whatever the connector's thread posted to the main
            // looper, where the Flow and clearEcaExecution callbacks are delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void beforeFinalizeEventPostsTheExecutionToItsConnectorAndHandsTheAnswerOn() throws Exception {
        connector(1, server.getUrl() + "/finalize?required=OBS");
        configure(EcaPlatformEventBeforeFinalizeActivity.ID, 1);
        Flow flow = new Flow();

        // The before-finalize event finds the action made by configure and calls connector 1 on
        // another thread, hence the wait on the Flow.
        new EcaManager(activity).run(new EcaPlatformEventBeforeFinalizeActivity(flow), activity);
        waitFor(() -> flow.calls > 0);

        assertEquals(1, flow.calls);
        assertTrue(flow.result.getContent().contains("<code>400</code>"));
        assertFalse(flow.flag); // a connector that returns a value: the flow reads its answer
        // One request only: the retry number of 1 adds no second call when the first succeeds.
        assertEquals(1, server.getRequests().size());
        // The request body carries the execution serialised with an activityHistory key.
        assertTrue(server.getRequests().get(0).contains("\"activityHistory\""));
    }

    @Test
    public void eventWithNothingConfiguredGoesOnAtOnce() {
        // The connector is linked to the before-finalize event, but the after-login event is run,
        // so no action matches it.
        connector(2, server.getUrl() + "/finalize");
        configure(EcaPlatformEventBeforeFinalizeActivity.ID, 2);
        Flow flow = new Flow();

        // With nothing configured the Flow is called before run returns, which is why this test
        // has no waitFor and the result is null.
        new EcaManager(activity).run(new EcaPlatformEventAfterLogin(flow), activity);

        assertEquals(1, flow.calls);
        assertNull(flow.result);
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void fieldEventCallsTheFieldsConnectorWithItsEntryParameter() throws Exception {
        connector(3, server.getUrl() + "/fill?field=CEP&into=CIDADE");
        Field field = new Field();
        field.setId(77);
        field.setConnectorId(3L);

        // The field's connectorId selects connector 3 directly, without configure; "consulta" is
        // the entry parameter sent with the request.
        new EcaByFieldManager(activity, field, "consulta").run(activity);
        waitFor(() -> activity.clearedEcaExecutions > 0);

        assertEquals(1, activity.clearedEcaExecutions);
        assertEquals(1, server.getRequests().size());
        assertTrue(server.getRequests().get(0).contains("\"entryParameterFree\":\"consulta\""));
    }

    @Test
    public void unreachableConnectorOfAFieldEndsTheEventWithoutADialog() throws Exception {
        // The address is read before the server stops, so the connector points at a port no longer
        // listening and the call fails.
        String url = server.getUrl();
        server.stop();
        connector(4, url + "/lookup?field=CEP");
        Field field = new Field();
        field.setId(78);
        field.setConnectorId(4L);

        // A null entry parameter is accepted; the failure still ends the event through
        // clearEcaExecution.
        new EcaByFieldManager(activity, field, null).run(activity);
        waitFor(() -> activity.clearedEcaExecutions > 0);

        assertEquals(1, activity.clearedEcaExecutions);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startActivityEventOpensTheConnectorsApplicationWithTheExecutionAndGoesOn() throws Exception {
        // The intent filter needs CATEGORY_DEFAULT for an implicit intent with that action to
        // resolve to the registered component.
        ComponentName route = new ComponentName("br.exemplo.rotas", "br.exemplo.rotas.Main");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(route);
        IntentFilter filter = new IntentFilter("br.exemplo.ABRIR_ROTA");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(route, filter);
        application(5, "br.exemplo.ABRIR_ROTA", 'Z');
        configure(EcaPlatformEventAfterStartActivity.ID, 5);
        Flow flow = new Flow();

        new EcaManager(activity).run(new EcaPlatformEventAfterStartActivity(flow), activity);
        waitFor(() -> flow.calls > 0);

        assertEquals(1, flow.calls);
        // The flag is true after an application with return type 'Z', while it is false after
        // connectors returning a value, as in the tests around it.
        assertTrue(flow.flag); // only applications that answer nothing: the flow goes on by itself
        // getNextStartedActivity removes the intent it returns; its "context" extra carries the
        // same execution the HTTP connector posts.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("br.exemplo.ABRIR_ROTA", opened.getAction());
        assertTrue(opened.getStringExtra("context").contains("\"activityHistory\""));
    }

    @Test
    public void missingApplicationShowsTheConnectorsErrorAndHoldsTheFlow() throws Exception {
        // Nothing is registered for this action, so it cannot resolve and the connector's call
        // error message is used.
        application(6, "br.exemplo.NAO_INSTALADO", 'Z');
        configure(EcaPlatformEventAfterStartActivity.ID, 6);
        Flow flow = new Flow();

        new EcaManager(activity).run(new EcaPlatformEventAfterStartActivity(flow), activity);
        // The dialog appears on the main looper after the connector's thread gives up, so the test
        // waits for it rather than asserting at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("Aplicativo de rotas não instalado", ShadowToast.getTextOfLatestToast());
        assertEquals(0, flow.calls); // goes on only once the message is closed
    }

    @Test
    public void aLinkInTheMissingApplicationsMessageCanBeTapped() throws Exception {
        ConnectorImpl connector = application(9, "br.exemplo.NAO_INSTALADO", 'Z');
        // The new message is stored with update before the event runs, so the dialog reads the
        // text containing the address.
        connector.setCallErrorMessage("Instale o aplicativo em https://loja.exemplo.com.br/rotas");
        new ConnectorService(activity).update(connector);
        configure(EcaPlatformEventAfterStartActivity.ID, 9);

        new EcaManager(activity).run(new EcaPlatformEventAfterStartActivity(new Flow()), activity);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // SpannableString.valueOf keeps the spans of a Spanned text, so the link made in the
        // message can be counted; one span with the whole address is expected.
        URLSpan[] links = SpannableString.valueOf(message.getText()).getSpans(0, message.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("https://loja.exemplo.com.br/rotas", links[0].getURL());
    }

    @Test
    public void applicationThatAnswersIsWaitedForAndItsAnswerHandedOn() throws Exception {
        ComponentName route = new ComponentName("br.exemplo.rotas", "br.exemplo.rotas.Main");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(route);
        IntentFilter filter = new IntentFilter("br.exemplo.CALCULAR_ROTA");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(route, filter);
        application(7, "br.exemplo.CALCULAR_ROTA", 'A');
        configure(EcaPlatformEventAfterStartActivity.ID, 7);
        Flow flow = new Flow();

        new EcaManager(activity).run(new EcaPlatformEventAfterStartActivity(flow), activity);
        // With return type 'A' the activity started first is ActivityLocalTask, which then starts
        // the intent for the action and waits for its result.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Gives the connector's thread time to enter its wait, so the answer below arrives while
        // it is waiting; the next test covers the other order.
        Thread.sleep(200); // the connector's thread is waiting for the answer
        ActivityLocalTask localTask = Robolectric.buildActivity(ActivityLocalTask.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent asked = shadowOf(localTask).getNextStartedActivity();
        assertEquals("br.exemplo.CALCULAR_ROTA", asked.getAction());
        // The result extra is JSON whose first entry becomes the Result's first entry value read
        // below.
        shadowOf(localTask).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("result", "{\"entries\":[\"Rota 12\"]}"));
        waitFor(() -> flow.calls > 0);

        assertEquals(1, flow.calls);
        assertFalse(flow.flag); // an application that answers: the flow reads the answer
        assertEquals("Rota 12", flow.result.getEntries().get(0).getValue());
        // ActivityLocalTask finishes itself once it has passed the answer on.
        assertTrue(localTask.isFinishing());
    }

    @Test
    public void answerGivenBeforeTheConnectorsThreadWaitsIsStillHandedOn() throws Exception {
        ComponentName route = new ComponentName("br.exemplo.rotas", "br.exemplo.rotas.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(route);
        IntentFilter filter = new IntentFilter("br.exemplo.CALCULAR_ROTA");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(route, filter);
        application(8, "br.exemplo.CALCULAR_ROTA", 'A');
        configure(EcaPlatformEventAfterStartActivity.ID, 8);
        Flow flow = new Flow();

        // Holding the synchronizer's monitor keeps the connector's thread from entering its wait
        // on it until the block ends, so the answer is always delivered first and must not be
        // lost.
        synchronized (ActivityLocalTaskSynchronizer.getInstance()) { // the connector's thread cannot reach its wait before the answer
            new EcaManager(activity).run(new EcaPlatformEventAfterStartActivity(flow), activity);
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            ActivityLocalTask localTask = Robolectric.buildActivity(ActivityLocalTask.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            shadowOf(localTask).receiveResult(shadowOf(localTask).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", "{\"entries\":[\"Rota 12\"]}"));
        }
        waitFor(() -> flow.calls > 0);

        assertEquals(1, flow.calls);
        assertEquals("Rota 12", flow.result.getEntries().get(0).getValue());
    }
}
