/*
 * Deletes the completed activity historicals the user marked, after asking for confirmation.
 * doAction first filters the shared list for selected entries. If none are selected, it shows a
 * message. If some are, it shows a confirmation dialog whose callback does the deletion. On
 * confirmation, the selected historicals and their children are removed, and the task execution
 * historical for a task is deleted once that task has nothing left to send. The screen then either
 * finishes or drops the deleted rows from the same list object and refreshes the adapter. The
 * hosting activity must be an ActivityCompletedHistoricals for the refresh cast to work.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.ActivityHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.type.ActionMessageType;
import com.cyvavik.umovandroid.view.ActivityCompletedHistoricals;

import java.util.ArrayList;
import java.util.List;

public class ActionActivityCompletedHistoricalsDelete extends LinkedAction {

    /**
     * Kept by reference; the confirmation callback removes deleted entries from this same list.
     */
    private List<ActivityHistorical> activityHistoricals;

    public ActionActivityCompletedHistoricalsDelete(Activity activity, List<ActivityHistorical> activityHistoricals) {
        super(activity, true);
        this.activityHistoricals = activityHistoricals;
    }

    @Override
    public void doAction() {
        // Final so the confirmation callback can use exactly the entries selected at the moment
        // doAction ran.
        final List<ActivityHistorical> selected = new ArrayList<ActivityHistorical>();
        for (ActivityHistorical ac : activityHistoricals) {
            if (ac.isSelectedToBeDeleted()) {
                selected.add(ac);
            }
        }
        if (selected.isEmpty()) {
            getResult().setMessage(LanguageService.getValue(getActivity(), "general.selectAtLeastOneActivityTaskToDelete"));
        } else {
            getResult().setMessage(
                    new ActionMessage(null, LanguageService.getValue(getActivity(), "general.confirmDeleteSelectedActivitiesTask"),
                            ActionMessageType.CONFIRMATION, new ActionMessage.ActionMessageCallback() {
                        @Override
                        public void onMessageDismissed(boolean result) {
                            // Nothing is deleted when the user declines the confirmation.
                            if (result) {
                                TaskExecutionHistoricalReadyToBeSentService taskExecutionHistoricalReadyToBeSentService = new TaskExecutionHistoricalReadyToBeSentService(getActivity());
                                ActivityHistoricalReadyToBeSentService activityHistoricalReadyToBeSentService = new ActivityHistoricalReadyToBeSentService(getActivity());
                                activityHistoricalReadyToBeSentService.deleteHistoricalAndChildrenByActivityHistorical(selected);
                                // Runs after the bulk delete so that the remaining-check sees only
                                // entries still stored. For example, if task 7 still has another
                                // ready historical, its task execution record is kept.
                                for (ActivityHistorical activityHistorical : selected) {
                                    long taskId = activityHistorical.getTaskId();
                                    if (!activityHistoricalReadyToBeSentService.thereAreHistoricalReadyToBeSentByTaskId(taskId)) {
                                        taskExecutionHistoricalReadyToBeSentService.deleteByTaskId(taskId);
                                    }
                                }
                                // selected is a subset of activityHistoricals, so equal sizes mean
                                // every row was deleted and the screen is closed instead of
                                // showing an empty list.
                                if(activityHistoricals.size() == selected.size()){
                                    getActivity().finish();
                                }else{
                                    // The list removal and the adapter refresh both run on the UI
                                    // thread, so the adapter's data changes there.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (ActivityHistorical activityHistorical : selected) {
                                                activityHistoricals.remove(activityHistorical);
                                            }
                                            ((ActivityCompletedHistoricals) getActivity()).refreshAdapter();
                                        }
                                    });
                                }

                            }
                        }
                    }));
        }
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

}
