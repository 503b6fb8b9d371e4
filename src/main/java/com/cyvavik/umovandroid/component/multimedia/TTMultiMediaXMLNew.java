/*
 * Shows an XML field either as a labelled button or in the default button layout, chosen from the
 * section field's additional settings. createView parses the settings through
 * AdditionalSettingsFactory. Empty settings, any exception while parsing or casting, or a mode
 * other than button mode all fall back to the default layout. A click creates an
 * ActionTTMultiMediaXMLButton with the current answer, and there is no long-press action.
 */
package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionTTMultiMediaXMLButton;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsFactory;
import com.cyvavik.umovandroid.component.additionalsettings.AdditionalSettingsMultimediaXMLField;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.BitmapSingletonIcons;

public class TTMultiMediaXMLNew extends TTMultiMediaNew {

    public TTMultiMediaXMLNew(Field field, TaskExecutionManager taskExecutionManager) {
        super(field, taskExecutionManager);
    }

    @Override
    public View createView(Activity activity, boolean performClick) {
        View componentView = super.createView(activity, performClick);
        // If the superclass created no view, neither layout mode is set up.
        if (!isComponentViewCreated()) {
            return componentView;
        }
        if (TextUtils.isEmpty(getSectionField().getAdditionalSettings())) {
            loadDefaultViewMode(componentView);
        } else {
            // Catching every exception here means malformed settings give the default layout
            // instead of failing view creation.
            try {
                AdditionalSettingsMultimediaXMLField xmlAdditionalSettings = (AdditionalSettingsMultimediaXMLField) AdditionalSettingsFactory
                        .INSTANCE.createAdditionalSettings(AdditionalSettingsMultimediaXMLField.class,
                                getSectionField().getAdditionalSettings());
                if (xmlAdditionalSettings.isButtonMode()) {
                    loadAdditionalSettingsButtonViewMode(xmlAdditionalSettings.getButtonText(), performClick);
                } else {
                    loadDefaultViewMode(componentView);
                }
            } catch (Exception exception) {
                loadDefaultViewMode(componentView);
            }
        }
        return componentView;
    }

    /**
     * When performClick is set, the click is posted to the main looper, so it runs after
     * createView has returned rather than during it.
     */
    private void loadAdditionalSettingsButtonViewMode(String buttonText, boolean performClick) {
        xmlButton.setText(buttonText);
        xmlButton.setVisibility(View.VISIBLE);
        if (performClick) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    xmlButton.performClick();
                }
            });
        }
    }

    private void loadDefaultViewMode(View componentView) {
        // buttonLayout is looked up only on this path; in button mode it keeps whatever the
        // superclass left in it.
        buttonLayout = (LinearLayout) componentView.findViewById(R.id.ttMultimediaButtonLayout);
        buttonLayout.setVisibility(View.VISIBLE);
        configureIconColor();
    }

    @Override
    protected Bitmap getImage() {
        return BitmapSingletonIcons.getInstance().getIconXml();
    }

    @Override
    protected LinkedAction getOnClickAction() {
        // The answer is read each time the action is created, so a click uses the current answer.
        return new ActionTTMultiMediaXMLButton(activity, field, getAnswer());
    }

    @Override
    protected LinkedAction getOnLongPressAction() {
        // Null means a long press triggers nothing.
        return null;
    }

}
