/*
 * Shares a field's content by handing it and its share type to ShareContentFieldService when the
 * action runs. The action keeps no state, so there is nothing to save for restore or to undo.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.ShareContentFieldService;
import com.cyvavik.umovandroid.type.ShareContentFieldType;

/**
 * Shares a field's content (a multimedia URL) through a share chooser.
 */
public class ActionShareContentField extends LinkedAction {

    private final String content;
    private final ShareContentFieldType type;

    public ActionShareContentField(Activity activity, String content, ShareContentFieldType type) {
        super(activity);
        this.content = content;
        this.type = type;
    }

    @Override
    public void doAction() {
        // The share service is built on the activity current at run time, not on the one given at
        // construction.
        new ShareContentFieldService(getActivity()).shareField(content, type);
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
