/*
 * Each test starts its own ChatServer and gets a channel and credentials through chatApi, as the
 * app would. It then points UiKit at that server and opens ChatChannelFragment in a bare activity.
 * The fragment does its work on a background thread, so waitFor sleeps and drains the main looper
 * until the list or a toast shows the outcome. The expected texts are Portuguese because the
 * config selects the pt-rBR qualifier.
 */
package chatui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.MyUserMessageView;
import com.sendbird.uikit.widgets.OtherUserMessageView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.res.UiKit;
import config.AppParams;
import model.ProfileData;
import standin.chat.ChatServer;

/**
 * The chat of a task's channel against the chat server stand-in: its messages are listed, a
 * message typed and sent is kept and shown, an empty one is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "pt-rBR")
public class ChatChannelFragmentTest {

    private ChatServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for every test; the tests read its address back through getUrl rather than
        // assuming a port.
        server = new ChatServer(0);
    }

    @After
    public void tearDown() {
        // Runs even when the test throws, since JUnit always calls @After, so no server outlives
        // its test.
        server.stop();
    }

    /** What ChatService asks the Chat API for a task: the user, its access token and the channel. */
    private JSONObject chatApi(String jwt, String taskToken) throws Exception {
        // The JWT goes in the Authorization header and the task token in a JSON body. The reply
        // holds chatGroup.id and a credentials object with token and user, which is how the tests
        // read it.
        return new JSONObject(post(server.getUrl() + "/chat", "Authorization", jwt, "{\"token\":\"" + taskToken + "\"}"));
    }

    /**
     * A plain POST with one header and a UTF-8 body. It fails the test unless the status is 200
     * and returns the reply body as text.
     */
    private static String post(String url, String header, String value, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty(header, value);
        // Must come before getOutputStream, which refuses to give a stream when output is off.
        connection.setDoOutput(true);
        // Closing the stream ends the body before the status is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Checked before reading, because for an error status getInputStream throws instead of
        // returning the body.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Sets up UiKit as the app would: the server URL is passed as the app id, and token and user
     * are the credentials from chatApi. The profile has a fixed nickname and no image, and the
     * first test looks for that nickname in a stored message.
     */
    private void initUiKit(String appId, String token, String user) {
        UiKit.init(new AppParams() {
            @Override
            public String getAppId() {
                return appId;
            }

            @Override
            public String getAccessToken() {
                return token;
            }

            @Override
            public ProfileData getProfileData() {
                return new ProfileData() {
                    @Override
                    public String getUserId() {
                        return user;
                    }

                    @Override
                    public String getNickname() {
                        return "João";
                    }

                    @Override
                    public String getProfileImageUrl() {
                        return null;
                    }
                };
            }
        }, ApplicationProvider.getApplicationContext());
    }

    /**
     * Adds the fragment to a resumed bare activity and returns the activity, on which the tests
     * look up the list, the input field and the send button.
     */
    private AppCompatActivity openChat(String channelUrl) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().start().resume().get();
        // Set before the fragment is added, so its views inflate with the chat theme rather than
        // the activity's default one.
        activity.setTheme(R.style.ChatTheme_Light);
        ChatChannelFragment.Builder builder = new ChatChannelFragment.Builder(channelUrl);
        // Header and back button are turned off; the tests use only the list, the input field and
        // the send button.
        builder.setHeaderVisible(false);
        builder.setBackButtonVisible(false);
        // commitNow adds the fragment at once, so its views exist when openChat returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, builder.build()).commitNow();
        return activity;
    }

    /** Runs the main looper until the condition holds: the chat's work runs on another thread. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds. Each round gives the background thread
        // time and then runs whatever it posted to the main looper.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // silently.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Another user's message is posted through the server first, and then the current user opens
     * the chat. The list must show that message, send a typed one trimmed, and ignore one made
     * only of spaces.
     */
    @Test
    public void listsTheChannelAndSendsWhatIsTyped() throws Exception {
        // Two chatApi calls with different JWTs and the same task token; the test relies on both
        // users getting the same channel.
        JSONObject other = chatApi("jwt-maria", "T1");
        String channel = other.getJSONObject("chatGroup").getString("id");
        // The other user's message goes straight to the server with that user's token in the
        // Access-Token header, so the channel has history before the chat opens.
        post(server.getUrl() + "/channels/" + channel + "/messages", "Access-Token",
                other.getJSONObject("credentials").getString("token"), "{\"message\":\"Cheguei no cliente\"}");
        JSONObject mine = chatApi("jwt-joao", "T1");
        // UiKit gets only the second user's credentials, so the earlier message must appear as
        // another user's.
        initUiKit(server.getUrl(), mine.getJSONObject("credentials").getString("token"), mine.getJSONObject("credentials").getString("user"));

        AppCompatActivity activity = openChat(channel);
        MessageRecyclerView list = activity.findViewById(R.id.messageList);
        // One child means the history has loaded; the cast below fails if the message is shown as
        // the current user's own.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Cheguei no cliente", ((OtherUserMessageView) list.getChildAt(0)).getText().toString());

        TextView input = activity.findViewById(R.id.inputField);
        // Leading and trailing spaces: the expectations below compare against the trimmed text.
        input.setText("  Estou a caminho ");
        activity.findViewById(R.id.sendButton).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Estou a caminho", ((MyUserMessageView) list.getChildAt(1)).getText().toString());
        // The input field is cleared once the message has gone.
        assertEquals("", input.getText().toString());
        // The server kept both messages, and the new one at index 1 carries the profile's
        // nickname.
        assertEquals(2, server.getMessages(channel).size());
        assertTrue(server.getMessages(channel).get(1).contains("\"nickname\":\"João\""));

        // Only spaces, so nothing may be sent, no row may be added and no toast may appear.
        input.setText("   ");
        activity.findViewById(R.id.sendButton).performClick();
        // A fixed wait rather than waitFor, since the expected state is no change; 100 ms gives a
        // send, if any, time to reach the server.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.getMessages(channel).size());
        assertEquals(2, list.getChildCount());
        // No toast at all, so the blank input was not reported as an error either.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * A token the server refuses must show up as a toast naming status 401, and the list must stay
     * empty.
     */
    @Test
    public void aRefusedAccessTokenShowsTheConnectionError() throws Exception {
        // The channel is a real one obtained with a valid JWT, so only the access token given to
        // UiKit is wrong.
        String channel = chatApi("jwt-joao", "T2").getJSONObject("chatGroup").getString("id");
        initUiKit(server.getUrl(), "token-errado", "agente-1");

        AppCompatActivity activity = openChat(channel);
        // Waits on the toast, the only visible sign that the connection failed.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the prefix up to the status code is checked; any text after it is not.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Não foi possível conectar ao chat: Erro 401"));
        assertEquals(0, ((MessageRecyclerView) activity.findViewById(R.id.messageList)).getChildCount());
    }
}
