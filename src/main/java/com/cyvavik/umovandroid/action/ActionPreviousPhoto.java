/*
 * Mirror of ActionNextPhoto: it scans down from PhotoManager's current number for one not yet
 * taken, sets it and chains ActionManagePhotoTips.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;

/**
 * Steps back to the previous photo number not taken yet.
 */
public class ActionPreviousPhoto extends ActionBehavior {

    public ActionPreviousPhoto(Activity activity, boolean showProcessingDialog) {
        super(activity, showProcessingDialog);
    }

    @Override
    public void run() {
        PhotoManager photoManager = PhotoManager.getInstance(getActivity());
        // Example: at 4, with 3 taken and 2 free, it moves to 2. At 1 the loop never runs and
        // nothing changes.
        for (int number = photoManager.getPhotoNumber() - 1; number >= 1; number--) {
            if (!photoManager.getPhotosNumbers().containsKey(number)) {
                photoManager.setPhotoNumber(number);
                getResult().setNextAction(new ActionManagePhotoTips(getActivity(), false, true));
                return;
            }
        }
    }
}
