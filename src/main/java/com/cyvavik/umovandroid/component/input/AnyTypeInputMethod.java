/*
 * Lets a field be filled by scanning a code of any supported format. The host screen hands an
 * ImageButton to setImageResource and setOnClickListener, and each click runs read, which picks
 * the scanner. The feature toggle is fetched once in the constructor, so read always uses the
 * values from that moment.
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

public class AnyTypeInputMethod implements InputMethodInterface, View.OnClickListener {

	private final Activity activity;
	private final Field field;
	private final FeatureToggle featureToggle;

	public AnyTypeInputMethod(Activity activity, Field field) {
		this.field = field;
		this.activity = activity;
		this.featureToggle = new FeatureToggleService(activity).getFeatureToggle();
	}

	@Override
	public void onClick(View argView) {
		read();
	}

	@Override
	public void read() {
		// The external BarcodeScanner is used when the toggle enables it or
		// UMovUtils.versionIsMinorThanAndroid7() is true; otherwise the embedded scanner runs.
		if (featureToggle.isEnableBarcodeScannerAsBarcodeReader() || UMovUtils.versionIsMinorThanAndroid7()) {
			BarcodeScanner barcodeScanner = new BarcodeScanner(activity, field);
			barcodeScanner.readAnyType();
		} else {
			// Type 4 asks the embedded scanner for linear barcodes, QR codes and Data Matrix
			// together. setSectionField must come before read, since on an ActivityFields host a
			// missing field makes read do nothing.
			EmbeddedBarcodeScanner barcodeScanner = new EmbeddedBarcodeScanner(activity, 4);
			barcodeScanner.setSectionField(field);
			barcodeScanner.read();
		}
	}

	@Override
	public void setImageResource(ImageButton argImageButton) {
		argImageButton.setImageResource(R.drawable.icon_qr_code);
	}

	@Override
	public void setOnClickListener(ImageButton argImageButton) {
		argImageButton.setOnClickListener(this);
	}

}
