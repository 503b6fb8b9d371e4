/*
 * Turns the chosen image option of a TTImage field into the step that gets the image. The
 * constructor settles the option, and run stores it on the field and then branches. Options 0 and
 * 2 chain ActionOpenCamera or ActionOpenNewDraw as the next action, while option 1 starts the
 * media picker directly on the hosting ActivityFields.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.component.TTImage;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

/**
 * Gets a new image for an image field by the option chosen on it: 0 the camera (or the drawing
 * screen, for a field whose input method is drawing), 1 the gallery, 2 the drawing screen. The
 * option is kept on the field, which reads the result back by it.
 */
public class ActionTTImagePhotoOrDrawButton extends ActionBehavior {

    private final TTImage component;
    private final int imageOption;

    public ActionTTImagePhotoOrDrawButton(Activity activity, TTImage component, boolean withoutLabelAndTip) {
        // Without an explicit option, the field's last selected option is reused, so the button
        // repeats the user's previous choice.
        this(activity, component, withoutLabelAndTip, component.getLastSelectedImageOption());
    }

    public ActionTTImagePhotoOrDrawButton(Activity activity, TTImage component, boolean withoutLabelAndTip, int imageOption) {
        super(activity, false);
        this.component = component;
        // Example: option 0 on a field whose input method is drawing becomes 2, so the drawing
        // screen opens instead of the camera. Options 1 and 2 are kept as given.
        this.imageOption = imageOption == 0 && component.getSectionField().isInputMethodWithDraw() ? 2 : imageOption;
    }

    @Override
    public void run() {
        // The option is stored before branching, so it is already on the field when the image
        // comes back and is read by it.
        component.setLastSelectedImageOption(imageOption);
        switch (imageOption) {
            case 0:
                getResult().setNextAction(new ActionOpenCamera(getActivity(), component.getSectionField()));
                break;
            case 1:
                ((ActivityFields) getActivity()).launchMediaPickerImageLauncher(component.getSectionField().getId());
                break;
            // Any option other than 0 or 1, not only 2, opens the drawing screen with the field's
            // overlay text.
            default:
                getResult().setNextAction(new ActionOpenNewDraw(getActivity(), component.getSectionField(), false, component.getTextToDrawOverImage()));
                break;
        }
    }
}
