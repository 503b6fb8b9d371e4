/*
 * Asks the user to confirm leaving the web scheduling screen and, only on confirmation, hands
 * control to SectionService to return to the sections.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionBackFromWebCreateScheduling extends LinkedAction implements ActionMessage.ActionMessageCallback {

	public ActionBackFromWebCreateScheduling(Activity activity) {
		super(activity);
	}

	@Override
	public void doAction() {
		// This instance is passed as the message callback, so the user's answer arrives in
		// onMessageDismissed.
		getResult().setMessage(new ActionMessage(null, getActivity().getResources().getString(R.string.exitFromWebCreateScheduling), ActionMessageType.CONFIRMATION, this));
	}

	@Override
	public void onMessageDismissed(boolean confirmed) {
		// A declined prompt does nothing, leaving the user on the current screen.
		if (confirmed)
			new SectionService(getActivity()).gotSectionsAndConferenceOnStructuralFunctionErrorOrBack(getActivity());
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}
}
