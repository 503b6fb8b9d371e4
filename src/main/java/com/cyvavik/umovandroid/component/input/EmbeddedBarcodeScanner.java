/*
 * Starts the in-app barcode scanner for whichever host activity created it. read first asks
 * MarshmallowOrHigherVersionDangerousPermissionsService for camera permission. It continues only
 * when that check returns true. It then builds BarcodeScanSettings with the prompt and the formats
 * chosen by barcodeType, and passes them to the host's launchEmbeddedBarcodeScanner.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;

import scanner.BarcodeScanSettings;

import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MarshmallowOrHigherVersionDangerousPermissionsService;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItems;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import java.util.ArrayList;
import java.util.List;

public class EmbeddedBarcodeScanner {

	private final Activity activity;
	private Field sectionField;
	/**
	 * Values outside 1 to 4 match no case in read's switch, so the settings get no desired
	 * formats.
	 */
	private final int barcodeType;

	public EmbeddedBarcodeScanner(Activity activity, int barcodeType) {
		this.activity = activity;
		this.barcodeType = barcodeType;
	}

	public void read() {
		MarshmallowOrHigherVersionDangerousPermissionsService permissionsService = new MarshmallowOrHigherVersionDangerousPermissionsService(activity);

		// The request code depends on the host type: fixed codes for ActivityTasks and
		// ActivityItems, and the field's order index for ActivityFields. Any other host, or an
		// ActivityFields host with no section field, leaves isValid false and nothing launches.
		boolean isValid = false;
		if (activity instanceof ActivityTasks) {
			isValid = permissionsService.verifyCameraPermission(9000);
		}else if (activity instanceof ActivityItems) {
			isValid = permissionsService.verifyCameraPermission(10000);
		} else if (activity instanceof ActivityFields) {
			if (sectionField != null) {
				isValid = permissionsService.verifyCameraPermission(sectionField.getOrderIndex());
			}
		}

		if (isValid) {
			BarcodeScanSettings settings = new BarcodeScanSettings();
			settings.setCameraId(0);
			settings.setBeepEnabled(false);
			settings.setBarcodeImageEnabled(false);

			if (sectionField == null) {
				// Task and item hosts may run without a field; the prompt is then empty.
				settings.setPrompt("");
			} else {
				settings.setPrompt(sectionField.getDescription());
			}

			// 1: linear barcodes, 2: QR code, 3: Data Matrix, 4: all of them
			switch (barcodeType) {
			case 1: 
				settings.setDesiredBarcodeFormats(BarcodeScanSettings.LINEAR_BARCODE_FORMATS);
				break;
			case 2: 
				settings.setDesiredBarcodeFormat("QR_CODE");
				break;
			case 3: 
				settings.setDesiredBarcodeFormat("DATA_MATRIX");
				break;
			case 4: 
				// The linear list is copied before QR_CODE and DATA_MATRIX are added, so the
				// shared BarcodeScanSettings.LINEAR_BARCODE_FORMATS list is not changed.
				List<String> formatList = new ArrayList<String>(BarcodeScanSettings.LINEAR_BARCODE_FORMATS);
				formatList.add("QR_CODE");
				formatList.add("DATA_MATRIX");
				settings.setDesiredBarcodeFormats(formatList);
				break;
			}

			// Launching repeats the host-type checks used for the permission request;
			// ActivityFields also receives the field's id.
			if(activity instanceof ActivityTasks) {
				((ActivityTasks) activity).launchEmbeddedBarcodeScanner(settings);
			} else if(activity instanceof ActivityItems) {
				((ActivityItems) activity).launchEmbeddedBarcodeScanner(settings);
			} else if(activity instanceof ActivityFields) {
				if (sectionField != null) {
					((ActivityFields) activity).launchEmbeddedBarcodeScanner(sectionField.getId(), settings);
				}
			}
		}
	}

	/**
	 * Optional for ActivityTasks and ActivityItems hosts, but it must be set before read on an
	 * ActivityFields host.
	 */
	public void setSectionField(Field sectionField) {
		this.sectionField = sectionField;
	}
}
