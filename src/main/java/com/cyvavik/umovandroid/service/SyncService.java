/*
 * Writes the current time in epoch milliseconds under lastSyncDateTime in the private SyncService
 * preferences; apply stores it asynchronously.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

/**
 * Keeps the time of the last sync attempt, whether or not it reached the server.
 */
public class SyncService {

    public void saveLastSyncDateTime(Context context) {
        context.getSharedPreferences("SyncService", Context.MODE_PRIVATE).edit()
                .putLong("lastSyncDateTime", System.currentTimeMillis())
                .apply();
    }
}
