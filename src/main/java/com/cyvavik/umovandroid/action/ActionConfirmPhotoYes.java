/*
 * Reads the task, the activity task and the photo number from the shared TaskExecutionManager and
 * PhotoManager, then writes the bytes with ImageService. On success it adds the media historical
 * and chains to ActionManagePhotoTips.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.WriteFileResult;
import com.cyvavik.umovandroid.service.ImageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

/**
 * Keeps a confirmed photo (or drawing) of the activity task's photo step: its bytes are saved
 * under the current photo number and recorded as a media historical of the current activity
 * historical, then the capture screen opens for the next number. A file that can't be written
 * records nothing.
 */
public class ActionConfirmPhotoYes extends ActionBehavior {

    private final byte[] imageBytes;

    public ActionConfirmPhotoYes(Activity activity, boolean showProcessingDialog, byte[] imageBytes) {
        super(activity, showProcessingDialog);
        this.imageBytes = imageBytes;
    }

    @Override
    public void run() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        long taskId = taskExecutionManager.getCurrentTask().getId();
        long activityId = taskExecutionManager.getCurrentActivityTask().getId();
        // The photo number is read once and used for both the file and the historical, so the two
        // always agree.
        int photoNumber = PhotoManager.getInstance(getActivity()).getPhotoNumber();

        WriteFileResult writeFileResult = new ImageService(getActivity()).saveActivityTaskImage(imageBytes, activityId, photoNumber);
        // On a failed write the result carries only the message and no next action, so the capture
        // screen does not reopen.
        if (!writeFileResult.isSuccess()) {
            getResult().setMessage(writeFileResult.getMessage());
            return;
        }
        // Records the image under the current activity historical, using the path that
        // ImageService returned rather than building one here.
        new MediaHistoricalService(getActivity()).createMediaImageHistoricalForActivityTask(taskId, activityId,
                taskExecutionManager.getCurrentActivityHistorical(), writeFileResult.getFileNameWithPath(), photoNumber);

        getResult().setNextAction(new ActionManagePhotoTips(getActivity(), false, true));
    }
}
