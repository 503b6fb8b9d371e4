/*
 * Keeps a sync counter and a "verbas" value in a private SharedPreferences file, mirrored in an
 * in-memory SyncCounterAndVerbas read at construction. Each write commits synchronously and
 * updates the in-memory copy only when the commit succeeds. getInstance shares one instance built
 * on the application context. clear wipes the file and drops that instance, so the next
 * getInstance reads zeros.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.model.SyncCounterAndVerbas;

public class SyncCounterAndVerbasService {

    private static SyncCounterAndVerbasService instance;
    private final SharedPreferences preferences;
    private SyncCounterAndVerbas syncCounterAndVerbas;

    public SyncCounterAndVerbasService(Context context) {
        preferences = context.getSharedPreferences("SyncCounterAndVerbasPreference", Context.MODE_PRIVATE);
        loadSyncCounterAndVerbas();
    }

    public static SyncCounterAndVerbasService getInstance() {
        if (instance == null) {
            instance = new SyncCounterAndVerbasService(UMovApplication.getInstance());
        }
        return instance;
    }

    private void loadSyncCounterAndVerbas() {
        syncCounterAndVerbas = new SyncCounterAndVerbas();
        // Missing keys read as 0, so a fresh or cleared file starts both values at zero.
        syncCounterAndVerbas.setSyncCounter(preferences.getLong("syncCounter", 0));
        syncCounterAndVerbas.setVerbas(preferences.getLong("verbas", 0));
    }

    private void setSyncCounter(long syncCounter) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("syncCounter", syncCounter);
        if (editor.commit()) {
            syncCounterAndVerbas.setSyncCounter(syncCounter);
        }
    }

    /**
     * Only storage and the shared reference are reset. Code still holding this object keeps seeing
     * its old in-memory values.
     */
    public void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        instance = null;
    }

    public long getSyncCounter() {
        return syncCounterAndVerbas.getSyncCounter();
    }

    public long getVerbas() {
        return syncCounterAndVerbas.getVerbas();
    }

    /**
     * Read, increment and write happen under the instance lock, e.g. 41 becomes 42. If the commit
     * fails, memory stays at 41.
     */
    public synchronized void incrementSyncCounter() {
        setSyncCounter(syncCounterAndVerbas.getSyncCounter() + 1);
    }

    public synchronized void setVerbas(long verbas) {

        SharedPreferences.Editor editor = preferences.edit();

        editor.putLong("verbas", verbas);

        if (editor.commit()) {
            syncCounterAndVerbas.setVerbas(verbas);
        }
    }
}
