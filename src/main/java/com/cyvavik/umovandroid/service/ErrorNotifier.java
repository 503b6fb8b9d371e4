/*
 * Runs on the UI thread to tell the download callback that saving the media failed.
 */
package com.cyvavik.umovandroid.service;

class ErrorNotifier implements Runnable {
	final DownloadOthersTask task;

	ErrorNotifier(DownloadOthersTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onDownloadError();
	}
}
