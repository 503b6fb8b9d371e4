/*
 * Builds the intent for ActivityDrawNew with a field id and a text to draw as extras. With a
 * field, the screen starts for a result under the field's order index; without one, the id is 0
 * and the screen starts normally.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.view.draw.ActivityDrawNew;

/**
 * Opens the drawing screen: for an image field (its result comes back under the field's order
 * index), or with no field for the activity task's photo step.
 */
public class ActionOpenNewDraw extends ActionBehavior {

    private final Field field;
    private final String textToDrawOnCanvas;

    public ActionOpenNewDraw(Activity activity, Field field, boolean showProcessingDialog, String textToDrawOnCanvas) {
        super(activity, showProcessingDialog);
        this.field = field;
        this.textToDrawOnCanvas = textToDrawOnCanvas;
    }

    @Override
    public void run() {
        Intent intent = new Intent(getActivity(), ActivityDrawNew.class);
        // The field-less case sends 0L, so the drawing screen always receives a long id extra.
        intent.putExtra(ActivityDrawNew.Companion.getINTENT_FIELD_ID(), field != null ? field.getId() : 0L);
        intent.putExtra(ActivityDrawNew.Companion.getINTENT_TEXT_TO_DRAW_ON_CANVAS(), textToDrawOnCanvas);
        getResult().setIntent(intent);
        if (field != null) {
            getResult().setStartActivityForResult(true);
            // The field's order index becomes the request code, which the calling screen gets back
            // with the drawing's result.
            getResult().setRequestCode(field.getOrderIndex());
        }
    }
}
