/*
 * Fallback input method with no reader. setImageResource hides the button, and read only passes
 * the field's tip to MaterialDesignShowMessageService.showSimpleMessage.
 */
package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;

public class DefaultInputMethod implements InputMethodInterface, View.OnClickListener {

	private final Activity activity;
	private final Field field;

	public DefaultInputMethod(Activity activity, Field field) {
		this.field = field;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		read();
	}

	@Override
	public void read() {
		MaterialDesignShowMessageService.getInstance().showSimpleMessage(activity, "", field.getTip(), null, false, null);
	}

	@Override
	public void setImageResource(ImageButton imageButton) {
		// A GONE button takes no layout space and gets no clicks while hidden, so this hides the
		// control instead of giving it an icon.
		imageButton.setVisibility(View.GONE);
	}

	@Override
	public void setOnClickListener(ImageButton imageButton) {
		imageButton.setOnClickListener(this);
	}
}
