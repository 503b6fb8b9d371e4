/*
 * Scans forward from PhotoManager's current number for a number missing from its taken numbers. It
 * sets that number and chains ActionManagePhotoTips to refresh the tip and the capture screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Skips to the next photo number not taken yet, up to the activity task's maximum.
 */
public class ActionNextPhoto extends ActionBehavior {

    public ActionNextPhoto(Activity activity, boolean showProcessingDialog) {
        super(activity, showProcessingDialog);
    }

    @Override
    public void run() {
        PhotoManager photoManager = PhotoManager.getInstance(getActivity());
        int maxCount = TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount();
        // Example: from number 2, with 3 and 4 taken and a maximum of 5, it moves to 5. With 5
        // taken too, the loop ends with nothing changed and no next action.
        for (int number = photoManager.getPhotoNumber() + 1; number <= maxCount; number++) {
            if (!photoManager.getPhotosNumbers().containsKey(number)) {
                photoManager.setPhotoNumber(number);
                getResult().setNextAction(new ActionManagePhotoTips(getActivity(), false, true));
                return;
            }
        }
    }
}
