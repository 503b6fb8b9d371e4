/*
 * Stores a new-task confirmation for a location, optionally limited to chosen activities, then
 * runs a foreground sync with this action as the listener. When the sync ends, the stored
 * confirmation is set to null and the next action becomes ActionShowTasks. An empty activity list
 * is rejected with a message before anything is stored, while a null list chooses the
 * location-only variant.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.NewTaskConfirmationService;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

import java.util.List;

public class ActionSendNewTaskConfirmation extends LinkedAction implements SyncListener {

    private LocationQueryResult locationQueryResult;
    private List<EnabledActivity> activities;
    private NewTaskConfirmationService newTaskConfirmationService;
    private TaskType taskType;

    public ActionSendNewTaskConfirmation(Activity activity, LocationQueryResult locationQueryResult, List<EnabledActivity> activities, TaskType taskType) {
        super(activity);
        this.locationQueryResult = locationQueryResult;
        this.activities = activities;
        this.newTaskConfirmationService = new NewTaskConfirmationService(activity);
        this.taskType = taskType;
    }

    /**
     * Takes the result to write into as a parameter, so it serves both a separate helper action's
     * result and this action's own result.
     */
    private void onSyncEndFlow(ActionResult actionResult) {
        new NewTaskConfirmationService(getActivity()).setNewTaskConfirmation(null);
        actionResult.setNextAction(new ActionShowTasks(getActivity()));
    }

    @Override
    public void doAction() {
        // Three cases: an empty list returns with a message, a null list stores a location-only
        // confirmation, and a non-empty list stores a confirmation with those activities.
        if ((activities != null) && (activities.size() == 0)) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "message.selectAtLastOneActivity"));
            return;
        } else {
            if (activities == null) {
                newTaskConfirmationService.setNewTaskConfirmationForLocation(locationQueryResult, this.taskType);
            } else {
                newTaskConfirmationService.setNewTaskConfirmationForLocationUsingActivities(locationQueryResult, activities, this.taskType);
            }
        }

        // The sync is started once a confirmation has been stored.
        new ForegroundSyncController(getActivity(), getProcessingDialog(), 2, this).sync();
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    @Override
    public void onSyncBegin() {

    }

    @Override
    public void onSyncEnd(final boolean success, SyncResult syncResult, boolean final1) {
        // On the final callback a new anonymous LinkedAction is executed and runs the end flow on
        // its own result; otherwise the flow runs through runAndCheckResult on this action's
        // result.
        if (final1) {
            new LinkedAction(getActivity(), true) {

                @Override
                public void undoAction() {

                }

                @Override
                public void saveStateForRestore() {

                }

                @Override
                public void doAction() {
                    onSyncEndFlow(getResult());
                }
            }.execute();
        } else {
            runAndCheckResult(new Runnable() {
                          @Override
                          public void run() {
                                onSyncEndFlow(getResult());
                          }
            });
        }
    }

    /**
     * Returns null, like getDataOnlineQuery below, so the sync gets neither an action behavior nor
     * an online data query from this listener.
     */
    @Override
    public ActionBehavior getActionBehavior() {
        return null;
    }

    @Override
    public String getDataOnlineQuery() {
        return null;
    }
}
