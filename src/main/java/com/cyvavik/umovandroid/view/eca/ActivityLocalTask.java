package com.cyvavik.umovandroid.view.eca;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.cyvavik.umovandroid.eca.ActivityLocalTaskSynchronizer;

/**
 * Opens a local connector's application (the intent action "uri", with the input as extra
 * "context") and hands its answer (extra "result", empty when cancelled or not found) to the
 * thread waiting in LocalTaskImpl.
 */
public class ActivityLocalTask extends Activity {

	private static final int REQUEST_LOCAL_TASK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			return;
		Intent intent = new Intent(getIntent().getStringExtra("uri"));
		intent.putExtra("context", getIntent().getStringExtra("context"));
		try {
			startActivityForResult(intent, REQUEST_LOCAL_TASK);
		} catch (ActivityNotFoundException e) {
			deliver(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_LOCAL_TASK)
			deliver(resultCode == RESULT_OK && data != null ? data.getStringExtra("result") : null);
	}

	private void deliver(String result) {
		ActivityLocalTaskSynchronizer synchronizer = ActivityLocalTaskSynchronizer.getInstance();
		synchronized (synchronizer) {
			synchronizer.setResult(result);
			synchronizer.setDelivered(true);
			synchronizer.notifyAll();
		}
		finish();
	}
}
