/*
 * Prepares a Robolectric test of the task screens. It grants the app's runtime permissions and
 * feeds the records of stubs/server/data/sync-data.txt through ExtractionManager. It then marks
 * the extracted agent as logged in and returns that agent. Callers run it first in their setUp,
 * before building any activity.
 */
package com.cyvavik.umovandroid.tasks;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The tasks part's set-up: the sync stand-in's data extracted by the app, its agent logged in, the permissions granted. */
final class TasksScreens {

    /**
     * The private constructor leaves the class with only its static helper.
     */
    private TasksScreens() {
    }

    /** The stand-in's records (stubs/server/data/sync-data.txt) through the app's extraction. */
    static Agent syncedAndLoggedIn() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The permissions are granted on the shadow application before anything is extracted or
        // any screen is built.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        StringBuilder data = new StringBuilder();
        // Blank lines and lines starting with # are dropped, and each kept line is followed by ^*
        // in one string, kept in file order. For example, lines A, #x and B give A^*B^*.
        for (String line : Files.readAllLines(Paths.get("stubs/server/data/sync-data.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#"))
                data.append(line).append("^*");
        }
        new ExtractionManager(context, false).extractSinglePackage(data.toString(), new SyncResult(false));
        // The agent is released and read again after the extraction, then given a token and saved.
        // setAgentLogged is static, so it is called on the class and not on agentService.
        AgentService agentService = new AgentService(context);
        agentService.releaseAgent();
        Agent agent = agentService.getCurrentAgent();
        agent.setToken("token-joao");
        agentService.createOrUpdate(agent);
        AgentService.setAgentLogged(true);
        return agent;
    }
}
