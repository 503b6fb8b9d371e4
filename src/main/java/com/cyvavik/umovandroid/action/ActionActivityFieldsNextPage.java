/*
 * Advances the fields screen one page once the inherited validation succeeds, chaining an
 * ActionShowFields for the current section.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

public class ActionActivityFieldsNextPage extends ActionActivityFieldsValidate {
	
	/**
	 * Stays false unless the setter is called before the action runs.
	 */
	private boolean mustBackToSectionsAndConference;
	private final boolean someScreenWasShowed;

	public ActionActivityFieldsNextPage(Activity activity, int validationMode, boolean someScreenWasShowed) {
		super(activity, validationMode);
		this.someScreenWasShowed = someScreenWasShowed;
	}

	@Override
	protected void executeSuccessfulFlowAfterValidate() {
		// validationMode is used as the current page index, so mode 2 shows page 3. The byte 1
		// value and someScreenWasShowed are passed through as given.
		ActionShowFields action = new ActionShowFields(getActivity(), validationMode + 1, (byte) 1, someScreenWasShowed, TaskExecutionManager.getInstance().getCurrentSection());
		action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		getResult().setNextAction(action);
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}
}
