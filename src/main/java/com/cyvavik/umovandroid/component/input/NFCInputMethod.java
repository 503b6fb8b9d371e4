/*
 * Reads a field value from an NFC tag by opening WaitingNFCActivity for a result. A button click
 * runs read, and the result comes back through the host activity's onActivityResult.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.view.WaitingNFCActivity;

public class NFCInputMethod implements InputMethodInterface, View.OnClickListener {

	private final Activity activity;
	private final Field field;

	public NFCInputMethod(Activity activity, Field field) {
		this.activity = activity;
		this.field = field;
	}

	@Override
	public void onClick(View argView) {
		read();
	}

	@Override
	public void read() {
		Intent intent = new Intent(activity, WaitingNFCActivity.class);
		// The request code is the field's order index, or 0 when there is no field. The host can
		// match the returned result to that code.
		activity.startActivityForResult(intent, field == null ? 0 : field.getOrderIndex());
	}

	@Override
	public void setImageResource(ImageButton argImageButton) {
		argImageButton.setImageResource(R.drawable.icon_nfc_gray);
	}

	@Override
	public void setOnClickListener(ImageButton argImageButton) {
		argImageButton.setOnClickListener(this);
	}

}
