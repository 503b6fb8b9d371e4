/*
 * Audio multimedia field: the multimedia button shows the audio icon, and after the base view is
 * built the button layout is revealed and the button is tinted with the theme color.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

public class TTMultiMediaAudioNew extends TTMultimediaOthersMediaTypes {

    public TTMultiMediaAudioNew(Field rootField, TaskExecutionManager taskExecution) {
        super(rootField, taskExecution);
    }

    @Override
    protected Bitmap getImage() {
        return BitmapSingletonIcons.getInstance().getIconAudio();
    }

    @Override
    public View createView(Activity activity, boolean hasFocus) {
        View view = super.createView(activity, hasFocus);
        if (isComponentViewCreated()) {
            buttonLayout = (LinearLayout) view.findViewById(R.id.ttMultimediaButtonLayout);
            buttonLayout.setVisibility(View.VISIBLE);
            // Runs after super.createView because it relies on the activity and multimediaButton
            // fields that the base class assigns there.
            configureIconColor();
        }
        return view;
    }
}
