/*
 * Starts a scan by launching the activity for the com.google.zxing.client.android.SCAN action,
 * choosing the code family through at most one extra. read maps a numeric code type onto the
 * public entry points, and every path ends in scan. The calling activity gets the result, matched
 * to its field through the request code.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.cyvavik.umovandroid.action.ActionDownloadBarcodeScannerOrQRDroidZapper;
import com.cyvavik.umovandroid.model.Field;

/**
 * Lê códigos pelo aplicativo leitor de códigos de barras instalado no aparelho. O resultado volta
 * em onActivityResult (extra SCAN_RESULT) com o índice do campo como código de requisição.
 * Sem o aplicativo, oferece o seu download.
 */
public class BarcodeScanner {

	private final Activity activity;
	/**
	 * May be null when the one-argument constructor is used; scan then sends request code 0.
	 */
	private final Field field;

	public BarcodeScanner(Activity activity) {
		this(activity, null);
	}

	public BarcodeScanner(Activity activity, Field field) {
		this.activity = activity;
		this.field = field;
	}

	/**
	 * 1: códigos lineares, 2: QR code, 3: Data Matrix, 4: todos.
	 */
	public void read(int codeType) {
		switch (codeType) {
		case 1:
			readBarcode();
			break;
		case 2:
			readQRCode();
			break;
		case 3:
			scan("SCAN_FORMATS", "DATA_MATRIX", false);
			break;
		// Code 4 takes this branch, and so does any other value, including 0 and negatives, so
		// every format is scanned.
		default:
			readAnyType();
			break;
		}
	}

	public void readBarcode() {
		scan("SCAN_MODE", "ONE_D_MODE", false);
	}

	public void readQRCode() {
		scan("SCAN_MODE", "QR_CODE_MODE", true);
	}

	public void readAnyType() {
		// Passing no extra leaves the format choice to the scanner app.
		scan(null, null, false);
	}

	/**
	 * onlyQRCode matters only when no scanner app answers the intent; it is passed to the download
	 * action and is true only for QR mode.
	 */
	private void scan(String extraName, String extraValue, boolean onlyQRCode) {
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		if (extraName != null) {
			intent.putExtra(extraName, extraValue);
		}
		try {
			activity.startActivityForResult(intent, field == null ? 0 : field.getOrderIndex());
		} catch (ActivityNotFoundException e) {
			ActionDownloadBarcodeScannerOrQRDroidZapper download = new ActionDownloadBarcodeScannerOrQRDroidZapper(activity);
			download.setOnlyQRCode(onlyQRCode);
			download.execute();
		}
	}
}
