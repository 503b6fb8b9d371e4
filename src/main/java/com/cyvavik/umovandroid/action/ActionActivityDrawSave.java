/*
 * Saves a drawn bitmap and always marks the screen to finish. When the screen was touched, the
 * bitmap is converted to JPEG bytes. For the task flow, where fieldId is 0, the bytes go to
 * ActionConfirmPhotoYes as the next action. Otherwise they are stored through ActivityFields and
 * the activity result is set to RESULT_OK. An untouched screen only gets a "draw something"
 * message.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.ImageUtils;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

public class ActionActivityDrawSave extends LinkedAction {

    private final Bitmap bitmap;
    private final long fieldId;
    private final boolean screenTouched;

    public ActionActivityDrawSave(Activity activity, Bitmap bitmap, long fieldId, boolean actionDependsOnConnectivity, boolean screenTouched) {
        super(activity, actionDependsOnConnectivity);
        this.fieldId = fieldId;
        this.bitmap = bitmap;
        this.screenTouched = screenTouched;
    }

    @Override
    public void doAction() {
        // Set before the touch check, so the finish flag stays on even in the branch that only
        // shows the message.
        getResult().setFinishActivity(true);

        if (screenTouched) {

            byte[] imageBytes = ImageUtils.convertBitmapToJpeg(getActivity(), bitmap);

            if (isTaskFlow()) {
                getResult().setNextAction(new ActionConfirmPhotoYes(getActivity(), false, imageBytes));
            } else {
                // Stored statically on ActivityFields, and RESULT_OK signals the caller that a
                // drawing is available.
                ActivityFields.setTempImageDrawnOnImageField(imageBytes);
                getActivity().setResult(Activity.RESULT_OK);
            }

        } else {
            getResult().setMessage(LanguageService.getValue(getActivity(), "general.drawSomethingToSave"));
        }
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
        //nothing to do here
    }

    /**
     * A fieldId of 0 means the drawing belongs to the task flow rather than to a specific image
     * field.
     */
    private boolean isTaskFlow() {
        return fieldId == 0;
    }
}
