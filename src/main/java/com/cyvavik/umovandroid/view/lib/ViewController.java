package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;

/**
 * Keeps the activity last resumed, for code that runs without an activity of its own.
 */
public class ViewController {

	private static Activity currentActivity;

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}
}
