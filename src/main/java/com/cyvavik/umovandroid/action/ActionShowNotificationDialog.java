/*
 * Shows unread push messages as a dialog message on the action result, then clears them from the
 * shared TaskExecutionManager. Reading has to happen before clearing, or the text would be lost.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Shows the push messages received and not read yet, newest first, and marks them read.
 */
public class ActionShowNotificationDialog extends LinkedAction {

    public ActionShowNotificationDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        String messages = TaskExecutionManager.getInstance().getAllDidNotReadPushMessages();
        // The clear runs even when nothing was unread, so every call leaves the list empty.
        TaskExecutionManager.getInstance().clearPushMessages();
        // With no unread text no message is set, so the user sees no empty dialog.
        if (!TextUtils.isEmpty(messages))
            getResult().setMessage(new ActionMessage(null, messages));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
