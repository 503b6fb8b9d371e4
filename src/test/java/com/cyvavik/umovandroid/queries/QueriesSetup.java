package com.cyvavik.umovandroid.queries;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cyvavik.umovandroid.action.SafetyAsyncExecution;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import standin.sync.SyncServer;

/** Shared set-up of the queries part's jobs: a logged-in agent, the sync stand-in, and the screens the actions start. */
final class QueriesSetup {

    private QueriesSetup() {
    }

    /** The agent as a login stores it (login.workspace, password, the server's token), marked logged in, in a new database. */
    static Agent loggedInAgent(Context context) throws Exception {
        // the execution manager, the database manager and the actions' lock are static: they would keep the last test's state
        TaskExecutionManager.resetExecution();
        Field instance = DataBaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // as in a new process, no action of the last test holds the actions' lock
        Field locked = SafetyAsyncExecution.class.getDeclaredField("locked");
        locked.setAccessible(true);
        locked.setBoolean(null, false);
        AgentService agentService = new AgentService(context);
        agentService.releaseAgent();
        Agent agent = agentService.getCurrentAgent();
        agent.setCentralId(3);
        agent.setName("João");
        agent.setLogin("joao.demo");
        agent.setPassword("senha123");
        agent.setToken("token-joao");
        agentService.create(agent);
        agentService.releaseAgent();
        AgentService.setAgentLogged(true);
        return agentService.getCurrentAgent();
    }

    /**
     * The sync stand-in where settings.properties and its own data's system parameters send the app
     * (port 8780: a sync's answer sets them again), with the system parameters pointing at it.
     */
    static SyncServer syncServer(Context context) throws Exception {
        SyncServer server = new SyncServer(8780, Paths.get("stubs/server/data/sync-data.txt"));
        server.start();
        SystemParametersService service = new SystemParametersService(context);
        SystemParameters systemParameters = service.getSystemParameters();
        systemParameters.setUrl1("127.0.0.1");
        systemParameters.setPort1(server.getPort());
        systemParameters.setComplement1("");
        service.update(systemParameters);
        return server;
    }

    /** Idles the main looper until the condition holds (30 s at most); false when it never did. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The next screen started from the given one or the application (waits for it, and for the
     * action that started it to let go of the actions' lock, as a user's next tap would), or null.
     */
    static Intent nextStarted(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            if (next[0] == null)
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next[0] != null;
        });
        waitForActions();
        return next[0];
    }

    /** Waits for the running action to let go of the actions' lock: until then the app ignores a new one. */
    static void waitForActions() throws Exception {
        Field locked = SafetyAsyncExecution.class.getDeclaredField("locked");
        locked.setAccessible(true);
        waitFor(() -> {
            try {
                return !locked.getBoolean(null);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Opens the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
