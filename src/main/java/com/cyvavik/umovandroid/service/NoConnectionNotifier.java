/*
 * Runs on the UI thread to report that no connection could be opened, using the same error
 * callback as failed saves.
 */
package com.cyvavik.umovandroid.service;

class NoConnectionNotifier implements Runnable {
	final DownloadOthersTask task;

	NoConnectionNotifier(DownloadOthersTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onDownloadError();
	}
}
