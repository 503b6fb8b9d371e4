/*
 * Deletes the MediaHistorical through its service, frees its media number in PhotoManager, then
 * chains to ActionLoadPhotoHistorical to show the list again.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.MediaHistoricalService;

/**
 * Deletes a photo of the activity task (its file and row) and frees its number for a new photo;
 * the list is then shown again without it.
 */
public class ActionDeletePhotoHistorical extends ActionBehavior {

    private final MediaHistorical photoHistorical;

    public ActionDeletePhotoHistorical(Activity activity, boolean showProcessingDialog, MediaHistorical photoHistorical) {
        super(activity, showProcessingDialog);
        this.photoHistorical = photoHistorical;
    }

    @Override
    public void run() {
        new MediaHistoricalService(getActivity()).delete(photoHistorical);
        // Frees the deleted record's own media number, and only after the delete call has run.
        PhotoManager.getInstance(getActivity()).removePhotoNumber(photoHistorical.getMediaNumber());

        getResult().setNextAction(new ActionLoadPhotoHistorical(getActivity(), false, true));
    }
}
