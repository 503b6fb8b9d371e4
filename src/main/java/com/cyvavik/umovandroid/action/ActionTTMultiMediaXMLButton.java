/*
 * Opens a multimedia XML field's document by chaining ActionTTMultiMediaURLButton with the field's
 * answer as the address. An empty or null answer leaves the result empty, so nothing runs.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.model.Field;

/**
 * Opens the XML document of a multimedia XML field: its answer is the document's address, opened
 * the way a multimedia URL field opens its own. Without an answer there is nothing to open.
 */
public class ActionTTMultiMediaXMLButton extends LinkedAction {

    private final Field field;
    private final String answer;

    public ActionTTMultiMediaXMLButton(Activity activity, Field field, String answer) {
        super(activity);
        this.field = field;
        this.answer = answer;
    }

    @Override
    public void doAction() {
        // TextUtils.isEmpty covers both null and an empty string, so neither reaches the URL
        // action.
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        // Only the answer is handed on; the URL action is built on the current activity.
        getResult().setNextAction(new ActionTTMultiMediaURLButton(getActivity(), answer));
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
