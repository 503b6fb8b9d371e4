/*
 * Callback contract for one sync. onSyncBegin comes first, and onSyncEnd later reports whether the
 * sync succeeded, its result, and whether any activities are in editing mode. The two getters are
 * how SyncController obtains its inputs from the listener.
 */
package com.cyvavik.umovandroid.sync;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;

/**
 * Told by SyncController when a sync starts and ends; gives it the screen's action (finished
 * after the sync, may be null) and the data of an online query (null when none).
 */
public interface SyncListener {

    void onSyncBegin();

    void onSyncEnd(boolean wasSuccessful, SyncResult syncResult, boolean hasActivitiesWithEditingMode);

    ActionBehavior getActionBehavior();

    String getDataOnlineQuery();
}
