/*
 * Queries MediaHistoricalService for the images of the current task and activity task and stores
 * that list back on the service through setPhotosHistoricals. It then sets the intent for
 * ActivityPhotoHistoricalListNew. Nothing about the photos is put on the intent itself.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.view.ActivityPhotoHistoricalListNew;

/**
 * Loads the photos stored for the current activity task and opens their list.
 */
public class ActionLoadPhotoHistorical extends ActionBehavior {

    private final boolean finishActivity;

    public ActionLoadPhotoHistorical(Activity activity, boolean showProcessingDialog, boolean finishActivity) {
        super(activity, showProcessingDialog);
        this.finishActivity = finishActivity;
    }

    @Override
    public void run() {
        MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getActivity());
        // Both ids come from TaskExecutionManager, so a current task and a current activity task
        // must be set before this action runs.
        mediaHistoricalService.setPhotosHistoricals(mediaHistoricalService.retrieveActivityTaskImagesByTaskIdAndActivityTask(
                TaskExecutionManager.getInstance().getCurrentTask().getId(),
                TaskExecutionManager.getInstance().getCurrentActivityTask().getId()).getQueryResult());

        getResult().setIntent(new Intent(getActivity(), ActivityPhotoHistoricalListNew.class));
        // finishActivity lets the caller choose whether the screen it came from stays beneath the
        // photo list.
        getResult().setFinishActivity(finishActivity);
    }
}
