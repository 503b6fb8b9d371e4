package com.cyvavik.umovandroid.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.dao.AgentDAO;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The base helpers as the app's own code uses them: the agent's stored password, the server URLs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseHelpersOnAppCodeTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        resetManager();
    }

    @After
    public void tearDown() throws Exception {
        resetManager();
    }

    private static void resetManager() throws Exception {
        Field instance = DataBaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void agentPassword_isStoredEncrypted_andReadBackPlain() {
        Agent agent = new Agent();
        agent.setId(7);
        agent.setLogin("maria");
        agent.setPassword("segredo123");
        AgentDAO agentDAO = new AgentDAO(context);
        assertTrue(agentDAO.create(agent).isOk());

        String stored;
        try (Cursor cursor = DataBaseManager.getInstance(context).getSqLiteDatabase()
                .rawQuery("SELECT password FROM AGENT WHERE id = ?", new String[]{"7"})) {
            assertTrue(cursor.moveToFirst());
            stored = cursor.getString(0);
        }
        assertNotEquals("segredo123", stored);
        assertEquals("segredo123", agentDAO.retrieveAll().getQueryResult().get(0).getPassword());
    }

    @Test
    public void geoPositionUrl_securePathUsesHttpsWithComplement_otherwisePlainHttp() {
        SystemParameters parameters = new SystemParameters();
        parameters.setGeoPositionUrl("127.0.0.1:8785");
        parameters.setGeoPositionComplement("geo");
        parameters.setUrlGeoPosition("127.0.0.1:8786/geoposition");

        parameters.setSecureConnection(true);
        assertEquals("https://127.0.0.1:8785/geo", parameters.getUrlGeoPosition());

        parameters.setSecureConnection(false);
        assertEquals("http://127.0.0.1:8786/geoposition", parameters.getUrlGeoPosition());
    }
}
