package com.cyvavik.umovandroid.queries;

import static com.cyvavik.umovandroid.queries.QueriesSetup.nextStarted;
import static com.cyvavik.umovandroid.queries.QueriesSetup.open;
import static com.cyvavik.umovandroid.queries.QueriesSetup.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionSyncGuide;
import com.cyvavik.umovandroid.view.ActivityGuidesNew;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import standin.sync.SyncServer;

/** J20: the guides the sync stand-in offers (stat 17) are listed, and the chosen route is asked for (stat 11). */
// the app's HTTP connector sets up its TLS context on first use: the JDK's, not Conscrypt
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class QueriesRouterAndGuidesJobTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private SyncServer server;

    @Before
    public void setUp() throws Exception {
        QueriesSetup.loggedInAgent(context);
        server = QueriesSetup.syncServer(context);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void j20_guidesAreListedAndTheChosenRouteIsAskedFor() throws Exception {
        ActivityTasks tasks = Robolectric.buildActivity(ActivityTasks.class).setup().get();
        new ActionSyncGuide(tasks, true).execute();
        ActivityGuidesNew guides = open(nextStarted(tasks));
        ListView rows = guides.findViewById(R.id.listViewGuides);
        assertEquals(2, rows.getAdapter().getCount());

        ShadowDialog.reset();
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 702);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(server.getRequests().toString(), waitFor(() -> server.getReceivedRecords("ROTA").contains("702")));
    }
}
