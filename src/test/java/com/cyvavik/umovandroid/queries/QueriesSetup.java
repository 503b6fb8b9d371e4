/*
 * Shared set-up called by every queries test. loggedInAgent comes first because it resets the
 * process and the database. syncServer then starts the local server and points the system
 * parameters at it. Actions are run afterwards, and their started screens are collected with
 * nextStarted. Actions run under SafetyAsyncExecution's static "locked" flag, which is read
 * through reflection. nextStarted and waitForActions hold the test until that flag is released, so
 * a later action is not ignored.
 */
package com.cyvavik.umovandroid.queries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvavik.umovandroid.TestUMovApplication;
import com.cyvavik.umovandroid.action.SafetyAsyncExecution;
import com.cyvavik.umovandroid.login.LoginScreens;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.SystemParametersService;

import java.lang.reflect.Field;
import java.nio.file.Paths;

import standin.sync.SyncServer;

/** Shared set-up of the queries part's jobs: a logged-in agent, the sync stand-in, and the screens the actions start. */
final class QueriesSetup {

    private QueriesSetup() {
    }

    /** The agent as a login stores it (login.workspace, password, the server's token), marked logged in, in a new database. */
    static Agent loggedInAgent(Context context) throws Exception {
        // again here: an action the last test left running may have opened the database since
        TestUMovApplication.freshProcess();
        // Fills and stores the current agent with central id 3, login, password and token. The
        // sync server's uploads in the tests use the same token.
        AgentService agentService = new AgentService(context);
        Agent agent = agentService.getCurrentAgent();
        agent.setCentralId(3);
        agent.setName("João");
        agent.setLogin("joao.demo");
        agent.setPassword("senha123");
        agent.setToken("token-joao");
        agentService.create(agent);
        // releaseAgent comes between create and the final getCurrentAgent. The logged-in flag is
        // static on AgentService and stays set for the process.
        agentService.releaseAgent();
        AgentService.setAgentLogged(true);
        return agentService.getCurrentAgent();
    }

    /**
     * The sync stand-in where settings.properties and its own data's system parameters send the app
     * (port 8780: a sync's answer sets them again), with the system parameters pointing at it.
     */
    static SyncServer syncServer(Context context) throws Exception {
        // Fixed port 8780 and a data file path resolved against the working directory.
        SyncServer server = new SyncServer(8780, Paths.get("stubs/server/data/sync-data.txt"));
        server.start();
        SystemParametersService service = new SystemParametersService(context);
        SystemParameters systemParameters = service.getSystemParameters();
        // Host, port and an empty complement send the app's sync to this server; the port is read
        // back from the server.
        systemParameters.setUrl1("127.0.0.1");
        systemParameters.setPort1(server.getPort());
        systemParameters.setComplement1("");
        service.update(systemParameters);
        return server;
    }


    /**
     * The next screen started from the given one or the application (waits for it, and for the
     * action that started it to let go of the actions' lock, as a user's next tap would), or null.
     */
    static Intent nextStarted(Activity from) throws Exception {
        Intent next = LoginScreens.nextStarted(from);
        // The intent is returned only after the starting action releases the lock, as a user's
        // next tap would wait.
        waitForActions();
        return next;
    }

    /**
     * Waits for the running action to let go of the actions' lock: until then the app ignores a new
     * one. Before a test stops its sync stand-in, so that the sync the test started ends with it
     * and never reaches the next test's stand-in on the same port.
     */
    static void waitForActions() throws Exception {
        // "locked" must be a static boolean: getBoolean(null) reads it without an instance. If it
        // is renamed, getDeclaredField throws NoSuchFieldException.
        Field locked = SafetyAsyncExecution.class.getDeclaredField("locked");
        locked.setAccessible(true);
        LoginScreens.waitFor(() -> {
            try {
                return !locked.getBoolean(null);
            } catch (IllegalAccessException e) {
                // The checked reflection exception is wrapped because the lambda passed to waitFor
                // cannot throw it.
                throw new IllegalStateException(e);
            }
        });
    }

}
