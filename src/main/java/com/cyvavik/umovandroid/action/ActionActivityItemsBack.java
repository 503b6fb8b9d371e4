/*
 * Leaves the activity items screen, first asking for confirmation when some section edits have not
 * been applied. When the user confirms, or when nothing is pending, the next action is chosen from
 * the task manager's section-list mode. Declining the confirmation sets no next action, so the
 * user stays on the items screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionActivityItemsBack extends LinkedAction {
	
	public ActionActivityItemsBack(Activity activity) {
		super(activity);
	}
	
	private void executeNextAction(){
		// With a section list in use, the next action returns to the sections; otherwise it
		// returns to the activities.
		if (TaskExecutionManager.getInstance().isUsingSectionList()){
        	ActionShowSections nextActionBehavior = new ActionShowSections(getActivity());
        	
        	this.getResult().setNextAction(nextActionBehavior);
        }
        else{
        	this.getResult().setNextAction(new ActionBackToActivities(getActivity()));
        }
	}

	@Override
	public void doAction() {
		if (new SectionService(getActivity()).hasPendingEditions()) {
						
			ActionMessage actionMessage = new ActionMessage(
					"",	LanguageService.getValue(getActivity(), "item.sectionFieldsOnListItemsNotAppliedMessage"), ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {		
						@Override
						public void onMessageDismissed(boolean buttonYesPressed) {
							// Only the yes button continues; any other dismissal leaves the result
							// without a next action.
							if (buttonYesPressed) {
								executeNextAction();
							}							
						}
			});

			this.getResult().setMessage(
					actionMessage);
		} else {			
			executeNextAction();
		}
	}

	/**
	 * Nothing is changed before the next action is chosen, so there is no state to save or undo.
	 */
	@Override
	public void saveStateForRestore() {
		
	}

	@Override
	public void undoAction() {
		
	}
}
