/*
 * Runs a foreground sync and then decides which screen follows it. doAction builds a
 * ForegroundSyncController from the activity's processing dialog, the stored stat, forceSync and
 * the listener returned by getSyncListener, so a subclass can swap that listener to change the
 * follow-up. The default listener ignores the sync outcome and picks the next action only from the
 * foreground and back-to-tasks flags fixed at construction.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

public abstract class ActionSync extends LinkedAction {
    private final boolean appInForeground;
    private final int stat;
    private final boolean backToTasksList;
    /**
     * Not final, so a subclass can change it before doAction passes it to the controller.
     */
    protected boolean forceSync;

    /**
     * Assumes the app is in the foreground.
     */
    public ActionSync(final Activity activity, boolean backToTasksList, int stat, boolean forceSync) {
        this(activity, backToTasksList, stat, forceSync, true);
    }

    public ActionSync(final Activity activity, boolean backToTasksList, int stat, boolean forceSync, boolean appInForeground) {
        super(activity, appInForeground);
        this.appInForeground = appInForeground;
        this.backToTasksList = backToTasksList;
        this.stat = stat;
        this.forceSync = forceSync;
    }

    @Override
    public void doAction() {
        final ForegroundSyncController syncController = new ForegroundSyncController(getActivity(), getProcessingDialog(), stat, getSyncListener(), forceSync);
        syncController.sync();
    }

    protected SyncListener getSyncListener() {
        return new SyncListener() {

            @Override
            public void onSyncEnd(boolean isExtractionError, SyncResult syncResult, boolean extractionFailedOnExpressions) {
                runAndCheckResult(new Runnable() {

                    @Override
                    public void run() {
                        // Only a foreground run gets a next action, so in the background the
                        // result is left without one. With backToTasksList set, ActionShowTasks
                        // also gets the extra true argument.
                        if (appInForeground && backToTasksList) {
                            getResult().setNextAction(new ActionShowTasks(getActivity(), true));
                        } else if (appInForeground) {
                            getResult().setNextAction(new ActionShowTasks(getActivity()));
                        }
                    }
                });
            }

            @Override
            public void onSyncBegin() {
            }

            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }

            @Override
            public String getDataOnlineQuery() {
                return null;
            }
        };
    }

    @Override
    public void saveStateForRestore() {
    }

    @Override
    public void undoAction() {
    }
}
