/*
 * Checks stored sync packages when no data sync is running. A complete set of packages chains
 * record extraction, and an incomplete set is deleted. When the count is zero, or a sync is
 * running, the action ends with no next action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.service.SyncPackageService;

public class ActionVerifyIfThereAreDataToExtract extends LinkedAction {

    private final SyncPackageService syncPackageService;

    public ActionVerifyIfThereAreDataToExtract(Activity activity){
        // Passing false turns off the processing dialog for this check.
        super(activity, false);

        this.syncPackageService = new SyncPackageService(getActivity());
    }

    @Override
    public void doAction() {

        if (UMovApplication.getInstance().thereIsNoRunningDataSync()) {
            //Verifica se já não existe uma sincronização rodando

            int packages = syncPackageService.getRecordsCount();

            if (packages > 0) {

                if (syncPackageService.thereAreAllPackages()) {

                    ActionExtractRecordsFromActivityTasks action = new ActionExtractRecordsFromActivityTasks(getActivity());
                    getResult().setNextAction(action);
                }
                else{
                    // A partial package set is discarded instead of extracted, and no next action
                    // is set.
                    syncPackageService.deleteAll();
                }
            }
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }
}
