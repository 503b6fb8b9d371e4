/*
 * Closes a processing dialog, doing the dismissal on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.view.ProcessingDialog;

public class ActionGPSTestCancel extends LinkedAction {

    private ProcessingDialog processingDialog;

    public ActionGPSTestCancel(Activity activity, ProcessingDialog processingDialog) {
        super(activity, false);
        this.processingDialog = processingDialog;
    }

    @Override
    public void doAction() {
        // Dialogs are views and must be touched on the UI thread, so the dismissal is posted there
        // with runOnUiThread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                processingDialog.dismiss();
            }
        });
    }

    @Override
    public void undoAction() {
        // Undo actions are not necessary
    }

    @Override
    public void saveStateForRestore() {
        // Save state is not necessary
    }
}
