/*
 * Shows a fixed message whose title and text are NFC strings from resources; there is nothing to
 * undo or restore.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.pesquiseja.R;

public class ActionShowAboutNFC extends LinkedAction {

    public ActionShowAboutNFC(Activity activity) {
        super(activity);
    }

    @Override
    public void doAction() {
        getResult().setMessage(getActivity().getString(R.string.aboutNFCTitle), getActivity().getString(R.string.aboutNFC));
    }

    @Override
    public void undoAction() {

    }

    @Override
    public void saveStateForRestore() {

    }
}
