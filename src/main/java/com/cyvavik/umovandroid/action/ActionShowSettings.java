/*
 * Opens the settings screen by putting an intent for ActivitySettings on the action result.
 * Nothing is saved or undone.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.view.ActivitySettings;

/**
 * Opens the settings screen from the drawer.
 */
public class ActionShowSettings extends LinkedAction {

	public ActionShowSettings(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		// Only the intent is set; the calling screen is not finished, so back returns to it.
		getResult().setIntent(new Intent(getActivity(), ActivitySettings.class));
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
