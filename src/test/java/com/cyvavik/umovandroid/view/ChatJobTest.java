/*
 * Runs the chat path end to end against a ChatServer on the port of the chat API URL in the app's
 * settings properties. The test stores an agent with a JWT and a task with token T18, and makes
 * that task current with a chat-enabled task type. It opens ActivityActivities with empty lists
 * and taps the chat menu. It then checks the started ChatActivity's channel, the channel saved on
 * the task, the seeded message in the list, and the typed message reaching the server. tearDown
 * disconnects the chat service and stops the server, so the next test starts with neither running.
 */
package com.cyvavik.umovandroid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.ChatService;
import com.cyvavik.umovandroid.service.ChatServiceTest;
import com.cyvavik.umovandroid.service.SettingsPropertiesService;
import com.cyvavik.umovandroid.service.TaskService;
import com.sendbird.uikit.widgets.MessageRecyclerView;
import com.sendbird.uikit.widgets.MyUserMessageView;
import com.sendbird.uikit.widgets.OtherUserMessageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.function.Supplier;

import standin.chat.ChatServer;

/**
 * The chat menu of a task's activities asks the Chat API (the stand-in at the app's settings)
 * for the task's channel through ChatService, stores the credentials on the task, and the chat
 * screen lists the channel's messages and sends what is typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /**
     * The application context, shared by the services, the settings lookup and the screens.
     */
    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Null until the test starts the server, which is why tearDown checks it before stopping it.
     */
    private ChatServer server;

    @After
    public void tearDown() {
        new ChatService(context).disconnectFromSendBird();
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until there is a value: the chat's work runs on other threads. */
    private static <T> T waitFor(Supplier<T> value) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
        // round so that posted callbacks run. The final assertNotNull fails the test when no value
        // came.
        for (int i = 0; i < 500 && value.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(value.get());
        return value.get();
    }

    @Test
    public void theChatMenuOpensTheTaskChannelAndSendsWhatIsTyped() throws Exception {
        // Only the port of the configured chat API URL is used, so the server listens where the
        // app calls.
        server = ChatServer.onPort(new URL(new SettingsPropertiesService(context).getSettingsProperties().getChatApiUrl()).getPort());
        // The channel is seeded with one message from another user before the app asks for it.
        server.addMessage("tarefa-T18", "agente-maria", "Cheguei no cliente");

        ChatServiceTest.createAgentWithJwt(context);
        Task task = new Task();
        task.setDescription("Visita técnica");
        task.setTaskToken("T18");
        new TaskService(context).create(task);
        TaskType taskType = new TaskType();
        // setEnableChat(true) on the current task type is the only chat setting the test makes.
        taskType.setEnableChat(true);
        TaskExecutionManager.getInstance().setCurrentTask(task);
        TaskExecutionManager.getInstance().setCurrentTaskType(taskType);

        // The screen is given empty activity and activity type lists, so the chat menu is the only
        // part exercised.
        Intent activities = new Intent(context, ActivityActivities.class)
                .putExtra(ActivityActivities.ID_EXTRA_ACTIVITIES_LIST, new DataResult<ActivityTask>(true, "", new ArrayList<>()))
                .putExtra(ActivityActivities.ID_EXTRA_ACTIVITY_TYPE_LIST, new DataResult<ActivityType>(true, "", new ArrayList<>()));
        ActivityActivities activity = Robolectric.buildActivity(ActivityActivities.class, activities).setup().get();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menuChat));

        // The channel request completes off the main thread, so the test polls for the started
        // intent.
        Intent chat = waitFor(() -> shadowOf(activity).peekNextStartedActivity());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("tarefa-T18", chat.getStringExtra(ChatActivity.CHANNEL_URL));
        // The channel is also written on the stored task, which is read back here by its id.
        assertEquals("tarefa-T18", new TaskService(context).retrieveById(task.getId()).getChatGroupChannel());

        ChatActivity chatActivity = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        MessageRecyclerView list = chatActivity.findViewById(R.id.messageList);
        // The supplier returns the list only once it holds exactly one row, so waitFor keeps
        // polling until the seeded message is shown.
        waitFor(() -> list.getChildCount() == 1 ? list : null);
        assertEquals("Cheguei no cliente", ((OtherUserMessageView) list.getChildAt(0)).getText().toString());

        ((TextView) chatActivity.findViewById(R.id.inputField)).setText("Estou a caminho");
        chatActivity.findViewById(R.id.sendButton).performClick();
        // After sending, the list holds two rows, the seeded message and then the typed one, and
        // the server's count for the channel agrees.
        waitFor(() -> list.getChildCount() == 2 ? list : null);
        assertEquals("Estou a caminho", ((MyUserMessageView) list.getChildAt(1)).getText().toString());
        assertEquals(2, server.getMessages("tarefa-T18").size());
    }
}
