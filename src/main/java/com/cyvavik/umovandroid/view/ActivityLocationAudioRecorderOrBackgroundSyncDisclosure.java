/*
 * Shows a full-screen disclosure before a location or audio-recorder permission request, or before
 * background data sync, and picks its texts from the mode extra of the launching intent.
 * onCreateBusiness applies the stored locale, reads the mode once and fills the title, message,
 * image and button for that mode. The allow button hands the same mode to
 * ActionRequestLocationOrAudioRecorderPermission. The back key runs a logoff or cancel action
 * chosen by mode, so the screen cannot simply be dismissed in most modes. If applying the locale
 * changed the language, onStart recreates the activity so the screen is built again.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.pesquiseja.R;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionLogoff;
import com.cyvavik.umovandroid.action.ActionRequestLocationOrAudioRecorderPermission;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityLocationAudioRecorderOrBackgroundSyncDisclosure extends TTActivity {

    /**
     * Intent extra key for the mode; if the extra is missing, getIntExtra falls back to
     * LOCATION_ON_SHOW_TASKS_MODE.
     */
    public static final String MODE = "mode";

    /**
     * Mode 5 selects the audio texts and mode 6 the background sync texts; every other value,
     * including numbers not listed here, gets the location disclosure.
     */
    public static final int LOCATION_ON_SHOW_TASKS_MODE = 1;
    public static final int LOCATION_ON_EXECUTE_ACTIVITY_TASK_MODE = 2;
    public static final int LOCATION_ON_EXECUTE_WEB_ROUTER_MODE = 3;
    public static final int LOCATION_ON_SHOW_FIELDS_MODE = 4;
    public static final int AUDIO_RECORDER_ON_START_ACTIVITY_TASK_MODE = 5;
    public static final int BACKGROUND_SYNC_DATA_ONLY_DISCLOSURE_MODE = 6;
    /**
     * Set by loadLocale during creation and read by onStart to decide whether to recreate.
     */
    private boolean languageHasChanged;

    /**
     * Read once from the intent; it also decides which back-key action runs and how the permission
     * action is executed.
     */
    private int mode;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call has to come first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_location_or_audio_recorder_disclosure);
        // The locale is applied before any text is set below; if it changed, onStart recreates the
        // activity so the screen is rebuilt.
        languageHasChanged = loadLocale();
        mode = getIntent().getIntExtra(MODE, LOCATION_ON_SHOW_TASKS_MODE);
        TextView disclosureTitle = findViewById(R.id.disclosureTitle);
        TextView disclosureMessage = findViewById(R.id.disclosureMessage);
        ImageView disclosureImage = findViewById(R.id.disclosureImage);
        Button disclosureAllowButton = findViewById(R.id.disclosureAllowButton);

        // For example, mode 5 shows the audio texts, mode 6 the sync texts, and modes 1 to 4 or
        // any unknown value fall to the location branch.
        if(mode == AUDIO_RECORDER_ON_START_ACTIVITY_TASK_MODE)
            configureAudioRecorderDisclosureUI(disclosureTitle, disclosureMessage, disclosureImage, disclosureAllowButton);
        else if(mode == BACKGROUND_SYNC_DATA_ONLY_DISCLOSURE_MODE)
            configureBackgroundSyncDataOnlyDisclosureUI(disclosureTitle, disclosureMessage, disclosureImage, disclosureAllowButton);
        else
            configureLocationDisclosureUI(disclosureTitle, disclosureMessage, disclosureImage, disclosureAllowButton);

    }

    /**
     * Reads the locale stored in the system parameters and returns what setDefaultLocale reports,
     * which is then treated as "language changed".
     */
    private boolean loadLocale() {
        String locale = new SystemParametersService(this).getSystemParameters().getLocale();
        return new LanguageService(this).setDefaultLocale(locale);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // recreate restarts the activity, so onCreateBusiness runs again with the locale already
        // applied.
        if (languageHasChanged) {
            recreate();
        }
    }

    private void configureAudioRecorderDisclosureUI(TextView disclosureTitle, TextView disclosureMessage,
    ImageView disclosureImage, Button disclosureAllowButton) {
        disclosureTitle.setText(R.string.audioRecorderDisclosureTitle);
        disclosureMessage.setText(R.string.recordAudioDisclosureOnStartActivityTaskMessage);
        disclosureImage.setImageResource(R.drawable.audio_recorder_disclosure);
        disclosureAllowButton.setText(R.string.audioRecorderDisclosureAllowButton);
    }

    private void configureBackgroundSyncDataOnlyDisclosureUI(TextView disclosureTitle, TextView disclosureMessage,
                                                             ImageView disclosureImage, Button disclosureAllowButton) {
        disclosureTitle.setText(R.string.backgroundSyncDataOnlyDisclosureTitle);
        disclosureMessage.setText(R.string.backgroundSyncDataOnlyDisclosureMessage);
        disclosureImage.setImageResource(R.drawable.background_sync_disclosure);
        disclosureAllowButton.setText(R.string.backgroundSyncDataOnlyDisclosureAllowButton);
    }

    /**
     * Title, image and button are the same for all location modes; only the message depends on the
     * mode, and an unknown mode leaves whatever message the layout holds.
     */
    private void configureLocationDisclosureUI(TextView disclosureTitle, TextView disclosureMessage,
    ImageView disclosureImage, Button disclosureAllowButton) {
        disclosureTitle.setText(R.string.locationDisclosureTitle);

        switch (mode) {
            case LOCATION_ON_SHOW_TASKS_MODE:
                disclosureMessage.setText(R.string.locationDisclosureOnShowTasksMessage);
                break;
            case LOCATION_ON_EXECUTE_ACTIVITY_TASK_MODE:
                disclosureMessage.setText(R.string.locationDisclosureOnExecuteActivityTaskMessage);
                break;
            case LOCATION_ON_EXECUTE_WEB_ROUTER_MODE:
                disclosureMessage.setText(R.string.locationDisclosureOnExecuteWebRouterMessage);
                break;
            case LOCATION_ON_SHOW_FIELDS_MODE:
                disclosureMessage.setText(R.string.locationDisclosureOnShowFieldsMessage);
                break;
        }

        disclosureImage.setImageResource(R.drawable.location_disclosure);
        disclosureAllowButton.setText(R.string.locationDisclosureAllowButton);
    }

    /**
     * The View argument is not used; the mode tells the action which request to make. Mode 6 runs
     * it through execute(), every other mode through executeOnCurrentThread().
     */
    public void allowBackgroundLocationUse(View view) {
        LinkedAction request = new ActionRequestLocationOrAudioRecorderPermission(this, mode);
        if (mode == BACKGROUND_SYNC_DATA_ONLY_DISCLOSURE_MODE)
            request.execute();
        else
            request.executeOnCurrentThread();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Modes 1 and 6 log off, mode 2 cancels the activity task, and mode 4 cancels the current
        // item in the current section. Modes 3 and 5 reach the default branch and get normal back
        // handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            switch (mode) {
                case LOCATION_ON_SHOW_TASKS_MODE:
                case BACKGROUND_SYNC_DATA_ONLY_DISCLOSURE_MODE:
                    (new ActionLogoff(this, false, false)).execute();
                    // Returning true consumes the key, so the default back handling does not also
                    // run.
                    return true;
                case LOCATION_ON_EXECUTE_ACTIVITY_TASK_MODE:
                    (new ActionCancelActivityTask(this, false)).execute();
                    return true;
                case LOCATION_ON_SHOW_FIELDS_MODE:
                    (new ActionCancelItem(this, TaskExecutionManager.getInstance().getCurrentItem(),
                            1, TaskExecutionManager.getInstance().getCurrentSection())).execute();
                    return true;
                default:
                    return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
