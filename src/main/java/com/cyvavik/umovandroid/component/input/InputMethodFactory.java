/*
 * Maps a field's numeric input-method code to an input method built for the activity and that
 * field; each call creates a new instance.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Field;

/**
 * Escolhe a forma de entrada pelo código do campo (Field#getInputMethod): 1 e 7 código de barras,
 * 2 e 8 QR code, 6 e 9 qualquer tipo de código, 4 NFC, 5 dispositivo de leitura.
 */
public class InputMethodFactory {

	public InputMethodInterface get(Activity activity, Field field) {
		// Code 3, 0 and any unlisted value fall through to DefaultInputMethod. A null field throws
		// before any choice is made.
		switch (field.getInputMethod()) {
		case 1:
		case 7:
			return new BarCodeInputMethod(activity, field);
		case 2:
		case 8:
			return new QRCodeInputMethod(activity, field);
		case 6:
		case 9:
			return new AnyTypeInputMethod(activity, field);
		case 4:
			return new NFCInputMethod(activity, field);
		case 5:
			return new ReadingDeviceInputMethod(activity, field);
		default:
			return new DefaultInputMethod(activity, field);
		}
	}
}
