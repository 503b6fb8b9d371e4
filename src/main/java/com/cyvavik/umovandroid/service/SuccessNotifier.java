/*
 * Runs on the UI thread and hands the callback the downloaded file, whose path is rebuilt from the
 * task's media id and type in the compilations directory.
 */
package com.cyvavik.umovandroid.service;

class SuccessNotifier implements Runnable {
	final DownloadOthersTask task;

	SuccessNotifier(DownloadOthersTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onDownloadSuccess(task.service.getFile(this.task.result.getMultimediaId(), false, this.task.mediaType));
	}
}
