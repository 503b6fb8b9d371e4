/*
 * Saves the settings screen: keyboard type and additional search type go into the stored mobile
 * parameters first, then the language choice decides what follows. If the chosen language matches
 * the current one, the task list is queued as the next action right away. Otherwise the new
 * language is stored on the application and a foreground sync of kind 22 is started, and the task
 * list is queued only when that sync reports success.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.type.LanguageOption;
import com.cyvavik.umovandroid.util.AppRuntime;

public class ActionSaveSettings extends LinkedAction {

    private final LanguageOption languageOption;

    private final MobileParametersService mobileParametersService;
    /**
     * Stored as given; no range check is made here.
     */
    private final int keyboardType;
    private final int additionalSearch;

    public ActionSaveSettings(Activity activity, LanguageOption newLanguage, int keyboardType, int additionalSearch) {
        super(activity,true);
        languageOption = newLanguage;
        this.keyboardType = keyboardType;
        this.additionalSearch = additionalSearch;
        mobileParametersService = new MobileParametersService(getActivity());
    }

    @Override
    public void doAction() {
        saveSearchOptions();
        // keepLanguage is checked after the search options are saved, so those options persist
        // whichever branch runs.
        if (keepLanguage()) {
            this.getResult().setNextAction(new ActionShowTasks(this.getActivity()));
        } else {
            updateLanguage();
        }
    }

    private boolean keepLanguage() {
        AppRuntime appRuntime = new AppRuntime(getActivity());
        // Case-insensitive, so "pt" and "PT" count as the same language and no sync is started.
        return appRuntime.getCurrentLanguage().equalsIgnoreCase(languageOption.getLanguage());
    }

    /**
     * Read-modify-write: the existing parameters are loaded and only these two values change
     * before createOrUpdate.
     */
    private void saveSearchOptions() {
            MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
            mobileParameters.setKeyboardType(keyboardType);
            mobileParameters.setAdditionalSearchType(additionalSearch);
            mobileParametersService.createOrUpdate(mobileParameters);
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    /**
     * The language is set on the application before the sync starts, so the sync can pick it up.
     */
    private void updateLanguage() {
        ((UMovApplication) getActivity().getApplicationContext()).setLanguageToUpdate(languageOption);
        // 22: language update synchronization
        new ForegroundSyncController(getActivity(), getProcessingDialog(), 22,
                new ShowTasksOnSyncSuccessListener()).sync();
    }

    /**
     * Only onSyncEnd acts; the other callbacks return null or do nothing.
     */
    private class ShowTasksOnSyncSuccessListener implements SyncListener{

        @Override
        public ActionBehavior getActionBehavior() {
            return null;
        }

        @Override
        public String getDataOnlineQuery() {
            return null;
        }

        @Override
        public void onSyncBegin() {

        }

        @Override
        public void onSyncEnd(boolean success, SyncResult syncResult, boolean showMessage) {
            // On a failed sync no next action is set, so the task list is not shown.
            if (success) {
                ActionSaveSettings.this.getResult().setNextAction(new ActionShowTasks(ActionSaveSettings.this.getActivity()));
            }
        }
    }
}
