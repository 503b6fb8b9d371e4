/*
 * Tests the office-message flow from list to answer. setUp logs the agent in, starts a SyncServer,
 * and stores a Message with its ConversationMessage, linked by origin id 501. Each test opens the
 * list through the drawer's messages action, taps the only row, and checks stored state and the
 * records the server received. Tests end by waiting for the app's actions before stopping the
 * server, so no action is still running when it goes away.
 */
package com.cyvavik.umovandroid.queries;

import static com.cyvavik.umovandroid.queries.QueriesSetup.nextStarted;
import static com.cyvavik.umovandroid.login.LoginScreens.open;
import static com.cyvavik.umovandroid.login.LoginScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionActivityMenuMessages;
import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.service.ConfirmReadMessageService;
import com.cyvavik.umovandroid.service.ConversationMessageService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.view.ActivityListMessages;
import com.cyvavik.umovandroid.view.ActivityMessages;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.sync.SyncServer;

/** A message from the office is listed, read (its read confirmation queued) and answered; the answer goes out at the sync. */
@RunWith(RobolectricTestRunner.class)
public class QueriesMessagesJobTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * A new server is created for each test and stopped after it.
     */
    private SyncServer server;

    @Before
    public void setUp() throws Exception {
        QueriesSetup.loggedInAgent(context);
        server = QueriesSetup.syncServer(context);
        // as a sync stores a message from the office: the message and its thread
        Message message = new Message();
        message.setId(501);
        // The origin id 501 ties this message to the thread stored below and is field 1 of the
        // answer that is sent.
        message.setMessageOriginId(501);
        message.setSenderAgent("Central");
        // Sender id 10 must come back as field 2 of the answer.
        message.setSenderAgentId(10);
        message.setMessage("Confirme a visita de amanhã");
        message.setDateAndHourSend("15/12/2026 08:00:00");
        new MessageService(context).create(message);
        ConversationMessage thread = new ConversationMessage();
        thread.setMessageOriginId(501);
        thread.setMessage("Confirme a visita de amanhã");
        thread.setDateAndHour("15/12/2026 08:00:00");
        new ConversationMessageService(context).create(thread);
    }

    @After
    public void stopServer() throws Exception {
        QueriesSetup.waitForActions();
        server.stop();
    }

    /** The conversation of the list's first message, opened as the drawer's "Mensagens" and a tap do. */
    private static ActivityMessages openFirstMessage() throws Exception {
        ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
        new ActionActivityMenuMessages(tasks).execute();
        ActivityListMessages list = open(nextStarted(tasks));
        ListView rows = list.findViewById(R.id.activity_messages_list);
        // The list may be filled later, so the test waits until the adapter holds exactly the one
        // stored message.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));

        // Builds the row view outside the ListView and clicks it, so the row's own click handling
        // must start the conversation.
        rows.getAdapter().getView(0, null, rows).performClick();

        return open(nextStarted(list));
    }

    @Test
    public void messageIsListedReadAndAnswered() throws Exception {
        ActivityMessages conversation = openFirstMessage();
        // Opening the conversation alone marks message 501 read and queues one read confirmation
        // for it.
        assertTrue(new MessageService(context).retrieveById(501).isAlreadyRead());
        assertEquals(501, new ConfirmReadMessageService(context).retrieveAll().getFirstElementFromQueryResult().getMessageId());
        ((EditText) conversation.findViewById(R.id.component_edittext_reply_message)).setText("Confirmada às 9h");
        conversation.findViewById(R.id.component_button_send_icon).performClick();

        // The answer is sent on another thread, so the test waits until the server has MENSAGEM
        // records.
        assertTrue(waitFor(() -> !server.getReceivedRecords("MENSAGEM").isEmpty()));
        List<String> answers = server.getReceivedRecords("MENSAGEM");
        // The -1 limit keeps trailing empty fields, so the field indexes stay fixed even when the
        // last ones are empty.
        String[] answer = answers.get(0).split("\\|", -1);
        assertEquals("501", answer[1]);
        assertEquals("10", answer[2]);
        assertEquals("Confirmada às 9h", SyncServer.decodeField(answer[3]));
        // The queued read confirmation goes out in the same sync, with 501 as its field 1.
        assertEquals("501", server.getReceivedRecords("CONFIRMALEITURA").get(0).split("\\|", -1)[1]);
        // The thread now shows two rows, the office's message and the answer.
        assertEquals(2, ((ListView) conversation.findViewById(R.id.activity_view_messages_listview)).getAdapter().getCount());
    }

    @Test
    public void aReadMessageIsNotConfirmedAgainAndOneThatTakesNoAnswerHasNoReplyBox() throws Exception {
        MessageService messageService = new MessageService(context);
        Message message = messageService.retrieveById(501);
        // Marks the message read and not open to replies before the conversation is opened.
        message.setAlreadyRead(true);
        message.setNotCanReply(true);
        messageService.update(message);

        ActivityMessages conversation = openFirstMessage();

        // An already-read message queues no confirmation, so the count stays 0.
        assertEquals(0, new ConfirmReadMessageService(context).getRecordsCount());
        // The footer holding the reply box is hidden entirely.
        assertEquals(View.GONE, conversation.findViewById(R.id.component_relative_layout_footer).getVisibility());
    }
}
