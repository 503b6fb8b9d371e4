/*
 * Test helpers that drive the login screens under Robolectric. waitFor is the core: it polls a
 * condition every 50 ms and, by default, idles the main looper first, so that results the action
 * threads post back get delivered. The other helpers build on it to wait for the next started
 * screen, the latest dialog, or the end of running actions. loginScreen and logIn open
 * ActivityLogin and fill it in, while loggedIn and authClient log in directly against an
 * AuthServer. Started intents and dialogs come from Robolectric's shadow records, which all
 * callers share, and getNextStartedActivity removes what it returns.
 */
package com.cyvavik.umovandroid.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LoginService;
import com.cyvavik.umovandroid.view.ActivityLogin;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import me.zenromex.auth.client.AuthenticationClientImpl;
import me.zenromex.auth.client.XmlEntityBuilderXStream;
import me.zenromex.auth.client.types.ModuleType;
import standin.auth.AuthServer;

/** Drives the login part's screens: the actions run on their own threads and come back through the main looper. */
public final class LoginScreens {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private LoginScreens() {
    }

    /** Idles the main looper until the condition holds (30 s at most); false when it never did. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, true, 30_000);
    }

    /**
     * The deadline is measured on the wall clock. The condition is tested after each idle, so a
     * condition that already holds returns on the first pass without sleeping. With idling false,
     * other threads get time only through the sleep, and anything they post to the main looper
     * stays undelivered.
     */
    private static boolean waitFor(BooleanSupplier condition, boolean idling, long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            if (idling)
                shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            // The 50 ms pause means a 30 000 ms wait makes at most about 600 tries, and fewer when
            // idling takes time.
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Waits until the app takes a new action again: it runs one at a time and drops any that comes
     * meanwhile (SafetyAsyncExecution), so what a test started must end before the next one acts.
     */
    public static boolean actionsEnded() throws InterruptedException {
        return actionsEnded(Robolectric.buildActivity(Activity.class).setup().get(), true, 30_000);
    }

    /**
     * The same wait without running the main looper (10 s at most, then with it): an action's thread
     * that starts a screen walks the current screen's views, which the looper's layout may detach
     * meanwhile. The probe's screen is built before the tap, as building one runs the looper.
     */
    public static boolean actionsEndedWithoutLayout(Activity probeScreen) throws InterruptedException {
        // The second wait, which idles the looper, runs only when the first one found no free slot
        // within 10 s, so the whole wait can reach 40 s.
        return actionsEnded(probeScreen, false, 10_000) || actionsEnded(probeScreen, true, 30_000);
    }

    /**
     * Probes with a no-op LinkedAction on probeScreen and retries execute until doAction has run.
     * Because the app takes one action at a time, the probe running shows that earlier actions
     * have ended.
     */
    private static boolean actionsEnded(Activity probeScreen, boolean idling, long millis) throws InterruptedException {
        // This one-slot array lets both the lambda and the anonymous class record the thread that
        // ran doAction; null means the probe has not run yet.
        Thread[] ran = new Thread[1];
        LinkedAction probe = new LinkedAction(probeScreen, false) {
            @Override
            public void doAction() {
                ran[0] = Thread.currentThread();
            }

            @Override
            public void undoAction() {
            }

            @Override
            public void saveStateForRestore() {
            }
        };
        boolean took = waitFor(() -> {
            // Executes only while the probe has not run, so no second probe is started once one
            // has been taken.
            if (ran[0] == null)
                probe.execute();
            return ran[0] != null;
        }, idling, millis);
        // the probe's thread lets the next action in as it ends
        if (took)
            ran[0].join(30_000);
        // The join is bounded, and took stays true even if the probe's thread is still alive after
        // 30 s.
        return took;
    }

    /** The next screen the app or the given screen started (waits for it), or null. */
    public static Intent nextStarted(Activity from) throws InterruptedException {
        // Checks the given screen first and then the application, since a screen can be started
        // from either one. A screen seen here is consumed and is not returned to a later call.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            if (next[0] == null)
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        // Still null when nothing was started within 30 s.
        return next[0];
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, because its class name is what gets loaded.
        // The unchecked cast trusts the caller's T to match that class.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The login screen as the app opens it (ActionGoToLogin): with the Login that LoginService makes for the current agent. */
    static Activity loginScreen() throws ClassNotFoundException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class);
        // The Login is stored under its class's canonical name, built by createLogin with both
        // arguments null.
        intent.putExtra(Login.class.getCanonicalName(), new LoginService(RuntimeEnvironment.getApplication()).createLogin(null, null));
        return open(intent);
    }

    /** Types workspace, user and password on the login screen and taps its button; returns the screen. */
    static Activity logIn(String workspace, String user, String password) throws ClassNotFoundException {
        // Fields are typed before the click, since the click starts the login action on its own
        // thread. Callers then wait for the result with nextStarted, shownMessage or actionsEnded.
        Activity login = loginScreen();
        type(login, R.id.activityLoginWorkspace, workspace);
        type(login, R.id.activityLoginUser, user);
        type(login, R.id.activityLoginPassword, password);
        login.findViewById(R.id.activityLoginDoLogin).performClick();
        return login;
    }

    static AuthenticationClientImpl authClient(AuthServer server) {
        return new AuthenticationClientImpl(new XmlEntityBuilderXStream(), server.url(), ModuleType.MOBILE);
    }

    /** The current agent as a login leaves it: stored as user.workspace with the password and the token the server gave. */
    static Agent loggedIn(AuthServer server, String workspace, String user, String password) {
        // Gets a token from the server without the screen, then stores the agent under the login
        // user + "." + workspace; for example, user joao in workspace W is stored as joao.W.
        AgentService agentService = new AgentService(RuntimeEnvironment.getApplication());
        Agent agent = agentService.getCurrentAgent();
        agent.setToken(authClient(server).loginUmovme(workspace, user, password, "pt_BR").getAccessToken());
        agentService.setAgentAsRealUser(agent, user + "." + workspace, password);
        return agent;
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the message dialog shown last (waits for one), or null. */
    public static String shownMessage() throws InterruptedException {
        // After 30 s the latest dialog may still be null or hidden; the method returns its text
        // all the same.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null)
            return null;
        // Only dialogs with a standard message view have text here, and for any other dialog the
        // method returns null.
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Taps "yes" on the confirmation shown last (waits for it). */
    public static void confirm() throws InterruptedException {
        // Requires the latest dialog to be a showing AlertDialog before tapping its positive
        // button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** What the system hands the login screen when an NFC card holding the given JSON is read. */
    static Intent nfcCard(String json) {
        // The NDEF message goes in a Bundle under EXTRA_NDEF_MSG, which is where a Tag keeps its
        // NDEF technology's extras.
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, new NdefMessage(NdefRecord.createMime("application/json", json.getBytes(StandardCharsets.UTF_8))));
        // Builds a mock tag with NDEF as its only technology and the bundle above as that
        // technology's extras.
        Tag tag = Tag.createMockTag(new byte[] {1, 2, 3, 4}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0);
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        // Gives the intent the same MIME type as the record, "application/json".
        intent.setType("application/json");
        intent.putExtra(NfcAdapter.EXTRA_TAG, tag);
        return intent;
    }
}
