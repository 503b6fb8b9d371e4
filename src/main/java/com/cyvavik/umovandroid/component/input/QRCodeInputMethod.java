/*
 * Lets a field be filled by reading a QR code, picking among three readers each time a click runs
 * read. The feature toggle is fetched once in the constructor. It can send reads to QRDroidZapper;
 * otherwise the external BarcodeScanner or the embedded scanner is chosen.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.util.UMovUtils;

public class QRCodeInputMethod implements InputMethodInterface, View.OnClickListener {

	private final Field field;
	private final Activity activity;
	private final FeatureToggle featureToggle;

	public QRCodeInputMethod(Activity activity, Field field) {
		this.field = field;
		this.activity = activity;
		this.featureToggle = new FeatureToggleService(activity).getFeatureToggle();
	}

	@Override
	public void onClick(View view) {
		read();
	}

	@Override
	public void read() {
		// The QR Droid toggle is checked first, before the barcode scanner toggle and the Android
		// version check.
		if (featureToggle.isUseQRDroidAppToReadQRCode()) {
			QRDroidZapper droidZapper = new QRDroidZapper(activity, field);
			droidZapper.readQRCode();
		} else {
			// The external BarcodeScanner is used when the toggle enables it or
			// UMovUtils.versionIsMinorThanAndroid7() is true.
			if (featureToggle.isEnableBarcodeScannerAsBarcodeReader() || UMovUtils.versionIsMinorThanAndroid7()) {
				BarcodeScanner barcodeScanner = new BarcodeScanner(activity, field);
				barcodeScanner.readQRCode();
			} else {
				// Type 2 restricts the embedded scanner to QR codes. setSectionField must come
				// before read for ActivityFields hosts, or nothing launches.
				EmbeddedBarcodeScanner barcodeScanner = new EmbeddedBarcodeScanner(activity, 2);
				barcodeScanner.setSectionField(field);
				barcodeScanner.read();
			}
		}
	}

	@Override
	public void setImageResource(ImageButton imageButton) {
		imageButton.setImageResource(R.drawable.icon_qr_code);
	}

	@Override
	public void setOnClickListener(ImageButton imageButton) {
		imageButton.setOnClickListener(this);
	}
}
