/*
 * Downloads one non-image media file on a background thread and reports the outcome through the
 * service's activity on the UI thread. It reports progress first, then one of three outcomes:
 * success, a failed save, or no connection, each as its own notifier Runnable.
 */
package com.cyvavik.umovandroid.service;

import com.cyvavik.umovandroid.sync.HttpConnector;

import java.io.File;
import java.net.HttpURLConnection;

class DownloadOthersTask implements Runnable {
	final MultimediaLinksService service;
	final MultimediaLinksService.MediaDownloadCallback callback;
	final String url;
	final MultimediaLinksService.MultimediaIdResult result;
	final String mediaType;

	DownloadOthersTask(MultimediaLinksService service, MultimediaLinksService.MediaDownloadCallback callback, String url, MultimediaLinksService.MultimediaIdResult result, String mediaType) {
		this.service = service;
		this.callback = callback;
		this.url = url;
		this.result = result;
		this.mediaType = mediaType;
	}

	@Override
	public void run() {
		// Requires service.activity to be set, which happens only when the service was built with
		// an Activity context.
		service.activity.runOnUiThread(new ProgressNotifier(this));
		// Executes download for not image files
		HttpConnector httpConnector = new HttpConnector(service.getContext());
		final HttpURLConnection connection = httpConnector.getConnection(url);
		if (connection != null) {
			// Passes false for the original-image flag, so the file lands in the compilations
			// directory, where SuccessNotifier looks it up.
			File savedFile = service.saveMultimedia(connection, result.getMultimediaId(), false, url, mediaType);
			if (savedFile != null) {
				service.activity.runOnUiThread(new SuccessNotifier(this));
			} else {
				service.activity.runOnUiThread(new ErrorNotifier(this));
			}
		} else {
			service.activity.runOnUiThread(new NoConnectionNotifier(this));
		}
	}
}
