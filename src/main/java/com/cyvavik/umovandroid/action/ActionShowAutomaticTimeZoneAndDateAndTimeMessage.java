/*
 * Shows a message, with no header and no callback, asking the user to allow automatic time zone
 * and date and time in the Android settings, with the confirm button relabelled using the
 * localized OK text.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionShowAutomaticTimeZoneAndDateAndTimeMessage extends LinkedAction {

	public ActionShowAutomaticTimeZoneAndDateAndTimeMessage(Activity pActivity) {
		super(pActivity, false);
	}

	@Override
	public void doAction() {
		ActionMessage message = new ActionMessage(null, getActivity().getResources().getString(R.string.allowAutomaticTimeZoneAndDateAndTimeAndroidSettings), ActionMessageType.SIMPLE, null);
		getResult().setMessage(message);
		// Reads the message back from the result, so this line has to follow setMessage.
		getResult().getMessage().setCustomYesButton(LanguageService.getValue(getActivity(), "general.ok"));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
