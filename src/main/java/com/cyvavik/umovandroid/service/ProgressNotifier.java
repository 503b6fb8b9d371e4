/*
 * Runs on the UI thread to tell the download callback that a download has started.
 */
package com.cyvavik.umovandroid.service;

class ProgressNotifier implements Runnable {
	final DownloadOthersTask task;

	ProgressNotifier(DownloadOthersTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onDowloadProgress();
	}
}
