/*
 * Tests ChatService.loadChatData with a stored agent carrying a JWT and a stored task, checking
 * the returned status and what the stored task keeps. The port of the Chat API URL in the settings
 * properties decides where ChatServer listens. With it running, a request is refused; with nothing
 * listening, no connection is made. Both give the same failure message and leave no chat token
 * stored. A task already holding a token, user and channel gets its channel back without the API,
 * and its unread flag is cleared.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.text.TextUtils;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.GeneralStatusMessageAndData;
import com.cyvavik.umovandroid.model.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import standin.chat.ChatServer;

/**
 * ChatService's branches that don't open a chat from the Chat API: the API refusing the request or
 * not reachable at the URL of the app's settings, and a task that already holds its credentials.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** The logged agent, with the JWT that the Chat API takes (the job test's too). */
    public static void createAgentWithJwt(Context context) {
        AgentService agentService = new AgentService(context);
        agentService.releaseAgent();
        Agent agent = new Agent();
        agent.setName("João");
        agent.setJwtToken("Bearer jwt-joao");
        agentService.create(agent);
    }

    @Before
    public void setUp() {
        // The flag is static on ChatService, so it is put back to false before each test to keep
        // one test's state from choosing another's path.
        ChatService.setSandBirdStarted(false);
        createAgentWithJwt(context);
    }

    /**
     * Persisted through TaskService so later checks can reload it by id; the token may be null.
     */
    private Task task(String taskToken) {
        Task task = new Task();
        task.setDescription("Visita técnica");
        task.setTaskToken(taskToken);
        new TaskService(context).create(task);
        return task;
    }

    private int chatApiPort() throws Exception {
        // URL.getPort gives -1 when the settings URL names no port.
        return new URL(new SettingsPropertiesService(context).getSettingsProperties().getChatApiUrl()).getPort();
    }

    private void assertChatApiNotReached(Task task, GeneralStatusMessageAndData result) {
        assertFalse(result.isOk());
        assertEquals("Não foi possível conectar com o Chat API.", result.getMessage());
        // Reloads the task from storage rather than using the object in hand, so the check shows
        // nothing was written.
        assertTrue(TextUtils.isEmpty(new TaskService(context).retrieveById(task.getId()).getChatToken()));
    }

    @Test
    public void aRefusedRequestOpensNoChatAndStoresNothing() throws Exception {
        // The stand-in refuses a request without the task's token (400).
        Task task = task(null);
        ChatServer server = ChatServer.onPort(chatApiPort());
        // finally stops the server even when an assertion fails, freeing the port for later tests.
        try {
            assertChatApiNotReached(task, new ChatService(context, task).loadChatData());
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUnreachableChatApiOpensNoChat() {
        // No server is started, so nothing listens on the Chat API port.
        Task task = task("T-sem-servidor");
        assertChatApiNotReached(task, new ChatService(context, task).loadChatData());
    }

    @Test
    public void credentialsOnTheTaskOpenItsChannelWithoutTheChatApi() {
        Task task = task("T-com-chat");
        task.setChatToken("token-do-chat");
        task.setChatUser("agente-1");
        task.setChatGroupChannel("tarefa-T-com-chat");
        task.setHasChatMessageNotRead(true);
        // Made the current task before loading, alongside the credentials set above.
        TaskExecutionManager.getInstance().setCurrentTask(task);

        GeneralStatusMessageAndData result = new ChatService(context, task).loadChatData();

        assertTrue(result.isOk());
        // The data returned is the channel name set on the task.
        assertEquals("tarefa-T-com-chat", result.getData());
        // Checked on the same object passed in, not a reloaded copy.
        assertFalse(task.isHasChatMessageNotRead());
    }
}
