package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Opens the device's camera in video mode. The recording stays in the device's gallery, from
 * which the video field picks it.
 */
public class ActionRecordVideo extends LinkedAction {

    public ActionRecordVideo(Activity activity) {
        super(activity, false);
    }

    @Override
    public void doAction() {
        try {
            getActivity().startActivity(new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA));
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
