package com.cyvavik.umovandroid.sync;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;

/**
 * Told by SyncController when a sync round begins and ends; it also gives the online-query data
 * that stat 10 sends and the behaviour whose activity is finished at the end.
 */
public interface SyncListener {

    void onSyncBegin();

    void onSyncEnd(boolean succeeded, SyncResult syncResult, boolean hasTriedTheLastSynchronization);

    ActionBehavior getActionBehavior();

    String getDataOnlineQuery();
}
