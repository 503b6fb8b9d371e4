/*
 * Shows a video-type multimedia answer as a visible button with the video icon, tinted by
 * configureIconColor once the base view exists.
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

public class TTMultiMediaVideoNew extends TTMultimediaOthersMediaTypes {

    public TTMultiMediaVideoNew(Field sectionField, TaskExecutionManager pTaskExecutionManager) {
        super(sectionField, pTaskExecutionManager);
    }

    @Override
    public View createView(Activity activity, boolean gpsViewsAlreadyInitialized) {
        View v = super.createView(activity, gpsViewsAlreadyInitialized);

        // Button setup runs only when the base class reports that the view was created, as in the
        // PDF and URL types.
        if (isComponentViewCreated()) {
            buttonLayout = (LinearLayout) v.findViewById(R.id.ttMultimediaButtonLayout);
            buttonLayout.setVisibility(View.VISIBLE);

            configureIconColor();
        }

        return v;
    }

    @Override
    protected Bitmap getImage() {
        return BitmapSingletonIcons.getInstance().getIconVideo();
    }
}
