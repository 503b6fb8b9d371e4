package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.expressions.MediaPlayerImpl;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.materialdesign.ActivityFields;

/**
 * Class that implements the callback ActionMessageCallback that it is responsible
 * for executing a specific behavior on task activity screen: ActivityFields
 * Note: The behaviour is executed onMessageDismissed method
 */
public class DialogDismissBehaviorOnActivityFields implements ActionMessage.ActionMessageCallback {
    /**
     * Values for clearFieldsType. Any other value clears nothing.
     */
    public static final int NO_CLEAR_FIELDS = 0;
    public static final int CLEAR_ALL_PAGE_FIELDS = 1;
    public static final int CLEAR_FIELD_SINGLE_VALUE_VALIDATED = 2;
    private final Activity activity;
    /**
     * Only read for CLEAR_FIELD_SINGLE_VALUE_VALIDATED, so it may be null for the other types.
     */
    private final TTComponent validatedComponent;
    private final int clearFieldsType;
    private final boolean playAlertSound;

    /**
     *
     * @param activity Related activity
     * @param clearFieldsType Strategy to clear fields values
     * @param validatedComponent TTComponent to be used on
     * {@link #CLEAR_FIELD_SINGLE_VALUE_VALIDATED} clearFieldsType
     * @param playAlertSound playAlertSound to play the alert sound
     */
    public DialogDismissBehaviorOnActivityFields(Activity activity, int clearFieldsType, TTComponent validatedComponent, boolean playAlertSound) {
        this.activity = activity;
        this.clearFieldsType = clearFieldsType;
        this.validatedComponent = validatedComponent;
        this.playAlertSound = playAlertSound;
    }

    /**
     * Clears every current component with the same section field id as the target, not just the
     * target instance. With runOnUiThread the work may run after this method returns.
     */
    private void clearFieldWithSingleValueValidated(final TTComponent targetComponent) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (TTComponent nextComponent : TaskExecutionManager.getInstance().getCurrentComponents()) {
                    if (targetComponent.getSectionField().getId() == nextComponent.getSectionField().getId()) {
                        try {
                            nextComponent.setAnswer("");
                        } catch (Exception e) {
                            //Ignora falhas ao limpar a resposta.
                        }
                    }
                }
            }
        });
    }

    private void clearFieldsValues() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (TTComponent tTComponent : TaskExecutionManager.getInstance().getCurrentComponents()) {
                    // Only editable, visible fields are cleared, and type "E" fields are always
                    // skipped.
                    if (tTComponent.getSectionField().isEditable() && tTComponent.getSectionField().isVisible() && !tTComponent.getSectionField().getFieldType().equals("E")) {
                        try {
                            tTComponent.setAnswer("");
                        } catch (Exception e) {
                            //Ignora falhas ao limpar a resposta.
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onMessageDismissed(boolean confirmed) {
        // Acts only on ActivityFields screens. The confirmed flag is ignored, so both dismiss
        // paths behave the same.
        if (activity != null && activity instanceof ActivityFields) {
            switch (clearFieldsType) {
                case CLEAR_ALL_PAGE_FIELDS:
                    clearFieldsValues();
                    break;
                case CLEAR_FIELD_SINGLE_VALUE_VALIDATED:
                    clearFieldWithSingleValueValidated(validatedComponent);
                    break;
                default:
                    // Nothing to do
            }

            // The sound plays after clearing is scheduled, not after it completes.
            if (playAlertSound) {
                MediaPlayerImpl mediaPlayerImpl = new MediaPlayerImpl(activity);
                mediaPlayerImpl.playAlertSound();
            }
        }
    }
}
