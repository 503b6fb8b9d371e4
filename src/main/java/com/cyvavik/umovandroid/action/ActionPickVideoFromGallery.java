/*
 * Hands the id of the recorder's section field to ActivityFields' video picker launcher. The cast
 * throws ClassCastException if the action runs on any other screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

/**
 * Opens the gallery's video picker for a video field; the fields screen compresses the picked
 * video into the field's answer.
 */
public class ActionPickVideoFromGallery extends LinkedAction {

    private final TTVideoRecorder recorder;

    public ActionPickVideoFromGallery(Activity activity, TTVideoRecorder recorder) {
        super(activity, false);
        this.recorder = recorder;
    }

    @Override
    public void doAction() {
        ((ActivityFields) getActivity()).launchMediaPickerVideoLauncher(recorder.getSectionField().getId());
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
