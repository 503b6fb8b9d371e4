/*
 * Checks whether each of the three configured sync servers can be reached and shows the outcome in
 * a message dialog. sync posts to the main looper so that the AsyncTask is created and started
 * there. beforeSync then resets the output and opens a processing dialog, doTest probes each
 * server in the background, and afterSync dismisses the dialog and shows the text. The output and
 * progressDialog fields are shared by these steps, so beforeSync must run before the others.
 */
package com.cyvavik.umovandroid.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ProcessingDialog;

import java.net.HttpURLConnection;

public class CommunicationTest {

	private final Activity activity;
	private ProcessingDialog progressDialog;
	private final SystemParameters parameters;
	private StringBuilder output;

	public CommunicationTest(Activity context) {
		this.activity = context;
		SystemParametersService systemParametersService = new SystemParametersService(context);
		parameters = systemParametersService.getSystemParameters();
	}

	private void afterSync() {
		dismissProcessingDialog();

		showOutput(output.toString());
	}

	private void beforeSync() {
		output = new StringBuilder();
		showProcessingDialog();
	}

	private void dismissProcessingDialog() {
		progressDialog.dismiss();
	}

	private void doTest() {
		progressDialog.setMode((byte) 2);
		SyncUrlBuilder syncUrlBuilder = new SyncUrlBuilder(activity);

		StringBuilder status = new StringBuilder();
		StringBuilder url = new StringBuilder();

		status.append(LanguageService.getValue(activity, "communicationTest.status"));
		status.append('\n');

		url.append(LanguageService.getValue(activity, "communicationTest.info"));
		url.append('\n');

		// Servers are numbered 1 to 3, and each one adds one line to both the status block and the
		// URL block.
		for (int i = 1; i < 4; i++) {

			try {
				String serverNumber = "URL" + i + ": ";
				status.append(serverNumber);
				url.append(serverNumber);

				// An empty URL is reported as OFFLINE without a connection attempt, and its URL
				// line keeps only the label.
				if (i == 1
						&& parameters.getUrl1().length() == 0
						|| (i == 2 && parameters.getUrl2().length() == 0)
						|| (i == 3 && parameters.getUrl3().length() == 0)) {
					status.append("OFFLINE");
				} else {

					url.append(syncUrlBuilder.getServerUrl(i));

					// The response code decides the status; any code other than 200 throws so that
					// control reaches the catch below.
					int statusCode = makeConnection(syncUrlBuilder.buildUrl(99, i), parameters);

					if (isCommunicationTestSuccessful(statusCode)) {
						status.append("OK");
					} else {
						throw new Exception();
					}
				}

			} catch (Throwable e) {
				status.append("OFFLINE");
			}

			status.append('\n');
			url.append('\n');

		}

		url.append(LanguageService.getValue(activity, "communicationTest.currentUrl")).append(' ').append("URL").append(parameters.getCurrentUrlIndex());

		// Example: if URL1 answers 200, URL2 is empty and URL3 fails, the output reads "URL1: OK",
		// "URL2: OFFLINE", "URL3: OFFLINE", then a blank line, then the URL block ending with the
		// current URL index.
		output.append(status).append('\n').append(url);

	}

	private boolean isCommunicationTestSuccessful(int statusCode) {
		return statusCode == HttpURLConnection.HTTP_OK;
	}

	private int makeConnection(String fullUrl, SystemParameters parameters) {
		HttpConnector httpConnector = new HttpConnector(activity);

		// The request is made with no body.
		HttpConnectorResult lastResult = httpConnector.connect(fullUrl, (byte[]) null);
		return lastResult.getResponseCode();
	}

	private void showOutput(String message) {
		MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, "", message, null, false, null);
	}

	private void showProcessingDialog() {

		progressDialog = new ProcessingDialog(activity);

		progressDialog.show();
	}

	public void sync() {

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						doTest();
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						afterSync();
					}

					@Override
					protected void onPreExecute() {
						beforeSync();
					}

				}.execute();
			}
		});

	}
}
