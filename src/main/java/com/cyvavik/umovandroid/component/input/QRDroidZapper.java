/*
 * Starts a QR-only scan through any app that answers the la.droid.qr.scan action. It uses the same
 * request-code rule as BarcodeScanner, so one onActivityResult can tell fields apart.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.cyvavik.umovandroid.action.ActionDownloadBarcodeScannerOrQRDroidZapper;
import com.cyvavik.umovandroid.model.Field;

/**
 * Lê QR codes pelo aplicativo QR Droid. O resultado volta no extra la.droid.qr.result com o
 * índice do campo como código de requisição. Sem o aplicativo, oferece o seu download.
 */
public class QRDroidZapper {

	private final Activity activity;
	/**
	 * Null is allowed and gives request code 0.
	 */
	private final Field field;

	public QRDroidZapper(Activity activity, Field field) {
		this.activity = activity;
		this.field = field;
	}

	public void readQRCode() {
		Intent intent = new Intent("la.droid.qr.scan");
		try {
			activity.startActivityForResult(intent, field == null ? 0 : field.getOrderIndex());
		} catch (ActivityNotFoundException e) {
			ActionDownloadBarcodeScannerOrQRDroidZapper download = new ActionDownloadBarcodeScannerOrQRDroidZapper(activity);
			// Always true here, because this reader handles QR codes only.
			download.setOnlyQRCode(true);
			download.execute();
		}
	}
}
