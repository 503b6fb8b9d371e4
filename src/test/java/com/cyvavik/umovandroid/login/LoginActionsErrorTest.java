/*
 * Checks the refusals of the login actions and of the auth client against a server started once
 * for the class on port 8781. Each test builds an action on a bare activity and runs its chain
 * synchronously through runUntilMessage. It then reads the message and flags of the result the
 * chain stops at. Where the refusal must come before any request, the test also checks that the
 * server recorded none at that path.
 */
package com.cyvavik.umovandroid.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivitySignUpRegister;
import com.cyvavik.umovandroid.action.ActionConfirmResetPasswordUsingSMS;
import com.cyvavik.umovandroid.action.ActionForgotMyPassword;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithSMSAuthenticationStep2;
import com.cyvavik.umovandroid.action.login.ActionDoLoginWithUserAndPasswordAuthentication;
import com.cyvavik.umovandroid.model.Login;
import com.cyvavik.umovandroid.service.LanguageService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.zenromex.auth.client.AuthenticationClientImpl;
import me.zenromex.auth.client.XmlEntityBuilderXStream;
import me.zenromex.auth.client.model.LoginRequest;
import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.types.ModuleType;
import standin.auth.AuthServer;

/**
 * The login part's actions on what they refuse: empty fields, a wrong code, passwords that differ,
 * an unknown user; and the auth client's refusal of a URL that isn't HTTPS, with the app's text
 * (the auth client tests run without the app).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActionsErrorTest {

    /**
     * Shared by every test of the class, so what it records builds up across them.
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

    private static Activity screen() {
        // A bare activity taken through Robolectric's setup lifecycle, enough for the actions to
        // read the app's texts and resources.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static Login login(String workspace, String user, String password) {
        Login login = new Login();
        login.setWorkspace(workspace);
        login.setUser(user);
        login.setPassword(password);
        login.setForceOnlineLogin(true);
        login.setLoginFromLoginScreen(true);
        return login;
    }

    /** Runs an action's step and the steps it hands on to, as the executer does, until one sets a message. */
    private static LinkedAction runUntilMessage(LinkedAction action) {
        // Runs in the calling thread, so each assertion sees a finished result. The loop stops at
        // the first message even when a next action is set, and it returns the last action run,
        // whose message may still be null if the chain ended without one.
        action.doAction();
        while (action.getResult().getMessage() == null && action.getResult().getNextAction() != null) {
            action = action.getResult().getNextAction();
            action.doAction();
        }
        return action;
    }

    @Test
    public void emptyPassword_isRefusedBeforeAnyRequest() {
        Activity screen = screen();

        LinkedAction action = runUntilMessage(new ActionDoLoginWithUserAndPasswordAuthentication(screen, login("demo", "joao", "")));

        assertEquals(LanguageService.getValue(screen, "message.allFieldsMustBeFilled"), action.getResult().getMessage().getText());
        assertTrue(action.getResult().mustUndo());
        // Null means the server saw no request at that path, so the empty-field check happened in
        // the app.
        assertNull(server.lastRequest("/login"));
    }

    @Test
    public void wrongTwoFactorCode_showsTheServersMessageAndUndoes() {
        // Only the code "000000" is given and no password, and the server rejects that code.
        LinkedAction action = runUntilMessage(new ActionDoLoginWithSMSAuthenticationStep2(screen(), "000000", login("demo", "joao", null)));

        // The text is the server's own, passed through as it came rather than swapped for an app
        // text.
        assertEquals("Código de verificação inválido.", action.getResult().getMessage().getText());
        assertTrue(action.getResult().mustUndo());
    }

    @Test
    public void resetWithDifferentConfirmation_isRefusedBeforeAnyRequest() {
        Activity screen = screen();

        // The confirmation differs from the new password in its last character, so the action
        // stops before asking the server for anything.
        LinkedAction action = runUntilMessage(new ActionConfirmResetPasswordUsingSMS(screen, "demo", "joao", "123456", "nova123", "nova124"));

        assertEquals(LanguageService.getValue(screen, "changePassword.message.wrongRepeatPassword"), action.getResult().getMessage().getText());
        assertNull(server.lastRequest("/password/verificationCode"));
    }

    @Test
    public void forgotPasswordOfAnUnknownUser_showsTheServersMessageAndOpensNoScreen() {
        LinkedAction action = runUntilMessage(new ActionForgotMyPassword(screen(), "demo", "ninguem"));

        assertEquals("Usuário não encontrado.", action.getResult().getMessage().getText());
        // No intent on the result means no reset screen is opened after the refusal.
        assertNull(action.getResult().getIntent());
    }

    /** The client's failure that every auth request (login, code, forgot, reset, change password) gives when no server answers it. */
    @Test
    public void authUrlThatIsNotHttps_isRefusedUnsentWithTheAppsConnectionError() {
        // Only the scheme changes, so host and port are still the running server's. The null
        // request at the end then shows the client sent nothing, rather than that it reached a
        // wrong address.
        String httpUrl = server.url().replace("https://", "http://");

        LoginResponse response = new AuthenticationClientImpl(new XmlEntityBuilderXStream(), httpUrl, ModuleType.MOBILE)
                .logAccess(new LoginRequest("demo", "joao", "senha123"), "pt_BR");

        assertFalse(response.isSuccess());
        // The failure carries the app's connection error text, not a key or an exception message.
        assertEquals(screen().getString(R.string.httpConnectionErrorMessage), response.getMessage());
        assertNull(server.lastRequest("/login/access"));
    }

    @Test
    public void signUpWithDifferentConfirmation_isRefusedBeforeTheApiIsCalled() {
        Activity screen = screen();
        Bundle bundle = new Bundle();
        // The two passwords under these keys differ only in their last character.
        bundle.putString("BUNDLE_WORKSPACE", "demo");
        bundle.putString("BUNDLE_USERNAME", "Carla");
        bundle.putString("BUNDLE_LOGIN", "carla");
        bundle.putString("BUNDLE_PASSWORD", "abc123");
        bundle.putString("BUNDLE_PASSWORD_CONFIRMATION", "abc124");

        LinkedAction action = runUntilMessage(new ActionActivitySignUpRegister(screen, bundle));

        assertEquals(LanguageService.getValue(screen, "changePassword.message.wrongRepeatPassword"), action.getResult().getMessage().getText());
        // With no next action the chain ends at the message, so no later step that would call the
        // API is reached.
        assertNull(action.getResult().getNextAction());
    }
}
