/*
 * Starts the system video capture intent from the action itself instead of returning an intent in
 * the result, using the recorder's section field order index as request code. If no app handles
 * video capture, only an error message is set.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.cyvavik.umovandroid.component.TTVideoRecorder;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Opens the device's camera to record a video for a video field; the recording comes back to the
 * fields screen under the field's order index and becomes the field's answer as a picked one does.
 */
public class ActionRecordVideo extends LinkedAction {

    private final TTVideoRecorder recorder;

    public ActionRecordVideo(Activity activity, TTVideoRecorder recorder) {
        super(activity, false);
        this.recorder = recorder;
    }

    @Override
    public void doAction() {
        try {
            // Started on the raw activity, so the recording comes back to that activity's
            // onActivityResult with the order index as request code.
            getActivity().startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), recorder.getSectionField().getOrderIndex());
        } catch (ActivityNotFoundException e) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.activityViewerError"));
        }
    }

    @Override
    public void undoAction() {
    }

    @Override
    public void saveStateForRestore() {
    }
}
