/*
 * Tells the user that a task starts automatically. When the message is confirmed, it turns off
 * that task's automatic start and chains to ActionValidationsBeforeSelectTask for the same task
 * id. The action registers itself as the message callback, so the user's answer comes back through
 * onMessageDismissed.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionShowAutomaticStartNotificationDialog extends LinkedAction implements ActionMessage.ActionMessageCallback {

    private final long taskId;

    public ActionShowAutomaticStartNotificationDialog(Activity pActivity, long pTaskId) {
        super(pActivity, true);
        taskId = pTaskId;
    }

    @Override
    public void doAction() {
        String header = LanguageService.getValue(getActivity(), "general.message");
        String message = LanguageService.getValue(getActivity(), "message.task.automaticStartTask");

        ActionMessage actionMessage = new ActionMessage(header, message, ActionMessageType.SIMPLE, this);
        getResult().setMessage(actionMessage);
    }

	@Override
	public void undoAction() {
	}

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void onMessageDismissed(boolean confirm) {
        // Dismissing without confirming leaves automatic start on and sets no next action.
        if (confirm) {
            onConfirmMessageYes();
        }
    }

    private void onConfirmMessageYes() {
        // Automatic start is switched off before the next action is queued.
        new TaskService(getActivity()).turnOffTaskAutomaticStart(taskId);

        getResult().setNextAction(new ActionValidationsBeforeSelectTask(getActivity(), null, 1, taskId));
    }
}
