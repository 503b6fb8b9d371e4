/*
 * Cancels an item in the current section, taken from TaskExecutionManager, through the inherited
 * ActionCancelItem flow. This hook then chains a backward ActionQuitFieldsScreen as the next
 * action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

public class ActionActivityFieldsBackAndCancelItem extends ActionCancelItem {
	
	public ActionActivityFieldsBackAndCancelItem(Activity activity, Item item, int cancelMode) {
		super(activity ,item, cancelMode, TaskExecutionManager.getInstance().getCurrentSection());
	}

	@Override
	protected void executeSuccessfulFlowAfterCancel() {
		ActionQuitFieldsScreen action = new ActionQuitFieldsScreen(getActivity(), ActionQuitFieldsScreen.Direction.DIRECTION_BACKWARD, true);
		// Carries the inherited mustBackToSectionsAndConference value over to the quit action so
		// the flag is not lost between actions.
		action.setMustBackToSectionsAndConference(mustBackToSectionsAndConference);
		getResult().setNextAction(action);
	}


}
