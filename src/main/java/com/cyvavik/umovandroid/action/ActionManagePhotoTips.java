/*
 * Works out the tip for the current PhotoManager number from the current activity task and stores
 * it on TaskExecutionManager. It then sets an intent for ActivityPrePhotoNew. ActionPhotoFlow,
 * ActionNextPhoto and ActionPreviousPhoto each chain this action right after they settle the photo
 * number, so the tip follows the number that was just set.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.ActivityPrePhotoNew;

/**
 * Sets the tip of the photo about to be taken and (re)opens the capture screen for it. The
 * activity task's tips are a comma-separated list, the first for photo #1; a photo number past
 * the list has no tip.
 */
public class ActionManagePhotoTips extends ActionBehavior {

    private final boolean finishActivity;

    public ActionManagePhotoTips(Activity activity, boolean showProcessingDialog, boolean finishActivity) {
        super(activity, showProcessingDialog);
        this.finishActivity = finishActivity;
    }

    @Override
    public void run() {
        String photoTips = TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotoTips();
        // Photo numbers start at 1, so number 3 maps to index 2, and a number of 0 gives -1 and no
        // tip.
        int index = PhotoManager.getInstance(getActivity()).getPhotoNumber() - 1;
        String photoTip = null;
        if (!TextUtils.isEmpty(photoTips)) {
            // Example: tips "front, back" with photo 2 give index 1 and, after trim, "back"; photo
            // 3 gives index 2, past the end, so the tip stays null.
            String[] tips = photoTips.split(",");
            if (index >= 0 && index < tips.length) {
                photoTip = tips[index].trim();
            }
        }
        // The tip is stored even when it is null, so a tip from the previous number never carries
        // over.
        TaskExecutionManager.getInstance().setCurrentPhotoTip(photoTip);

        // An open capture screen is closed and opened anew, so that it shows the new number.
        Intent intent = new Intent(getActivity(), ActivityPrePhotoNew.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getResult().setIntent(intent);
        // ActionPhotoFlow passes false and keeps its screen; the next and previous photo actions
        // pass true and close the calling screen.
        getResult().setFinishActivity(finishActivity);
    }
}
