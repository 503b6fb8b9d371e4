/*
 * Sync action that uses code 24 and runs only after a downtime constraint has been registered on
 * it.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;

public class ActionDebug extends ActionSync {

	public ActionDebug(Activity activity, boolean showSyncDialog) {
		super(activity, showSyncDialog, 24, true);
		addConstraint(new DowntimeConstraint(getActivity()));
	}
	
	

}
