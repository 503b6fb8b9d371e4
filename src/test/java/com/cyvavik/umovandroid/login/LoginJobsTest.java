/*
 * Drives the login screens and actions end to end in Robolectric against an auth server on port
 * 8781. A sync server on 8780 or an API server on 8782 joins when a test's flow needs one. Each
 * test starts from cleared data and, where needed, sets up a session through the LoginScreens
 * helpers, then acts through a screen's views or an action. It then follows the intents each
 * screen starts, and conditions reached on other threads are awaited with waitFor.
 */
package com.cyvavik.umovandroid.login;

import static com.cyvavik.umovandroid.login.LoginScreens.actionsEnded;
import static com.cyvavik.umovandroid.login.LoginScreens.authClient;
import static com.cyvavik.umovandroid.login.LoginScreens.confirm;
import static com.cyvavik.umovandroid.login.LoginScreens.logIn;
import static com.cyvavik.umovandroid.login.LoginScreens.loggedIn;
import static com.cyvavik.umovandroid.login.LoginScreens.loginScreen;
import static com.cyvavik.umovandroid.login.LoginScreens.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.nfcCard;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.shownMessage;
import static com.cyvavik.umovandroid.login.LoginScreens.type;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.UMovMainActivity;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithSMSAuthenticationStep1;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.start.StartTest;
import com.cyvavik.umovandroid.type.LoginType;
import com.cyvavik.umovandroid.view.ActivityChangePasswordNew;
import com.cyvavik.umovandroid.view.ActivityForgotMyPassword;
import com.cyvavik.umovandroid.view.ActivityLogin;
import com.cyvavik.umovandroid.view.ActivityResetPasswordUsingSMS;
import com.cyvavik.umovandroid.view.ActivitySignUp;
import com.cyvavik.umovandroid.view.ActivityTwoPhasesSMSAuthenticationVerificationInput;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import standin.api.ApiServer;
import standin.auth.AuthServer;
import standin.sync.SyncServer;

/**
 * Login (also from another app), passwords and sign-up, and log off from the login screen against
 * the auth server stand-in, which listens where settings.properties sends the app (urlUMovAuth,
 * port 8781). The first sync after a login is the sync server's: these tests end where the auth
 * part hands over to it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Started once for the class and shared; the helpers receive it to log in or to build an auth
     * client aimed at it.
     */
    private static AuthServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AuthServer(8781);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The database outlives a test (DataBaseManager keeps one instance): each starts as after "change user", with no agent. */
    @Before
    public void noAgentYet() {
        new ClearDataService(RuntimeEnvironment.getApplication()).releaseForClearData();
    }

    @After
    public void loginChainEnded() throws InterruptedException {
        // Checked after the test's own assertions, so a chain left running shows up as the failure
        // of the test that started it rather than disturbing the next one.
        assertTrue("an action of this test was still running", actionsEnded());
    }

    private static Agent currentAgent() {
        // Called anew on every check of the conditions below instead of being held, so each check
        // asks the service again.
        return new AgentService(RuntimeEnvironment.getApplication()).getCurrentAgent();
    }

    /** The sync stand-in where settings.properties sends the app, for a test whose login goes on to its first sync. */
    private static SyncServer syncServer() throws Exception {
        // The data path is relative to the directory the tests run in. The server is started
        // before it is returned, and each caller stops it in a finally block so the port is free
        // for the next test.
        SyncServer sync = new SyncServer(8780, Paths.get("stubs/server/data/sync-data.txt"));
        sync.start();
        return sync;
    }

    /** The workspace authenticates online (authentication type 1). */
    private static void onlineAuthentication() {
        SystemParametersService systemParametersService = new SystemParametersService(RuntimeEnvironment.getApplication());
        SystemParameters systemParameters = systemParametersService.getSystemParameters();
        // The parameters are read, changed and written back whole, so the other stored parameters
        // keep their values.
        systemParameters.setAuthenticationTypes(SystemParameters.routingFormTypeSimple);
        systemParametersService.update(systemParameters);
    }

    /** Waits until the current agent holds a token the server gave to that user. */
    private static boolean loggedInAs(String user) throws InterruptedException {
        // Written as user.equals(...), so a token the server doesn't know gives false instead of
        // an exception, and the check repeats until it holds or waitFor returns false.
        return waitFor(() -> user.equals(server.ownerOfToken(currentAgent().getToken())));
    }

    /** Workspace, user and password typed on the login screen; the agent takes the token the server gave. */
    @Test
    public void userAndPassword_agentGetsTheServersToken() throws Exception {
        logIn("demo", "joao", "senha123");

        assertTrue("the login never got the server's token", loggedInAs("joao"));
        String request = server.lastRequest("/login");
        // The request body is the failure message, so a mismatch shows what was sent; the
        // workspace travels as the domain element.
        assertTrue(request, request.contains("<domain>demo</domain>") && request.contains("<login>joao</login>")
                && request.contains("<password>senha123</password>"));
        // The agent keeps the password exactly as typed.
        assertEquals("senha123", currentAgent().getPassword());
    }

    /** A wrong password is refused and the server's message is shown on the login screen. */
    @Test
    public void wrongPassword_showsTheServersMessage() throws Exception {
        logIn("demo", "joao", "errada");

        assertEquals("Usuário ou senha inválidos.", shownMessage());
        // Either a null or an empty token counts as having none.
        assertTrue(currentAgent().getToken() == null || currentAgent().getToken().isEmpty());
    }

    /** With the auth server down too, the login screen shows the app's text for it, not a message key. */
    @Test
    public void everyServerDown_showsAPlainMessage() throws Exception {
        // Stopped here, with no sync server started either, so nothing answers the login.
        server.stop();
        try {
            Activity login = logIn("demo", "joao", "senha123");

            assertEquals(login.getString(R.string.httpConnectionErrorMessage), shownMessage());
        } finally {
            // Recreated on the same port even when an assertion fails, so later tests and
            // stopServer still find a server.
            server = new AuthServer(8781);
        }
    }

    /** A visitor of the workspace gets a guest token from the server; the login screen it comes back to syncs and stores a visitor. */
    @Test
    public void visitor_getsAGuestToken() throws Exception {
        SyncServer sync = syncServer();
        try {
            Activity login = loginScreen();
            type(login, R.id.activityLoginWorkspace, "demo");

            login.findViewById(R.id.doLoginAsVisitor).performClick();

            // A guest token's owner is the empty string, which is why loggedInAs is given "".
            assertTrue("the visitor never got a guest token", loggedInAs(""));
            assertTrue(server.lastRequest("/signUp/guest").contains("<domain>demo</domain>"));
            // Two hops: the visitor login first starts a screen, and opening that one gives the
            // start of the tasks screen.
            assertEquals(ActivityTasks.class.getName(), nextStarted(open(nextStarted(login))).getComponent().getClassName());
            assertEquals(LoginType.VISITOR, currentAgent().getLoginType());
        } finally {
            sync.stop();
        }
    }

    /** After a login that synced, the next start logs the agent in offline (password memorized, offline authentication) past the login screen. */
    @Test
    @Config(qualifiers = "pt-rBR") // the synced locale is the device's: no screen is recreated
    public void afterASyncedLogin_theNextStartSkipsTheLoginScreen() throws Exception {
        SyncServer sync = syncServer();
        try {
            assertEquals(ActivityTasks.class.getName(), nextStarted(logIn("demo", "joao", "senha123")).getComponent().getClassName());
            // The first chain must be over before the app is started again, or its work could
            // overlap the new start's.
            assertTrue(actionsEnded());

            // A fresh main intent starts the app again; landing straight on the tasks screen shows
            // the login screen was passed over.
            assertEquals(ActivityTasks.class, StartTest.launch(new Intent(Intent.ACTION_MAIN), true).getClass());
        } finally {
            sync.stop();
        }
    }

    /** A returning agent who memorized the password (online authentication) is logged in as the login screen opens. */
    @Test
    public void memorizedPassword_logsInAutomatically() throws Exception {
        // Keeps the token of this first login, so the wait below can tell a new login from the old
        // session.
        String lastToken = loggedIn(server, "demo", "joao", "senha123").getToken();
        currentAgent().setMemorizePassword(true);
        onlineAuthentication();

        loginScreen();

        // Both parts are needed: loggedInAs alone would pass on the old token, which the server
        // also gave to this user.
        assertTrue("the screen never logged in on its own", waitFor(() -> !lastToken.equals(currentAgent().getToken())) && loggedInAs("joao"));
    }

    /** An NFC card read on the login screen logs in with its data; the login screen comes back to finish the login on its own. */
    @Test
    public void nfcCard_logsInWithTheCardsData() throws Exception {
        Activity login = loginScreen();

        // The card's data reaches the open login screen as a new intent, as a card read on it
        // would.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(login, nfcCard("{\"workspace\":\"demo\",\"user\":\"joao\",\"password\":\"senha123\"}"));

        assertTrue("the card never logged in", loggedInAs("joao"));
        Intent next = nextStarted(login);
        assertNotNull("the login screen never came back", next);
        // The returning login screen carries the card's login and is told to log in by itself.
        assertTrue(next.getBooleanExtra(ActivityLogin.ID_EXTRA_MUST_DO_LOGIN_AUTOMATICALLY, false));
        assertEquals("joao", ((Login) next.getSerializableExtra(Login.class.getCanonicalName())).getUser());
    }

    /**
     * Two-factor login: the code goes out, the verification screen opens, the typed code logs in
     * and syncs; the next start logs in again with the code's session and syncs from the splash.
     */
    @Test
    @Config(qualifiers = "pt-rBR") // the synced locale is the device's: no screen is recreated
    public void twoFactorCode_logsInWithTheCodeSent_andTheNextStartSyncsAgain() throws Exception {
        SyncServer sync = syncServer();
        try {
            Activity login = loginScreen();
            Login data = new Login();
            data.setWorkspace("demo");
            data.setUser("joao");
            data.setLoginFromLoginScreen(true);
            // No password is set: this first step only asks for a code to be sent.
            data.setForceOnlineLogin(true);

            new ActionDoLoginWithSMSAuthenticationStep1(login, data).execute();

            Intent next = nextStarted(login);
            assertNotNull("the verification screen never opened", next);
            assertEquals(ActivityTwoPhasesSMSAuthenticationVerificationInput.class.getName(), next.getComponent().getClassName());
            Activity verification = open(next);
            // The code is read from the server for that user, so the one it issued is typed.
            type(verification, R.id.activity_two_phases_sms_authentication_verification_input_edit_text, server.verificationCode("joao"));
            verification.findViewById(R.id.confirmToken).performClick();

            assertTrue("the code never logged in", loggedInAs("joao"));
            assertEquals(ActivityTasks.class.getName(), nextStarted(verification).getComponent().getClassName());
            assertTrue(actionsEnded());

            // After this login a fresh start again goes past the login screen, straight to the
            // tasks screen.
            assertEquals(ActivityTasks.class, StartTest.launch(new Intent(Intent.ACTION_MAIN), true).getClass());
        } finally {
            sync.stop();
        }
    }

    /** Another app starts the launcher with workspace and user; the password typed on the login screen logs in. */
    @Test
    public void openedFromAnotherApp_logsInWithItsWorkspaceAndUser() throws Exception {
        // Granted before the activity is built, so the start finds these permissions already held.
        shadowOfApp().grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setClass(RuntimeEnvironment.getApplication(), UMovMainActivity.class);
        // These extras carry the workspace and user; only the password is typed later.
        launcher.putExtra("workspace", "demo");
        launcher.putExtra("user", "joao");
        Activity screen = Robolectric.buildActivity(UMovMainActivity.class, launcher).setup().get();
        // The start may go through other screens (permissions, tour) before the login screen.
        for (int i = 0; i < 5 && !(screen instanceof ActivityLogin); i++) {
            Intent next = nextStarted(screen);
            assertNotNull("the start never reached the login screen", next);
            screen = open(next);
        }
        // Workspace and user aren't typed here: they come from the launcher's extras.
        type(screen, R.id.activityLoginPassword, "senha123");

        screen.findViewById(R.id.activityLoginDoLogin).performClick();

        assertTrue("the login never got the server's token", loggedInAs("joao"));
        // The workspace given by the other app reached the server as the domain.
        assertTrue(server.lastRequest("/login").contains("<domain>demo</domain>"));
    }

    /** Forgot password: the code is sent, the reset screen opens for that user, the code and new password change it. */
    @Test
    public void forgotPassword_thenResetWithTheCode() throws Exception {
        // A separate user with a known old password, so this reset doesn't change the password the
        // other tests log in with.
        server.addUser("ana", "antiga1");
        Activity forgot = Robolectric.buildActivity(ActivityForgotMyPassword.class).setup().get();
        type(forgot, R.id.activity_forgotmypassword_workspace, "demo");
        type(forgot, R.id.activity_forgotmypassword_username, "ana");

        forgot.findViewById(R.id.activity_forgotmypassword_ok).performClick();

        Intent next = nextStarted(forgot);
        assertNotNull("the reset screen never opened", next);
        assertEquals(ActivityResetPasswordUsingSMS.class.getName(), next.getComponent().getClassName());
        // The reset screen is opened for the user named on the forgot screen.
        assertEquals("ana", next.getStringExtra(ActivityResetPasswordUsingSMS.ID_EXTRA_USER));
        Activity reset = open(next);
        type(reset, R.id.activity_reset_password_using_sms_code_edit_text, server.verificationCode("ana"));
        type(reset, R.id.activity_reset_password_using_sms_password_edit_text, "nova123");
        type(reset, R.id.activity_reset_password_using_sms_password_confirmation_edit_text, "nova123");

        reset.findViewById(R.id.activity_reset_password_using_sms_ok).performClick();

        // The answer to the reset arrives after the click returns, so the closing is awaited
        // rather than checked once.
        assertTrue("the reset screen never closed", waitFor(reset::isFinishing));
        assertEquals("Senha alterada.", ShadowToast.getTextOfLatestToast());
        // A new login against the server with the new password shows the server itself took the
        // change, not only the screen.
        assertTrue(authClient(server).loginUmovme("demo", "ana", "nova123", "pt_BR").isSuccess());
    }

    /** Sign up: the screen shows the hints of its settings file, the agent is created through the REST API and the login screen opens with the new login. */
    @Test
    public void signUp_createsTheAgentAndOpensTheLogin() throws Exception {
        ApiServer api = new ApiServer(8782);
        try {
            Activity signUp = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
            type(signUp, R.id.activity_signup_workspace, "demo");
            type(signUp, R.id.activity_signup_username, "Carla Souza");
            type(signUp, R.id.activity_signup_login, "carla");
            type(signUp, R.id.activity_signup_password, "abc123");
            type(signUp, R.id.activity_signup_password_confirmation, "abc123");
            type(signUp, R.id.activity_signup_email, "carla@example.com");

            // Checked after typing, since a field's hint stays readable while it holds text.
            assertEquals("Usuário", ((EditText) signUp.findViewById(R.id.activity_signup_login)).getHint().toString());

            signUp.findViewById(R.id.activity_signup_save).performClick();

            Intent next = nextStarted(signUp);
            assertNotNull("the login screen never opened", next);
            assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
            // The login screen receives the user of the login just created.
            assertEquals("carla", ((Login) next.getSerializableExtra(Login.class.getCanonicalName())).getUser());
            String agent = api.agent("carla");
            assertNotNull("the API never got the agent", agent);
            // The body the API server recorded for that login must hold the typed name and e-mail;
            // it is the failure message if not.
            assertTrue(agent, agent.contains("<name>Carla Souza</name>") && agent.contains("<email>carla@example.com</email>"));
        } finally {
            api.stop();
        }
    }

    /** Forced password change: the new password goes to the server and the login screen comes back. */
    @Test
    public void changePassword_serverTakesTheNewOne() throws Exception {
        // A separate user with a known password logs in first, so the change starts from a real
        // session and other tests' passwords stay untouched.
        server.addUser("bia", "velha12");
        loggedIn(server, "demo", "bia", "velha12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChangePasswordNew.class);
        intent.putExtra(ActivityChangePasswordNew.EXTRA_FORCED_TO_LOGOFF_IF_CANCELED, true);
        Activity change = Robolectric.buildActivity(ActivityChangePasswordNew.class, intent).setup().get();
        type(change, R.id.activityChangePasswordCurrentPassword, "velha12");
        type(change, R.id.activityChangePasswordNewPassword, "nova456");
        type(change, R.id.activityChangePasswordRepeatPassword, "nova456");

        change.findViewById(R.id.activityChangePasswordOk).performClick();

        Intent next = nextStarted(change);
        assertNotNull("the login screen never came back", next);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        // The server accepts the new password, so the change reached it.
        assertTrue(authClient(server).loginUmovme("demo", "bia", "nova456", "pt_BR").isSuccess());
    }

    /** Log off (the menu's "exit", confirmed) from a logged-in session of online authentication: its conversation expires and the login screen comes back, told that it follows a log off. */
    @Test
    public void logoff_backToTheLoginScreen() throws Exception {
        loggedIn(server, "demo", "joao", "senha123");
        // Switched to online authentication after the login and before the login screen opens.
        onlineAuthentication();
        Activity login = loginScreen();

        new ActionLogoff(login, true).execute();
        confirm();

        Intent next = nextStarted(login);
        assertNotNull("the login screen never came back", next);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(ActivityLogin.ID_EXTRA_CALLED_FROM_LOGOFF, false));
        // The expire call is awaited, since it may arrive after the login screen has been started.
        assertTrue("the conversation never expired", waitFor(() -> server.lastRequest("/conversation/expire") != null));
        assertTrue(server.lastRequest("/conversation/expire").startsWith("Bearer ey"));
        // What the server recorded for this path equals the agent's JWT token and starts with the
        // Bearer scheme, so the token is kept with that prefix and sent as stored.
        assertEquals(currentAgent().getJwtToken(), server.lastRequest("/conversation/expire"));
    }

    /** Change user on the login screen of a logged-in agent, nothing pending: the data is cleared and the login screen comes back empty. */
    @Test
    public void changeUser_clearsAndReopensTheLogin() throws Exception {
        loggedIn(server, "demo", "joao", "senha123");
        Activity login = loginScreen();

        // With nothing pending, the confirmation is the only question before the data is cleared.
        login.findViewById(R.id.activity_login_change_user).performClick();
        confirm();

        Intent next = nextStarted(login);
        assertNotNull("the login screen never came back", next);
        assertEquals(ActivityLogin.class.getName(), next.getComponent().getClassName());
        Login shown = (Login) next.getSerializableExtra(Login.class.getCanonicalName());
        // Either a null or an empty user counts as an empty login screen.
        assertTrue(shown.isFirstLogin() && (shown.getUser() == null || shown.getUser().isEmpty()));
    }

    private static org.robolectric.shadows.ShadowApplication shadowOfApp() {
        // Robolectric's shadow of the application, used to grant permissions without any system
        // dialog.
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }
}
