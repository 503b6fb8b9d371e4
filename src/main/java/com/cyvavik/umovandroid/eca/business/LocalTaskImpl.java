package com.cyvavik.umovandroid.eca.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import br.com.trevisantecnologia.umov.eca.connector.Connector;
import br.com.trevisantecnologia.umov.eca.connector.task.LocalTask;
import br.com.trevisantecnologia.umov.eca.exception.ApplicationNotFoundException;
import br.com.trevisantecnologia.umov.eca.http.ConnectorResponse;

import com.cyvavik.umovandroid.eca.ActivityLocalTaskSynchronizer;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.eca.ActivityLocalTask;

/**
 * Runs a connector's local task on the device. setConnector and setContext must be called before
 * execute, which reads both fields.
 */
public class LocalTaskImpl extends LocalTask {

	private Activity activity;
	private Connector connector;
	private String context;

	public LocalTaskImpl(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Starts ActivityLocalTask with the connector URI and context, then blocks the calling thread
	 * until the synchronizer holds the delivered result. The caller must not be the main thread,
	 * because the started activity runs there.
	 */
	private ConnectorResponse executeActivityForResult(Activity activity, Connector connector, String context)
			throws InterruptedException {
		Intent activityLocalTaskIntent = new Intent(activity, ActivityLocalTask.class);
		activityLocalTaskIntent.putExtra("uri", connector.getUri());
		activityLocalTaskIntent.putExtra("context", context);
		activity.startActivity(activityLocalTaskIntent);

		ActivityLocalTaskSynchronizer activityLocalTaskSync = ActivityLocalTaskSynchronizer.getInstance();
		String processResult = "";
		synchronized (activityLocalTaskSync) {
			// TODO: Pode usar um SemaforeLock.
			while (!activityLocalTaskSync.isDelivered())
				activityLocalTaskSync.wait();
			activityLocalTaskSync.setDelivered(false);
			processResult = activityLocalTaskSync.getResult();
		}

		return processResult(processResult, connector);
	}

	/**
	 * A null or empty result gives an empty response with no content and no status. Otherwise the
	 * content is set, and the status is the connector's successful return code. If that code can't
	 * be converted, the content is kept and the status is left unset.
	 */
	private ConnectorResponse processResult(String processResult, Connector connector) {
		ConnectorResponse response = new ConnectorResponse();
		if (!TextUtils.isEmpty(processResult)) {
			response.setContent(processResult);
			try {
				response.setStatus(Integer.valueOf(String.valueOf(connector.getSuccessfulReturnCode())));
			} catch (Exception e) {
				e.printStackTrace();
				// TODO: Deve tratar isto.
			}
		}
		return response;
	}

	/**
	 * Verifica se uma determinada aplicação existe no dispositivo, em caso
	 * contrário exibe uma mensagem de erro.
	 */
	private boolean verifyApplicationExists(Context context, Intent intent, final Connector connector) {

		boolean applicationExistsOnDevice = UMovUtils.applicationExistsOnDevice(context, intent, connector
				.getAPKAccessMode());

		if (!applicationExistsOnDevice) {
			// Posting to the main looper shows the Toast on the UI thread, whatever thread execute
			// runs on.
			Handler handle = new Handler(Looper.getMainLooper());
			/*
			 * TODO: Existe uma solução melhor para exibir a mensagem de erro
			 */
			handle.post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(activity, connector.getCallErrorMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}

		return applicationExistsOnDevice;
	}

	/**
	 * When the target app is missing, posts the error toast and throws. For return type 'Z' the
	 * intent is fired and an empty response is returned at once. Any other return type blocks
	 * until ActivityLocalTask returns a result.
	 */
	@Override
	public ConnectorResponse execute() throws Exception {
		ConnectorResponse processResult = new ConnectorResponse();

		Intent intent = new Intent(connector.getUri());

		if (!verifyApplicationExists(activity, intent, connector))
			throw new ApplicationNotFoundException(connector.getCallErrorMessage());

		if (connector.getReturnType().equals('Z')) {
			/*
			 * Comando para levar para a activity do APK de localização. Se não
			 * localizou o app, o mesmo continua no android e exibe uma msg.
			 */
			intent.putExtra("context", context);

			// Access mode 0 opens an activity and 1 starts a service. Mode 2 shares the context as
			// text. Any other mode fires nothing.
			if (connector.getAPKAccessMode().intValue() == 0) {
				activity.startActivity(intent);
			} else if (connector.getAPKAccessMode().intValue() == 1) {
				activity.startService(intent);
			} else if (connector.getAPKAccessMode().intValue() == 2) {

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, context);
				// The free entry parameter is used as the MIME type of the share intent.
				shareIntent.setType(connector.getEntryParameterFree());

				activity.startActivity(shareIntent);

			}
		} else {
			processResult = executeActivityForResult(activity, connector, context);
		}

		return processResult;
	}

	@Override
	public void setConnector(Connector connector) {
		this.connector = connector;
	}

	@Override
	public void setContext(String context) {
		this.context = context;
	}

}
