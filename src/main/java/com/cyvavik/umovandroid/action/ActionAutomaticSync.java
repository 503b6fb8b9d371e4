/*
 * Specializes ActionSync for automatic runs by fixing one constructor argument and controlling
 * whether a sync listener is supplied.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.sync.SyncListener;

/**
 * Sincronização automática: só usa o listener de sincronização quando forceSync está ativo.
 */
public class ActionAutomaticSync extends ActionSync {

    public ActionAutomaticSync(Activity activity, boolean forceSync, boolean closeDialog, boolean finishActivityAfterIRelease) {
        // The three flags pass through unchanged; only the third superclass argument is fixed at
        // 19.
        super(activity, forceSync, 19, closeDialog, finishActivityAfterIRelease);
    }

    @Override
    protected SyncListener getSyncListener() {
        if (forceSync)
            return super.getSyncListener();
        else
            return null;
    }

}
