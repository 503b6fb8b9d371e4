/*
 * Sends the stored reply through ActionSync, with fixed construction flags and STAT_SEND_DATA as
 * the sync step. The listener it supplies does nothing on sync begin or end, and returns no action
 * behavior and no online query, so nothing follows the sync and the screen stays as it is.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.sync.SyncListener;

/**
 * Sends the reply just stored in MESSAGEHISTORICAL with a sync, and stays on the conversation.
 */
public class ActionSyncResponseMessages extends ActionSync {

	private static final int STAT_SEND_DATA = 2;

	public ActionSyncResponseMessages(Activity activity, boolean appInForeground) {
		super(activity, false, STAT_SEND_DATA, true, appInForeground);
	}

	@Override
	protected SyncListener getSyncListener() {
		// A fresh listener is returned on each call, and none of its callbacks changes the screen
		// or chains another action.
		return new SyncListener() {

			@Override
			public void onSyncEnd(boolean success, SyncResult syncResult, boolean extractionFailedOnExpressions) {
			}

			@Override
			public void onSyncBegin() {
			}

			@Override
			public ActionBehavior getActionBehavior() {
				return null;
			}

			@Override
			public String getDataOnlineQuery() {
				return null;
			}
		};
	}
}
