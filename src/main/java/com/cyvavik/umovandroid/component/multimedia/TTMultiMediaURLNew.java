/*
 * Shows a URL-type multimedia answer, with a button when the field's web opening mode is "B" and a
 * share-content listener when the field is marked for sharing. A tap opens the answer through
 * ActionTTMultiMediaURLButton after passing it through addPrefixForOpenUrlWithDriveEmbedded. There
 * is no long-press action.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionShareContentField;
import com.cyvavik.umovandroid.action.ActionTTMultiMediaURLButton;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.type.ShareContentFieldType;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

public class TTMultiMediaURLNew extends TTMultiMediaWebNew {

    public TTMultiMediaURLNew(Field sectionField, TaskExecutionManager pTaskExecutionManager) {
        super(sectionField, pTaskExecutionManager);
    }

    @Override
    public View createView(Activity pActivity, boolean gpsViewsAlreadyInitialized) {
        View v = super.createView(pActivity, gpsViewsAlreadyInitialized);

        // "B": the URL is opened through a button
        if (isComponentViewCreated() && this.getSectionField().getWebOpeningMode().equals("B")) {
            buttonLayout = (LinearLayout) v.findViewById(R.id.ttMultimediaButtonLayout);
            buttonLayout.setVisibility(View.VISIBLE);

            configureIconColor();

            // When gpsViewsAlreadyInitialized is true, the button's click listener runs at once
            // and opens the URL without a tap.
            if (gpsViewsAlreadyInitialized) {
                multimediaButton.callOnClick();
            }
        }

        return v;
    }

    @Override
    protected Bitmap getImage() {
        return BitmapSingletonIcons.getInstance().getIconUrl();
    }

    @Override
    protected LinkedAction getOnClickAction() {
        // An empty or null answer yields no action; for example, "" returns null.
        if (TextUtils.isEmpty(getAnswer())) {
            return null;
        } else {
            return new ActionTTMultiMediaURLButton(activity, addPrefixForOpenUrlWithDriveEmbedded(getAnswer()));
        }
    }

    @Override
    protected LinkedAction getOnLongPressAction() {
        // Null means a long press does nothing for this type.
        return null;
    }

    @Override
    public boolean isShareContent() {
        return getField().isShareField();
    }

    @Override
    public View.OnClickListener onClickShareContent() {
        // getAnswer is read at click time, so the shared URL is the answer that is current when
        // the user taps.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionShareContentField(activity, getAnswer(), ShareContentFieldType.SHARE_MULTIMEDIA_URL).doAction();
            }
        };
    }
}
