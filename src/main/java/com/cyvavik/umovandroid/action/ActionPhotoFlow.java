/*
 * Rebuilds PhotoManager's state for the current task and activity task before capturing starts. It
 * drops the old instance, records the number of every stored photo, refreshes the count and moves
 * the photo number past the numbers already taken. It then chains ActionManagePhotoTips, which
 * sets the tip and opens the capture screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

/**
 * Starts the photo step of the current activity task: the photos already stored for it are
 * counted and their numbers taken, and the capture screen opens on the first free number.
 */
public class ActionPhotoFlow extends ActionBehavior {

    public ActionPhotoFlow(Activity activity) {
        super(activity, true);
    }

    @Override
    public void run() {
        long taskId = TaskExecutionManager.getInstance().getCurrentTask().getId();
        long activityId = TaskExecutionManager.getInstance().getCurrentActivityTask().getId();

        // Releasing first keeps numbers from an earlier activity task out of this one; the next
        // getInstance gives the manager used from here on.
        PhotoManager.releaseInstance();
        PhotoManager photoManager = PhotoManager.getInstance(getActivity());
        for (MediaHistorical photo : new MediaHistoricalService(getActivity()).retrieveActivityTaskImagesByTaskIdAndActivityTask(taskId, activityId).getQueryResult()) {
            photoManager.putPhotoNumber(photo.getMediaNumber());
        }
        photoManager.updatePhotoCount(taskId, activityId);
        // Example: with 1, 2 and 4 taken and a start at 1, the loop stops at 3. Unlike
        // ActionNextPhoto, no maximum bounds this loop.
        while (photoManager.getPhotosNumbers().containsKey(photoManager.getPhotoNumber())) {
            photoManager.incrementPhotoNumber();
        }

        // false, false: no processing dialog, and the current screen is kept when the capture
        // screen opens.
        getResult().setNextAction(new ActionManagePhotoTips(getActivity(), false, false));
    }
}
